/*
 * Checks PacketValidator's byte helpers: an MD4 digest against known answers, hex parsing, endian
 * swapping, array comparison and string joining, and ByteBuffer extensions that peek relative to
 * the position, compact, zero-fill and skip. The buffer test runs its steps in order on one
 * buffer, so each assertion depends on the position and limit left by the step before.
 */
package protocol

import app.font.PacketValidator
import app.font.PacketValidator.Companion.byteAt
import app.font.PacketValidator.Companion.moveRemainingToStart
import app.font.PacketValidator.Companion.shortAt
import app.font.PacketValidator.Companion.skipBytes
import app.font.PacketValidator.Companion.writeZeros
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChapAndBufferTest {

    @Test
    fun md4MatchesRfc1320() {
        val vectors = mapOf(
            "" to "31d6cfe0d16ae931b73c59d7e0c089c0",
            "abc" to "a448017aaf21d8525fc10ae87aa6729d",
            "message digest" to "d9130a8164549fe818874806e1c7014b",
            "abcdefghijklmnopqrstuvwxyz" to "d79e1c308aa5bbcdeea8ed63df412da9",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" to "043f8582f241db351ce627e153e7f0e4",
            "1234567890".repeat(8) to "e33b4ddc9c38f2199c3e7b164fcc0536",
        )
        for ((input, digest) in vectors) {
            // The input string is the assertion message, so a failing vector names itself.
            assertEquals(input, digest, PacketValidator.md4(input.toByteArray()).toHex().replace(" ", "").lowercase())
        }
    }

    @Test
    fun chapHelpers() {
        assertEquals("00 FF 7F", PacketValidator.hexToBinary("00ff7F").toHex())
        // An odd number of hex digits is rejected with the message "Fragmented Byte".
        assertTrue(runCatching { PacketValidator.hexToBinary("abc") }.exceptionOrNull()?.message == "Fragmented Byte")
        assertEquals(0x44332211, PacketValidator.swapEndian(0x11223344))
        assertTrue(PacketValidator.contentEquals(hex("01 02"), hex("01 02")))
        assertFalse(PacketValidator.contentEquals(hex("01 02"), hex("01 03")))
        // Arrays of different lengths compare unequal even when one is a prefix of the other.
        assertFalse(PacketValidator.contentEquals(hex("01"), hex("01 02")))
        assertEquals("S=ab", PacketValidator.joinStrings("S=", "a", "b"))
    }

    @Test
    fun bufferHelpers() {
        val buffer = ByteBuffer.wrap(ByteArray(40) { it.toByte() })
        buffer.skipBytes(10)
        // byteAt and shortAt read relative to the position without moving it: at position 10,
        // offset 2 is byte 12, and offset 1 reads bytes 11 and 12 big-endian as 0x0B0C.
        assertEquals(12.toByte(), buffer.byteAt(2))
        assertEquals(0x0B0C.toShort(), buffer.shortAt(1))
        assertEquals(10, buffer.position())
        buffer.limit(30)
        // With position 10 and limit 30, the 20 remaining bytes move to index 0, leaving position
        // 0 and limit 20, so the array now begins 0A 0B.
        buffer.moveRemainingToStart()
        assertEquals(listOf(0, 20), listOf(buffer.position(), buffer.limit()))
        assertEquals("0A 0B", buffer.array().copyOfRange(0, 2).toHex())
        buffer.writeZeros(2)
        assertEquals("00 00 0C", buffer.array().copyOfRange(0, 3).toHex())
        // writeZeros has moved the position to 2, leaving 18 bytes before the limit, so skipping
        // 19 throws.
        assertTrue(runCatching { buffer.skipBytes(19) }.exceptionOrNull() is IllegalArgumentException)
    }
}
