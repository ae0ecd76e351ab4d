/*
 * Application class that starts a SmartBeat session with automatic screen capture and logcat
 * collection, and installs MultiDex during base context attachment so classes in secondary dex
 * files can load.
 */
package com.dorrotro.smallTW;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.smrtbeat.SmartBeat;

public class smbeatapplication extends Application {
    @Override
    public void onCreate() {
        // Start a new session.
        SmartBeat.initAndStartSession(this, "YOUR_SMARTBEAT_API_KEY" );

        SmartBeat.enableAutoScreenCapture();

        SmartBeat.enableLogCat();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so a base context exists, and before onCreate.
        MultiDex.install(this);
    }

}
