package com.ralrevex.mammahitmeagain;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
