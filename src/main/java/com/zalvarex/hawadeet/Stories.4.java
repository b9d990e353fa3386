/*
 * Stories defines an immutable Story record type and a lookup of optional two-choice branches
 * keyed by story id. Story keeps only final fields set once in its constructor, and derives its
 * age label, listening-time estimate and sentence list from them on every call without caching.
 * branchOf reads only a story's id and returns a freshly built five-element array or null. The two
 * parts share no state, so they can be called in any order.
 */
package com.zalvarex.hawadeet;

import java.util.ArrayList;
import java.util.List;

public class Stories {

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

}
