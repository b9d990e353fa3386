/*
 * Keeps family voice recordings as .m4a files in a family_voices folder under app-private storage,
 * with one file per sanitized key. Every method goes through dir(), which creates the folder when
 * it is missing.
 */
package com.zalvarex.hawadeet;

import android.content.Context;

import java.io.File;

/**
 * متجر «صوت العائلة»: تسجيلات صوت لأفراد العائلة (ملفات m4a) تُحفظ
 * محليًا (filesDir).
 */
public class VoiceStore {

    public static File dir(Context ctx) {
        File d = new File(ctx.getFilesDir(), "family_voices");
        if (!d.exists()) d.mkdirs();
        return d;
    }

    public static File fileFor(Context ctx, String key) {
        // Any character other than a letter, digit, underscore or hyphen becomes an underscore, so
        // "mom voice/1" maps to mom_voice_1.m4a and distinct keys can share a file.
        return new File(dir(ctx), key.replaceAll("[^A-Za-z0-9_-]", "_") + ".m4a");
    }

    public static boolean has(Context ctx, String key) {
        File f = fileFor(ctx, key);
        // A file of 1024 bytes or less counts as no recording, the same threshold count() uses.
        return f.exists() && f.length() > 1024;
    }

    public static boolean delete(Context ctx, String key) {
        File f = fileFor(ctx, key);
        // Also returns true when there was no file to remove.
        return !f.exists() || f.delete();
    }

    /** عدد المقاطع المسجّلة (الملفات الأكبر من 1 كيلوبايت). */
    public static int count(Context ctx) {
        File[] fs = dir(ctx).listFiles();
        if (fs == null) return 0;
        int n = 0;
        for (File f : fs) if (f.length() > 1024) n++;
        return n;
    }

    /** الحجم الكلي للتسجيلات بالبايت. */
    public static long totalBytes(Context ctx) {
        long s = 0;
        File[] fs = dir(ctx).listFiles();
        if (fs != null) for (File f : fs) s += f.length();
        return s;
    }

    /** تنسيق حجم التسجيلات بالعربي (بايت/كيلوبايت/ميجابايت). */
    public static String humanSize(long bytes) {
        if (bytes < 1024) return bytes + " بايت";
        // Dividing by 102.4, rounding, then dividing by 10 keeps one decimal: 1536 bytes gives 15,
        // then 1.5 kilobytes.
        if (bytes < 1024 * 1024) return (Math.round(bytes / 102.4) / 10.0) + " كيلوبايت";
        return (Math.round(bytes / 104857.6) / 10.0) + " ميجابايت";
    }
}
