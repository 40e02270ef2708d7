// STAND-IN for Google Play services' activity recognition (old client API).
// No registry serves it; this file holds only the members this project calls.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activities detected at one moment, most probable first. It travels to the app in an Intent
 * as the Parcelable extra EXTRA_ACTIVITY_RESULT:
 * {@code intent.putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT, result)}.
 */
public class ActivityRecognitionResult implements Parcelable {
    /** The extra an update Intent carries its result in (the key Play services used). */
    public static final String EXTRA_ACTIVITY_RESULT =
            "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final List<DetectedActivity> mProbableActivities;
    private final long mTime;
    private final long mElapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time,
            long elapsedRealtimeMillis) {
        if (probableActivities == null || probableActivities.isEmpty()) {
            throw new IllegalArgumentException("Must have at least 1 detected activity");
        }
        mProbableActivities = Collections.unmodifiableList(new ArrayList<DetectedActivity>(probableActivities));
        mTime = time;
        mElapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    /** The result the Intent carries, or null when it carries none. */
    @SuppressWarnings("deprecation")
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        Object extra = intent.getExtras().get(EXTRA_ACTIVITY_RESULT);
        return extra instanceof ActivityRecognitionResult ? (ActivityRecognitionResult) extra : null;
    }

    /** The detected activities, most probable first. */
    public List<DetectedActivity> getProbableActivities() {
        return mProbableActivities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mProbableActivities);
        dest.writeLong(mTime);
        dest.writeLong(mElapsedRealtimeMillis);
    }

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel in) {
            List<DetectedActivity> activities = new ArrayList<DetectedActivity>();
            in.readTypedList(activities, DetectedActivity.CREATOR);
            return new ActivityRecognitionResult(activities, in.readLong(), in.readLong());
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };
}
