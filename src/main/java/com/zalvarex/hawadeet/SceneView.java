/*
 * Draws a story's cover scene: a gradient night sky with stars and a crescent moon, a translucent
 * hill band, a row of building silhouettes with lit windows, a figure chosen from the story's
 * series and id, an emoji bubble and an optional episode badge. Colours come from one of four
 * palettes picked by the story's maximum age. Stars and skyline use Random seeded from the id's
 * hash, so a story draws the same scene on every redraw. A single shared Paint does all the
 * drawing, so each step sets the colour, style, alpha and shader it needs before drawing.
 */
package com.zalvarex.hawadeet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import java.util.Random;

/** يرسم مشهد الغلاف: خلفية متدرجة بنجوم وقمر، تلال ومدينة نائمة،
 *  وشخصية تمثيلية حسب عالم الحكاية (قطار/فانوس/كتاب/حوت...). */
public class SceneView extends View {

    /**
     * The story whose fields drive the palette, random seeds, figure choice, emoji and badge.
     */
    private final Stories.Story s;
    /**
     * Reused for every shape instead of being allocated in onDraw; its state carries over between
     * steps, so colour and style are set again before each one.
     */
    private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pairs of top and bottom gradient colours indexed by paletteIndex; the first colour also
     * paints the moon's cut-out.
     */
    private static final int[][] PALETTES = {
            {0xFF2A1548, 0xFFA4133C}, // حتى ٥ سنوات
            {0xFF12275E, 0xFF2E7DA6}, // حتى ٨ سنوات
            {0xFF1E3A2F, 0xFF7A4E9E}, // حتى ١٢ سنة
            {0xFF23232E, 0xFF5B6B8C}, // اليافعون
    };

    public SceneView(Context c, Stories.Story story) {
        super(c);
        this.s = story;
        // 150dp matches the height onMeasure falls back to when the parent does not fix one.
        setMinimumHeight(dp(150));
        setContentDescription("رسمة حدوتة " + s.title);
    }

    /**
     * Converts dp to pixels, rounding to the nearest: at density 2.625, dp(150) = 393.75 → 394.
     */
    private int dp(int v) { return Math.round(v * getResources().getDisplayMetrics().density); }

    /**
     * Thresholds on ageMax are checked in order: ≤5 gives 0, ≤8 gives 1, ≤12 gives 2, and anything
     * higher gives 3. For example, ageMax 7 picks palette 1.
     */
    private int paletteIndex() {
        if (s.ageMax <= 5) return 0;
        if (s.ageMax <= 8) return 1;
        if (s.ageMax <= 12) return 2;
        return 3;
    }

    @Override
    protected void onMeasure(int w, int h) {
        // Width is whatever size the spec carries, in any mode; height keeps an exact size and
        // otherwise becomes 150dp, ignoring AT_MOST limits.
        int width = MeasureSpec.getSize(w);
        int height = MeasureSpec.getMode(h) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(h) : dp(150);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // There is nothing to draw until layout gives the view a size.
        if (w == 0 || h == 0) return;

        int[] pal = PALETTES[paletteIndex()];
        // A fresh Random per frame, seeded from the id's hash, repeats the same sequence, so the
        // stars stay in place across redraws.
        Random rng = new Random(s.id.hashCode());

        // خلفية متدرجة + نجوم
        p.setShader(new LinearGradient(0, 0, 0, h, pal[0], pal[1], Shader.TileMode.CLAMP));
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, w, h, p);
        // The shader must be cleared, or every later fill would reuse the gradient.
        p.setShader(null);
        p.setColor(0xFFFFFFFF);
        // Draws 46 stars in the top 62% of the height, with radius 0.6–2.1dp and alpha 90–254;
        // setAlpha follows setColor because setColor resets alpha.
        for (int i = 0; i < 46; i++) {
            float sx = rng.nextFloat() * w, sy = rng.nextFloat() * h * 0.62f;
            float sr = dp(1) * (0.6f + rng.nextFloat() * 1.5f);
            p.setAlpha(90 + rng.nextInt(165));
            canvas.drawCircle(sx, sy, sr, p);
        }
        // Restores full opacity for the moon and the shapes after it.
        p.setAlpha(255);

        // قمر ذهبي
        float moonX = w * 0.16f, moonY = h * 0.26f, r = dp(24);
        p.setColor(0xFFFFD166);
        canvas.drawCircle(moonX, moonY, r, p);
        // A smaller circle in the top sky colour, shifted up and right over the gold disc, leaves
        // a crescent.
        p.setColor(pal[0]);
        canvas.drawCircle(moonX + r * 0.45f, moonY - r * 0.25f, r * 0.85f, p);

        // تلال خفيفة
        p.setColor(0x66000000);
        // A closed shape from the bottom-left corner up to 72% height, bulging toward 55% at a
        // quarter width and dipping toward 86% at three quarters, then down the right edge; alpha
        // 0x66 lets the sky show through.
        Path hill = new Path();
        hill.moveTo(0, h);
        hill.lineTo(0, h * 0.72f);
        hill.quadTo(w * 0.25f, h * 0.55f, w * 0.5f, h * 0.72f);
        hill.quadTo(w * 0.75f, h * 0.86f, w, h * 0.68f);
        hill.lineTo(w, h);
        hill.close();
        canvas.drawPath(hill, p);

        // مدينة نائمة
        p.setColor(0xFF160A26);
        // A second seed derived from the same hash keeps the skyline apart from the star sequence
        // while still fixed for each story.
        Random cityRng = new Random(s.id.hashCode() * 31L + 7);
        float bx = 0;
        // Buildings are laid left to right with a 3dp gap until the next would start at or past
        // the right edge, so the last one may reach beyond w.
        while (bx < w) {
            // Width is 38–83dp, since nextInt(46) yields 0–45, and height is 16–36% of the view.
            float bw = dp(38 + cityRng.nextInt(46)), bh = h * (0.16f + cityRng.nextFloat() * 0.2f);
            canvas.drawRect(bx, h - bh, bx + bw, h, p);
            // About half the buildings get a 10dp rooftop block over their middle 30%.
            if (cityRng.nextBoolean()) canvas.drawRect(bx + bw * 0.35f, h - bh - dp(10), bx + bw * 0.65f, h - bh, p);
            // نوافذ مضيئة
            p.setColor(0xFFFFD166);
            // Up to three windows, each drawn with 65% probability; Math.max keeps the random span
            // at least 4dp on narrow or short buildings.
            for (int i = 0; i < 3; i++) {
                if (cityRng.nextFloat() < 0.65f) {
                    float wx = bx + dp(6) + cityRng.nextFloat() * Math.max(dp(4), bw - dp(16));
                    float wy = h - bh + dp(6) + cityRng.nextFloat() * Math.max(dp(4), bh - dp(18));
                    p.setAlpha(150 + cityRng.nextInt(105));
                    canvas.drawRect(wx, wy, wx + dp(6), wy + dp(8), p);
                }
            }
            p.setAlpha(255);
            // The colour goes back to the silhouette shade for the next building.
            p.setColor(0xFF160A26);
            bx += bw + dp(3);
        }

        // مركز الشخصية
        float centerX = w * 0.68f, baseY = h * 0.58f;
        // The figure sits at 68% of the width and 58% of the height, with a 34dp unit that all its
        // proportions scale from.
        drawCharacter(canvas, centerX, baseY, dp(34));

        // فقاعة رمز الحكاية
        p.setColor(0xE6FFFFFF);
        p.setStyle(Paint.Style.FILL);
        // A white bubble at 90% opacity, 40dp right and up from the figure's centre; the text
        // baseline 7dp below the bubble's centre roughly centres the emoji.
        canvas.drawCircle(centerX + dp(40), baseY - dp(40), dp(17), p);
        p.setTextSize(dp(19));
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s.emoji, centerX + dp(40), baseY - dp(33), p);

        // شارة الحلقة
        if (s.episode > 0) {
            // The badge appears only for episode numbers above zero, right-aligned 12dp from the
            // right edge with its baseline 22dp from the top.
            p.setColor(0xFFFFD166);
            p.setTextSize(dp(13));
            p.setFakeBoldText(true);
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("الحلقة " + s.episode, w - dp(12), dp(22), p);
            // Fake bold is reset so the next frame's emoji is not drawn bold.
            p.setFakeBoldText(false);
        }
    }

    /** يرسم الشخصية حسب نوع الحكاية؛ يُبحث في السلسلة والمعرّف بالعربية أو الإنجليزية. */
    private void drawCharacter(Canvas c, float cx, float baseY, float body) {
        // Series and id are joined into one string searched by substring; the branches are tested
        // in order and the first match wins, so a key holding both a train word and a library word
        // draws the train.
        String key = s.series + s.id;
        p.setStyle(Paint.Style.FILL);

        // ظل الأرض تحت الشخصية
        p.setColor(0x55000000);
        // A shadow oval 2.2 units wide under the figure, drawn before any branch so it lies
        // beneath every figure.
        c.drawOval(cx - body * 1.1f, baseY + body * 0.95f, cx + body * 1.1f, baseY + body * 1.25f, p);

        if (key.contains("مشمشة") || key.contains("mish")) {
            // مشمشة: جسم برتقالي مكوّر + أذنان مدببتان + خطم فاتح
            p.setColor(0xFFF59E0B);
            c.drawCircle(cx, baseY, body, p);
            // Both ears go into one path as two closed triangles mirrored about cx, filled with a
            // single draw call.
            Path ears = new Path();
            ears.moveTo(cx - body * 0.8f, baseY - body * 0.5f);
            ears.lineTo(cx - body * 0.9f, baseY - body * 1.25f);
            ears.lineTo(cx - body * 0.2f, baseY - body * 0.8f);
            ears.close();
            ears.moveTo(cx + body * 0.8f, baseY - body * 0.5f);
            ears.lineTo(cx + body * 0.9f, baseY - body * 1.25f);
            ears.lineTo(cx + body * 0.2f, baseY - body * 0.8f);
            ears.close();
            c.drawPath(ears, p);
            p.setColor(0xFFFFF3E0);
            c.drawOval(cx - body * 0.45f, baseY + body * 0.25f, cx + body * 0.45f, baseY + body * 0.95f, p);
            eyes(c, cx, baseY - body * 0.15f, body);
            p.setColor(0xFFA4133C);
            c.drawCircle(cx, baseY + body * 0.12f, body * 0.1f, p);
        } else if (key.contains("فانوس") || key.contains("fanous")) {
            // فانوس مضيء بهالة وإطار وخطين
            p.setColor(0x55FFD166);
            // A translucent glow of radius 1.45 units, drawn first so the lantern covers its
            // centre.
            c.drawCircle(cx, baseY, body * 1.45f, p);
            p.setColor(0xFFFFD166);
            float left = cx - body * 0.62f, top = baseY - body * 0.85f;
            float right = cx + body * 0.62f, bottom = baseY + body * 0.85f;
            c.drawRoundRect(left, top, right, bottom, body * 0.4f, body * 0.4f, p);
            p.setColor(0xFFA4133C);
            // The frame and the two divider lines use a 3dp stroke; the style goes back to FILL
            // afterwards so later shapes are filled.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(dp(3));
            c.drawRoundRect(left, top, right, bottom, body * 0.4f, body * 0.4f, p);
            c.drawLine(left, baseY - body * 0.28f, right, baseY - body * 0.28f, p);
            c.drawLine(left, baseY + body * 0.28f, right, baseY + body * 0.28f, p);
            p.setStyle(Paint.Style.FILL);
            eyes(c, cx, baseY - body * 0.05f, body * 0.8f);
        } else if (key.contains("قطار") || key.contains("train") || key.contains("ترام")) {
            // عربة بنوافذ وعجلات وشريط أصفر
            p.setColor(0xFF2E7DA6);
            c.drawRoundRect(cx - body * 1.25f, baseY - body * 0.55f, cx + body * 1.25f,
                    baseY + body * 0.55f, body * 0.25f, body * 0.25f, p);
            p.setColor(0xFFFFF3F5);
            // Three windows at offsets −0.72, 0 and +0.72 units; with the 34dp unit they sit about
            // 24.5dp apart.
            for (int i = -1; i <= 1; i++) {
                float wx = cx + i * body * 0.72f;
                c.drawRoundRect(wx - body * 0.26f, baseY - body * 0.38f, wx + body * 0.26f,
                        baseY + body * 0.05f, body * 0.1f, body * 0.1f, p);
            }
            p.setColor(0xFF1B0F2E);
            c.drawCircle(cx - body * 0.8f, baseY + body * 0.72f, body * 0.24f, p);
            c.drawCircle(cx + body * 0.8f, baseY + body * 0.72f, body * 0.24f, p);
            p.setColor(0xFFFFD166);
            // The yellow stripe is drawn last so it lies across the lower body and over nothing
            // else.
            c.drawRect(cx - body * 1.25f, baseY + body * 0.28f, cx + body * 1.25f, baseY + body * 0.45f, p);
        } else if (key.contains("جزيرة") || key.contains("island") || key.contains("حوت")) {
            // جسم بيضاوي أزرق + زعنفة مثلثة + بطن فاتح
            p.setColor(0xFF3A86FF);
            c.drawOval(cx - body * 1.3f, baseY - body * 0.65f, cx + body * 1.1f,
                    baseY + body * 0.75f, p);
            // A tail triangle juts past the right end of the body, while the eyes sit 0.55 units
            // left of centre at the other end.
            Path fin = new Path();
            fin.moveTo(cx + body * 1.0f, baseY - body * 0.1f);
            fin.lineTo(cx + body * 1.65f, baseY - body * 0.75f);
            fin.lineTo(cx + body * 1.6f, baseY + body * 0.35f);
            fin.close();
            c.drawPath(fin, p);
            p.setColor(0xFFDCEEFF);
            c.drawOval(cx - body * 1.05f, baseY + body * 0.25f, cx + body * 0.7f,
                    baseY + body * 0.75f, p);
            eyes(c, cx - body * 0.55f, baseY - body * 0.15f, body * 0.7f);
        } else if (key.contains("مكتبة") || key.contains("library") || key.contains("عصابة") || key.contains("gang")) {
            // كتاب مفتوح: غلاف + صفحتان + سطور
            p.setColor(0xFF7A4E9E);
            c.drawRoundRect(cx - body * 1.15f, baseY - body * 0.8f, cx + body * 1.15f,
                    baseY + body * 0.85f, body * 0.18f, body * 0.18f, p);
            p.setColor(0xFFFFF3D6);
            c.drawRoundRect(cx - body * 1.0f, baseY - body * 0.65f, cx - body * 0.06f,
                    baseY + body * 0.7f, body * 0.12f, body * 0.12f, p);
            c.drawRoundRect(cx + body * 0.06f, baseY - body * 0.65f, cx + body * 1.0f,
                    baseY + body * 0.7f, body * 0.12f, body * 0.12f, p);
            p.setColor(0xFFCBB8E8);
            // Three line bars per page, each 0.13 units tall and spaced 0.32 apart, leaving a
            // clear gap around the spine at cx.
            for (int i = 0; i < 3; i++) {
                float sy = baseY - body * 0.35f + i * body * 0.32f;
                float ey = baseY - body * 0.22f + i * body * 0.32f;
                c.drawRect(cx - body * 0.85f, sy, cx - body * 0.22f, ey, p);
                c.drawRect(cx + body * 0.22f, sy, cx + body * 0.85f, ey, p);
            }
        } else if (key.contains("ضباب") || key.contains("fog") || key.contains("رسالة")) {
            // ظرف رسالة بختم
            p.setColor(0xFFFFF3F5);
            float left = cx - body * 1.2f, top = baseY - body * 0.75f, right = cx + body * 1.2f;
            c.drawRoundRect(left, top, right, baseY + body * 0.75f, body * 0.15f, body * 0.15f, p);
            p.setColor(0xFFCBB8E8);
            // The flap triangle runs from both top corners down to just below the centre, where
            // the seal circle sits at its tip.
            Path flap = new Path();
            flap.moveTo(left, top);
            flap.lineTo(cx, baseY + body * 0.15f);
            flap.lineTo(right, top);
            flap.close();
            c.drawPath(flap, p);
            p.setColor(0xFFA4133C);
            c.drawCircle(cx, baseY + body * 0.18f, body * 0.24f, p);
        } else {
            // شخصية افتراضية: جسم + وجه + شعر + عينان + خدود + ابتسامة
            p.setColor(0xFFA4133C);
            c.drawRoundRect(cx - body * 0.72f, baseY + body * 0.25f, cx + body * 0.72f,
                    baseY + body * 1.15f, body * 0.35f, body * 0.35f, p);
            p.setColor(0xFFFFD9B3);
            float face = body * 0.78f;
            c.drawCircle(cx, baseY - body * 0.25f, face, p);
            p.setColor(0xFF3B2314);
            // A sweep from 180° to 360° with useCenter true fills the top half of an oval over the
            // face as a half-disc of hair.
            c.drawArc(cx - face, baseY - body * 1.05f, cx + face, baseY + body * 0.1f, 180f, 180f, true, p);
            eyes(c, cx, baseY - body * 0.22f, body);
            p.setColor(0xFFFF8FA3);
            c.drawCircle(cx - body * 0.45f, baseY + body * 0.05f, body * 0.16f, p);
            c.drawCircle(cx + body * 0.45f, baseY + body * 0.05f, body * 0.16f, p);
            p.setColor(0xFF3B2314);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(dp(2));
            // An arc from 20° to 160°, measured clockwise from the right, traces the lower curve
            // as a smile; the stroke style is undone right after.
            c.drawArc(cx - body * 0.28f, baseY - body * 0.18f, cx + body * 0.28f, baseY + body * 0.28f,
                    20f, 140f, false, p);
            p.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Pupils sit 0.32 units either side of cx with radius 0.1; each highlight is offset 0.03 right
     * and 0.04 up (−0.29 and +0.35), so both catch light from the same side. It sets FILL itself,
     * so a caller left in stroke style still gets solid eyes.
     */
    private void eyes(Canvas c, float cx, float y, float body) {
        p.setStyle(Paint.Style.FILL);
        p.setColor(0xFF1B0F2E);
        c.drawCircle(cx - body * 0.32f, y, body * 0.1f, p);
        c.drawCircle(cx + body * 0.32f, y, body * 0.1f, p);
        p.setColor(0xFFFFFFFF);
        c.drawCircle(cx - body * 0.29f, y - body * 0.04f, body * 0.035f, p);
        c.drawCircle(cx + body * 0.35f, y - body * 0.04f, body * 0.035f, p);
    }
}
