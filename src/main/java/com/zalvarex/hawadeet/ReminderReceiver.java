/*
 * Receives both alarms and dispatches on the kind extra: "episode" shows the episode notification,
 * which reschedules itself; any other value, including a null intent, shows the daily reminder and
 * then sets the next one.
 */
package com.zalvarex.hawadeet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** يُشغَّل بالوقت المحدد فيُظهر إشعار الحكاية ثم يجدول الإنذار التالي (يومي). */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        String kind = intent != null ? intent.getStringExtra("kind") : null;
        if ("episode".equals(kind)) {
            Reminder.showEpisodeNotification(ctx);
        } else {
            Reminder.showNotification(ctx);
            // The daily alarm is one-shot, so it must be re-armed here; schedule now finds today's
            // time already past and sets tomorrow's.
            Reminder.schedule(ctx);
        }
    }
}
