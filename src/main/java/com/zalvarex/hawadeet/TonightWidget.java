/*
 * Picks tonight's story for the active child profile and shows it in each home-screen widget.
 * tonightStory keeps the stories whose age range overlaps the child's band, falls back to every
 * story when none match or no child is active, then picks one by day of year. onUpdate calls it
 * once and fills every widget instance, with a tap that opens MainActivity carrying the story id.
 */
package com.zalvarex.hawadeet;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * ودجة «حدوتة الليلة»:
 *   • تختار حدوتة ضمن الفئة العمرية لملف الطفل النشط + حسب رقم اليوم → تتبدل يوميًا
 *     وتتغيّر عند تفعيل ملف طفل آخر.
 *   • تُظهر اسم الحدوتة/الحلقة والمدة، وعند لمس الودجة تفتح MainActivity مع
 *     الإشارة openStoryId.
 */
public class TonightWidget extends AppWidgetProvider {

    public static Stories.Story tonightStory(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("hawadeet", Context.MODE_PRIVATE);
        ChildProfiles.Child child = ChildProfiles.active(sp);
        List<Stories.Story> pool = new ArrayList<>();
        if (child != null) {
            // The stored band is clamped to 0..3 so it cannot index past AGE_BANDS; for example, 7
            // becomes 3 and -1 becomes 0.
            int band = Math.max(0, Math.min(3, child.ageBand));
            int[] ab = MainActivity.AGE_BANDS[band];
            // This is an overlap test: a story for ages 4-6 is kept for band [5,8] because 6 >= 5
            // and 4 <= 8.
            for (Stories.Story s : Stories.ALL) if (s.ageMax >= ab[0] && s.ageMin <= ab[1]) pool.add(s);
        }
        if (pool.isEmpty()) pool = new ArrayList<>(Stories.ALL);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // For example, day 45 with 7 stories picks index 3, so the pick holds all day and changes
        // each day.
        return pool.get(day % pool.size());
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        Stories.Story s = tonightStory(context);
        SharedPreferences sp = context.getSharedPreferences("hawadeet", Context.MODE_PRIVATE);
        ChildProfiles.Child child = ChildProfiles.active(sp);
        for (int id : ids) {
            RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_tonight);
            v.setTextViewText(R.id.widget_title,
                    "🌙 حدوتة الليلة" + (child != null ? " يا " + child.name : ""));
            v.setTextViewText(R.id.widget_story, s.emoji + " " + s.title
                    + (s.series.isEmpty() ? "" : "\n" + s.series + " • حلقة " + s.episode));
            v.setTextViewText(R.id.widget_meta, s.ageLabel() + " • حوالي " + s.minutes() + " دقائق • دوس واسمع");
            Intent i = new Intent(context, MainActivity.class);
            i.putExtra("openStoryId", s.id);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The widget id is the request code, which keeps one PendingIntent per widget;
            // FLAG_UPDATE_CURRENT replaces its extra with today's story id.
            PendingIntent pi = PendingIntent.getActivity(context, id, i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            v.setOnClickPendingIntent(R.id.widget_root, pi);
            mgr.updateAppWidget(id, v);
        }
    }
}
