/*
 * Checks the global theme object K and the String.toColorOr helper. K.apply takes a map of colour
 * names to hex strings and falls back to the startup colour for any entry that is missing or does
 * not parse, recomputes derived shades such as primaryDark and blackDark, and switches isLight
 * according to the background. Passing null restores every default, which is why reset runs after
 * each test.
 */
package com.valtavex.ui.theme

import androidx.compose.ui.graphics.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class KTest {
    /**
     * K is shared state, so each test's colours must be undone before the next test.
     */
    @After fun reset() = K.apply(null)

    @Test fun applySetsValidHexAndFallsBackForBadOrMissingKeys() {
        // Covers a valid RGB value, an ARGB value, an unparseable value and an empty string in a
        // single call.
        K.apply(mapOf("primary" to "#FF0000", "accent" to "#80112233", "bg" to "zzz", "surface_hi" to ""))
        assertEquals(Color(0xFFFF0000), K.primary)
        // The derived dark shade keeps 80% of the red channel: 255 becomes 204 (0xCC).
        assertEquals(Color(0xFFCC0000), K.primaryDark)
        // An eight-digit value keeps its alpha channel (0x80).
        assertEquals(Color(0x80112233), K.accent)
        // unparseable values and keys left out both take the startup colour
        assertEquals(Color(0xFF0B0F2A), K.bg)
        assertEquals(Color(0xFF232A63), K.surfaceHi)
        assertEquals(Color(0xFF9AA3D6), K.muted)
        assertFalse(K.isLight)
    }

    @Test fun lightBackgroundSwitchesLightModeAndNullReverts() {
        // A white background turns on light mode, which changes keyWhite and derives blackDark
        // from the given black.
        K.apply(mapOf("bg" to "#FFFFFF", "black" to "#646464"))
        assertTrue(K.isLight)
        assertEquals(Color.White, K.keyWhite)
        assertEquals(darken(Color(0xFF646464), 0.3f), K.blackDark)
        // mid-grey is not light: luminance must be above 0.5
        K.apply(mapOf("bg" to "#7F7F7F"))
        assertFalse(K.isLight)
        K.apply(null)
        assertFalse(K.isLight)
        assertEquals(Color(0xFFF4F5FF), K.keyWhite)
        assertEquals(Color(0xFF0B0F2A), K.bg)
        assertEquals(Color(0xFF2A2F4A), K.black)
        assertEquals(Color(0xFF7C5CFF), K.primary)
    }

    @Test fun toColorOrParsesHexAndNamesElseFallback() {
        // Hex needs a leading # and six or eight digits, so "#12345" and "00FF00" below both fall
        // back.
        assertEquals(Color(0xFF00FF00), "#00FF00".toColorOr(Color.Black))
        assertEquals(Color.Red, "red".toColorOr(Color.Black))
        assertEquals(Color.Black, "#12345".toColorOr(Color.Black))
        assertEquals(Color.Black, "00FF00".toColorOr(Color.Black))
    }
}
