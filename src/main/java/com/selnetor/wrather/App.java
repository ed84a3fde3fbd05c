/*
 * Keeps the application context in a static field filled in onCreate, so getContext returns null
 * until the Application has been created.
 */
package com.selnetor.wrather;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no activity at hand.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
