/*
 * Narrates a bedtime story, either by speaking one sentence at a time through the platform
 * TextToSpeech engine or by playing a single recorded family audio file, while background sound
 * layers are synthesized live on worker threads. The one instance returned by get holds the story
 * text, the current sentence index, the playing flag and the settings, and most setters change
 * these and then report through Listener. In speech mode each story utterance is tagged with its
 * index, and the engine's done or error callback posts advance to the main thread to speak the
 * next sentence until the list runs out. In recording mode a repeating ticker estimates the
 * displayed sentence from the playback position, and the ambience threads read the volume, fade
 * and layer fields on every sample.
 */
package com.zalvarex.hawadeet;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class Player {

    /**
     * Only one listener is held, in the public field. onTtsReady is posted once, when engine
     * start-up finishes, so a listener attached later must query isReady and isArabicOk instead.
     */
    public interface Listener {
        void onSentence(int index);      // سطر العرض بدأ
        void onFinished();               // انتهت الحدوتة
        void onStateChanged();           // play/pause/speed/volume
        void onTtsReady(boolean arabicOk);
    }

    /**
     * Parallel to VOICE_EMOJI, VOICE_PITCH and VOICE_RATE, and indexed by voiceStyle; applyVoice
     * clamps the style to this array's length, so the pitch and rate arrays must be at least as
     * long.
     */
    public static final String[] VOICE_NAMES = {
            "راوية حنونة مصرية", "جدّة الحواديت", "راوٍ هادئ", "صوت مرح", "همس النوم"
    };
    public static final String[] VOICE_EMOJI = {"💗","👵","🌙","🎈","🤫"};

    /**
     * The rate is multiplied by speed in applyVoice; for example style 4 at speed 1.5 gives 0.66 ×
     * 1.5 = 0.99.
     */
    private static final float[] VOICE_PITCH = {1.12f, 0.92f, 0.85f, 1.32f, 0.95f};
    private static final float[] VOICE_RATE  = {0.84f, 0.76f, 0.78f, 0.95f, 0.66f};

    /**
     * Index 0 means silence, and indexes 1 to 10 are the layer ids handled by the switch in synth;
     * AMB_EMOJI follows the same order.
     */
    public static final String[] AMB_NAMES = {
            "بدون مؤثرات", "مطر هادئ", "أمواج البحر", "ليل وصراصير", "رياح ناعمة",
            "صندوق موسيقى", "نيل هادي", "مدفأة دافية", "ضوضاء وردية",
            "تهويدة بيانو", "تهويدة عود"
    };
    public static final String[] AMB_EMOJI = {
            "🔇","🌧️","🌊","🦗","🍃","🎵","🏞️","🔥","🌸","🎹","🪕"
    };

    // ===== single source of truth =====
    private static Player instance;
    /**
     * Lazily created under the class lock so concurrent first calls share one instance, which
     * keeps the application context rather than the caller's context.
     */
    public static synchronized Player get(Context ctx) {
        if (instance == null) instance = new Player(ctx.getApplicationContext());
        return instance;
    }

    private final Context ctx;
    /**
     * Engine and worker callbacks are posted here so that advance, stopAll and the ticker run on
     * the main thread.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    /**
     * ttsReady turns true only after a successful engine start, and arabicOk gates every spoken
     * call: with it false, play in speech mode does nothing.
     */
    private boolean ttsReady = false, arabicOk = false, egyptianOk = false;
    private String voiceInfo = "";
    /**
     * Filled once at start-up and sorted Egyptian voices first, then by higher quality; applyVoice
     * uses at most the first three.
     */
    private final List<Voice> arabicVoices = new ArrayList<>();

    // ===== story state =====
    public Stories.Story story;
    /**
     * Both lists are replaced together in rebuildSentences and have the same length, so index
     * points at the same sentence in each.
     */
    public List<String> sentences = new ArrayList<>(); // للعرض (بالعامية المكتوبة)
    public List<String> spoken = new ArrayList<>();    // لـ TTS
    public int index = 0;
    public boolean playing = false;
    public Listener listener;

    // ===== settings =====
    public int voiceStyle = 0;
    public float speed = 1.0f;
    public boolean egyptian = true;
    /**
     * Used as the speech volume parameter, as the recording's player volume, and to raise the
     * ambience level in synth.
     */
    public float maxVolume = 1.0f;       // سقف الصوت 10%..100%
    /**
     * A single representative id for display, while ambLayers holds the layers actually
     * synthesized; the constructor adds layer 1 to match this default.
     */
    public int ambience = 1;
    public float ambVolume = 0.5f;
    public final Set<Integer> ambLayers = new HashSet<>();
    public String childName = "بطلنا";
    public boolean useFamilyVoice = false;

    // ===== FAMILY RECORDING PLAYBACK =====
    public File familyVoiceFile;
    private MediaPlayer familyPlayer;
    private boolean familyPrepared = false;

    /**
     * Recording mode applies only when it is enabled, a file is set and that file exists;
     * otherwise every control falls back to speech.
     */
    public boolean familyMode() {
        return useFamilyVoice && familyVoiceFile != null && familyVoiceFile.exists();
    }

    /**
     * The player is released only when the file's presence, its absolute path or the enable flag
     * actually changes, so passing the same file again keeps the prepared player and its playback
     * position.
     */
    public void setFamilyVoice(File f, boolean use) {
        boolean changed = (f == null) != (familyVoiceFile == null)
                || (f != null && familyVoiceFile != null
                    && !f.getAbsolutePath().equals(familyVoiceFile.getAbsolutePath()))
                || use != useFamilyVoice;
        familyVoiceFile = f;
        useFamilyVoice = use;
        if (changed) releaseFamily();
    }

    /**
     * The ticker is removed first so it cannot query a released player; stop can throw when the
     * player is not in a started or prepared state, so each call is guarded on its own.
     */
    private void releaseFamily() {
        ui.removeCallbacks(familyTicker);
        if (familyPlayer != null) {
            try { familyPlayer.stop(); } catch (Exception ignored) {}
            try { familyPlayer.release(); } catch (Exception ignored) {}
            familyPlayer = null;
            familyPrepared = false;
        }
    }

    /**
     * Reuses an already prepared player so a paused recording resumes where it stopped, and
     * otherwise builds and prepares a new one synchronously on the calling thread. On any failure
     * it releases what was built and returns false, and play then returns without setting playing.
     * The completion listener clears playing, stops the ticker and reports onFinished then
     * onStateChanged.
     */
    private boolean ensureFamily() {
        if (!familyMode()) return false;
        if (familyPlayer != null && familyPrepared) return true;
        releaseFamily();
        try {
            familyPlayer = new MediaPlayer();
            familyPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            familyPlayer.setDataSource(familyVoiceFile.getAbsolutePath());
            familyPlayer.setVolume(maxVolume, maxVolume);
            familyPlayer.setOnCompletionListener(mp -> {
                playing = false;
                ui.removeCallbacks(familyTicker);
                if (listener != null) {
                    listener.onFinished();
                    listener.onStateChanged();
                }
            });
            familyPlayer.prepare();
            familyPrepared = true;
            return true;
        } catch (Exception e) {
            releaseFamily();
            return false;
        }
    }

    // مزامنة سطر العرض مع موضع التسجيل
    private final Runnable familyTicker = new Runnable() {
        @Override public void run() {
            if (familyPlayer != null && playing && useFamilyVoice) {
                try {
                    int dur = Math.max(1, familyPlayer.getDuration());
                    int pos = familyPlayer.getCurrentPosition();
                    int idx = Math.min(sentences.size() - 1,
                            (int) ((long) pos * sentences.size() / dur));
                    if (idx != index) {
                        index = idx;
                        if (listener != null) listener.onSentence(index);
                    }
                } catch (Exception ignored) {}
                ui.postDelayed(this, 700);
            }
        }
    };

    /**
     * Engine start-up is asynchronous: the callback sets up Arabic voices, marks the engine ready,
     * applies the voice style and only then installs the progress listener.
     */
    private Player(Context ctx) {
        this.ctx = ctx;
        ambLayers.add(1);
        tts = new TextToSpeech(ctx, status -> {
            if (status == TextToSpeech.SUCCESS) {
                setupEgyptianVoice();
                ttsReady = true;
                applyVoice();
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override public void onStart(String id) {}
                    @Override public void onDone(String id) {
                        // Only story utterances have ids starting with "s", so the "extra" and
                        // "test" utterances never step the story.
                        if (id != null && id.startsWith("s")) ui.post(Player.this::advance);
                    }
                    @Override public void onError(String id) {
                        // An error also advances, so one sentence that fails to speak is skipped
                        // instead of stopping narration.
                        if (id != null && id.startsWith("s")) ui.post(Player.this::advance);
                    }
                });
            }
            // Posted even when start-up failed, with arabicOk false in that case.
            if (listener != null) ui.post(() -> listener.onTtsReady(arabicOk));
        });
    }

    // ===== VOICE SETUP =====
    private void setupEgyptianVoice() {
        Locale egypt = new Locale("ar", "EG");
        int r = tts.setLanguage(egypt);
        // Result codes at or above LANG_AVAILABLE mean the locale can be spoken, while the
        // negative codes mean missing data or no support, so ar reflects whether Arabic was
        // accepted and egyptianOk whether its EG country was too.
        boolean ar = r >= TextToSpeech.LANG_AVAILABLE;
        egyptianOk = r >= TextToSpeech.LANG_COUNTRY_AVAILABLE; arabicOk = ar;
        // Falls back to generic Arabic; egyptianOk can still turn true below if an installed voice
        // carries the EG country.
        if (!ar) { r = tts.setLanguage(new Locale("ar")); arabicOk = r >= TextToSpeech.LANG_AVAILABLE; }

        try {
            // Any Arabic-language voice is collected; the try keeps a failing voice query from
            // breaking start-up, leaving whatever was gathered.
            if (tts.getVoices() != null) for (Voice v : tts.getVoices()) {
                if (v.getLocale() != null && "ar".equals(v.getLocale().getLanguage())) {
                    arabicVoices.add(v);
                    // لو لقينا صوت مصري با نستخدمه
                    if ("EG".equalsIgnoreCase(v.getLocale().getCountry())) egyptianOk = true;
                }
            }
        } catch (Exception ignored) {}

        Collections.sort(arabicVoices, (a, b) -> {
            boolean ea = "EG".equalsIgnoreCase(a.getLocale().getCountry());
            boolean eb = "EG".equalsIgnoreCase(b.getLocale().getCountry());
            if (ea != eb) return ea ? -1 : 1;
            // Within the same country group, higher quality sorts first because b's quality is
            // subtracted from a's reversed.
            return b.getQuality() - a.getQuality();
        });
        if (!arabicVoices.isEmpty()) {
            Voice v = arabicVoices.get(0);
            voiceInfo = v.getName() + " (" + v.getLocale().toLanguageTag() + ")";
        } else {
            voiceInfo = arabicOk ? "صوت عربي افتراضي من الجهاز" : "لا يوجد صوت عربي";
        }
    }

    public boolean isArabicOk()  { return arabicOk; }
    public boolean isEgyptianOk(){ return egyptianOk; }
    public boolean isReady()     { return ttsReady; }
    public String voiceInfo()    { return voiceInfo; }
    public int arabicVoiceCount(){ return arabicVoices.size(); }

    /**
     * Does nothing before the engine is ready. An out-of-range style is clamped (style 7 becomes
     * 4). The voice is chosen by style modulo the number of usable voices: with two Arabic voices,
     * styles 0, 2 and 4 use the first and styles 1 and 3 the second.
     */
    private void applyVoice() {
        if (!ttsReady) return;
        int s = Math.max(0, Math.min(voiceStyle, VOICE_NAMES.length - 1));
        tts.setPitch(VOICE_PITCH[s]);
        tts.setSpeechRate(VOICE_RATE[s] * speed);
        if (!arabicVoices.isEmpty()) {
            try {
                // 3 أصوات مختلفة: لو عندك أكتر واحد بيدوّر بينهم
                int pick = Math.min(arabicVoices.size(), 3);
                tts.setVoice(arabicVoices.get(s % pick));
            } catch (Exception ignored) {}
        }
    }

    /**
     * Speaks a one-off line, flushing the queue, under the id "extra", which the progress listener
     * ignores.
     */
    public void speakText(String text) {
        if (!ttsReady || !arabicOk) return;
        applyVoice();
        Bundle p = new Bundle(); p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, maxVolume);
        tts.speak(Egyptian.forSpeech(text, egyptian), TextToSpeech.QUEUE_FLUSH, p, "extra");
    }

    public void testVoice() {
        if (!ttsReady || !arabicOk) return;
        applyVoice();
        Bundle p = new Bundle(); p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, maxVolume);
        tts.speak("كان يا مكان، يا سادة يا كرام، أهلًا بيك في حواديت. أنا هحكيلك الحدوتة بالعامية المصرية، على مهلي وبصوت هادي، عشان تنام وانت مطمن. تصبح على خير يا بطل.",
                TextToSpeech.QUEUE_FLUSH, p, "test");
    }

    // ===== STORY CONTROL =====
    public void load(Stories.Story st, int startIndex) {
        // Stops narration and drops the prepared recording, so the new story's recording starts
        // fresh. startIndex is clamped into the sentence list: with 5 sentences, 9 becomes 4 and
        // -2 becomes 0. Playback does not start.
        stopNarrationOnly();
        releaseFamily();
        story = st;
        rebuildSentences();
        index = Math.max(0, Math.min(startIndex, Math.max(0, sentences.size() - 1)));
        playing = false;
        notifyState();
    }

    /**
     * A blank or missing child name falls back to the default. An introduction line is always
     * prepended, so there is one more sentence than the story provides and index 0 is the intro.
     * Requires story to be set.
     */
    private void rebuildSentences() {
        String n = (childName == null || childName.trim().isEmpty()) ? "بطلنا" : childName.trim();
        sentences = new ArrayList<>();
        // مقدمة
        sentences.add("الليلة يا " + n + "، هنسمع حدوتة «" + story.title + "». غمض عينيك واسمع على مهلك.");
        for (String s : story.sentences()) sentences.add(s.replace("{name}", n));
        spoken = new ArrayList<>();
        for (String s : sentences) spoken.add(Egyptian.forSpeech(s, egyptian));
    }

    /**
     * Rebuilds the text with the new name, keeps the index inside the rebuilt list, and resumes
     * playback if it was running.
     */
    public void setChildName(String newName) {
        childName = newName;
        if (story != null) {
            boolean wasPlaying = playing;
            stopNarrationOnly();
            rebuildSentences();
            index = Math.min(index, Math.max(0, sentences.size() - 1));
            if (wasPlaying) play();
            notifyState();
        }
    }

    /**
     * Rebuilds the spoken forms, and in speech mode re-speaks the current sentence so the change
     * is heard at once.
     */
    public void setEgyptian(boolean on) {
        egyptian = on;
        if (story != null) rebuildSentences();
        if (playing && !familyMode()) speakCurrent();
        notifyState();
    }

    /**
     * Returns silently when no story is loaded.
     */
    public void play() {
        if (story == null) return;
        if (familyMode()) {
            if (!ensureFamily()) return;
            playing = true;
            startAmbience();
            try {
                // لو التسجيل لسه في أوله والمؤشر متقدم، انقل لموضع السطر الحالي
                if (index > 0 && familyPlayer.getCurrentPosition() < 500) {
                    int dur = familyPlayer.getDuration();
                    familyPlayer.seekTo((int) ((long) dur * index / Math.max(1, sentences.size())));
                }
                familyPlayer.setVolume(maxVolume, maxVolume);
                familyPlayer.start();
            } catch (Exception ignored) {}
            ui.removeCallbacks(familyTicker);
            ui.postDelayed(familyTicker, 700);
            if (listener != null) listener.onSentence(index);
            notifyState();
            return;
        }
        // In speech mode ambience starts before the first sentence is spoken.
        if (!ttsReady || !arabicOk) return;
        playing = true;
        startAmbience();
        speakCurrent();
        notifyState();
    }

    /**
     * Keeps the index and leaves the ambience running; only stopAll silences it.
     */
    public void pause() {
        playing = false;
        if (ttsReady) tts.stop();
        ui.removeCallbacks(familyTicker);
        if (familyPlayer != null) {
            try { familyPlayer.pause(); } catch (Exception ignored) {}
        }
        notifyState();
    }

    /**
     * Unlike pause, rewinds the recording and the index to the start and stops the ambience.
     */
    public void stopAll() {
        playing = false;
        if (ttsReady) tts.stop();
        ui.removeCallbacks(familyTicker);
        if (familyPlayer != null) {
            try { familyPlayer.pause(); familyPlayer.seekTo(0); } catch (Exception ignored) {}
        }
        index = 0;
        stopAmbience();
        notifyState();
    }

    /**
     * Like pause without the state callback, for callers that rebuild or replace the story and
     * report state themselves.
     */
    private void stopNarrationOnly() {
        playing = false;
        if (ttsReady) tts.stop();
        ui.removeCallbacks(familyTicker);
        if (familyPlayer != null) {
            try { familyPlayer.pause(); } catch (Exception ignored) {}
        }
    }

    /**
     * Clamps the target like load and reports it at once. In recording mode it seeks
     * proportionally even while paused, preparing the player if needed; in speech mode it speaks
     * only while playing, otherwise just moving the index.
     */
    public void seekTo(int newIndex) {
        index = Math.max(0, Math.min(newIndex, Math.max(0, sentences.size() - 1)));
        if (listener != null) listener.onSentence(index);
        if (familyMode() && ensureFamily()) {
            try {
                int dur = familyPlayer.getDuration();
                familyPlayer.seekTo((int) ((long) dur * index / Math.max(1, sentences.size())));
            } catch (Exception ignored) {}
        } else if (playing) {
            speakCurrent();
        }
        notifyState();
    }

    /**
     * The current sentence is restarted so the new pitch, rate or voice is heard immediately.
     */
    public void setVoiceStyle(int s) { voiceStyle = s; applyVoice(); if (playing && !familyMode()) speakCurrent(); notifyState(); }
    public void setSpeed(float s) { speed = s; applyVoice(); if (playing && !familyMode()) speakCurrent(); notifyState(); }
    /**
     * Clamped to 0.1 through 1.0, so 0.05 becomes 0.1. With a recording player present only that
     * player is updated; otherwise a playing sentence is restarted at the new volume. No state
     * callback is sent.
     */
    public void setMaxVolume(float v) {
        maxVolume = Math.max(0.1f, Math.min(1.0f, v));
        if (familyPlayer != null) {
            try { familyPlayer.setVolume(maxVolume, maxVolume); } catch (Exception ignored) {}
        } else if (playing) speakCurrent();
    }

    /**
     * Returns when the index is past the end. The id "s" plus the index marks a story utterance
     * for the progress listener, and QUEUE_FLUSH cuts off whatever was being spoken.
     */
    private void speakCurrent() {
        if (!ttsReady || index >= spoken.size()) return;
        applyVoice();
        Bundle p = new Bundle();
        p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, maxVolume);
        tts.speak(spoken.get(index), TextToSpeech.QUEUE_FLUSH, p, "s" + index);
        if (listener != null) listener.onSentence(index);
    }

    /**
     * Posted from the engine's callback thread; checking playing makes a callback that arrives
     * after pause or stop do nothing. Reaching the last sentence ends playback but leaves the
     * ambience running.
     */
    private void advance() {
        if (!playing) return;
        if (index + 1 >= sentences.size()) {
            playing = false;
            if (listener != null) { listener.onFinished(); listener.onStateChanged(); }
            return;
        }
        index++;
        speakCurrent();
        notifyState();
    }

    private void notifyState() { if (listener != null) listener.onStateChanged(); }

    // ===== FADE OUT + AUTO STOP =====
    public void fadeOutAndStop(int seconds) {
        new Thread(() -> {
            long steps = Math.max(1, seconds * 10L);
            for (long i = 0; i < steps; i++) {
                fadeGain = 1.0f - (float) i / steps;
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
            ui.post(() -> { stopAll(); fadeGain = 1.0f; });
        }).start();
    }

    // ===== AMBIENCE LAYERS (composable multi-layer synth) =====
    // ids: 1 مطر, 2 بحر, 3 صراصير, 4 رياح, 5 صندوق موسيقى, 6 نيل,
    //      7 مدفأة, 8 ضوضاء وردية, 9 تهويدة بيانو, 10 تهويدة عود
    public void setAmbience(int id) {
        // Id 0 or below leaves no layers, which silences the ambience; any other id replaces all
        // layers with that one.
        ambience = id;
        ambLayers.clear();
        if (id > 0) ambLayers.add(id);
        restartAmbienceIfNeeded();
        notifyState();
    }

    /** تبديل طبقة واحدة */
    public void toggleLayer(int id) {
        // Id 0 or below clears everything like setAmbience. The representative id is whichever
        // layer the hash set yields first, not necessarily the last one toggled.
        if (id <= 0) { setAmbience(0); return; }
        if (ambLayers.contains(id)) ambLayers.remove(id);
        else ambLayers.add(id);
        ambience = ambLayers.isEmpty() ? 0 : ambLayers.iterator().next();
        restartAmbienceIfNeeded();
        notifyState();
    }

    public boolean layerOn(int id) { return ambLayers.contains(id); }

    private void restartAmbienceIfNeeded() {
        // Restarts only while ambience is running or a story is playing; otherwise the new layer
        // set takes effect on the next play.
        if (ambRunning || playing) { stopAmbience(); if (!ambLayers.isEmpty()) startAmbience(); }
    }
    /**
     * Not clamped; the synth threads read it on every sample, so a change is heard within one
     * buffer.
     */
    public void setAmbVolume(float v) { ambVolume = v; }

    private final List<Thread> ambThreads = new ArrayList<>();
    private volatile boolean ambRunning = false;
    private volatile float fadeGain = 1.0f;
    /**
     * Bumped on every start and stop; each synth thread keeps the value from its start and exits
     * once the two differ, so threads from an earlier start end even if an interrupt goes
     * unnoticed.
     */
    private volatile int ambGeneration = 0;

    public void startAmbience() {
        // Returns while ambience is already running, so changing layers needs stopAmbience first,
        // as restartAmbienceIfNeeded does.
        if (ambLayers.isEmpty() || ambRunning) return;
        ambRunning = true;
        final int gen = ++ambGeneration;
        // Iterates over a copy, and each layer gets its own daemon thread with its own synth
        // state.
        for (final int layer : new ArrayList<>(ambLayers)) {
            final Thread t = new Thread(() -> synth(layer, gen), "ambience-" + layer);
            t.setDaemon(true);
            ambThreads.add(t);
            t.start();
        }
    }
    /**
     * Threads are interrupted but not joined; each one stops and releases its own AudioTrack in
     * synth's finally block.
     */
    public void stopAmbience() {
        ambRunning = false;
        ambGeneration++;
        for (Thread t : ambThreads) t.interrupt();
        ambThreads.clear();
    }

    /**
     * Streams 16-bit mono PCM at 22050 samples per second. The buffer is at least SR bytes, which
     * at two bytes a sample holds 11025 samples, half a second.
     */
    private void synth(int layer, int generation) {
        final int SR = 22050;
        int minBuf = AudioTrack.getMinBufferSize(SR, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(SR).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                .setBufferSizeInBytes(Math.max(minBuf, SR))
                .build();
        track.play();

        // A fixed seed per layer makes each layer's noise sequence repeat identically on every
        // start.
        final Random rnd = new Random(layer * 131L + 42);
        final short[] buf = new short[1024];
        long t = 0;

        // ---- حالات لبعض الطبقات ----
        // sequencer لحن بسيط
        final double[] scale = {523.25, 587.33, 659.25, 783.99, 880.00, 1046.50};   // C مبسّط
        final double[] bass  = {293.66, 329.63, 349.23, 392.00, 440.00, 523.25};
        // Values index scale, from 0 to 5, so every note is inside the six-entry array.
        final int[] melA = {0, 2, 4, 2, 5, 4, 2, 1, 0, 1, 2, 2, 0, -1, 4, 2, 0, -1};   // -1 = راحة
        final int[] melB = {4, 3, 2, 1, 2, -1, 3, 2, 1, 0, 1, -1, 2, 1, 0, -1};
        // The sequencer, oscillator and filter variables are locals, so layers running on separate
        // threads never share them.
        int step = 0; double noteFreq = 0, noteEnv = 0;
        double ph1 = 0, ph2 = 0; long seq = 0;
        // نغمة القاع في تهويدة البيانو
        double bassFreq = 0, bassEnv = 0;
        // حالات فلاتر الضوضاء
        double lowPass1 = 0, lowPass2 = 0;

        try {
            // Ends on stop, on a newer generation or on interrupt, whichever is seen first,
            // checked between 1024-sample blocks.
            while (ambRunning && generation == ambGeneration && !Thread.currentThread().isInterrupted()) {
                for (int i = 0; i < buf.length; i++, t++) {
                    // t and seq both advance once per sample; time converts the count to seconds
                    // for the slow modulators.
                    double time = (double) t / SR;
                    double v;
                    switch (layer) {
                        case 1: { // مطر
                            double n = rnd.nextDouble() * 2 - 1;
                            // One-pole low-pass: lowPass1 moves 8% of the way toward fresh noise each
                            // sample, with a little raw noise added back for hiss.
                            lowPass1 += (n - lowPass1) * 0.08; v = lowPass1 * 0.9 + n * 0.08;
                            break;
                        }
                        case 2: { // أمواج
                            double n = rnd.nextDouble() * 2 - 1; lowPass1 += (n - lowPass1) * 0.03;
                            // The swell repeats about every 11 seconds (1 / 0.09), and squaring it
                            // makes the gain range from 0.25 to 1.35 with peaky crests.
                            double lfo = 0.5 + 0.5 * Math.sin(2 * Math.PI * 0.09 * time);
                            v = lowPass1 * (0.25 + 1.1 * lfo * lfo);
                            break;
                        }
                        case 3: { // صراصير
                            double n = rnd.nextDouble() * 2 - 1; lowPass1 += (n - lowPass1) * 0.02;
                            // Half-wave rectified slow sines gate two high tones, pulsing 2.2 and
                            // 1.7 times per second.
                            double chirp = 0.045 * Math.max(0, Math.sin(2 * Math.PI * 2.2 * time));
                            double chirp2 = 0.03 * Math.max(0, Math.sin(2 * Math.PI * 1.7 * time + 2.0));
                            v = lowPass1 * 0.35 + chirp * Math.sin(2 * Math.PI * 4200 * time) + chirp2 * Math.sin(2 * Math.PI * 5100 * time + 1.3);
                            break;
                        }
                        case 4: { // رياح ناعمة
                            // Two low-pass stages in series smooth the noise further, and the
                            // product of two slow sines keeps the gain between 0.1 and 1.0.
                            double n = rnd.nextDouble() * 2 - 1; lowPass1 += (n - lowPass1) * 0.012; lowPass2 += (lowPass1 - lowPass2) * 0.05;
                            double g = 0.55 + 0.45 * Math.sin(2 * Math.PI * 0.06 * time) * Math.sin(2 * Math.PI * 0.013 * time);
                            v = lowPass2 * 2.2 * g;
                            break;
                        }
                        case 5: { // صندوق موسيقى: لحن لولبي
                            // SR × 3 / 4 is 16537 samples with integer division. A rest keeps the
                            // previous note decaying; at 0.99955 per sample a note's envelope
                            // falls to about 0.0006 after one step, below the 0.001 cut-off.
                            if (seq % (SR * 3 / 4) == 0) {            // كل ~0.75 ث
                                int semi = melA[step % melA.length];
                                if (semi >= 0) { noteFreq = scale[semi]; noteEnv = 1.0; }
                                step++;
                            }
                            double out = 0;
                            if (noteEnv > 0.001 && noteFreq > 0) {
                                // The phase accumulates across notes instead of resetting, so a
                                // new pitch starts without a jump in the waveform.
                                ph1 += 2 * Math.PI * noteFreq / SR;
                                double s = Math.sin(ph1) + 0.35 * Math.sin(2 * ph1) + 0.12 * Math.sin(3 * ph1);
                                out = s * noteEnv * 0.5;
                                noteEnv *= 0.99955;                    // تلاشي اسطوانة
                            }
                            // خشة صندوق بعيدة جدًا
                            lowPass1 += ((rnd.nextDouble() * 2 - 1) - lowPass1) * 0.01;
                            v = out + 0.05 * lowPass1;
                            break;
                        }
                        case 6: { // نيل هادي: خرير + أمواج لطيفة
                            // The same noise feeds a faster filter, swelled over a 20-second
                            // period, and a slower steady one.
                            double n = rnd.nextDouble() * 2 - 1; lowPass1 += (n - lowPass1) * 0.05;
                            lowPass2 += (n - lowPass2) * 0.008;
                            double lfo = 0.6 + 0.4 * Math.sin(2 * Math.PI * 0.05 * time);
                            v = lowPass1 * 0.55 * lfo + lowPass2 * 0.8;
                            break;
                        }
                        case 7: { // مدفأة دافية: نار خافتة + فرقعة
                            double n = rnd.nextDouble() * 2 - 1; lowPass1 += (n - lowPass1) * 0.015;
                            double ember = lowPass1 * 0.9;
                            // فرقعة عشوائية نادرة
                            if (rnd.nextDouble() < 0.00045) ember += (rnd.nextDouble() * 2 - 1) * 0.9;
                            if (rnd.nextDouble() < 0.00012) ember += (rnd.nextDouble() * 2 - 1) * 1.4;
                            v = ember;
                            break;
                        }
                        case 8: { // ضوضاء وردية (ورقية، مريحة)
                            double n = rnd.nextDouble() * 2 - 1;
                            // A leaky average keeping 98% of the previous value; the 3.2 gain
                            // restores its low level.
                            lowPass1 = lowPass1 * 0.98 + n * 0.02;
                            v = lowPass1 * 3.2;
                            break;
                        }
                        case 9: { // تهويدة بيانو: نغمات + قاع خفيف
                            // A step every 19845 samples (0.9 s); on every fourth step, rest or
                            // not, a low note at half scale[0] starts with a slower decay than the
                            // melody.
                            if (seq % (SR * 9 / 10) == 0) {            // كل 0.9 ث
                                int n = melB[step % melB.length];
                                if (n >= 0) { noteFreq = scale[n]; noteEnv = 1.0; }
                                // قاع: نغمة كل 4 نغمات
                                if (step % 4 == 0) { bassFreq = scale[0] / 2; bassEnv = 0.8; }
                                step++;
                            }
                            double out = 0;
                            if (noteEnv > 0.001 && noteFreq > 0) {
                                ph1 += 2 * Math.PI * noteFreq / SR;
                                out += (Math.sin(ph1) + 0.25 * Math.sin(2 * ph1)) * noteEnv * 0.45;
                                noteEnv *= 0.99972;
                            }
                            if (bassEnv > 0.001 && bassFreq > 0) {
                                ph2 += 2 * Math.PI * bassFreq / SR;
                                out += Math.sin(ph2) * bassEnv * 0.28;
                                bassEnv *= 0.99985;
                            }
                            v = out;
                            break;
                        }
                        case 10: { // تهويدة عود: أوتار هادئة
                            // A step every 14700 samples (about 0.67 s), playing melA on the lower
                            // bass array; n % bass.length keeps the index inside that array.
                            if (seq % (SR * 2 / 3) == 0) {
                                int n = melA[step % melA.length];
                                if (n >= 0) { noteFreq = bass[n % bass.length]; noteEnv = 1.0; }
                                step++;
                            }
                            double out = 0;
                            if (noteEnv > 0.001 && noteFreq > 0) {
                                ph1 += 2 * Math.PI * noteFreq / SR;
                                double s = Math.sin(ph1) + 0.5 * Math.sin(2 * ph1) + 0.22 * Math.sin(3 * ph1) + 0.08 * Math.sin(4 * ph1);
                                out = s * noteEnv * 0.5;
                                noteEnv *= 0.99935;
                            }
                            lowPass1 += ((rnd.nextDouble() * 2 - 1) - lowPass1) * 0.008;
                            v = out + 0.04 * lowPass1;
                            break;
                        }
                        default: v = 0;
                    }
                    // دمج الطبقات (تقليل الحجم بعدد الطبقات) + تلاشي
                    double layers = Math.max(1, ambLayers.size());
                    double mix = v * ambVolume * fadeGain * 0.85 * (1.0 / Math.sqrt(layers)) * Math.min(1.0f, maxVolume + 0.25f);
                    // Scaled to 16-bit range and clamped, so loud peaks clip instead of wrapping
                    // around on the short cast.
                    mix = Math.max(-32767, Math.min(32767, mix * 32767));
                    buf[i] = (short) mix;
                    seq++;
                }
                // This write blocks until the track has room, which paces the loop to real
                // playback time.
                track.write(buf, 0, buf.length);
            }
        } catch (Exception ignored) {
        } finally {
            // Runs however the loop ends, so each track is stopped and released by the thread that
            // created it.
            try { track.stop(); track.release(); } catch (Exception ignored) {}
        }
    }
}
