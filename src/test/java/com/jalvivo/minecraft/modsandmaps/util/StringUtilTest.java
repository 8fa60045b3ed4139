/*
 * Exercises the app's string helpers under Robolectric, which supplies the Android text classes
 * (SpannableString and its spans) that the highlight test needs. The cases cover sizes given in
 * kilobytes, shortened like counts, comma-separated image links and version lists, path encoding
 * of a like id, case-insensitive search and highlighting of search matches.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void sizeIsKilobytesUpTo1024ThenMegabytes() {
        assertEquals("512 KB", StringUtil.sizeToString(512));
        assertEquals("1023 KB", StringUtil.sizeToString(1023));
        assertEquals("1 MB", StringUtil.sizeToString(1024));
        // The input is already in kilobytes: 1023 stays in KB, the switch happens at exactly 1024,
        // and 1536 / 1024 = 1.5 MB.
        assertEquals("1.5 MB", StringUtil.sizeToString(1536));
    }

    @Test
    public void likesAreShortenedAndTruncated() {
        assertEquals("0", StringUtil.likesToString(null));
        assertEquals("999", StringUtil.likesToString(999));
        // 1999 / 1000 = 1.999 is shown as 1.9K, so the second decimal is dropped rather than
        // rounded up to 2.0K; 3400000 gives 3.4M on the same base of 1000.
        assertEquals("1.9K", StringUtil.likesToString(1999));
        assertEquals("3.4M", StringUtil.likesToString(3400000));
    }

    @Test
    public void imageLinksSplitOnCommasWithSpaces() {
        assertArrayEquals(new String[]{"/maps/images/a.png", "/maps/images/b.png"},
                StringUtil.splitStringComma("/maps/images/a.png, /maps/images/b.png"));
        // An empty input yields an array whose first element is the empty string, not an empty
        // array.
        assertEquals("", StringUtil.splitStringComma("")[0]);
    }

    @Test
    public void versionListIsNormalised() {
        // Spaces around each comma are dropped and the pieces are rejoined with a comma and one
        // space.
        assertEquals("1.16, 1.17, 1.18", StringUtil.versionToString("1.16,1.17 , 1.18"));
        assertEquals("", StringUtil.versionToString(""));
    }

    @Test
    public void likeIdIsOnePathSegment() {
        // The slash becomes %2F and the space %20, so a name containing "/" stays a single segment
        // of the path.
        assertEquals("My%20Castle%2F2", StringUtil.formatHttpUrl("My Castle/2"));
    }

    @Test
    public void containsIgnoresCaseAndNull() {
        assertTrue(StringUtil.containsIgnoreCase("Maps", "maps"));
        assertFalse(StringUtil.containsIgnoreCase(null, "maps"));
    }

    @Test
    public void highlightMarksEveryMatch() {
        // "cas" matches at index 0 and at index 10 despite both capital C's, so matching ignores
        // case and finds every occurrence.
        SpannableString text = (SpannableString) StringUtil.highLightSearchText("cas", "Castle of Cascade");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(10, text.getSpanStart(spans[1]));
    }

    @Test
    public void escapedLineBreaksBecomeReal() {
        // The input holds a backslash followed by n, and the result must hold one real newline
        // character.
        assertEquals("a\nb", StringUtil.replaseJsonString("a\\nb"));
    }
}
