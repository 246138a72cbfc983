package com.lanneren.picoprep;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
