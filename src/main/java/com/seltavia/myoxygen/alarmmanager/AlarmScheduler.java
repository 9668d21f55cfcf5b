package com.seltavia.myoxygen.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simplified way to set an alarm.
 */
public class AlarmScheduler {

    /**
     * Context class for the application.
     */
    private Context context;

    /**
     * Constructor.
     * @param cntx the calling context
     */
    public AlarmScheduler(final Context cntx) {
        this.context = cntx;
    }

    /**
     * Convert a formatted date from input to milliseconds format that is accepted by the timer.
     * Falls back to the current time when the date cannot be parsed.
     * @param givenDateString a formatted String representing date and time
     * @return long millisecond format of date and time
     */
    private long parseTime(final String givenDateString) {
        // The format is an abbreviated day name, day/month/year, a 12-hour hour and minute, and an
        // AM/PM marker. The UK locale fixes the English day names and the marker text.
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE dd/MM/yyyy hh:mmaa", Locale.UK);
        // Defaults to now, so an unparseable string schedules the alarm for the current time.
        Date date = new Date(System.currentTimeMillis());
        try {
            date = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Cancel an alarm by Id.
     * @param context the calling context
     * @param intentId integer value assigned to the intent to cancel
     */
    public void cancelAlarm(final Context context, final int intentId) {
        // Get the alarm manager service
        final Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        // To be cancelled, this must match the scheduled PendingIntent: the same request code and
        // an intent for the same receiver. Extras are not part of the match.
        final PendingIntent sender = PendingIntent.getBroadcast(context, intentId, intent, 0);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel alarm
        alarmManager.cancel(sender);
    }

    /**
     * Create a schedule and broadcast.
     * @param strIntentTime date and time to trigger an alarm on
     * @param strMessage String representation of the message to display at the alarm
     * @param intentId integer value assigned to the intent
     */
    public void scheduleAlarm(final String strIntentTime, final String strMessage,
                              final int intentId) {
        final long timeInMillis = parseTime(strIntentTime);
        // Uses the context given to the constructor, while cancelAlarm uses the context passed to
        // it.
        final AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(this.context, AlarmBroadcastReceiver.class);
        intent.putExtra("onetime", Boolean.TRUE);
        intent.putExtra("alarm_message", strMessage);
        intent.putExtra("alarm_request_code", intentId);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, intentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }
}
