/*
 * Round-trips every PPP frame packet class through decode and encode, and checks that malformed
 * frames throw DecodeException. Each case pairs a fresh packet with bytes from frame(), which
 * wraps a PPP body in the data-packet header; roundTrip then requires every byte consumed and a
 * byte-identical re-encoding. The CHAP success digest is built once and shared by the good and bad
 * cases.
 */
package protocol

import app.protocol.ShortPacket as MruOption
import decoding.DecodeException
import java.nio.ByteBuffer
import net.alvotec.PacketCodec
import net.ixvevel.AuthPacket
import net.ixvevel.ChallengePacket
import net.ixvevel.ContainerPacket
import net.ixvevel.CounterPacket
import net.ixvevel.DataPacket
import net.ixvevel.DualArrayPacket
import net.ixvevel.ExtendedContainerPacket
import net.ixvevel.ListPacket
import net.ixvevel.NotePacket
import net.ixvevel.RawPacket
import net.ixvevel.RelayPacket
import net.ixvevel.ResponsePacket
import net.ixvevel.ShortPacket
import net.ixvevel.SmallRawPacket
import net.ixvevel.TimestampPacket
import net.ixvevel.WidePacket
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class FramesTest {

    private val lcp = 0xC021
    private val pap = 0xC023
    private val chap = 0xC223
    /**
     * Three copies give 48 characters and take(40) keeps 40, so with "S=" the body is 42 bytes of
     * uppercase hex digits.
     */
    private val digest = "S=" + "0123456789ABCDEF".repeat(3).take(40)
    private val success = digest.toByteArray().toHex()

    @Test
    fun everyFrameKindRoundTrips() {
        // Each class is paired with the code it decodes; RawPacket handles the code 6 frame here
        // but rejects the code 5 frame below.
        val frames = listOf<Pair<PacketCodec, ByteArray>>(
            RelayPacket(3) to frame(lcp, 1, "01 04 05 DC 03 04 C0 23"),
            RelayPacket(0) to frame(lcp, 2, "01 04 05 DC"),
            SmallRawPacket() to frame(lcp, 5, "AA BB"),
            RawPacket() to frame(lcp, 6, ""),
            NotePacket() to frame(lcp, 7, "0C 02 00 04"),
            ShortPacket() to frame(lcp, 8, "80 FD 01 01 00 04"),
            CounterPacket() to frame(lcp, 9, "12 34 56 78"),
            TimestampPacket() to frame(lcp, 10, "12 34 56 78 99"),
            WidePacket() to frame(lcp, 11, "12 34 56 78"),
            DualArrayPacket() to frame(pap, 1, "04 75 73 65 72 02 70 77"),
            ListPacket(0) to frame(pap, 2, "02 6F 6B"),
            ListPacket(1) to frame(pap, 3, ""),
            ChallengePacket() to frame(chap, 1, "10" + " 11".repeat(16) + " 73 72 76"),
            AuthPacket() to frame(chap, 2, "31" + " 22".repeat(16) + " 00".repeat(8) + " 33".repeat(24) + " 00 75"),
            ResponsePacket() to frame(chap, 3, "$success 20 4D 3D 6F 6B"),
            DataPacket() to frame(chap, 4, "45 3D 36 39 31"),
            ContainerPacket(3) to frame(0x8021, 1, "03 06 0A 00 00 01"),
            ExtendedContainerPacket(0) to frame(0x8057, 2, "01 0A 01 02 03 04 05 06 07 08"),
        )
        for ((packet, bytes) in frames) {
            assertEquals(packet.javaClass.simpleName, bytes.toHex(), roundTrip(packet, bytes))
        }
        val request = RelayPacket(3).apply { decode(ByteBuffer.wrap(frame(lcp, 1, "01 04 05 DC"))) }
        // The first decoded option, 01 04 05 DC, becomes an MruOption holding 0x05DC = 1500.
        assertEquals(1500, (request.inner.first as MruOption).value)
    }

    @Test
    fun badFramesAreRejected() {
        val good = frame(lcp, 5, "AA BB")
        // Indices 1, 4 and 11 patch the second header byte, the FF of FF 03 and the low byte of
        // the PPP length, following frame()'s layout of 10 00, two length bytes, FF 03, two
        // protocol bytes, code, identifier and two PPP length bytes.
        val bad = listOf<Pair<PacketCodec, ByteArray>>(
            SmallRawPacket() to good.copyOf().also { it[1] = 1 }, // not a data packet
            SmallRawPacket() to good.copyOf().also { it[4] = 0 }, // no FF 03
            SmallRawPacket() to frame(pap, 5, "AA BB"), // protocol
            RawPacket() to good, // code
            SmallRawPacket() to good.copyOf().also { it[11] = 5 }, // PPP length disagrees
            ListPacket(0) to frame(pap, 2, "05 6F 6B"), // message length disagrees
            ResponsePacket() to frame(chap, 3, ("S=" + digest.drop(2).lowercase()).toByteArray().toHex()),
            ResponsePacket() to frame(chap, 3, ("X=" + digest.drop(2)).toByteArray().toHex()),
            AuthPacket() to frame(chap, 2, "30" + " 00".repeat(49)), // value size
        )
        for ((packet, bytes) in bad) {
            try {
                // Decoding without an exception fails the test, and any exception other than
                // DecodeException escapes and fails it as well.
                packet.decode(ByteBuffer.wrap(bytes))
                fail("${packet.javaClass.simpleName} accepted ${bytes.toHex()}")
            } catch (expected: DecodeException) {
            }
        }
    }
}
