/*
 * Checks the story catalogue against hand-written tables of series and standalone ids, then checks
 * the rules that other screens depend on. These rules are episode order and next-episode links,
 * three questions plus a moral quiz per story, library groups and age-band coverage, and how a
 * story's text is split and labelled. Every check reads the static Stories catalogue and needs no
 * shared state between tests.
 */
package com.zalvarex.hawadeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalogue and the rules the library, the quiz and the after-story part rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /**
     * Each row holds a series name followed by the ids expected as its first episodes, in order.
     * The last row has no ids, so for that series the test only checks that it has episodes.
     */
    private static final String[][] SERIES = {
        {"مغامرات نونو والقمر", "nunu6", "nunu7", "nunu8", "nunu9"},
        {"سر الفانوس اللي في السطوح", "fanous5", "fanous6", "fanous7"},
        {"مشمشة وسطح الحارة", "mish1", "mish2", "mish5"},
        {"رحلات قطار النيل", "train1", "train3", "train5"},
        {"سرّ جزيرة النجوم", "island2"},
        {"فرسان مكتبة الليل", "library1"},
        {"عصابة مكتبة المدرسة", "gang1"},
        {"رسائل من مدينة الضباب"},
    };
    /**
     * Ids that must belong to no series, so they have no next episode and no next-episode choice.
     */
    private static final String[] STANDALONE = {"feel1", "feel2", "feel3", "feel4", "feel8", "feel11",
        "feel12", "solo15", "solo17", "solo20", "solo23"};

    @Test
    public void everyNamedStoryResolvesAndSeriesRunInEpisodeOrder() {
        for (String id : STANDALONE) {
            Stories.Story s = Stories.byId(id);
            assertNotNull(id, s);
            assertEquals(id, "", s.series);
            assertNull(id, Stories.nextEpisode(s));
            assertNull(id, Stories.choiceOf(s));
        }
        for (String[] row : SERIES) {
            List<Stories.Story> eps = Stories.episodesOf(row[0]);
            assertFalse(row[0], eps.isEmpty());
            for (int i = 1; i < row.length; i++) {
                Stories.Story s = Stories.byId(row[i]);
                assertEquals(row[i], row[0], s.series);
                // The episode number is the digits in the id, so "nunu6" becomes "6" and must be
                // episode 6, and "fanous5" must be episode 5.
                assertEquals(row[i], Integer.parseInt(row[i].replaceAll("\\D", "")), s.episode);
                // Listed ids must fill the front of episodesOf in table order: the id at row index
                // i is the (i-1)th element.
                assertEquals(s, eps.get(i - 1));
            }
            for (int i = 0; i < eps.size(); i++) {
                if (i > 0) assertTrue(eps.get(i).episode > eps.get(i - 1).episode);
                Stories.Story next = Stories.nextEpisode(eps.get(i));
                // Each episode links to the one after it, and the last links to null.
                assertEquals(i + 1 < eps.size() ? eps.get(i + 1) : null, next);
                // a guess about the next episode only where one follows
                if (next != null) assertNotNull(eps.get(i).id, Stories.choiceOf(eps.get(i)));
            }
            // Checked after the episode loop, so a name can only pass if episodesOf already found
            // episodes for it.
            assertTrue(Stories.seriesNames().contains(row[0]));
        }
        assertNull(Stories.byId("nope"));
    }

    @Test
    public void everyStoryHasThreeAnswerableQuestionsAndAQuiz() {
        for (Stories.Story s : Stories.ALL) {
            List<String[]> qs = Stories.questionsOf(s);
            assertEquals(s.id, 3, qs.size());
            for (String[] q : qs) {
                // Slot 4 holds, as text, the index of the right answer among slots 1 to 3. It must
                // parse to 0, 1 or 2.
                int right = Integer.parseInt(q[4]);
                assertTrue(s.id, right >= 0 && right < 3);
                for (int i = 1; i <= 3; i++) assertNotNull(s.id, q[i]);
            }
            String[] quiz = Stories.quizOf(s);
            assertEquals(5, quiz.length);
            int right = Integer.parseInt(quiz[4]);
            // For example, if slot 4 is "2", then slot 3 must equal the moral, and the loop below
            // forbids the moral in slots 1 and 2.
            assertEquals(s.moral, quiz[1 + right]);
            for (int i = 1; i <= 3; i++) if (i != 1 + right) assertNotEquals(s.id, s.moral, quiz[i]);
            assertFalse(s.id, s.sentences().isEmpty());
            assertFalse(s.id, Stories.vocabOf(s).isEmpty());
        }
        // a story keyed by id asks its own question first, then its series' two
        List<String[]> nunu6 = Stories.questionsOf(Stories.byId("nunu6"));
        // The first question's second answer slot comes from the story's own keyed question. The
        // second question names the series hero.
        assertTrue(nunu6.get(0)[2].contains("البطانية"));
        assertTrue(nunu6.get(1)[0].contains("نونو"));
        // a story with no keyed question gets the moral question with its moral in the answer slot
        String[] moralQ = Stories.questionsOf(Stories.byId("feel8")).get(0);
        assertEquals(Stories.byId("feel8").moral, moralQ[1 + Integer.parseInt(moralQ[4])]);
    }

    @Test
    public void libraryGroupsAndAgesCoverTheBands() {
        List<String> all = Stories.collections();
        List<String> main = new ArrayList<>(), feelings = new ArrayList<>();
        // Groups whose name starts with the yellow heart are feelings groups, and all others are
        // main groups.
        for (String c : all) (c.startsWith("💛") ? feelings : main).add(c);
        assertTrue(main.size() >= 3);
        assertTrue(feelings.size() >= 3);
        // main groups come first
        assertEquals(main, all.subList(0, main.size()));
        for (Stories.Story s : Stories.ALL) {
            assertTrue(Stories.inCollection(s, Stories.collectionOf(s)));
            if (!Stories.feelingOf(s).isEmpty()) assertTrue(Stories.inCollection(s, Stories.feelingOf(s)));
        }
        for (int[] band : MainActivity.AGE_BANDS) {
            int n = 0;
            // A story counts for a band when its age range overlaps the band. For example, a 3–6
            // story counts for a band [5, 8] because 6 ≥ 5 and 3 ≤ 8.
            for (Stories.Story s : Stories.ALL) if (s.ageMax >= band[0] && s.ageMin <= band[1]) n++;
            assertTrue(Arrays.toString(band), n > 0);
        }
    }

    @Test
    public void storyTextRules() {
        Stories.Story s = new Stories.Story("x", "ت", "", 0, 3, 6, "", "🙂", "م", "",
                "أهلًا يا {name}. إزيك؟ تمام! كمان…\n\nسطر من غير نهاية");
        // Sentences end after ".", "؟", "!" or "…", or at a blank line. The {name} placeholder is
        // kept as is, and a final line with no end mark still counts.
        assertEquals(Arrays.asList("أهلًا يا {name}.", "إزيك؟", "تمام!", "كمان…", "سطر من غير نهاية"),
                s.sentences());
        // Even this five-sentence text is expected to report 2 minutes.
        assertEquals(2, s.minutes());
        assertEquals("3–6 سنة", s.ageLabel());
        // no table word: the two fallback entries
        assertEquals(2, Stories.vocabOf(s).size());
        assertNull(Stories.branchOf(s));
        // Only some catalogue stories, such as nunu7, have a five-field branch, and the made-up
        // story has none.
        assertEquals(5, Stories.branchOf(Stories.byId("nunu7")).length);
    }
}
