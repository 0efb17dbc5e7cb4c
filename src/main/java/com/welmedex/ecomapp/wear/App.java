package com.welmedex.ecomapp.wear;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The watch app: its event buses (bus on the main thread, busAnyThread for the data layer's
 * threads) and its context for code that has none of its own.
 */
public class App extends Application {
    /**
     * Otto's default enforcer lets bus be used only on the main thread; busAnyThread accepts posts
     * from any thread.
     */
    public static final Bus bus = new Bus();
    public static final Bus busAnyThread = new Bus(ThreadEnforcer.ANY);
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Null until onCreate has run.
        context = getApplicationContext();
    }
}
