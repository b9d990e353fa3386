/*
 * Checks that the home-screen widget uses the active child profile saved in the app's "hawadeet"
 * preferences. The widget must title itself with that child's name, show tonightStory's title and
 * age label, and on tap start MainActivity with that story's id. Robolectric's widget shadow
 * creates the widget and gives back its views for inspection.
 */
package com.zalvarex.hawadeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: inflated from widget_tonight, filled by onUpdate, its tap opens the story. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void widgetShowsTonightsStoryForTheActiveChildAndOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("hawadeet", Context.MODE_PRIVATE);
        // The profile must exist before the widget is created, because the title text read below
        // includes the child's name.
        ChildProfiles.add(sp, "ليلى", 3);
        Stories.Story s = TonightWidget.tonightStory(app);
        assertTrue(s.ageMax >= 13);

        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget through the shadow runs the provider's update, so the views are
        // already filled when read.
        int id = shadow.createWidget(TonightWidget.class, R.layout.widget_tonight);
        View root = shadow.getViewFor(id);
        assertEquals("🌙 حدوتة الليلة يا ليلى", ((TextView) root.findViewById(R.id.widget_title)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.widget_story)).getText().toString().contains(s.title));
        assertTrue(((TextView) root.findViewById(R.id.widget_meta)).getText().toString().contains(s.ageLabel()));

        // The tap goes to the root view, and the started intent is taken from the application's
        // shadow.
        root.findViewById(R.id.widget_root).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The chosen story reaches MainActivity only through the "openStoryId" extra.
        assertEquals(s.id, started.getStringExtra("openStoryId"));
    }
}
