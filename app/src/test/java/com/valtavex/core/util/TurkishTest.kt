/*
 * Checks the Turkish text helpers. upper() uses Turkish casing by default and plain casing for
 * "en". rows() returns the English rows only for "en". relativeTime() floors the elapsed time into
 * a unit and returns "" for unparseable or null input.
 */
package com.valtavex.core.util

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

class TurkishTest {
    @Test fun upperFollowsTurkishDottedAndDotlessI() {
        assertEquals("İSTANBUL IŞIK", Turkish.upper("istanbul ışık"))
        assertEquals("LIGHT", Turkish.upper("light", "en"))
        assertEquals(Turkish.ROWS_EN, Turkish.rows("en"))
        assertEquals(Turkish.ROWS, Turkish.rows("de"))
    }

    @Test fun relativeTimeBucketsAndBadInput() {
        val ago = { s: Long -> Instant.ofEpochMilli(System.currentTimeMillis() - s * 1000).toString() }
        assertEquals("az önce", Turkish.relativeTime(ago(5)))
        assertEquals("12 dk", Turkish.relativeTime(ago(12 * 60 + 5)))
        // 7199 s is 1 h 59 min 59 s, so the hour unit floors to 1 and does not round up to 2.
        assertEquals("1 sa", Turkish.relativeTime(ago(7199)))
        assertEquals("2 gün", Turkish.relativeTime(ago(2 * 86400 + 60)))
        assertEquals("", Turkish.relativeTime("dün"))
        assertEquals("", Turkish.relativeTime(null))
    }
}
