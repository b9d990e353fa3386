/*
 * Builds a quiz of at most three multiple-choice questions for one story. Candidates are gathered
 * in priority order: one keyed to the story id, two keyed to its series title, then a moral
 * question and a reflection question that every story gets, plus a theme question only when fewer
 * than three exist. The first three collected are returned, so specific questions crowd out
 * generic ones.
 */
package com.zalvarex.hawadeet;

import java.util.ArrayList;
import java.util.List;

public class Stories {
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
            case "nunu9":  q.add(q("نونو ساعد العصفور المبلول إزاي؟", "سابه ومشي", "نشفه وواداله أكل وميه".replace("وواداله", "واداله"), "حطه في قفص", 1, "الرفق بالضعيف بيكبر قلبنا.")); break;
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
}
