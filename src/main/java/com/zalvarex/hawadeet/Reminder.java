/*
 * Schedules two local alarms, a daily bedtime reminder and a recurring new-episode alert, and
 * shows the notification each one triggers. Settings come from the preferences file named by
 * PREFS. schedule and scheduleNewEpisode read an on/off flag, then either cancel or set a one-shot
 * AlarmManager alarm aimed at ReminderReceiver. Neither alarm repeats on its own: the receiver
 * calls schedule after each daily notification, and showEpisodeNotification calls
 * scheduleNewEpisode, so each chain goes on only while its flag stays on. Request code 42 marks
 * the daily broadcast and 43 the episode one, matching their notification ids.
 */
package com.zalvarex.hawadeet;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

/** تذكير يومي بوقت قصص النوم وتنبيه بالحلقة الجديدة، بإشعارات محلية. */
public class Reminder {

    /**
     * Both notification kinds post to this one channel, which is created lazily by whichever show
     * method runs first.
     */
    private static final String CHANNEL_ID = "hawadeet_bedtime";
    /**
     * The preferences file holding the keys read here: reminderOn, reminderH, reminderM and
     * episodeAlert.
     */
    public static final String PREFS = "hawadeet";

    /** يجدول أو يلغي التذكير حسب الإعداد. */
    public static void schedule(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // pending() builds an equal PendingIntent on each call, so the cancel below matches an
        // alarm set by an earlier call.
        PendingIntent pi = pending(ctx);

        // With the flag off or never saved, any pending alarm is cancelled and nothing new is
        // scheduled.
        if (!p.getBoolean("reminderOn", false)) {
            am.cancel(pi);
            return;
        }
        // Defaults give 20:30 when no time has been saved.
        int h = p.getInt("reminderH", 20), m = p.getInt("reminderM", 30);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        // Example: at 21:00 with 20:30 saved, today's 20:30 has passed, so the alarm moves to
        // 20:30 tomorrow; an exactly equal time also moves forward because of <=.
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_YEAR, 1); // إن فات الوقت تبدأ غدًا
        }
        try {
            // canScheduleExactAlarms exists only from API 31; older versions go straight to the
            // exact alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                // بلا إذن دقيق نستخدم أقرب موعد غير مضمون الدقة
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
            } else {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
            }
        } catch (Exception e) {
            // If the exact call throws, for example a SecurityException when exact alarms are not
            // allowed, an inexact alarm is set instead so the reminder still fires.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }
    }

    /**
     * Uses request code 42 and a plain intent with no kind extra, which the receiver treats as the
     * daily reminder; FLAG_UPDATE_CURRENT reuses a matching PendingIntent rather than creating a
     * second one.
     */
    private static PendingIntent pending(Context ctx) {
        Intent i = new Intent(ctx, ReminderReceiver.class);
        return PendingIntent.getBroadcast(ctx, 42, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** إن كان التنبيه بالحلقة الجديدة مُفعّلًا يجدول تنبيهًا بعد ثلاثة أيام، وإلا يلغيه. */
    public static void scheduleNewEpisode(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(ctx, ReminderReceiver.class);
        i.putExtra("kind", "episode");
        // Request code 43 keeps this PendingIntent apart from the daily one, since different
        // extras alone do not make PendingIntents distinct.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 43, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!p.getBoolean("episodeAlert", false)) {
            am.cancel(pi);
            return;
        }
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, counted from now, so each reschedule sets the
        // next alert three days after the current call.
        long when = System.currentTimeMillis() + 3L * 24 * 60 * 60 * 1000;
        try {
            // Only an inexact alarm is used; if it throws, the exception is swallowed and no
            // episode alert stays scheduled.
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pi);
        } catch (Exception ignored) {}
    }

    /** إشعار حلقة جديدة. */
    public static void showEpisodeNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created here without a description; if this runs before showNotification,
        // the description set there is never applied, because that code only runs when the channel
        // is missing.
        if (nm.getNotificationChannel(CHANNEL_ID) == null)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "تذكير وقت الحكاية",
                    NotificationManager.IMPORTANCE_DEFAULT));
        Intent openApp = new Intent(ctx, MainActivity.class);
        // Request code 6 differs from the daily notification's 5, so each notification gets its
        // own tap intent to open MainActivity.
        PendingIntent pi = PendingIntent.getActivity(ctx, 6, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("🎬 حلقة جديدة مستنياك")
                .setContentText("كمّل المسلسل اللي بدأته في «حواديت»… الحلقة الجاية جاهزة 🌙")
                .setContentIntent(pi).setAutoCancel(true).build();
        // Id 43 replaces any episode notification still shown instead of stacking a new one.
        nm.notify(43, n);
        scheduleNewEpisode(ctx); // يجدول التنبيه التالي بعد ثلاثة أيام
    }

    /**
     * Posts the daily bedtime notification under id 42, replacing any that is still showing.
     */
    public static void showNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel ch = new NotificationChannel(CHANNEL_ID, "تذكير وقت الحكاية",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The description is applied only when the channel is first created here.
            ch.setDescription("تذكير يومي بوقت حكاية قبل النوم");
            nm.createNotificationChannel(ch);
        }
        Intent openApp = new Intent(ctx, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(ctx, 5, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("🌙 وقت الحكاية")
                .setContentText("حكاية الليلة مستنياك في «حواديت»… تصبح على خير")
                .setContentIntent(pi).setAutoCancel(true).build();
        nm.notify(42, n);
    }
}
