package com.zalvarex.hawadeet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The dialect rewrite that the narration speaks. */
public class EgyptianTest {

    @Test
    public void eachPhraseIsRewrittenOnceByItsOwnRow() {
        assertEquals("نامت أم نونو", Egyptian.forSpeech("نامت أم نونو", true));
        assertEquals("تصبح على خير يا نونو", Egyptian.forSpeech("تصبح على خير يا نونو", true));
        assertEquals("يبقى نام", Egyptian.forSpeech("إذًا نام", true));
        assertEquals("في اليوم ده لعب طول اليوم", Egyptian.forSpeech("في ذلك اليوم لعب طوال اليوم", true));
    }
}
