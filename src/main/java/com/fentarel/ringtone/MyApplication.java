/*
 * Keeps a static reference to the running Application, set in onCreate. Code without a Context can
 * then reach it and its public webApplication field.
 */
package com.fentarel.ringtone;

import android.app.Application;

/**
 * The app's Application. SplashScreenActivity stores the Remote Config web application value here.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public String webApplication;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
