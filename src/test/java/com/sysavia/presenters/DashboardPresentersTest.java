/*
 * Tests each dashboard presenter against its fragment inside a bare Robolectric activity, with
 * models looked up by tag from a map each test fills. show wires the fragment, presenter and
 * broadcast bus the same way every time. Each test then sends broadcasts or writes to the car
 * store, and reads back text views, option menu icons, started activities or sent intents. Work
 * posted to the main looper runs only when the test idles it, so each step is followed by idle or
 * idleFor.
 */
package com.sysavia.presenters;

import static com.sysavia.ui.MainViewInterface.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.TextView;

import com.sysavia.models.BTConnectionModelInterface;
import com.sysavia.models.BasicModelInterface;
import com.sysavia.models.CarLocatorInterface;
import com.sysavia.models.CarTimeLocationModel;
import com.sysavia.models.LoginModel;
import com.sysavia.models.LoginModelInterface;
import com.sysavia.models.MPGSpeedModel;
import com.sysavia.models.MPGSpeedModelInterface;
import com.sysavia.models.MainModelInterface;
import com.sysavia.modules.R;
import com.sysavia.ui.BTConnectionFragment;
import com.sysavia.ui.BasicViewInterface;
import com.sysavia.ui.CarMakeFragment;
import com.sysavia.ui.CarTimeLocationFragment;
import com.sysavia.ui.EngineStatusFragment;
import com.sysavia.ui.IgnitionFragment;
import com.sysavia.ui.MPGSpeedFragment;
import com.sysavia.ui.MainView;
import com.sysavia.ui.NextServiceFragment;
import com.sysavia.ui.UserLoginFragment;
import com.utils.BroadcastBus;
import com.utils.BroadcastHandler;
import com.utils.ContextBroadcastBus;
import com.utils.TaskListener;
import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DashboardPresentersTest {
    private Activity activity;
    private MainView mainView;
    private BroadcastBus bus;
    /**
     * Filled by each test before show. mainModel answers getModelByTag from it, so a tag that was
     * never put yields null.
     */
    private final HashMap<String, BasicModelInterface> models = new HashMap<String, BasicModelInterface>();
    private final MainModelInterface mainModel = new MainModelInterface() {
        public void setRegularMode() {}
        public void setSafeMode() {}
        public BasicModelInterface getModelByTag(String tag) { return models.get(tag); }
    };

    @Before
    public void setUp() {
        // A static flag, so tracking stays off for later tests in the same process too.
        AppData.TRACKING_ENABLED = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppData.getInstance().setContext(activity);
        mainView = new MainView();
        mainView.setActivity(activity);
        bus = new ContextBroadcastBus(activity);
    }

    /** As the Composer does: the fragment goes in, is registered under its tag, the presenter binds. */
    private void show(Fragment f, String tag, BasicPresenterInterface p, boolean inLayout) {
        // Fragments with a layout go into the content view so their text views can be found
        // through the activity. Fragments checked only by their menu icon are added without a
        // container.
        if (inLayout) activity.getFragmentManager().beginTransaction().add(android.R.id.content, f, tag).commit();
        else activity.getFragmentManager().beginTransaction().add(f, tag).commit();
        mainView.setView((BasicViewInterface) f, tag);
        // The model is bound first, then the view. Only after both is a broadcast-handling
        // presenter registered on the bus.
        p.bindModel(mainModel);
        p.bindView(mainView);
        if (p instanceof BroadcastHandler) bus.registerReceivable((BroadcastHandler) p);
        // Runs the pending commit and anything the presenter posted, so the fragment is attached
        // and its menu built before any assertion.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void broadcast(Intent i) {
        bus.sendBroadcast(i);
        idle();
    }

    /**
     * Reads which drawable resource the menu item's icon was created from, so the tests compare
     * resource ids.
     */
    private int icon(int itemId) {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(itemId);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void btIconFollowsLoggerStatusAndItemToggles() {
        // The connection status the stub model reports. The test changes it between the two menu
        // clicks.
        final int[] status = {2};
        final StringBuilder calls = new StringBuilder();
        models.put(BTConnectionModelInterface.TYPE, new BTConnectionModelInterface() {
            public void connect() { calls.append("connect "); }
            public void disconnect() { calls.append("disconnect "); }
            public int getConnectionStatus() { return status[0]; }
        });
        show(new BTConnectionFragment(), VIEW_BT_CONN, new BTConnectionPresenter(), false);
        int on = R.drawable.connect_icon, off = R.drawable.disconn_icon, bt = R.id.bt_connect_item;
        assertEquals(off, icon(bt));
        // The same intent is reused, and each putExtra overwrites logger_status.
        Intent i = new Intent("com.sysavia.models.LOGGER_STATUS");
        broadcast(i.putExtra("logger_status", 4)); // connected
        assertEquals(on, icon(bt));
        // Listening turns the icon off at once and back on after 2000 ms.
        broadcast(i.putExtra("logger_status", 3)); // listening: toggles every 2 s
        assertEquals(off, icon(bt));
        idleFor(2000);
        assertEquals(on, icon(bt));
        broadcast(i.putExtra("logger_status", 1)); // connecting: toggles every 0.5 s
        idleFor(500);
        assertEquals(on, icon(bt));
        // Without the extra, the 0.5 s blinking carries on: on after the first 500 ms, off after
        // the next 500 ms.
        broadcast(new Intent("com.sysavia.models.LOGGER_STATUS")); // no status: state kept
        idleFor(500);
        assertEquals(off, icon(bt));
        // Status 2 stops the blinking, and 2 s later the icon is still off.
        broadcast(i.putExtra("logger_status", 2)); // not listening
        idleFor(2000);
        assertEquals(off, icon(bt));

        // With status 2 the click is expected to call connect. After status becomes 4, the second
        // click calls disconnect.
        assertTrue(shadowOf(activity).clickMenuItem(bt));
        status[0] = 4;
        assertTrue(shadowOf(activity).clickMenuItem(bt));
        assertEquals("connect disconnect ", calls.toString());

        broadcast(i.putExtra("logger_status", 3)); // blinking when the fragment goes
        activity.getFragmentManager().beginTransaction()
                .remove(activity.getFragmentManager().findFragmentByTag(VIEW_BT_CONN)).commit();
        idle();
        // Removing the fragment while the icon blinks must leave no timed task on the main looper,
        // which shows as a next scheduled time of zero.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private KeyValueStorageInterface carStorage() {
        return AppData.getInstance().getCarInfoStore().getStorage();
    }

    @Test
    public void carMakeAndYearFromTheStoredRealVin() {
        show(new CarMakeFragment(), VIEW_CAR_MAKE, new CarMakePresenter(), true);
        assertEquals("MAKE", text(R.id.textMake)); // no VIN stored yet
        assertEquals("YEAR", text(R.id.textViewYear));
        // Make and year must come from the realvin key, and only once the VIN broadcast arrives.
        carStorage().putString("realvin", "1HGCM82633A004352");
        broadcast(new Intent("com.sysavia.braodcast.VIN"));
        assertEquals("Honda", text(R.id.textMake));
        assertEquals("2003", text(R.id.textViewYear));
    }

    @Test
    public void engineStatusFromTheDtcBroadcast() {
        show(new EngineStatusFragment(), VIEW_ENGINE_STATUS, new EngineStatusPresenter(), true);
        assertEquals("OK", text(R.id.textEngineStatusVal));
        // The codes go into the car store before the broadcast that announces them.
        AppData.getInstance().getCarInfoStore().setDTC(new String[] {"P0133"});
        broadcast(new Intent("com.sysavia.models.DTC"));
        assertEquals("FAIL", text(R.id.textEngineStatusVal));
        assertEquals("P0133", text(R.id.textSmogTestVal));
        AppData.getInstance().getCarInfoStore().setDTC(new String[] {"NOCODE"}); // an empty answer
        broadcast(new Intent("com.sysavia.models.DTC"));
        assertEquals("OK", text(R.id.textEngineStatusVal));
        assertEquals("OK", text(R.id.textSmogTestVal));
    }

    /**
     * Counts the IGNITION_OFF intents the application has sent so far in the test.
     */
    private int ignitionOffSent() {
        int n = 0;
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents())
            if ("com.sysavia.models.IGNITION_OFF".equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void ignitionIconFromVinAndStop() {
        show(new IgnitionFragment(), VIEW_IGNITION, new IgnitionPresenter(bus), false);
        assertEquals(R.drawable.obd_disconnected, icon(R.id.ignition_item));
        broadcast(new Intent("com.sysavia.models.STOP")); // off already: nothing announced
        assertEquals(0, ignitionOffSent());
        // The VIN broadcast marks the ignition on, so the next STOP turns the icon off and
        // announces IGNITION_OFF exactly once.
        broadcast(new Intent("com.sysavia.braodcast.VIN"));
        assertEquals(R.drawable.obd_connected, icon(R.id.ignition_item));
        broadcast(new Intent("com.sysavia.models.STOP"));
        assertEquals(R.drawable.obd_disconnected, icon(R.id.ignition_item));
        assertEquals(1, ignitionOffSent());
    }

    @Test
    public void nextServiceMilesFromStoredDist() {
        show(new NextServiceFragment(), VIEW_NEXT_SERVICE, new NextServicePresenter(), true);
        assertEquals("0", text(R.id.textViewNextServiceMilesVal)); // nothing stored yet
        // No broadcast follows this write, so the presenter must pick up the storage change by
        // itself. 1500.6 is shown rounded to 1501.
        carStorage().putDouble("dist", 1500.6);
        assertEquals("1501", text(R.id.textViewNextServiceMilesVal));
    }

    @Test
    public void switchOffTimeAndLocate() {
        CarTimeLocationModel model = new CarTimeLocationModel();
        models.put(CarLocatorInterface.TYPE, model);
        // The model listens on the bus itself, apart from the presenter that show registers.
        bus.registerReceivable(model);
        show(new CarTimeLocationFragment(), VIEW_LOC_TIME, new TimeLocationPresenter(), true);
        assertEquals("", text(R.id.textViewTimeOff));
        activity.findViewById(R.id.button1).performClick(); // no location yet: no map
        assertNull(shadowOf(activity).getNextStartedActivity());
        model.stop(); // GPS never started: nothing to stop

        broadcast(new Intent("com.sysavia.models.IGNITION_OFF"));
        broadcast(new Intent("com.sysavia.models.IGNITION_OFF")); // the first GPS client gives way
        // The switch-off time is shown as HH:mm of the time the model recorded.
        assertEquals(DateFormat.format("HH:mm", model.getTime()).toString(), text(R.id.textViewTimeOff));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(37.5);
        l.setLongitude(-122.25);
        l.setAccuracy(20);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        idle();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size()); // a clear fix stops GPS
        activity.findViewById(R.id.button1).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent carries the fix's coordinates in a geo URI query labelled MyCar.
        assertEquals("geo:0,0?q=37.5,-122.25 (MyCar)", map.getData().toString());

        // With the model off the bus, another IGNITION_OFF must not start location updates again.
        bus.unRegisterReceivable(model);
        broadcast(new Intent("com.sysavia.models.IGNITION_OFF"));
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void mpgAndTopSpeedFromMpgBroadcast() {
        MPGSpeedModel model = new MPGSpeedModel();
        models.put(MPGSpeedModelInterface.TYPE, model);
        bus.registerReceivable(model);
        show(new MPGSpeedFragment(), VIEW_MPG_SPEED, new MPGSpeedPresenter(), true);
        broadcast(new Intent("com.sysavia.braodcast.MPG")); // no data: ignored
        assertEquals("0", text(R.id.textViewNowVal));
        Bundle data = new Bundle();
        data.putFloat("dist", 3f);
        data.putFloat("speed", 55f);
        data.putFloat("fuel", 0.1f);
        broadcast(new Intent("com.sysavia.braodcast.MPG").putExtra("data", data));
        // 3 distance over 0.1 fuel is 30. Now and average match because this is the only reading,
        // and speed 55 is shown as given.
        assertEquals("30", text(R.id.textViewNowVal));
        assertEquals("30", text(R.id.textViewAvgVal));
        assertEquals("55", text(R.id.textViewSpeedVal));
    }

    @Test
    public void tryAccountLogsInAtOnce() {
        // A real LoginModel. The try button must log in synchronously, so done and the stored
        // token are checked right after the click.
        models.put(LoginModelInterface.TYPE, new LoginModel());
        UserLoginPresenter p = new UserLoginPresenter();
        final StringBuilder result = new StringBuilder();
        p.setTaskListener(new TaskListener() {
            public void done() { result.append("done"); }
            public void failed(String reason) { result.append(reason); }
        });
        show(new UserLoginFragment(), VIEW_LOGIN, p, true);
        activity.findViewById(R.id.try_button).performClick();
        assertEquals("done", result.toString());
        assertEquals("testtoken", AppData.getInstance().getUserInfoStore().getToken());
    }
}
