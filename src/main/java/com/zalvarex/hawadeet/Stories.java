/*
 * Keeps one shared, ordered list of stories, and every other method here derives its answer by
 * scanning that list in insertion order. Stories are sorted into a main group, and optionally a
 * feeling group, by substring keyword matching. Series navigation and episode order come from list
 * order rather than from the episode field. The quiz picks wrong answers from other stories'
 * morals using the id's hash, so a given story always gets the same layout. The private factories
 * build standalone stories and series episodes.
 */
package com.zalvarex.hawadeet;

import java.util.ArrayList;
import java.util.List;

/**
 * مكتبة الحدوتات.
 */
public class Stories {

    /** قائمة الحدوتات الكاملة */
    public static final List<Story> ALL = new ArrayList<>();

    /** مجموعة (مجلد) الحدوتة — حسب ثيمها ومسلسلها وعنوانها */
    public static String collectionOf(Story s) {
        // Joining the fields with spaces lets a keyword match in any of them. The first matching
        // check wins, so check order sets priority: a story matching both mystery and animal
        // keywords lands in the mystery group. Anything unmatched falls to the last group.
        String t = s.theme + " " + s.series + " " + s.title;
        if (t.contains("غموض") || t.contains("تحقيق") || t.contains("سر")) return "غموض وتشويق";
        if (t.contains("حيوان") || t.contains("سمكة") || t.contains("قطة") || t.contains("أرنب")) return "حيوانات لطيفة";
        if (t.contains("فضاء") || t.contains("نجوم") || t.contains("قمر") || t.contains("روبوت")) return "فضاء ونجوم";
        if (t.contains("مصر") || t.contains("النيل") || t.contains("فانوس") || t.contains("ترام") || t.contains("متحف")) return "حواديت مصرية";
        if (t.contains("صداقة") || t.contains("العيلة") || t.contains("محبة") || t.contains("تعاون")) return "عيلة وصحاب";
        if (t.contains("نوم") || t.contains("طمأنينة") || t.contains("هدوء")) return "نوم وطمأنينة";
        return "قيم وحكمة";
    }

    /** كل المجموعات بالترتيب (تظهر حتى لو فيها حلقة واحدة) */
    public static List<String> collections() {
        List<String> out = new ArrayList<>();
        // Groups appear in the order they are first met in ALL, and the contains check keeps each
        // one unique.
        for (Story s : ALL) {
            String c = collectionOf(s);
            if (!out.contains(c)) out.add(c);
        }
        // مجموعات المشاعر — بعد المجموعات الأساسية
        for (Story s : ALL) {
            String f = feelingOf(s);
            if (!f.isEmpty() && !out.contains(f)) out.add(f);
        }
        return out;
    }

    public static boolean inCollection(Story s, String name) {
        // A story counts as a member when the name equals either its main group or its feeling
        // group.
        return collectionOf(s).equals(name) || feelingOf(s).equals(name);
    }

    /** مجموعة المشاعر — حسب ثيم الحدوتة وعنوانها */
    public static String feelingOf(Story s) {
        // Unlike collectionOf, the series name is not searched here. The rules are again ordered
        // by priority.
        String t = s.theme + " " + s.title;
        if (t.contains("غضب")) return "💛 مشاعر: الغضب والهدوء";
        // The second test also catches texts where the two words are not adjacent.
        if (t.contains("أول مدرسة") || (t.contains("مدرسة") && t.contains("أول"))) return "💛 مشاعر: أول مدرسة";
        if (t.contains("غيرة") || t.contains("إخوات")) return "💛 مشاعر: الغيرة والإخوات";
        if (t.contains("فراق") || t.contains("حنين") || t.contains("سافر")) return "💛 مشاعر: الفراق والحنين";
        if (t.contains("قلق") || t.contains("امتحان")) return "💛 مشاعر: القلق والثقة";
        if (t.contains("خوف") || t.contains("ضلمة") || t.contains("رعد")) return "💛 مشاعر: الخوف والطمأنينة";
        if (t.contains("نوم") || t.contains("طمأنينة") || t.contains("هدوء")) return "💛 مشاعر: النوم والطمأنينة";
        if (t.contains("شجاعة") || t.contains("ثقة")) return "💛 مشاعر: الثقة والشجاعة";
        if (t.contains("صداقة") || t.contains("صحاب")) return "💛 مشاعر: الصحاب والعيلة";
        return "";
    }

    /** أبطال وشخصيات الحدوتة */
    public static String charactersOf(Story s) {
        // Matching is exact on the series name. Standalone stories (empty series) and unlisted
        // series fall back to the emoji line.
        if (s.series.equals("مغامرات نونو والقمر"))
            return "نونو 👦 • النجمة الصغيرة ⭐ • الغيمة الوردية ☁️ • العصفور الأزرق 🐦 • القمر 🌙";
        if (s.series.equals("سرّ جزيرة النجوم"))
            return "ليلى 👧 • سامر 👦 • الجدة 👵 • الحوت عمقان 🐋";
        if (s.series.equals("فرسان مكتبة الليل"))
            return "يوسف 🧒 • أمين المكتبة 👴 • التنين الصغير 🐉 • البحّار ⚓ • الأميرة 👸";
        if (s.series.equals("رسائل من مدينة الضباب"))
            return "سارة 👩 • الجدة ليلى ✉️ • حفيد القبطان ⚓";
        if (s.series.equals("سر الفانوس اللي في السطوح"))
            return "ياسين 👦 • الحاجة فاطمة 👵 • نور الفانوس 🏮 • مشمشة 🐱";
        if (s.series.equals("عصابة مكتبة المدرسة"))
            return "سارة 👧 • كريم 👦 • عمر 🧒 • زياد 📚";
        if (s.series.equals("مشمشة وسطح الحارة"))
            return "مشمشة 🐱 • لولو الحمامة 🕊️ • سلمى 👧 • فلفل 🐾 • تيتة فاطمة 👵";
        if (s.series.equals("رحلات قطار النيل"))
            return "نور الدين 👦 • مريم 👧 • الكمسري العجوز 🎫 • الست أم علي 🧺";
        return s.emoji + " بطل الحدوتة وصحابه";
    }

    /**
     * سؤال تقييم للحدوتة — 3 اختيارات، واحد منهم الحكمة نفسها.
     * بيرجع [السؤال، 3 اختيارات، رقم الإجابة الصح].
     */
    public static String[] quizOf(Story s) {
        // Morals of every other story, deduplicated. If no other story exists, the size is zero
        // and the modulo below throws ArithmeticException.
        List<String> others = new ArrayList<>();
        for (Story o : ALL) {
            if (!o.id.equals(s.id) && !others.contains(o.moral)) others.add(o.moral);
        }
        // Example: h=20 with 6 morals gives w1=20%6=2, w2=(20/7+3)%6=5, correct=20%3=2. So the
        // moral goes in slot 2, w1 in slot 0 and w2 in slot 1.
        int h = Math.abs(s.id.hashCode());
        String w1 = others.get(h % others.size());
        String w2 = others.get((h / 7 + 3) % others.size());
        // On a collision a third index is tried. With a single other moral, both wrong options
        // stay equal.
        if (w2.equals(w1)) w2 = others.get((h + 5) % others.size());
        String q = "إيه العبرة اللي اتعلمناها من حدوتة «" + s.title + "»؟";
        int correct = h % 3; // مكان الإجابة الصحيحة بيختلف بين الحدوتات
        String[] opts = new String[3];
        opts[correct] = s.moral;
        int w = 0;
        // The two free slots are filled in ascending order, w1 first.
        for (int i = 0; i < 3; i++) if (i != correct) opts[i] = (w++ == 0) ? w1 : w2;
        // Five entries, with the correct index as text at the end.
        return new String[]{q, opts[0], opts[1], opts[2], String.valueOf(correct)};
    }

    /** صف سؤال: السؤال، 3 اختيارات، رقم الإجابة الصح، الحكمة */
    private static String[] q(String q, String a, String b, String c, int correct, String moral) {
        // Unlike quizOf's result, this row has six entries: the moral follows the index.
        return new String[]{q, a, b, c, String.valueOf(correct), moral};
    }

    /**
     * سؤال توقّع للحلقة الجاية.
     * بيرجع [السؤال، 3 اختيارات] أو null لو مش حلقة مسلسل أو مفيهاش تشويق.
     */
    public static String[] choiceOf(Story s) {
        // Callers must handle null when the episode number is zero or there is no teaser.
        if (s.episode == 0 || s.teaser.isEmpty()) return null;
        // The question and three options are the same for every episode.
        return new String[]{
            "تفتكر إيه اللي هيحصل في الحلقة الجاية؟ اختار واكتب نهايتك، وبكرة اسمع الحلقة وقارن.",
            "البطل هيواجه الخطر بشجاعة ويلاقي الحل بنفسه 💪",
            "هيظهر صاحب جديد يساعد البطل في آخر لحظة 🤝",
            "السر هيتكشف بطريقة ما حدش كان متوقعها 😲"
        };
    }

    public static Story byId(String id) {
        // Linear scan that returns the first id match, or null.
        for (Story s : ALL) if (s.id.equals(id)) return s;
        return null;
    }

    /** أسماء المسلسلات بالترتيب */
    public static List<String> seriesNames() {
        List<String> out = new ArrayList<>();
        for (Story s : ALL)
            if (!s.series.isEmpty() && !out.contains(s.series)) out.add(s.series);
        return out;
    }

    /** حلقات مسلسل معيّن بترتيبها */
    public static List<Story> episodesOf(String seriesName) {
        List<Story> out = new ArrayList<>();
        // Episodes come back in ALL's order, not sorted by their episode field.
        for (Story s : ALL) if (s.series.equals(seriesName)) out.add(s);
        return out;
    }

    /** الحلقة اللي بعد حلقة معيّنة (null لو الأخيرة) */
    public static Story nextEpisode(Story s) {
        if (s.series.isEmpty()) return null;
        List<Story> eps = episodesOf(s.series);
        // Stopping one short of the end means the last episode, or an id not found, yields null.
        for (int i = 0; i < eps.size() - 1; i++) {
            if (eps.get(i).id.equals(s.id)) return eps.get(i + 1);
        }
        return null;
    }

    // ══════════════════════════════════════
    // حدوتة غير مسلسلة
    // ══════════════════════════════════════
    private static Story st(String id, String title, int episode, int number,
            String theme, String emoji, String moral, String teaser) {
        // Standalone stories get an empty series, season 0 and an empty tagline.
        return new Story(id, title, "", 0, episode, number, theme, emoji, moral, "", teaser);
    }

    // ══════════════════════════════════════
    // حلقة من مسلسل
    // ══════════════════════════════════════
    private static Story ep(String id, String title, String seriesName,
            int season, int episode, int number,
            String theme, String emoji, String moral, String tagline, String teaser) {
        return new Story(id, title, seriesName, season, episode, number, theme, emoji, moral, tagline, teaser);
    }

}
