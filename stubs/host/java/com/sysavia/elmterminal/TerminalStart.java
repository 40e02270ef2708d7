/*
 * Stand-in for the phone that runs the ELM terminal (the host's part only): it starts
 * MainActivity under Robolectric with the ELM327 stand-in and another device paired, takes the
 * person's actions from standard input, passes taps and text to the real views, and prints what
 * the screen shows after each action. The app's own classes do the rest.
 */
package com.sysavia.elmterminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import elm327.Elm327;
import elm327.ShadowElm327Radio;

@RunWith(RobolectricTestRunner.class)
public class TerminalStart {
	public static final String OTHER_ADDRESS = "00:11:22:33:44:55";
	private static int toasts = 0;

	/** Bluetooth on, with the adapter and a headset paired. */
	public static void pairDevices() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter.getRemoteDevice(Elm327.ADDRESS)).setName(Elm327.NAME);
		shadowOf(adapter.getRemoteDevice(OTHER_ADDRESS)).setName("Headset");
		ShadowElm327Radio.bond(adapter.getRemoteDevice(Elm327.ADDRESS));
		ShadowElm327Radio.bond(adapter.getRemoteDevice(OTHER_ADDRESS));
	}

	/** Runs the main looper until the screen has not changed for a while (replies come from other threads). */
	public static String settle(Activity a) throws InterruptedException {
		String last = null;
		int same = 0;
		for (int i = 0; i < 150 && same < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String now = screen(a);
			same = now.equals(last) ? same + 1 : 0;
			last = now;
			Thread.sleep(25);
		}
		return last;
	}

	/** Performs one action of the person; false for quit. */
	public static boolean act(Activity a, String line) {
		shadowOf(Looper.getMainLooper()).idle();
		String[] w = line.trim().split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		switch (w[0]) {
		case "pick":
			ListView list = (ListView) a.findViewById(R.id.paired_devices);
			int pos = Integer.parseInt(arg) - 1;
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
			break;
		case "send":
			((EditText) a.findViewById(R.id.cmndBox)).setText(arg);
			a.findViewById(R.id.sendButton).performClick();
			break;
		case "help":
			shadowOf(a).clickMenuItem(R.id.help_item);
			break;
		case "topic":
			((Spinner) a.findViewById(R.id.spinner1)).setSelection(Integer.parseInt(arg) - 1);
			break;
		case "back":
			a.findViewById(R.id.backButton).performClick();
			break;
		case "bluetooth":
			shadowOf(adapter).setState(arg.equals("off") ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON);
			shadowOf(adapter).setEnabled(!arg.equals("off"));
			break;
		case "unpair":
			ShadowElm327Radio.unbond(adapter.getRemoteDevice(Elm327.ADDRESS));
			break;
		case "quit":
			return false;
		default:
			System.out.println("? actions: pick N | send TEXT | help | topic N | back | bluetooth on|off | unpair | quit");
		}
		return true;
	}

	/** The screen as text: lists numbered, the command box as "> text", buttons in brackets. */
	public static String screen(Activity a) {
		StringBuilder sb = new StringBuilder();
		Menu menu = shadowOf(a).getOptionsMenu();
		if (menu != null && menu.size() > 0) {
			sb.append("menu:");
			for (int i = 0; i < menu.size(); i++)
				sb.append(" ").append(a.getResources().getResourceEntryName(menu.getItem(i).getItemId()));
			sb.append("\n");
		}
		dump(a.findViewById(android.R.id.content), sb);
		return sb.toString();
	}

	private static void dump(View v, StringBuilder sb) {
		if (v == null || v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++)
				sb.append(" ").append(i + 1).append(". ").append(l.getAdapter().getItem(i).toString().replace("\n", "  "))
						.append("\n");
		} else if (v instanceof Spinner) {
			Spinner s = (Spinner) v;
			sb.append("topic:");
			for (int i = 0; i < s.getAdapter().getCount(); i++)
				sb.append(i == s.getSelectedItemPosition() ? " [" : " ").append(i + 1).append(". ")
						.append(s.getAdapter().getItem(i)).append(i == s.getSelectedItemPosition() ? "]" : "");
			sb.append("\n");
		} else if (v instanceof EditText) {
			sb.append("> ").append(((EditText) v).getText()).append("\n");
		} else if (v instanceof Button) {
			sb.append("[").append(((Button) v).getText()).append("]\n");
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() > 0)
				sb.append(t).append(t.charAt(t.length() - 1) == '\n' ? "" : "\n");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** The toast shown since the last call, if any. */
	public static String newToast() {
		if (toasts == ShadowToast.shownToastCount())
			return "";
		toasts = ShadowToast.shownToastCount();
		return "toast: " + ShadowToast.getTextOfLatestToast() + "\n";
	}

	@Test
	public void run() throws Exception {
		pairDevices();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("actions: pick N | send TEXT | help | topic N | back | bluetooth on|off | unpair | quit");
		String line = "";
		do {
			System.out.print("==== screen ====\n" + settle(c.get()) + newToast());
			System.out.flush();
		} while ((line = in.readLine()) != null && act(c.get(), line));
		c.pause().stop().destroy();
		System.out.println("app closed");
	}
}
