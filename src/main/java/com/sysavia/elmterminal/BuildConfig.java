package com.sysavia.elmterminal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
