package com.prideria.lethe

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashSet

/**
 * Minimal DEX type-ids parser. Collects the class names listed in type_ids
 * (e.g. "Lcom/foo/Tracker;" -> "com.foo.Tracker"); array types are reduced to
 * their element type. Offsets read from the file are checked against its size.
 */
object DexParser {

    fun classNames(dex: ByteArray): Set<String> {
        // 112 bytes is the DEX header size. All header fields read below lie inside it.
        if (dex.size < 112) return emptySet()
        // magic starts with "dex"
        if (dex[0] != 0x64.toByte() || dex[1] != 0x65.toByte() || dex[2] != 0x78.toByte()) {
            return emptySet()
        }
        val bb = ByteBuffer.wrap(dex).order(ByteOrder.LITTLE_ENDIAN)
        // Header fields are string_ids_size/off at 56/60 and type_ids_size/off at 64/68, all
        // little-endian.
        val stringIdsSize = bb.getInt(56)
        val stringIdsOff = bb.getInt(60)
        val typeIdsSize = bb.getInt(64)
        val typeIdsOff = bb.getInt(68)
        // Counts with the high bit set read as negative here and yield an empty set.
        if (stringIdsSize <= 0 || typeIdsSize <= 0) return emptySet()

        val out = HashSet<String>(typeIdsSize)
        var i = 0
        while (i < typeIdsSize) {
            // Long arithmetic keeps offset plus i*4 from overflowing Int.
            val pos = typeIdsOff + i * 4L
            // Later entries lie further on, so the first out-of-range entry ends the scan.
            if (pos + 4 > dex.size) break
            val descriptorIndex = bb.getInt(pos.toInt())
            if (descriptorIndex in 0 until stringIdsSize) {
                val soff = stringIdsOff + descriptorIndex * 4L
                if (soff + 4 <= dex.size) {
                    // Array descriptors such as "[[Lfoo;" become "Lfoo;". Primitive arrays like
                    // "[I" become "I" and are dropped by the check below.
                    val name = readMutf8String(dex, bb.getInt(soff.toInt()))?.trimStart('[')
                    if (name != null && name.startsWith("L") && name.endsWith(";")) {
                        // For example, "Lcom/foo/Tracker;" becomes "com.foo.Tracker".
                        out.add(name.substring(1, name.length - 1).replace('/', '.'))
                    }
                }
            }
            i++
        }
        return out
    }

    // MUTF-8 string data-item: uleb128 utf16-length, modified-UTF-8 bytes, 0x00 terminator.
    private fun readMutf8String(dex: ByteArray, stringDataOff: Int): String? {
        val off = stringDataOff
        if (off < 0 || off >= dex.size) return null
        // skip uleb128 utf16 length
        var p = off
        // Skips uleb128 bytes with the continuation bit (0x80) set.
        while (p < dex.size && (dex[p].toInt() and 0x80) != 0) p++
        p++ // past the last uleb128 byte
        if (p >= dex.size) return null
        val end = indexOfNul(dex, p)
        // Returns null for an empty string or when no 0x00 terminator exists (-1).
        if (end <= p) return null
        return String(dex, p, end - p, Charsets.UTF_8)
    }

    /**
     * Returns -1 when no zero byte follows from.
     */
    private fun indexOfNul(bytes: ByteArray, from: Int): Int {
        var j = from
        while (j < bytes.size) {
            if (bytes[j] == 0.toByte()) return j
            j++
        }
        return -1
    }
}
