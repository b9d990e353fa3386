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
    private static Story st(String id, String title, int ageMin, int ageMax,
            String theme, String emoji, String moral, String body) {
        // Standalone stories get an empty series, episode 0 and an empty teaser.
        return new Story(id, title, "", 0, ageMin, ageMax, theme, emoji, moral, "", body);
    }

    // ══════════════════════════════════════
    // حلقة من مسلسل
    // ══════════════════════════════════════
    private static Story ep(String id, String title, String seriesName, int episode,
            int ageMin, int ageMax,
            String theme, String emoji, String moral, String teaser, String body) {
        return new Story(id, title, seriesName, episode, ageMin, ageMax, theme, emoji, moral, teaser, body);
    }

    /*
     * Builds a quiz of at most three multiple-choice questions for one story. Candidates are gathered
     * in priority order: one keyed to the story id, two keyed to its series title, then a moral
     * question and a reflection question that every story gets, plus a theme question only when fewer
     * than three exist. The first three collected are returned, so specific questions crowd out
     * generic ones.
     */

    /**
     * s.id and s.series must be non-null, since the switch and equals dereference them. Each entry
     * comes from q, given a prompt, three options, the index of the right option and a closing
     * line.
     */
    public static List<String[]> questionsOf(Story s) {
        List<String[]> q = new ArrayList<>();
        // Adds at most one question, and ids without a case add nothing. In every case here the
        // right answer is the middle option, index 1.
        switch (s.id) {
            case "nunu6":  q.add(q("نونو عمل إيه لما النجمة قالت إنها بردانة؟", "قفل الشباك", "دعاها تتغطى معاه بالبطانية", "نام على طول", 1, "نونو شارك الدفا مع صاحبته.")); break;
            case "nunu8":  q.add(q("ماما علمت نونو يعمل إيه وقت الرعد؟", "يستخبى تحت السرير", "يعدّ ويقرب من الكبار", "يصرخ جامد", 1, "العد والحضن بيصغروا الخوف.")); break;
            case "nunu9":  q.add(q("نونو ساعد العصفور المبلول إزاي؟", "سابه ومشي", "نشفه واداله أكل وميه", "حطه في قفص", 1, "الرفق بالضعيف بيكبر قلبنا.")); break;
            case "fanous5": q.add(q("تيتة فاطمة عملت إيه بالقطايف؟", "كلتها لوحدها", "وزعتها على الجيران", "رمتها", 1, "النور بيكبر لما يتقسم.")); break;
            case "fanous7": q.add(q("مين كان عايش في البيت المقفول؟", "حرامي", "عم إبراهيم العجوز", "محدش", 1, "الشجاعة إنك تسأل قبل ما تخاف.")); break;
            case "mish1":  q.add(q("مشمشة قسمت إيه مع الحمامة البيضا؟", "سريرها بس", "أكلها ووقتها", "المفتاح", 1, "الصداقة ممكن تيجي من أبعد مكان.")); break;
            case "mish5":  q.add(q("مشمشة عملت إيه في ليلة الهوا؟", "استخبت ونامت", "شالت المفتاح وروحت لسلمى رغم خوفها", "هربت من الحارة", 1, "الشجاع بيساعد وهو خايف.")); break;
            case "train1": q.add(q("التذكرة اللي لقوها كانت مكتوب عليها إيه؟", "اسم نور الدين", "رحلة النيل الكبيرة من غير اسم", "تذكرة سينما", 1, "بعض التذاكر مفاتيح لحكايات.")); break;
            case "train5": q.add(q("التذكرة كانت بتاعة مين أصلًا؟", "الكمسري", "جد نور الدين ومريم", "الست أم علي", 1, "الأسرار الحلوة بتتفتح للي صبر.")); break;
            case "feel1": q.add(q("سلمى اكتشفت إيه عن الضلمة؟", "فيها وحوش", "الأوضة هي هي بس الألوان نايمة", "لازم النور يفضل والع", 1, "الضلمة أوضة نوم النهار.")); break;
            case "feel2": q.add(q("حيلة تيتة لعمر وقت الغضب كانت إيه؟", "يضرب المخدة", "يعد لعشرة ويشرب ميه", "يزعق أكتر", 1, "الهدوء قوة مش ضعف.")); break;
            case "feel3": q.add(q("فريدة عملت إيه أول يوم مدرسة؟", "عيطت ومشيت", "طمنت بنت خايفة وبقوا صحاب", "استخبت في الشنطة", 1, "كل بداية بتخوف شوية وبعدين بتحلى.")); break;
            case "feel4": q.add(q("كريم حس بإيه لما البيبي جه؟", "فرح على طول", "حس إنه منسي وبعدين بقى الأخ الكبير", "ما حسش بحاجة", 1, "حب الأهل بيكبر ما بيتقسمش.")); break;
            case "feel11": q.add(q("سارة عملت إيه لما الولد قال كلمة وحشة؟", "ضحكت معاهم", "وقفت جنب زميلها وقالت كلمة حلوة", "مشيت وسابته", 1, "الكلمة الحلوة درع.")); break;
            case "feel12": q.add(q("حسام عمل إيه بعد ما كدب؟", "كدب تاني", "قال الحقيقة لماما وارتاح", "هرب من البيت", 1, "الصدق بيريح القلب.")); break;
            case "solo15": q.add(q("مالك اتعلم إيه من البذرة؟", "الزرع بيطلع في يوم", "الحاجات الحلوة بتكبر على مهلها", "الميه مش مهمة", 1, "الصبر بيحصد فرحة.")); break;
            case "solo20": q.add(q("دينا حلمت تبقى إيه؟", "طيارة", "عالمة فلك", "رسامة بس", 1, "الأحلام الكبيرة بتبدأ بنظرة للسما.")); break;
            case "solo23": q.add(q("فريق الحارة كسب إزاي؟", "كل واحد لعب لوحده", "لعبوا لبعض ومرروا الكورة", "الحكم ساعدهم", 1, "النجاح اللي بيتقسم أحلى.")); break;
        }
        // Titles must match the stored series string exactly. At most one branch runs, adding two
        // questions whose answer is index 1.
        if (s.series.equals("مغامرات نونو والقمر")) {
            q.add(q("نونو بيعمل إيه لما بيخاف؟", "بيسكت ويستخبى", "بيقول وبيقرب من اللي بيحبهم", "بيعيط لوحده", 1, "الخوف يصغر حين نشاركه."));
            q.add(q("مين صاحب نونو في السما؟", "الشمس", "النجمة الصغيرة والقمر", "الطيارة", 1, "القمر بيرافقنا دايمًا."));
        } else if (s.series.equals("سرّ جزيرة النجوم")) {
            q.add(q("ليلى وسامر بيتعلموا إيه في كل مغامرة؟", "الكنز أهم حاجة", "التعاون والشجاعة أهم من الكنز", "ما يسمعوش كلام الجدة", 1, "الصحاب أغلى من الكنز."));
            q.add(q("الحوت عمقان دوره إيه؟", "بيخوفهم", "بيساعدهم ويدلهم على الطريق", "بينام طول الوقت", 1, "الكبار الحكماء بيدلونا."));
        } else if (s.series.equals("فرسان مكتبة الليل")) {
            q.add(q("يوسف بيحل مشاكله بإيه؟", "بالقوة", "بالقراءة والتفكير", "بالهروب", 1, "الكتاب سلاح الفارس الحقيقي."));
            q.add(q("المكتبة بالليل بتبقى إيه؟", "مقفولة ومملة", "عالم حكايات صاحي", "سوق", 1, "كل كتاب باب لعالم."));
        } else if (s.series.equals("رسائل من مدينة الضباب")) {
            q.add(q("الجوابات في الحكاية بتعمل إيه؟", "بتضيع", "بتوصل قلوب ناس بعدت عن بعض", "بتتقطع", 1, "الكلمة المكتوبة بحب بتوصل."));
            q.add(q("سارة اتعلمت إيه من جدتها؟", "السرعة", "إن الذكريات كنز بيتحكى", "النسيان أحسن", 1, "احنا حلقة في حكاية كبيرة."));
        } else if (s.series.equals("سر الفانوس اللي في السطوح")) {
            q.add(q("نور الفانوس بيكبر إمتى؟", "لما يتقفل عليه", "لما يتقسم مع الناس", "لما ينطفي", 1, "النور بيكبر لما يتقسم."));
            q.add(q("ياسين اتعلم إيه من تيتة فاطمة؟", "العزلة", "صلة الرحم وحكايات الحارة", "النوم بدري بس", 1, "زيارة صغيرة تنور أسبوع."));
        } else if (s.series.equals("عصابة مكتبة المدرسة")) {
            q.add(q("العصابة بتحل الألغاز إزاي؟", "بالحظ", "بالملاحظة والتعاون", "بالزعيق", 1, "كل واحد عنده مهارة بتكمل الفريق."));
            q.add(q("أهم قاعدة عند العصابة إيه؟", "ما نقولش الحقيقة", "ما نتهمش حد من غير دليل", "نهرب بسرعة", 1, "العدل قبل الحكم."));
        } else if (s.series.equals("مشمشة وسطح الحارة")) {
            q.add(q("مشمشة اتعلمت إيه عن الصحاب؟", "الصحاب بيقلوا لما يتقسموا", "الصحاب بيكتروا لما يتقسموا", "ما عندهاش صحاب", 1, "الحب مش كيكة بتخلص."));
            q.add(q("مشمشة بقت حارسة إيه؟", "الفرن", "السطح والمفتاح", "الشارع", 1, "الثقة أمانة."));
        } else if (s.series.equals("رحلات قطار النيل")) {
            q.add(q("كل محطة في الرحلة علمتهم إيه؟", "النوم", "حكاية جديدة عن بلدهم وناسها", "اللعب بس", 1, "بلدنا حكاية كبيرة."));
            q.add(q("النيل في الحكاية رمز لإيه؟", "الخوف", "العطاء والحياة", "السرعة", 1, "النيل بيعلمنا العطاء."));
        }
        // The moral goes at a position derived from the story id; fillers take the other slots.
        int moral = Math.abs(s.id.hashCode()) % 3;
        String[] mc = new String[3];
        mc[moral] = s.moral;
        String[] fillers = {"إننا ما نسمعش حد أبدًا", "إن النوم مش مهم"};
        int f = 0;
        // Fills every slot except the moral's with the next filler, so both fillers are used
        // exactly once.
        for (int i = 0; i < 3; i++) {
            if (i != moral) { mc[i] = fillers[f]; f++; }
        }
        // The moral's slot doubles as the answer index, so options and answer agree whatever slot
        // the hash picks.
        q.add(q("إيه العبرة اللي اتعلمناها من حدوتة «" + s.title + "»؟", mc[0], mc[1], mc[2], moral, s.moral));
        // Added for every story, with the first option as the answer.
        q.add(q("لو كنت مكان بطل «" + s.title + "»، كنت هتعمل إيه؟", "أفكر على مهلي وأطلب مساعدة لو احتجت", "أهرب من غير ما أفكر", "أزعل وأسكت", 0, "مفيش إجابة واحدة صح، المهم نفكر بقلبنا وعقلنا."));
        // Only true when neither the id nor the series matched, leaving just the moral and
        // reflection questions; the theme question then makes the third.
        if (q.size() < 3) {
            // Dividing by 3 before the modulus takes the slot from a different part of the hash
            // than the moral's. A hash of 7 gives 7 / 3 = 2, then 2 % 3 = 2, so the theme is the
            // last option.
            int th = Math.abs(s.id.hashCode()) / 3 % 3;
            String[] tc = new String[3];
            tc[th] = s.theme;
            String[] tf = {"السباق والسرعة", "الشراء والبيع"};
            int tfi = 0;
            for (int i = 0; i < 3; i++) { if (i != th) { tc[i] = tf[tfi]; tfi++; } }
            q.add(q("حدوتة «" + s.title + "» بتتكلم عن إيه أكتر؟", tc[0], tc[1], tc[2], th, "موضوع الحدوتة: " + s.theme));
        }
        List<String[]> out = new ArrayList<>();
        // Keeps the first three in insertion order. An id case plus a series match yields five
        // entries, so the result is the id question and both series ones. A series match alone
        // (four entries) makes the moral question third. An id case alone (three entries) keeps
        // them all.
        for (String[] e : q) { if (out.size() < 3) out.add(e); }
        return out;
    }

    /*
     * Builds a short glossary for a story by searching its body, moral and theme text for each word in
     * a fixed table of word–explanation pairs. Up to six matches are kept, in table order. If nothing
     * matches, two default entries are returned instead.
     */


    /**
     * Each returned element is a two-item array of word and explanation. A null story fails with
     * NullPointerException at the field reads.
     */
    public static List<String[]> vocabOf(Story s) {
        // 67 words, each paired with a short kid-friendly explanation.
        String[][] VOCAB = {
            {"طمأنينة", "إحساس بالأمان والهدوء في القلب"},
            {"رفق", "معاملة بلطف وحنية"},
            {"حنين", "شوق لحد أو مكان بنحبه وبعيد عنا"},
            {"فضول", "حب المعرفة والسؤال"},
            {"أمانة", "حاجة غالية لازم نحافظ عليها ونرجعها"},
            {"صلة الرحم", "زيارة الأهل والسؤال عليهم"},
            {"برعم", "نبتة صغيرة لسه طالعة من البذرة"},
            {"سنابل", "راس القمح اللي فيها الحبوب"},
            {"طمي", "طين النيل الغني اللي بيخلي الزرع يكبر"},
            {"كورنيش", "طريق ماشي جنب النيل أو البحر"},
            {"فلوكة", "مركب شراعي صغير في النيل"},
            {"منارة", "برج عالي بينور للمراكب في البحر"},
            {"ترام", "عربية ماشية على قضبان في الشارع"},
            {"بلكونة", "جزء طالع من الشقة بنقعد فيه في الهوا"},
            {"سطوح", "سطح البيت من فوق"},
            {"حارة", "شارع صغير ضيق بين البيوت"},
            {"تيتة", "جدتي بالعامية المصرية"},
            {"جدّة", "أم بابا أو أم ماما"},
            {"فانوس", "لمبة قديمة بنورها شمعة أو زيت"},
            {"قطايف", "حلوى رمضان المحشية"},
            {"عطارة", "محل بيبيع بهارات وأعشاب"},
            {"كمون", "بهار ريحته قوية بنحطه على الأكل"},
            {"مسبحة", "خرز بنعد عليه الذكر"},
            {"جواب", "رسالة مكتوبة"},
            {"خريطة", "رسم بيدلنا على الأماكن والطريق"},
            {"كنز", "حاجة غالية مخبية"},
            {"حوت", "أكبر حيوان في البحر"},
            {"غيمة", "سحابة في السما"},
            {"نجمة", "نقطة نور صغيرة في سما الليل"},
            {"قمر", "اللي بينور الليل وبيتغير شكله"},
            {"رعد", "صوت البرق الكبير في السما"},
            {"برق", "نور سريع بيظهر في السما وقت المطر"},
            {"بذرة", "الحبة الصغيرة اللي بتطلع منها النبتة"},
            {"نخلة", "شجرة طويلة بتجيب تمر"},
            {"تمر", "ثمرة النخلة الحلوة"},
            {"واحة", "مكان فيه ميه وزرع وسط الصحرا"},
            {"مقبرة", "مكان دفن القدماء، والمصريين القدام رسموا على حيطانها"},
            {"شطرنج", "لعبة تفكير على رقعة بمربعات"},
            {"سماعة", "أداة الدكتور بيسمع بيها القلب"},
            {"لوح الطفو", "لوح خفيف بيساعدنا نتعلم العوم"},
            {"شنطة", "بنحط فيها كتبنا وحاجاتنا"},
            {"مخدة", "بنحط راسنا عليها واحنا نايمين"},
            {"بطانية", "غطا دافي للنوم في الشتا"},
            {"كاكاو", "مشروب شوكولاتة دافي"},
            {"شراب", "بنلبسه في رجلينا عشان تدفا"},
            {"ريشة", "اللي بيغطي جسم العصفور وبيساعده يطير"},
            {"حمامة", "طائر أبيض رمز السلام"},
            {"مفتاح", "بنفتح بيه الباب المقفول"},
            {"تذكرة", "ورقة بتسمح لنا نركب القطار"},
            {"محطة", "مكان وقوف القطار"},
            {"كمسري", "اللي بيراجع التذاكر في القطار"},
            {"سلة", "بنحط فيها الحاجات ونشيلها"},
            {"شبكة", "بنصطاد بيها السمك"},
            {"مركب", "بنمشي بيها في الميه"},
            {"صياد", "اللي بيصطاد السمك"},
            {"خياطة", "اللي بتخيط الهدوم بالماكينة"},
            {"ماكينة", "آلة بتساعدنا نشتغل بسرعة"},
            {"راديو", "جهاز بنسمع منه أخبار وأغاني"},
            {"دواير", "أسلاك وبطاريات بتخلي الأجهزة تشتغل"},
            {"فلك", "علم النجوم والكواكب"},
            {"جبل", "أرض عالية أوي من الحجر"},
            {"صحرا", "أرض واسعة رملها كتير وميتها قليلة"},
            {"عبرة", "الدرس اللي بنتعلمه من الحكاية"},
            {"شجاعة", "إننا نعمل الصح حتى واحنا خايفين"},
            {"صدق", "إننا نقول الحقيقة"},
            {"تعاون", "إننا نشتغل مع بعض"},
            {"مشاركة", "إننا نقسم اللي معانا مع غيرنا"}
        };
        // A null field would be appended as the text "null" by StringBuilder.
        StringBuilder sb = new StringBuilder();
        // The single spaces keep a table word from matching across the join of two parts, such as
        // the end of the moral and the start of the theme.
        sb.append(s.body).append(' ').append(s.moral).append(' ').append(s.theme);
        // The output follows table order, not the order the words appear in the story.
        List<String[]> out = new ArrayList<>();
        for (String[] entry : VOCAB) {
            // indexOf is a plain substring test, so a word found inside a longer word still
            // counts. Once six entries are kept, later matches are skipped while the loop runs on.
            // For example, if eight table words occur, only the first six table rows are returned.
            // Each row is visited once, so no entry is added twice.
            if (sb.indexOf(entry[0]) >= 0 && out.size() < 6) out.add(entry);
        }
        // The fallback ensures the caller never gets an empty list.
        if (out.isEmpty()) {
            out.add(new String[]{"حدوتة", "حكاية بنحكيها قبل النوم"});
            out.add(new String[]{"عبرة", "الدرس اللي بنتعلمه من الحكاية"});
        }
        // The list is a new mutable ArrayList on each call, and the table is rebuilt per call, so
        // callers do not share entry arrays between calls.
        return out;
    }

    /*
     * Stories defines an immutable Story record type and a lookup of optional two-choice branches
     * keyed by story id. Story keeps only final fields set once in its constructor, and derives its
     * age label, listening-time estimate and sentence list from them on every call without caching.
     * branchOf reads only a story's id and returns a freshly built five-element array or null. The two
     * parts share no state, so they can be called in any order.
     */


    /** A single story with its metadata and text. */
    public static class Story {
        /**
         * Key that branchOf matches exactly and case-sensitively, so any other spelling or casing
         * gets no branch.
         */
        public final String id;
        public final String title;
        public final String series;

        /**
         * Episode number within the series.
         */
        public final int episode;
        /**
         * Suggested age band.
         */
        public final int ageMin, ageMax;
        /**
         * Theme of the story.
         */
        public final String theme;
        /**
         * An emoji for the story.
         */
        public final String emoji;
        /**
         * The moral of the story.
         */
        public final String moral;
        /**
         * A short teaser for the story.
         */
        public final String teaser;
        /**
         * The story text.
         */
        public final String body;

        /**
         * Package-private, so only code in this package can create stories. Each argument is
         * stored as given with no checks, and a null body makes minutes() and sentences() throw
         * NullPointerException.
         */
        Story(String id, String title, String series, int episode,
              int ageMin, int ageMax, String theme, String emoji,
              String moral, String teaser, String body) {
            this.id = id;
            this.title = title;
            this.series = series;
            this.episode = episode;
            this.ageMin = ageMin;
            this.ageMax = ageMax;
            this.theme = theme;
            this.emoji = emoji;
            this.moral = moral;
            this.teaser = teaser;
            this.body = body;
        }

        /**
         * Age range label, e.g. "6–12 سنة".
         */
        public String ageLabel() {
            // The ints are concatenated as they are with no check that ageMin is at most ageMax,
            // so reversed bounds print reversed.
            return ageMin + "–" + ageMax + " سنة";
        }

        /**
         * Approximate listening minutes at 85 words a minute, never below 2.
         */
        public int minutes() {
            // Splitting on runs of whitespace counts words. Leading whitespace produces an empty
            // first element that is counted too, and an empty body still gives length 1.
            int words = body.split("\\s+").length;
            // Float division, then rounding to the nearest int: 300 words gives 3.53, which rounds
            // to 4, while 100 words gives 1.18, which rounds to 1 and is raised to 2. Any count
            // below 213 words ends up at 2.
            return Math.max(2, Math.round(words / 85f));
        }

        /**
         * Split the body into sentences, line by line, ending each at . ؟ ! or …
         */
        public List<String> sentences() {
            List<String> out = new ArrayList<>();
            // Splitting only on '\n' leaves a '\r' at the end of each line, but trim removes it
            // because it is a control character.
            for (String line : body.split("\n")) {
                line = line.trim();
                if (line.isEmpty()) continue;
                // The builder restarts on every line, so a sentence never runs across a line break
                // even if the line ends without a terminator.
                StringBuilder cur = new StringBuilder();
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    cur.append(c);
                    // The Latin '?' is not a terminator here, only the Arabic question mark is.
                    // Each terminator character closes its own piece, so "Wow!!" yields "Wow!" and
                    // then "!" as two separate entries.
                    if (c == '.' || c == '؟' || c == '!' || c == '…') {
                        // Trimming drops the space that followed the previous terminator, which
                        // sits at the start of this piece.
                        String s = cur.toString().trim();
                        if (!s.isEmpty()) out.add(s);
                        cur.setLength(0);
                    }
                }
                // Text after the last terminator, or a line with none at all, becomes one final
                // entry for that line.
                String rest = cur.toString().trim();
                if (!rest.isEmpty()) out.add(rest);
            }
            return out;
        }
    }

    /**
     * The branch for a given story as {question, option A, option B, outcome A, outcome B},
     * or null if the story has none.
     */
    public static String[] branchOf(Story st) {
        // A switch on a String compares with equals, and a null st or null id throws
        // NullPointerException here. Each call builds a new array, so a caller can change the one
        // it gets without affecting later calls.
        switch (st.id) {
            // Index 0 is the question, 1 and 2 are the option labels, and 3 and 4 are the outcomes
            // for options 1 and 2 in the same order.
            case "nunu7":
                return new String[]{
                        "المطر خبط على الشباك. نونو يعمل إيه؟",
                        "يقرب من الشباك ويتفرج", "يستخبى تحت البطانية",
                        "قرب نونو من الشباك، وشاف نقط الميه بتتسابق على الإزاز. ضحك وقال: المطر بيلعب معايا. ونام وهو بيعد النقط.",
                        "استخبى نونو تحت البطانية، بس سمع ماما بتغني أغنية المطر. طلع راسه على مهله، ولقى الصوت بقى صاحب مش عدو."
                };
            case "mish2":
                return new String[]{
                        "الريشة البيضا وقفت على شباك مقفول. مشمشة تعمل إيه؟",
                        "تخبط على الشباك", "تستنى لحد الصبح",
                        "خبطت مشمشة برجلها الصغيرة، ففتحت سلمى الشباك وعينيها نورت لما شافت لولو. ومن يومها بقوا صحاب.",
                        "استنت مشمشة لحد الصبح نايمة جنب الشباك. أول ما سلمى صحيت وفتحت، لقت مشمشة ولولو مستنيينها، فحضنتهم الاتنين."
                };
            case "fanous6":
                return new String[]{
                        "الخريطة وقفت عند البيت المقفول. ياسين يعمل إيه؟",
                        "يخبط على الباب ويسأل", "يجري ويرجع البيت",
                        "خبط ياسين وقال: حد هنا؟ فتح عم إبراهيم الباب، وبدأت صداقة جميلة بين جيلين.",
                        "رجع ياسين البيت وحكى لتيتة، فراحت معاه تاني يوم بطبق أكل. عم إبراهيم فتح الباب وهو بيبتسم."
                };
            case "solo15":
                return new String[]{
                        "البذرة لسه ما طلعتش بعد ٣ أيام. مالك يعمل إيه؟",
                        "يستنى ويسقيها كل يوم", "يحفر التراب يشوفها",
                        "استنى مالك وسقاها، وبعد أسبوع طلع برعم أخضر. فرحته كانت كبيرة عشان صبر.",
                        "حفر مالك التراب، فلقى البذرة بتفتح على مهلها. غطاها تاني وقال: آسف، هسيبك تكبري براحتك."
                };
            case "island2":
                return new String[]{
                        "المركب الورق قرب من موجة كبيرة. ليلى وسامر يعملوا إيه؟",
                        "يمسكوا إيد بعض ويعدوا الموجة", "يرجعوا للشط",
                        "مسكوا إيد بعض، والموجة عدت بيهم زي زحليقة كبيرة. ضحكوا وكملوا رحلتهم للجزيرة.",
                        "رجعوا للشط واستنوا البحر يهدى. شربوا عصير مع الجدة، وبعدين ركبوا تاني وهم مطمنين."
                };
            case "library1":
                return new String[]{
                        "الكتاب همس ليوسف باسمه. يوسف يعمل إيه؟",
                        "يفتح الكتاب ويقرأ أول صفحة", "يقفل الكتاب ويجري",
                        "فتح يوسف الكتاب، فطلع نور خفيف وحروف بتطير. بدأت مغامرة فرسان مكتبة الليل.",
                        "قفل يوسف الكتاب وقلبه بيدق، بس فضوله رجعه تاني يوم. فتحه على مهله، ولقى الحكاية مستنياه."
                };
            case "gang1":
                return new String[]{
                        "العصابة لقت بصمة حبر أزرق. يعملوا إيه؟",
                        "يتبعوا البصمة على مهلهم", "يتهموا أول واحد يقابلهم",
                        "تبعوا البصمة خطوة خطوة لحد رف الكتب القديمة، ولقوا دليل جديد من غير ما يظلموا حد.",
                        "اتهموا زميلهم بسرعة، فطلع بريء وزعل منهم. اتعلموا إن الدليل قبل الاتهام دايمًا."
                };
            case "solo17":
                return new String[]{
                        "رنا خلصت كتاب البحر. تعمل إيه بعده؟",
                        "تقرأه للعيال الصغيرين", "ترجعه وتروح",
                        "قرأت رنا الكتاب للعيال في المكتبة، وكل واحد رسم البحر بطريقته. المكتبة بقت مليانة ضحك.",
                        "رجعت رنا الكتاب، بس أستاذ محمود اداها كتاب تاني عن النجوم. وقالت: المكتبة دي بيتي التاني."
                };
            case "feel8":
                return new String[]{
                        "نور واقفة على حافة البسين وخايفة. تعمل إيه؟",
                        "تنزل خطوة خطوة مع الكابتن",
                        "تقعد تتفرج بس",
                        "نزلت نور خطوة خطوة، وبعد شوية عومت متر لوحدها. طلعت وهي بتضحك ومبلولة وسعيدة.",
                        "قعدت نور تتفرج وبلت رجلها، والكابتن ما ضغطش عليها. تاني مرة نزلت وهي مطمنة أكتر."
                };
            case "train3":
                return new String[]{
                        "السلة اتحركت وطلع صوت صوصوة. نور الدين ومريم يعملوا إيه؟",
                        "يفتحوا السلة على مهلهم",
                        "ينادوا الست أم علي الأول",
                        "فتحوا السلة على مهلهم، فطلع بط أصفر صغير بيبص حواليه. ضحك الركاب كلهم، والبط نام في حضن مريم.",
                        "نادوا الست أم علي، ففتحت السلة بنفسها وقالت: ده بط حفيدتي. وقعدت تحكيلهم حكاية البط لحد المنيا."
                };
            case "feel2":
                return new String[]{
                        "أخو عمر خد العربية الحمرا. عمر يعمل إيه؟",
                        "يعد لعشرة ويشرب ميه",
                        "يزعق ويشد العربية",
                        "عد عمر وشرب ميه، وقال بهدوء: خلص والعب بيها. أخوه استغرب وادهاله، ولعبوا سوا بعدها.",
                        "زعق عمر وشد العربية، فوقعوا هما الاتنين وعيطوا. تيتة قعدت معاهم وعلمتهم حيلة العد والميه."
                };
            case "feel3":
                return new String[]{
                        "فريدة شافت بنت بتعيط عند باب المدرسة. تعمل إيه؟",
                        "تديها القلب القماش وتطمنها",
                        "تمشي وتسيبها",
                        "ادت فريدة البنت القلب القماش وقالت: أنا كمان كنت خايفة. مسكوا إيد بعض ودخلوا الفصل سوا.",
                        "مشيت فريدة خطوتين، وبعدين قلبها وجعها ورجعت للبنت. قالت: تعالي ندخل سوا. وبقوا صحاب من أول يوم."
                };
            default:
                // Every id other than the twelve listed falls through to null, so callers must
                // check for null before indexing.
                return null;
        }
    }

    // ══════════════════════════════════════
    // الكتالوج: المسلسلات بترتيب حلقاتها، ثم الحواديت المنفردة
    // ══════════════════════════════════════
    static {
        ALL.add(ep("nunu6", "نونو والنجمة البردانة", "مغامرات نونو والقمر", 6, 3, 6,
                "النوم والدفا", "⭐", "نونو شارك الدفا مع صاحبته.",
                "الليلة الجاية السما هتمطر… يا ترى نونو هيعمل إيه؟",
                "في ليلة ساقعة، نونو كان في سريره وبيبص من الشباك.\n"
                + "النجمة الصغيرة نزلت قريب وقالت بصوت واطي: أنا بردانة يا نونو!\n"
                + "نونو فتح البطانية وقال: تعالي اتغطي معايا.\n"
                + "النجمة نورت الأوضة نور دافي، والقمر ابتسم من فوق.\n"
                + "وانت كمان يا {name}، غمض عينيك ونام دافي زي نونو."));
        ALL.add(ep("nunu7", "نونو والمطر", "مغامرات نونو والقمر", 7, 3, 6,
                "النوم والمطر", "🌧️", "المطر صاحب مش عدو.",
                "بعد المطر جه الرعد… نونو هيخاف؟",
                "الغيمة الوردية جت فوق بيت نونو وقالت: النهارده هعيط شوية مطر.\n"
                + "طق طق طق، المطر خبط على الشباك.\n"
                + "نونو صحي وبص للشباك، والصوت كان عالي شوية.\n"
                + "القمر قال له من ورا الغيمة: ما تخافش يا نونو، ده المطر بيسلم عليك…"));
        ALL.add(ep("nunu8", "نونو وصوت الرعد", "مغامرات نونو والقمر", 8, 3, 6,
                "الخوف من الرعد", "⛈️", "العد والحضن بيصغروا الخوف.",
                "العصفور الأزرق تايه في المطر… مين هيساعده؟",
                "في نص الليل، الرعد عمل صوت كبير: بوووم!\n"
                + "نونو جري على أوضة ماما وقال لها: أنا خايف.\n"
                + "ماما حضنته وقالت: تعالى نعد سوا، واحد، اتنين، تلاتة، لحد ما الرعد يبعد.\n"
                + "كل ما نونو يعد، الرعد كان بيبعد ويصغر.\n"
                + "ونونو عرف إن الخوف بيصغر لما نقوله ونقرب من اللي بنحبهم."));
        ALL.add(ep("nunu9", "نونو والعصفور المبلول", "مغامرات نونو والقمر", 9, 3, 6,
                "الرفق بالحيوان", "🐦", "الرفق بالضعيف بيكبر قلبنا.", "",
                "الصبح لقى نونو العصفور الأزرق على الشباك مبلول وبيترعش.\n"
                + "نونو جاب فوطة صغيرة ونشفه بالراحة.\n"
                + "وبعدين اداله حبايات أكل وشوية ميه في غطا صغير.\n"
                + "العصفور نفض ريشه وغنى أحلى غنوة.\n"
                + "وبالليل النجمة والقمر قالوا: برافو يا نونو، قلبك كبير!"));
        ALL.add(ep("fanous5", "قطايف تيتة فاطمة", "سر الفانوس اللي في السطوح", 5, 5, 9,
                "المشاركة ورمضان", "🏮", "النور بيكبر لما يتقسم.",
                "نور الفانوس رسم خريطة على الحيطة… لفين هتوصل؟",
                "في ليلة من ليالي رمضان، ياسين طلع السطوح عند تيتة فاطمة.\n"
                + "تيتة كانت عاملة صينية قطايف كبيرة، ريحتها مالية الحارة.\n"
                + "ياسين قال: هناكلها كلها يا تيتة؟\n"
                + "ضحكت تيتة وقالت: لا يا حبيبي، هنوزعها على الجيران.\n"
                + "ولف ياسين على البيوت، وكل ما يدي طبق، نور الفانوس يكبر ويلمع أكتر.\n"
                + "ومشمشة القطة مشيت وراه فرحانة."));
        ALL.add(ep("fanous6", "خريطة الفانوس", "سر الفانوس اللي في السطوح", 6, 5, 9,
                "الفضول والشجاعة", "🗺️", "الشجاعة إنك تسأل قبل ما تخاف.",
                "مين اللي ساكن في البيت المقفول؟",
                "نور الفانوس وقع على الحيطة ورسم خريطة صغيرة.\n"
                + "ياسين ومشمشة مشيوا ورا الخريطة في الحارة.\n"
                + "الخريطة لفت يمين وشمال، ووقفت قدام بيت قديم بابه مقفول.\n"
                + "الشباك كان فيه نور خفيف، وقلب ياسين بيدق…"));
        ALL.add(ep("fanous7", "عم إبراهيم والبيت المقفول", "سر الفانوس اللي في السطوح", 7, 5, 9,
                "صلة الرحم والجيران", "👴", "زيارة صغيرة تنور أسبوع.", "",
                "ياسين رجع للبيت المقفول ومعاه تيتة فاطمة.\n"
                + "خبطوا على الباب، وفتح عم إبراهيم العجوز.\n"
                + "عم إبراهيم كان عايش لوحده من زمان، ومحدش بيسأل عليه.\n"
                + "تيتة اديته طبق قطايف، وياسين حكى له عن الفانوس.\n"
                + "عم إبراهيم ضحك وقال: الفانوس ده أنا اللي عملته لتيتة وهي صغيرة!\n"
                + "ومن يومها بقى ياسين يزوره كل أسبوع."));
        ALL.add(ep("mish1", "مشمشة والحمامة البيضا", "مشمشة وسطح الحارة", 1, 3, 7,
                "صداقة الحيوانات", "🐱", "الصداقة ممكن تيجي من أبعد مكان.",
                "لولو سابت ريشة عند شباك مقفول… شباك مين؟",
                "مشمشة قطة صغيرة عايشة على سطح الحارة.\n"
                + "في يوم نزلت حمامة بيضا تعبانة جنبها، اسمها لولو.\n"
                + "مشمشة ما خوفتهاش، بالعكس، قسمت معاها أكلها.\n"
                + "وقعدت معاها طول اليوم تلعب وتحكي لحد ما لولو ارتاحت.\n"
                + "ومن ساعتها بقوا أحسن صحاب على السطح."));
        ALL.add(ep("mish2", "الريشة عند الشباك", "مشمشة وسطح الحارة", 2, 3, 7,
                "الصداقة والصبر", "🪶", "الصاحب بيستنى صاحبه.",
                "ليلة هوا شديد جاية على الحارة… ومعاها مفتاح مهم!",
                "بالليل لولو الحمامة طارت ورجعت، وسابت ريشة بيضا على شباك مقفول.\n"
                + "الشباك ده شباك سلمى، البنت اللي بتحب الطيور.\n"
                + "مشمشة قعدت تبص للريشة وتفكر.\n"
                + "سلمى نايمة، والشباك مقفول، والقمر عالي…"));
        ALL.add(ep("mish5", "مشمشة وليلة الهوا", "مشمشة وسطح الحارة", 5, 3, 7,
                "شجاعة القطة", "🔑", "الشجاع بيساعد وهو خايف.", "",
                "في ليلة الهوا كان شديد وبيصفر على السطوح.\n"
                + "تيتة فاطمة نسيت مفتاح بيت سلمى على السطح.\n"
                + "مشمشة كانت خايفة من الهوا، وفلفل الكلب قال لها: خليكي هنا.\n"
                + "بس مشمشة شالت المفتاح في بقها ونزلت السلم لحد باب سلمى.\n"
                + "سلمى فتحت وحضنتها وقالت: انتي حارسة السطح والمفتاح يا مشمشة!\n"
                + "وانت كمان يا {name} شجاع وانت خايف."));
        ALL.add(ep("train1", "التذكرة اللي من غير اسم", "رحلات قطار النيل", 1, 6, 10,
                "رحلة في مصر", "🚂", "بعض التذاكر مفاتيح لحكايات.",
                "في المحطة الجاية هتتحرك سلة لوحدها… إيه اللي جواها؟",
                "نور الدين ومريم ركبوا قطار النيل مع بابا.\n"
                + "تحت الكرسي لقوا تذكرة قديمة لونها أصفر.\n"
                + "مكتوب عليها: رحلة النيل الكبيرة، ومن غير أي اسم!\n"
                + "الكمسري العجوز بص للتذكرة وابتسم وقال: خلوها معاكم، هتعرفوا سرها في آخر الرحلة.\n"
                + "والقطار صفر وجري جنب النيل والنخل."));
        ALL.add(ep("train3", "السلة اللي بتصوصو", "رحلات قطار النيل", 3, 6, 10,
                "النيل والناس", "🧺", "الفضول الحلو بيستأذن الأول.",
                "آخر الرحلة قرّب… والتذكرة لسه سرها مستخبي.",
                "في محطة بني سويف ركبت الست أم علي ومعاها سلة كبيرة.\n"
                + "حطت السلة جنب نور الدين ومريم ونامت شوية.\n"
                + "فجأة السلة اتحركت، وطلع منها صوت: صو صو صو!\n"
                + "مريم بصت لنور الدين، ونور الدين بص لمريم…"));
        ALL.add(ep("train5", "سر التذكرة", "رحلات قطار النيل", 5, 6, 10,
                "النيل وحكايات العيلة", "🎫", "الأسرار الحلوة بتتفتح للي صبر.", "",
                "القطار وصل أسوان، والنيل كان أزرق ولامع.\n"
                + "الكمسري العجوز قال: وريني التذكرة يا نور الدين.\n"
                + "قلبها وقرا من ورا بخط صغير: جدك ركب الرحلة دي وهو صغير، والتذكرة دي بتاعته.\n"
                + "مريم صرخت من الفرحة: التذكرة بتاعة جدو!\n"
                + "وعرفوا إن كل محطة حكاية عن بلدهم وناسها، زي ما جدو كان بيحكي."));
        ALL.add(ep("island2", "المركب الورق", "سرّ جزيرة النجوم", 2, 6, 10,
                "المغامرة والتعاون", "⛵", "الصحاب أغلى من الكنز.",
                "على الجزيرة في كهف بيلمع… والحوت عمقان عنده سر!",
                "ليلى وسامر عملوا مركب ورق كبير مع الجدة.\n"
                + "الجدة نفخت فيه نفخة، والمركب كبر وبقى مركب حقيقي!\n"
                + "ركبوا وطلعوا في البحر ناحية جزيرة النجوم.\n"
                + "الحوت عمقان عام جنبهم وقال: خلوا بالكم، في موجة كبيرة جاية.\n"
                + "والموجة قربت، وعليت، وعليت…"));
        ALL.add(ep("library1", "الكتاب اللي بيهمس", "فرسان مكتبة الليل", 1, 8, 12,
                "القراءة والخيال", "📖", "كل كتاب باب لعالم.",
                "جوه الكتاب تنين صغير مستني فارس… هل يوسف هو الفارس؟",
                "يوسف كان بيحب المكتبة أكتر من أي مكان.\n"
                + "في يوم اتأخر، وأمين المكتبة قال: خد راحتك يا يوسف، أنا هنا.\n"
                + "الأنوار وطت، والرفوف بقت ساكتة.\n"
                + "فجأة كتاب قديم جلده أحمر همس: يوسف… يا يوسف!\n"
                + "يوسف مسك الكتاب وإيده بتترعش…"));
        ALL.add(ep("gang1", "بصمة الحبر الأزرق", "عصابة مكتبة المدرسة", 1, 9, 13,
                "تحقيق وألغاز", "🔍", "العدل قبل الحكم.",
                "البصمة وصلت لرف الكتب القديمة… وهناك ورقة مكتوب عليها رقم غريب!",
                "كتاب الأطالس اختفى من مكتبة المدرسة.\n"
                + "سارة وكريم وعمر قرروا يحققوا، وزياد جاب الكشاف بتاعه.\n"
                + "على الترابيزة لقوا بصمة حبر أزرق صغيرة.\n"
                + "كريم قال: أكيد اللي عملها هو اللي أخد الكتاب!\n"
                + "بس سارة قالت: استنوا، ما نتهمش حد من غير دليل."));
        ALL.add(ep("fog1", "الجواب الأول", "رسائل من مدينة الضباب", 1, 12, 16,
                "الحنين والعيلة", "✉️", "الكلمة المكتوبة بحب بتوصل.",
                "الجواب التاني جه من حفيد القبطان… وفيه صورة قديمة!",
                "سارة سافرت تدرس في مدينة بعيدة، الضباب فيها مالي الشوارع.\n"
                + "كانت وحيدة، وبتفتكر بيت جدتها ليلى وريحة الشاي بالنعناع.\n"
                + "في يوم وصلها جواب بخط جدتها: يا سارة، احنا حلقة في حكاية كبيرة.\n"
                + "الجدة حكت لها في الجواب عن قبطان ساعدها زمان لما تاهت في الميه.\n"
                + "سارة ابتسمت، وحست إن الذكريات كنز بيتحكى، وإن الكلمة المكتوبة بحب بتقرب البعيد.\n"
                + "وقعدت تكتب الرد وقلبها دافي."));
        ALL.add(st("feel1", "سلمى والضلمة", 3, 6, "الخوف من الضلمة والنوم", "🌑",
                "الضلمة أوضة نوم النهار.",
                "سلمى كانت بتخاف لما ماما تطفي النور.\n"
                + "ماما قعدت جنبها وقالت: تعالي نلعب لعبة، دوري على ألوان الأوضة.\n"
                + "سلمى بصت، والدولاب لسه بني، والمخدة لسه وردي، بس الألوان نايمة.\n"
                + "قالت سلمى: الأوضة هي هي، مفيش وحوش!\n"
                + "ونامت وهي بتقول: تصبحي على خير يا ألوان، وتصبح على خير يا {name}."));
        ALL.add(st("feel2", "عمر والغضب الأحمر", 4, 8, "الغضب والهدوء", "😤",
                "الهدوء قوة مش ضعف.",
                "عمر كان بيلعب بعربيته الحمرا، وأخوه الصغير خدها وجري.\n"
                + "عمر حس بنار في صدره، ووشه بقى أحمر زي العربية.\n"
                + "تيتة شافته وقالت له: تعالى أعلمك حيلة الأبطال.\n"
                + "قالت: عد لعشرة على مهلك، واشرب بق ميه.\n"
                + "عمر عد: واحد، اتنين، تلاتة… لحد عشرة، وشرب الميه.\n"
                + "النار هديت، وعرف إن الهدوء قوة مش ضعف."));
        ALL.add(st("feel3", "فريدة وأول مدرسة", 4, 7, "أول مدرسة والقلق", "🎒",
                "كل بداية بتخوف شوية وبعدين بتحلى.",
                "بكرة أول يوم مدرسة، وفريدة مش عارفة تنام.\n"
                + "ماما خيطت لها قلب صغير من القماش وحطته في الشنطة.\n"
                + "قالت: لما تخافي، امسكي القلب وافتكري إني بحبك.\n"
                + "الصبح عند باب المدرسة، فريدة شافت بنت تانية بتعيط.\n"
                + "قربت منها ومسكت القلب القماش وفكرت تعمل إيه…"));
        ALL.add(st("feel4", "كريم والبيبي الجديد", 4, 8, "الغيرة والإخوات", "👶",
                "حب الأهل بيكبر ما بيتقسمش.",
                "ماما وبابا جابوا بيبي صغير للبيت، وكل الناس بقت تبص للبيبي.\n"
                + "كريم حس إنه منسي، وقعد لوحده في أوضته زعلان.\n"
                + "بابا دخل وقعد جنبه وقال: عارف يا كريم؟ البيبي محتاج أخ كبير يعلمه.\n"
                + "كريم مسك إيد البيبي الصغيرة، والبيبي ضحك.\n"
                + "وعرف كريم إن حب ماما وبابا بيكبر ومش بيتقسم، وبقى الأخ الكبير."));
        ALL.add(st("feel8", "نور والبسين", 5, 9, "الشجاعة والثقة", "🏊",
                "خطوة صغيرة بتكبر الثقة.",
                "نور راحت النادي أول مرة تتعلم العوم.\n"
                + "الكابتن ادالها لوح الطفو وقال: ما تستعجليش، الميه صاحبتك.\n"
                + "نور وقفت على حافة البسين ورجليها بتترعش.\n"
                + "الميه كانت زرقا وهادية، والعيال بيضحكوا جوه…"));
        ALL.add(st("feel11", "سارة والكلمة الحلوة", 7, 11, "الصداقة والتنمر", "💬",
                "الكلمة الحلوة درع.",
                "في الفسحة، ولد قال كلمة وحشة لزميل سارة الجديد، والعيال ضحكوا.\n"
                + "الزميل سكت وعينه دمعت.\n"
                + "سارة ما ضحكتش، وقفت جنبه وقالت: رسمك النهارده كان أحلى رسمة في الفصل.\n"
                + "الولد اتكسف وسكت، والزميل ابتسم.\n"
                + "وعرفت سارة إن الكلمة الحلوة درع بيحمي القلوب."));
        ALL.add(st("feel12", "حسام والكدبة الصغيرة", 6, 10, "الصدق والندم", "🤥",
                "الصدق بيريح القلب.",
                "حسام كسر الفازة الزرقا وهو بيلعب كورة في الصالة.\n"
                + "ماما سألت: مين كسرها؟ وحسام قال: القطة!\n"
                + "طول اليوم حسام كان حاسس إن في حجر تقيل على قلبه.\n"
                + "بالليل راح لماما وقال: أنا اللي كسرتها، وأنا آسف.\n"
                + "ماما حضنته وقالت: الصدق أغلى من أي فازة.\n"
                + "ونام حسام وقلبه خفيف."));
        ALL.add(st("solo15", "مالك والبذرة", 5, 9, "الصبر والزرع", "🌱",
                "الصبر بيحصد فرحة.",
                "جدو ادى مالك بذرة صغيرة وقال: ازرعها واسقيها كل يوم.\n"
                + "مالك زرعها في أصيص على البلكونة وسقاها.\n"
                + "تاني يوم بص، مفيش حاجة، وتالت يوم كمان مفيش.\n"
                + "مالك زهق وقال: هي البذرة نايمة ولا إيه؟"));
        ALL.add(st("solo17", "رنا وكتاب البحر", 8, 12, "حب القراءة", "📚",
                "القراءة بتكبر لما نشاركها.",
                "رنا راحت مكتبة الحي، وأستاذ محمود اداها كتاب عن البحر.\n"
                + "قرت عن الحوت والمنارة والصياد والشبكة.\n"
                + "كل صفحة كانت موجة بتاخدها لمكان جديد.\n"
                + "لما خلصت الكتاب، قعدت تفكر تعمل إيه بعده…"));
        ALL.add(st("solo20", "دينا والتلسكوب", 9, 14, "الأحلام والفضاء", "🔭",
                "الأحلام الكبيرة بتبدأ بنظرة للسما.",
                "دينا كانت بتطلع السطح كل ليلة تعد النجوم.\n"
                + "في عيد ميلادها بابا جاب لها تلسكوب صغير.\n"
                + "شافت القمر قريب أوي، وشافت حلقات زحل لأول مرة!\n"
                + "قالت: لما أكبر هبقى عالمة فلك وأكتشف نجمة جديدة.\n"
                + "وكتبت في كراستها: الحلم الكبير بيبدأ بنظرة للسما."));
        ALL.add(st("solo23", "فريق الحارة", 10, 15, "التعاون والرياضة", "⚽",
                "النجاح اللي بيتقسم أحلى.",
                "فريق الحارة كان بيخسر كل ماتش، لأن كل واحد عايز يجيب جول لوحده.\n"
                + "الكابتن سيد جمعهم وقال: الكورة بتحب اللي بيمررها.\n"
                + "في الماتش الكبير لعبوا لبعض، وكل واحد مرر لصاحبه.\n"
                + "والجول جه من تمريرة حلوة، والحارة كلها هيصت.\n"
                + "وعرفوا إن الفوز اللي بيتقسم أحلى بكتير."));
    }
}
