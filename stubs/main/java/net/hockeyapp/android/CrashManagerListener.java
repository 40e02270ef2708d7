// STAND-IN for the HockeyApp SDK (net.hockeyapp.android).
// No registry serves it; this file holds only the members this project calls.
package net.hockeyapp.android;

/** Hooks of crash reporting; every one has a default, override the ones wanted. */
public abstract class CrashManagerListener {

    /** Called when stored crashes are found; true sends them without asking. */
    public boolean onCrashesFound() {
        return false;
    }

    /** The user id sent with a crash report. */
    public String getUserID() {
        return null;
    }

    public void onCrashesSent() {
    }

    public void onCrashesNotSent() {
    }
}
