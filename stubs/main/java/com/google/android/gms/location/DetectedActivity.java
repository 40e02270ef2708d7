// STAND-IN for Google Play services' activity recognition (old client API).
// No registry serves it; this file holds only the members this project calls.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/** One activity the device may be doing, with its confidence (0-100). */
public class DetectedActivity implements Parcelable {
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int STILL = 3;
    public static final int UNKNOWN = 4;
    public static final int TILTING = 5;

    private final int mType;
    private final int mConfidence;

    public DetectedActivity(int activityType, int confidence) {
        mType = activityType;
        mConfidence = confidence;
    }

    /** One of IN_VEHICLE, ON_BICYCLE, ON_FOOT, STILL, UNKNOWN, TILTING. */
    public int getType() {
        return mType;
    }

    public int getConfidence() {
        return mConfidence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeInt(mConfidence);
    }

    public static final Creator<DetectedActivity> CREATOR = new Creator<DetectedActivity>() {
        @Override
        public DetectedActivity createFromParcel(Parcel in) {
            return new DetectedActivity(in.readInt(), in.readInt());
        }

        @Override
        public DetectedActivity[] newArray(int size) {
            return new DetectedActivity[size];
        }
    };
}
