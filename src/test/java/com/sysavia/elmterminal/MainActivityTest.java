/*
 * Runs the terminal activity under Robolectric with TerminalStart's paired devices and actions,
 * covering device choice, failed connections, queued commands, the help pages, pairing an unpaired
 * adapter and the link closing on teardown. Each test starts from a freshly built activity. act
 * drives the activity and waits for the expected text, because replies arrive from other threads.
 */
package com.sysavia.elmterminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.sysavia.thirdparty.HockeyAppHelper;
import com.valdania.appdata.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import elm327.Elm327;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> c;

	@Before
	public void setUp() throws Exception {
		// Crash reporting registers once per process: start each test as a new process would
		Field f = HockeyAppHelper.class.getDeclaredField("_instance");
		f.setAccessible(true);
		// The first null is the receiver, which a static field ignores. The second resets the
		// field, so the next resume registers again and the CrashManager log count starts from
		// one.
		f.set(null, null);
		TerminalStart.pairDevices();
		c = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		if (c != null)
			c.pause().stop().destroy();
	}

	/** Performs the actions, then returns the screen once it shows the expected text (replies come from other threads). */
	private String act(String expected, String... actions) throws InterruptedException {
		for (String a : actions)
			TerminalStart.act(c.get(), a);
		String screen = TerminalStart.settle(c.get());
		// Up to 20 more settle rounds. If the text never shows, the last screen is returned
		// anyway, and the caller's assertion fails on it.
		for (int i = 0; i < 20 && !screen.contains(expected); i++)
			screen = TerminalStart.settle(c.get());
		return screen;
	}

	/**
	 * Treats any live thread with that exact name as the open adapter link.
	 */
	private static boolean adapterLinkOpen() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("ELM327") && t.isAlive())
				return true;
		return false;
	}

	@Test
	public void pickingTheAdapterStoresItAndConnects() throws Exception {
		String list = TerminalStart.settle(c.get());
		// The list numbers the paired devices from 1, so pick 1 and pick 2 in the other tests
		// refer to these two entries.
		assertTrue(list, list.contains("1. OBDII  " + Elm327.ADDRESS) && list.contains("2. Headset  " + TerminalStart.OTHER_ADDRESS));
		assertTrue(act("Connection established", "pick 1").contains("Connection established"));
		assertEquals(Elm327.ADDRESS, AppData.getInstance().getUserInfoStore().getBTDevice());
	}

	@Test
	public void connectionFailsWithBluetoothOffOrADeviceThatIsNoAdapter() throws Exception {
		assertTrue(act("Connection failed", "bluetooth off", "pick 1").contains("Connection failed"));
		// tearDown then setUp gives the second case a fresh activity, with the crash helper reset
		// and the devices paired again.
		tearDown();
		setUp();
		assertTrue(act("Connection failed", "pick 2").contains("Connection failed"));
	}

	@Test
	public void queuedCommandsRunInOrderAndEveryReplyShows() throws Exception {
		act("Connection established", "pick 1");
		String screen = act("XYZ\n?", "send ATZ", "send ATI", "send 010C", "send", "send XYZ");
		// (?s) lets .* span newlines, and each \\w\\w stands for one data byte whose value varies.
		// The empty send and the later XYZ must still show in queue order.
		assertTrue(screen, screen.matches("(?s).*ATZ\n\nELM327 v1.5\n\n>ATI\nELM327 v1.5\n\n>010C\n41 0C \\w\\w \\w\\w\n\n>"
				+ "\n41 0C \\w\\w \\w\\w\n\n>XYZ\n\\?\n\n>\n> \n.*"));
	}

	@Test
	public void helpShowsCommandsThenModesAndBackKeepsTheTerminal() throws Exception {
		String term = act("ATI\nELM327 v1.5\n\n>", "pick 1", "send ATI");
		String help = act("reset all", "help");
		assertTrue(help, help.contains("[1. AT commands]") && help.contains("ATZ              reset all"));
		help = act("Engine RPM", "topic 2");
		assertTrue(help, help.contains("mode 1 pid 0C\tEngine RPM") && !help.contains("ATZ"));
		// Back must restore exactly the terminal text captured before help, so the history
		// survives the help pages.
		assertEquals(term, act("[Send]", "back"));
		assertTrue(act("1.5\n\n>ATI\nELM327 v1.5\n\n>", "send ATI").endsWith("ATI\nELM327 v1.5\n\n>ATI\nELM327 v1.5\n\n>\n> \n[Send]\n"));
	}

	@Test
	public void anUnpairedAdapterIsDiscoveredPairedWithItsPinAndConnected() throws Exception {
		assertTrue(act("Connection established", "unpair", "pick 1").contains("Connection established"));
		assertEquals(1, BluetoothAdapter.getDefaultAdapter().getBondedDevices().stream()
				.filter(d -> d.getAddress().equals(Elm327.ADDRESS)).count());
	}

	@Test
	public void resumeRegistersCrashReportsAndLeavingClosesTheLink() throws Exception {
		assertEquals(1, ShadowLog.getLogsForTag("CrashManager").size());
		act("Connection established", "pick 1");
		assertTrue(adapterLinkOpen());
		tearDown();
		// Cleared so the @After hook doesn't pause and destroy the same activity a second time.
		c = null;
		// The link's thread ends once it sees its socket closed
		for (int i = 0; i < 500 && adapterLinkOpen(); i++)
			Thread.sleep(10);
		// The loop above waits at most 5 s (500 × 10 ms) for the thread to end.
		assertFalse(adapterLinkOpen());
	}
}
