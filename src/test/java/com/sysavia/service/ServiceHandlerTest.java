/*
 * Checks ServiceHandler's bind lifecycle against a GenericStickyService hosted by Robolectric.
 * start binds and calls the listener once connected, and getHandler then returns a handler on the
 * service's thread. stop is harmless before start, undoes a bind that has not connected yet, and
 * works from inside onConnected.
 */
package com.sysavia.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

    @Test
    public void startBindsTheStickyServiceAndHandsOutItsHandler() {
        Application app = RuntimeEnvironment.getApplication();
        GenericStickyService service = Robolectric.setupService(GenericStickyService.class);
        // Robolectric hands a connection only to binds of components registered here, using the
        // binder the service itself returns from onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GenericStickyService.class), service.onBind(new Intent()));
        ServiceHandler handler = new ServiceHandler(app);
        handler.stop(); // not started yet: nothing to unbind
        assertEquals(0, shadowOf(app).getUnboundServiceConnections().size());

        final int[] connected = {0};
        handler.start(new ServiceConnectListener() {
            public void onConnected() { connected[0]++; }
        });
        // The connection callback is posted to the main looper, so the listener runs only once it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected[0]);
        assertEquals("GenericStickyService", handler.getHandler().getLooper().getThread().getName());

        handler.stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        handler.start(null);
        handler.stop(); // before the connection arrives
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        // Calling stop from inside onConnected must also end with nothing bound.
        final ServiceHandler inner = new ServiceHandler(app);
        inner.start(new ServiceConnectListener() {
            public void onConnected() { inner.stop(); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }
}
