package com.zalvarex.hawadeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** Each job of the app, driven by taps on MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Player player;
    private ShadowTextToSpeech tts;

    @Before
    public void freshPlayer() throws Exception {
        Field f = Player.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ar", "EG"));
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the activity, then does the host's part: the speech engine reports it is ready. */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        player = Player.get(activity);
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
    }

    private static Intent open(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openStoryId", id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private List<TextView> texts() {
        List<TextView> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private TextView find(String prefix) {
        for (TextView t : texts()) if (t.getText().toString().startsWith(prefix)) return t;
        return null;
    }

    private boolean shows(String text) {
        for (TextView t : texts()) if (t.getText().toString().contains(text)) return true;
        return false;
    }

    private void tap(String prefix) {
        TextView t = find(prefix);
        assertNotNull("no view starts with " + prefix, t);
        t.performClick();
    }

    private void tapOnStory(String text) {
        for (TextView t : texts()) if (t.getText().toString().equals(text)) { t.performClick(); return; }
        throw new AssertionError("no sentence " + text);
    }

    private static boolean marked(TextView t) {
        return t.getBackground() instanceof ColorDrawable && ((ColorDrawable) t.getBackground()).getColor() != 0;
    }

    @Test
    public void libraryListsCollectionsAndSeriesAndOpensAStory() {
        start(null);
        List<String> collections = Stories.collections();
        assertTrue(shows("📚 المجموعات") && collections.size() > 2);
        String group = collections.get(collections.size() - 1);
        tap(group);
        for (Stories.Story s : Stories.ALL)
            assertEquals(s.id, Stories.inCollection(s, group), shows(s.emoji + " " + s.title + "\n" + s.ageLabel()));

        tap("⬅️ المكتبة");
        tap("مشمشة وسطح الحارة");
        Stories.Story mish1 = Stories.byId("mish1");
        assertNotNull(find(mish1.emoji + " حلقة 1: " + mish1.title));
        assertTrue(shows("حلقة 5: " + Stories.byId("mish5").title));
        tap(mish1.emoji + " حلقة 1: ");
        assertTrue(shows(Stories.charactersOf(mish1)));
        assertEquals(mish1, player.story);
    }

    @Test
    public void openStoryIdOpensThatStoryScreen() {
        start(open("nunu6"));
        Stories.Story s = Stories.byId("nunu6");
        assertNotNull(find(s.emoji + " " + s.title));
        assertTrue(shows(s.ageLabel() + " • حوالي " + s.minutes() + " دقائق"));
        assertTrue(shows(player.sentences.get(1)));
        assertTrue(find("🗣️ ").getText().toString().length() > 4);

        controller.newIntent(open("feel2"));
        idle();
        assertEquals("feel2", player.story.id);
        assertNotNull(find("😤 عمر والغضب الأحمر"));
        assertNull(find(s.emoji + " " + s.title));
    }

    @Test
    public void narrationPlaysFollowsSeeksPausesAndEnds() {
        start(open("feel1"));
        tap("▶️ احكيلي");
        assertTrue(player.playing);
        assertEquals(player.spoken.get(0), tts.getLastSpokenText());
        assertNotNull(find("⏸️ وقّف شوية"));
        // the engine finishes the first sentence and the narrator goes on to the next
        for (int i = 0; i < 20 && player.index == 0; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, player.index);
        assertEquals(player.spoken.get(1), tts.getLastSpokenText());
        assertTrue(marked(find(player.sentences.get(1))));
        assertFalse(marked(find(player.sentences.get(0))));

        tapOnStory(player.sentences.get(3));
        assertEquals(player.spoken.get(3), tts.getLastSpokenText());
        tap("🎙️ " + Player.VOICE_EMOJI[0]);
        assertEquals(1, player.voiceStyle);
        assertNotNull(find("🎙️ " + Player.VOICE_EMOJI[1] + " " + Player.VOICE_NAMES[1]));
        tap("بالعامية المصرية");
        assertFalse(player.egyptian);
        tap("⏸️ وقّف شوية");
        idle();
        assertFalse(player.playing);
        assertEquals(3, player.index);
        tap("🔊 جرّب الصوت");
        assertTrue(tts.getLastSpokenText().startsWith("كان يا مكان"));

        tap("▶️ احكيلي");
        idle();
        assertFalse(player.playing);
        assertEquals(player.spoken.get(player.spoken.size() - 1), tts.getLastSpokenText());
        assertTrue(shows("💡 العبرة: " + player.story.moral));

        tap("⬅️ المكتبة");
        assertTrue(tts.isStopped());
        assertNotNull(find("📚 المجموعات"));
    }

    @Test
    public void ambienceLayersToggleAndNoneSilences() {
        start(open("mish2"));
        assertNotNull(find("✅ " + Player.AMB_EMOJI[1] + " " + Player.AMB_NAMES[1]));
        tap(Player.AMB_EMOJI[3] + " " + Player.AMB_NAMES[3]);
        assertTrue(player.layerOn(1) && player.layerOn(3));
        assertNotNull(find("✅ " + Player.AMB_EMOJI[3]));
        tap("✅ " + Player.AMB_EMOJI[1]);
        assertFalse(player.layerOn(1));
        assertNotNull(find(Player.AMB_EMOJI[1] + " " + Player.AMB_NAMES[1]));

        tap(Player.AMB_EMOJI[0] + " " + Player.AMB_NAMES[0]);
        assertTrue(player.ambLayers.isEmpty());
        assertNotNull(find("✅ " + Player.AMB_EMOJI[0]));
    }

    @Test
    public void afterStoryQuizWordsBranchGuessAndNextEpisode() {
        start(open("nunu7"));
        Stories.Story s = player.story;
        tap("❓ بعد الحدوتة");
        String[] q = Stories.questionsOf(s).get(0);
        int right = Integer.parseInt(q[4]);
        tap(q[1 + (right + 1) % 3]);
        assertTrue(shows("❌ فكّر تاني"));
        tap(q[1 + right]);
        assertTrue(shows("✔️ برافو! " + q[5]));
        String[] w = Stories.vocabOf(s).get(0);
        assertTrue(shows("• " + w[0] + ": " + w[1]));

        String[] br = Stories.branchOf(s);
        tap(br[2]);
        assertTrue(shows(br[4]));
        assertEquals(Egyptian.forSpeech(br[4], true), tts.getLastSpokenText());
        String[] guess = Stories.choiceOf(s);
        tap(guess[2]);
        assertTrue(shows("توقّعك: " + guess[2]));

        tap("⏭️ الحلقة الجاية: " + Stories.byId("nunu8").title);
        assertEquals("nunu8", player.story.id);
        assertNotNull(find(Stories.byId("nunu8").emoji + " " + Stories.byId("nunu8").title));
    }

    private void addChild(String name, int band) {
        for (TextView t : texts()) if (t instanceof EditText) t.setText(name);
        tap("➕ " + MainActivity.AGE_BANDS[band][0] + "–");
    }

    @Test
    public void childrenAddedAndSwitchedChangeIntroAndWidgetPick() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(TonightWidget.class, R.layout.widget_tonight);
        start(null);
        addChild("ليلى", 0);
        addChild("يوسف", 3);
        assertNotNull(find("✅ يوسف (13–16 سنة)"));
        String older = ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_story)).getText().toString();
        tap("ليلى (3–5 سنة)");
        assertTrue(shows("أهلًا يا ليلى"));
        String younger = ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_story)).getText().toString();
        assertNotEquals(older, younger);
        assertTrue(younger.contains(TonightWidget.tonightStory(app).title));

        tap("مغامرات نونو والقمر");
        tap(Stories.byId("nunu6").emoji + " حلقة 6: ");
        assertTrue(player.sentences.get(0).startsWith("الليلة يا ليلى"));
        assertTrue(player.story.ageMin <= 5);
    }

    @Test
    public void familyRecordingIsMadeListedPlayedAndDeleted() throws Exception {
        start(open("mish5"));
        tap("🔴 سجّل الحدوتة بصوتك");
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap("🔴 سجّل الحدوتة بصوتك");
        File file = VoiceStore.fileFor(activity, "mish5");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[4000]); } // the microphone's part
        tap("⏹️ وقّف التسجيل");
        assertTrue(shows("الحدوتة دي متسجلة ✔️\nكل التسجيلات: 1 • " + VoiceStore.humanSize(4000)));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        tap("احكيها بالتسجيل");
        assertTrue(player.familyMode());
        tts.clearLastSpokenText();
        tap("▶️ احكيلي");
        assertTrue(player.playing);
        assertNull(tts.getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(player.playing);
        assertTrue(shows("💡 العبرة: "));

        tap("🗑️ امسح التسجيل");
        assertFalse(file.exists() || player.familyMode());
        assertTrue(shows("كل التسجيلات: 0"));
    }

    private Notification delivered(ShadowAlarmManager alarms, int id) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        new ReminderReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        return n;
    }

    @Test
    public void bedtimeReminderAtThePickedTimeNotifiesAndSwitchesOff() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        start(null);
        tap("تذكير يومي بوقت الحدوتة");
        tap("🕗 الساعة 20:30");
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(21, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(find("🕗 الساعة 21:15"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertEquals("🌙 وقت الحكاية", delivered(alarms, 42).extras.getString(Notification.EXTRA_TITLE));

        tap("تذكير يومي بوقت الحدوتة");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void newEpisodeAlertNotifiesAndSwitchesOff() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        start(null);
        tap("نبّهني لما تنزل حلقة جديدة");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("🎬 حلقة جديدة مستنياك", delivered(alarms, 43).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        tap("نبّهني لما تنزل حلقة جديدة");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
