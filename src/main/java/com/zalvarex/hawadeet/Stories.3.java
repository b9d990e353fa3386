/*
 * Builds a short glossary for a story by searching its body, moral and theme text for each word in
 * a fixed table of word–explanation pairs. Up to six matches are kept, in table order. If nothing
 * matches, two default entries are returned instead.
 */
package com.zalvarex.hawadeet;

import java.util.List;

/**
 * Holds no state; its only method is static.
 */
public class Stories {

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
        java.util.List<String[]> out = new java.util.ArrayList<>();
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
}
