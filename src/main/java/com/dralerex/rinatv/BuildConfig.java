package com.dralerex.rinatv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
