// STAND-IN for Google Analytics for Android v3 (com.google.analytics.tracking.android).
// No registry serves it; this file holds only the members this project calls.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** Builds the field map of one hit (the v3 parameter names). */
public class MapBuilder {
    private final Map<String, String> mMap = new HashMap<String, String>();

    private MapBuilder set(String key, String value) {
        if (value != null) mMap.put(key, value);
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
                .set("&el", label).set("&ev", value == null ? null : value.toString());
    }

    public static MapBuilder createException(String exceptionDescription, Boolean fatal) {
        return new MapBuilder().set("&t", "exception").set("&exd", exceptionDescription)
                .set("&exf", fatal == null ? null : (fatal ? "1" : "0"));
    }

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mMap);
    }
}
