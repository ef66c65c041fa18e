/*
 * Checks that Segment and CompactSegment decode an option list of a given byte length into typed
 * options and encode it back byte for byte. With a second argument of 1, Segment yields a
 * ShortPacket first and an authentication option second, whose class depends on its bytes; with 0,
 * both options are ValuePackets. An option type it does not recognise is kept in children as a
 * GenericPacket.
 */
package protocol

import app.protocol.CloseMarkerPacket
import app.protocol.CompactSegment
import app.protocol.EmptyMagicPacket
import app.protocol.GenericPacket
import app.protocol.PayloadMagicPacket
import app.protocol.Segment
import app.protocol.ShortPacket
import app.protocol.ValuePacket
import decoding.DecodeException
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OptionListsTest {

    @Test
    fun lcpOptionsDecodeAndEncodeBack() {
        // MRU 1500, auth MS-CHAPv2, magic number (unknown type 5 kept as it is).
        val bytes = hex("01 04 05 DC 03 05 C2 23 81 05 06 12 34 56 78")
        // The given length matches the 4+5+6=15 bytes, so roundTrip consumes everything and
        // encodedLength reports 15 again.
        val segment = Segment(bytes.size, 1)
        assertEquals(bytes.toHex(), roundTrip(segment, bytes))
        assertEquals(1500, (segment.first as ShortPacket).value)
        assertTrue(segment.second is CloseMarkerPacket)
        assertEquals("12 34 56 78", ((segment.children as List<*>).single() as GenericPacket).payload.toHex())
        assertEquals(bytes.size, segment.encodedLength())
    }

    @Test
    fun authProtocolOptionKinds() {
        val pap = Segment(4, 1).apply { decode(ByteBuffer.wrap(hex("03 04 C0 23"))) }
        // Four bytes ending C0 23 give an EmptyMagicPacket; C2 23 with one extra byte gives a
        // PayloadMagicPacket holding that byte, and C2 27 with none still gives a
        // PayloadMagicPacket whose magic reads the protocol back.
        assertTrue(pap.second is EmptyMagicPacket)
        val chapMd5 = hex("03 05 C2 23 05")
        val md5 = Segment(5, 1)
        assertEquals(chapMd5.toHex(), roundTrip(md5, chapMd5))
        assertEquals("05", (md5.second as PayloadMagicPacket).payload.toHex())
        val eap = Segment(4, 1).apply { decode(ByteBuffer.wrap(hex("03 04 C2 27"))) }
        assertEquals(0xC227.toShort(), (eap.second as PayloadMagicPacket).magic())
    }

    @Test
    fun ipcpAndIpv6cpOptions() {
        val ipcp = hex("03 06 0A 00 00 01 81 06 08 08 08 08")
        val segment = Segment(ipcp.size, 0)
        assertEquals(ipcp.toHex(), roundTrip(segment, ipcp))
        assertEquals("0A 00 00 01", (segment.first as ValuePacket).value.toHex())
        assertEquals("08 08 08 08", (segment.second as ValuePacket).value.toHex())

        val ipv6cp = hex("01 0A 01 02 03 04 05 06 07 08")
        // The single child's payload is the 10-byte option minus its 2-byte header, leaving 8
        // bytes.
        val compact = CompactSegment(ipv6cp.size)
        assertEquals(ipv6cp.toHex(), roundTrip(compact, ipv6cp))
        assertEquals("01 02 03 04 05 06 07 08", compact.child.payload.toHex())
    }

    @Test
    fun wrongLengthsThrow() {
        val lengths = listOf(
            Segment(8, 1) to "01 04 05 DC 03 05 C2 23 81", // list longer than said
            CompactSegment(3) to "07 01 00", // option length below its header
        )
        // Each case must throw DecodeException; the AssertionError raised on success is not caught
        // here, so the test fails.
        for ((segment, bytes) in lengths) {
            try {
                segment.decode(ByteBuffer.wrap(hex(bytes)))
                throw AssertionError("decoded $bytes")
            } catch (expected: DecodeException) {
            }
        }
    }
}
