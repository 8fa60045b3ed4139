/*
 * Checks two text formatters: byte counts shown with a unit, and prices shown to two decimals.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatTextUtilTest {

    @Test
    public void fileSizesAreShownInTheLargestWholeUnit() {
        // Zero gives a bare "0" with no unit.
        assertEquals("0", FormatTextUtil.getFileSize(0));
        assertEquals("512 B", FormatTextUtil.getFileSize(512));
        // 1536 / 1024 = 1.5, so a fractional kilobyte value is kept rather than rounded to a whole
        // number.
        assertEquals("1.5 KB", FormatTextUtil.getFileSize(1536));
        assertEquals("2 MB", FormatTextUtil.getFileSize(2L * 1024 * 1024));
    }

    @Test
    public void pricesKeepTwoDecimalsWithoutRounding() {
        assertEquals("2.34", FormatTextUtil.priceToString(2.345f));
        // 1.5 is padded to two decimals.
        assertEquals("1.50", FormatTextUtil.priceToString(1.5f));
    }
}
