/*
 * Drives PacketValidator's dispatch functions against a Session built on seven unlimited channels.
 * It checks that each decoded frame lands on its protocol's channel, that unknown codes and
 * malformed frames return false and post ErrorEvents to the controller's error channel, and that
 * the data path writes IP payloads and answers unwanted protocols with rejects. The Controller
 * sends IP payloads to ipOutput and outgoing frames to written, and errors() drains whatever has
 * queued. Main is replaced by an unconfined test dispatcher before each test and restored
 * afterwards.
 */
package protocol

import app.font.PacketValidator
import client.Controller
import client.IpTerminal
import client.PacketWriter
import client.Session
import control.AuthProtocol
import control.ErrorCode
import control.ErrorEvent
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import net.alvotec.PacketCodec
import net.ixvevel.ContainerPacket
import net.ixvevel.CounterPacket
import net.ixvevel.DualArrayPacket
import net.ixvevel.ExtendedContainerPacket
import net.ixvevel.RelayPacket
import net.ixvevel.ResponsePacket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sstp.CallConnectAck
import sstp.ControlMessage
import traffic.TrafficReporter

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DispatchTest {

    private val written = ByteArrayOutputStream()
    /**
     * Each write sleeps 5 ms before storing, yet the data test expects the payload in ipOutput as
     * soon as sendRawData returns, so that call must finish the write first.
     */
    private val ipOutput = object : ByteArrayOutputStream() {
        override fun write(b: ByteArray, off: Int, len: Int) {
            Thread.sleep(5)
            super.write(b, off, len)
        }
    }
    private val controller = Controller(IpTerminal(ipOutput), PacketWriter(written))
    /**
     * Unlimited capacity lets the dispatch functions queue a packet with no consumer waiting, so a
     * test can send first and receive afterwards.
     */
    private fun channel() = Channel<PacketCodec>(Channel.UNLIMITED)
    private val session = Session(controller, channel(), channel(), channel(), channel(), channel(), channel(), channel())
    /**
     * tryReceive fails once the channel is empty, which ends the sequence; the list holds every
     * error posted so far and leaves the channel empty.
     */
    private fun errors() = generateSequence { controller.errorChannel.tryReceive().getOrNull() }.toList()

    @Before
    fun setMain() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMain() = Dispatchers.resetMain()

    @Test
    fun pppFramesArriveOnTheirChannels() = runBlocking {
        // "S=" plus 40 characters is the 42-byte success body that ResponsePacket decodes.
        val digest = ("S=" + "A".repeat(40)).toByteArray().toHex()
        // The code argument chooses the packet type and matches the code inside the frame; each
        // call returns true and queues the decoded packet on its protocol's channel.
        assertTrue(PacketValidator.sendLcpPacket(session, 1, ByteBuffer.wrap(frame(0xC021, 1, "01 04 05 DC"))))
        assertTrue(session.lcpConfigureChannel!!.receive() is RelayPacket)
        assertTrue(PacketValidator.sendLcpPacket(session, 9, ByteBuffer.wrap(frame(0xC021, 9, "00 00 00 01"))))
        assertTrue(session.lcpMessageChannel!!.receive() is CounterPacket)
        assertTrue(PacketValidator.sendPapPacket(session, 1, ByteBuffer.wrap(frame(0xC023, 1, "01 61 01 62"))))
        assertTrue(session.papChannel!!.receive() is DualArrayPacket)
        assertTrue(PacketValidator.sendChapPacket(session, 3, ByteBuffer.wrap(frame(0xC223, 3, digest))))
        assertTrue(session.chapChannel!!.receive() is ResponsePacket)
        assertTrue(PacketValidator.sendIpcpPacket(session, 2, ByteBuffer.wrap(frame(0x8021, 2, "03 06 0A 00 00 01"))))
        // IPCP and IPv6CP packets keep the frame's code, read back through typeCode.
        assertEquals(2, (session.ipcpChannel!!.receive() as ContainerPacket).typeCode().toInt())
        assertTrue(PacketValidator.sendIpv6cpPacket(session, 4, ByteBuffer.wrap(frame(0x8057, 4, ""))))
        assertEquals(4, (session.ipv6cpChannel!!.receive() as ExtendedContainerPacket).typeCode().toInt())
        assertEquals(emptyList<ErrorEvent>(), errors())
    }

    @Test
    fun unknownCodesAndBadFramesPostErrors() = runBlocking {
        // One buffer is offered to every protocol with a code it does not handle; each call
        // returns false and posts ERR_UNKNOWN_TYPE under its own protocol, in call order.
        val unknown = ByteBuffer.wrap(frame(0xC021, 12, ""))
        assertFalse(PacketValidator.sendLcpPacket(session, 12, unknown))
        assertFalse(PacketValidator.sendPapPacket(session, 4, unknown))
        assertFalse(PacketValidator.sendChapPacket(session, 5, unknown))
        assertFalse(PacketValidator.sendIpcpPacket(session, 5, unknown))
        assertFalse(PacketValidator.sendIpv6cpPacket(session, 5, unknown))
        assertFalse(PacketValidator.sendSstpPacket(session, 10, unknown))
        // The frame says code 2 but arrives as code 1; a CHAP success with a bad digest.
        assertFalse(PacketValidator.sendLcpPacket(session, 1, ByteBuffer.wrap(frame(0xC021, 2, ""))))
        // Forty-two zero bytes have the length of a success body but not its "S=" form, so
        // decoding fails.
        assertFalse(PacketValidator.sendChapPacket(session, 3, ByteBuffer.wrap(frame(0xC223, 3, "00".repeat(42)))))
        val expected = listOf(AuthProtocol.LCP, AuthProtocol.PAP, AuthProtocol.CHAP, AuthProtocol.IPCP,
            AuthProtocol.IPV6CP, AuthProtocol.SSTP_CONTROL).map { ErrorEvent(it, ErrorCode.ERR_UNKNOWN_TYPE) } +
            List(2) { ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED) }
        // Both parse failures are filed under INCOMING after the six unknown-type errors, and
        // neither bad frame reaches a channel.
        assertEquals(expected, errors())
        assertTrue(session.lcpConfigureChannel!!.isEmpty && session.chapChannel!!.isEmpty)
    }

    @Test
    fun sstpControlMessagesDecode() = runBlocking {
        val attributes = mapOf(
            1 to "00 01 00 06 00 01", 3 to "00 02 00 08 00 00 00 01",
            4 to "00 03 00 68" + " 00".repeat(100), 5 to "00 02 00 08 00 00 00 10", 6 to "",
        )
        for (type in 1..9) {
            // Type 2 gets a header followed by a 32-byte nonce 0..31, which CallConnectAck exposes
            // together with hashProtocols 2.
            val message = if (type == 2) hex("00 04 00 28 00 00 00 02") + ByteArray(32) { it.toByte() }
            else hex(attributes[type] ?: "")
            // The count is 0 for types with no attribute bytes and 1 otherwise; the length field
            // is the 8-byte header plus the attributes, 8+6=14 for type 1.
            val count = if (message.isEmpty()) 0 else 1
            val bytes = hex("10 01 %04X %04X %04X".format(8 + message.size, type, count)) + message
            assertTrue("type $type", PacketValidator.sendSstpPacket(session, type.toShort(), ByteBuffer.wrap(bytes)))
            val decoded = session.sstpChannel!!.receive() as ControlMessage
            assertEquals(type, decoded.messageType().toInt())
            // Re-encoding must reproduce the input exactly, and roundTrip also fails if any byte
            // went unread.
            assertEquals(bytes.toHex(), roundTrip(decoded, bytes))
            if (decoded is CallConnectAck) {
                assertEquals(2, decoded.bindingRequest.hashProtocols.toInt())
                assertArrayEquals(ByteArray(32) { it.toByte() }, decoded.bindingRequest.nonce)
            }
        }
        val bad = listOf(
            9 to "10 01 00 08 00 08 00 00", // an Echo Request arriving as type 9
            8 to "10 01 00 0C 00 08 00 00 00 00 00 00", // longer than its attributes
            2 to "10 01 00 10 00 02 00 01 00 04 00 08 00 00 00 02", // short Crypto Binding Request
        )
        for ((type, bytes) in bad) {
            // All three are rejected with ERR_PARSING_FAILED under INCOMING.
            assertFalse(PacketValidator.sendSstpPacket(session, type.toShort(), ByteBuffer.wrap(hex(bytes))))
        }
        assertEquals(List(3) { ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED) }, errors())
    }

    @Test
    fun dataPathWritesPayloadsAndRejectsProtocols() = runBlocking {
        // The frame's length field 0x0D equals its 13 bytes; only the bytes after the first 8
        // reach ipOutput, and the two appended bytes must stay unread, so the position stops at
        // 13.
        val ip = hex("10 00 00 0D FF 03 00 21 45 00 00 14 99")
        val buffer = ByteBuffer.wrap(ip + hex("10 00"))
        PacketValidator.sendRawData(session, true, ip.size, buffer)
        assertEquals(ip.copyOfRange(8, ip.size).toHex(), ipOutput.toByteArray().toHex())
        assertEquals(ip.size, buffer.position())
        // The counters hold payload bits only: (13−8)×8=40.
        assertEquals((ip.size - 8) * 8, TrafficReporter.bits)
        assertEquals((ip.size - 8) * 8L, TrafficReporter.totalBits)

        val ccp = frame(0x80FD, 1, "AB")
        // The frame is answered rather than dropped: each call returns true and writes a 19-byte
        // frame to written that carries the rejected packet from 80 FD onward, with its identifier
        // counting 1 then 2.
        repeat(2) { assertTrue(PacketValidator.sendDataPacket(session, 0x80FD.toShort(), ccp.size, ByteBuffer.wrap(ccp))) }
        val reject = "10 00 00 13 FF 03 C0 21 08 %02X 00 0B 80 FD 01 01 00 05 AB"
        assertEquals(reject.format(1) + " " + reject.format(2), written.toByteArray().toHex())

        // A length of 7, shorter than the frame, fails and returns false; a raw length one byte
        // past the frame also fails, and each posts a parse error.
        assertFalse(PacketValidator.sendDataPacket(session, 0x80FD.toShort(), 7, ByteBuffer.wrap(ccp)))
        PacketValidator.sendRawData(session, true, ccp.size + 1, ByteBuffer.wrap(ccp))
        assertEquals(List(2) { ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED) }, errors())
    }
}
