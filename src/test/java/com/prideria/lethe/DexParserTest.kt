/*
 * Checks DexParser.classNames on dex bytes built by SampleApps.dex: which type descriptors become
 * class names, and that a changed first byte or a file cut to 64 bytes yields an empty set.
 */
package com.prideria.lethe

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SampleApps

@RunWith(RobolectricTestRunner::class)
class DexParserTest {
    @Test
    fun classNamesKeepsClassAndArrayElementTypesOnly() {
        // A primitive array such as "[I" yields no name.
        val dex = SampleApps.dex(listOf("com.foo.Tracker", "[Lcom/x/Y;", "[[Lcom/x/Z;", "[I", "Ljava/lang/String;"))
        assertEquals(setOf("com.foo.Tracker", "com.x.Y", "com.x.Z", "java.lang.String"), DexParser.classNames(dex))
    }

    @Test
    fun badMagicOrShortFileGivesNothing() {
        val dex = SampleApps.dex(listOf("com.foo.Tracker"))
        assertEquals(emptySet<String>(), DexParser.classNames(dex.copyOf().also { it[0] = 'x'.code.toByte() }))
        assertEquals(emptySet<String>(), DexParser.classNames(dex.copyOf(64)))
    }
}
