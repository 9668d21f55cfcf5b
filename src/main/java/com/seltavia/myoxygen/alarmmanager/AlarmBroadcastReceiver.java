package com.seltavia.myoxygen.alarmmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.seltavia.myoxygen.ui.activities.thingsmakeanxious.ThingsTMMAnxiousActivity;

/**
 * Listens to alarm broadcast.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Unpack intent
        final Bundle extras = intent.getExtras();
        // These keys must match the extras AlarmScheduler.scheduleAlarm puts on the intent.
        final String alert = extras.getString("alarm_message");
        final int intentCode = extras.getInt("alarm_request_code");
        // Acquire a PowerManager wake lock.
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SAM TAG");
        wl.acquire();
        // Set intent to start on a new activity
        final Intent intentForeground = new Intent(context, ThingsTMMAnxiousActivity.class);
        // Starting an activity from a receiver's context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intentForeground.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unpack details for showing in the layout
        intentForeground.putExtra("intent_message", alert);
        // The request code is passed on under a different key, intent_event_code.
        intentForeground.putExtra("intent_event_code", intentCode);
        context.startActivity(intentForeground);
        // Release the WakeLock
        wl.release();
    }
}
