package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * The SDK's background service, which the app starts at its start: it keeps the process, and the
 * SDK's context, alive while the SDK's connections work.
 */
public class ViCenterService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // A context that is already set is kept; one is filled in only when there is none.
        if (ViHomeApplication.context == null) {
            ViHomeApplication.context = getApplicationContext();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after its process is killed, with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
