/*
 * Foreground service that keeps step counting alive: it posts its notification on its own
 * channel, inits StepManager (first sensor available) and starts it; on destroy it stops counting.
 */
package com.draratia.app.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;

import app.step.manager.StepManager;

public class StepCounterService extends Service {
    /**
     * Android keeps the channel under this id from 8.0 on; a different id would create a new,
     * separate channel.
     */
    private static final String CHANNEL_ID = "channel_step";
    /**
     * Passed to startForeground, which requires a nonzero id.
     */
    private static final int NOTIFY_ID = 10;

    private StepManager stepManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        // Notification channels exist only from Android 8.0 (API 26); on older versions the
        // builder takes no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.step_channel), NotificationManager.IMPORTANCE_LOW);
            // Creating a channel whose id already exists does not add a duplicate, so a repeated
            // onCreate is fine here.
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Posts the ongoing notification and puts the service in the foreground before step
        // counting starts.
        startForeground(NOTIFY_ID, builder.setSmallIcon(R.drawable.ic_alert_strench)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.step_counting))
                .setOngoing(true)
                .build());

        stepManager = AppHolder.getInstance().createInstance(StepManager.class);
        // init runs only when the manager is not yet initialized; if init returns false,
        // checkSensor is skipped and the service stays up without counting.
        if (stepManager.isInitialized() || stepManager.init()) {
            stepManager.checkSensor();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: after the system kills the process it recreates the service, which runs
        // onCreate again, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // stepManager is set in onCreate, which always runs before onDestroy.
        stepManager.stopCounting();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs when started.
        return null;
    }
}
