// Stand-in for Crashlytics, which no registry here serves: crash() throws, as the real one does on purpose.
package com.crashlytics.android;

public class Crashlytics {

    private static final Crashlytics instance = new Crashlytics();

    public static Crashlytics getInstance() {
        return instance;
    }

    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
