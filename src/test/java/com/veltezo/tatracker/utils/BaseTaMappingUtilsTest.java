/*
 * Checks BaseTaMappingUtils' two joiners by example, including the case with no parts.
 */
package com.veltezo.tatracker.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How page paths and event names are put together. */
public class BaseTaMappingUtilsTest {
    @Test
    public void slashJoinSkipsEmptyParts() {
        // "", null and " " are skipped, so six parts give three joined by slashes; no parts give
        // null.
        assertEquals("H/Home/rn", BaseTaMappingUtils.assembleSlash("", "H", null, "Home", " ", "rn"));
        assertEquals(null, BaseTaMappingUtils.assembleSlash());
    }

    @Test
    public void eventNameSkipsLeadingEmptyPartsOnly() {
        // Only the leading "" is skipped; the inner "" stays, which leaves a double underscore; no
        // parts give "".
        assertEquals("点击_a__b", BaseTaMappingUtils.assembleTaEventString("", "点击", "a", "", "b"));
        assertEquals("", BaseTaMappingUtils.assembleTaEventString());
    }
}
