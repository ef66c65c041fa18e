package example

import app.font.PacketValidator
import app.protocol.MagicPacket
import client.Controller
import client.Session
import java.nio.ByteBuffer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import net.ixvevel.RelayPacket
import sstp.CallConnectAck

// The caller's part: a session with its channels, fed with wire bytes as they come from the server.
fun main() = runBlocking {
    val session = Session(
        Controller(),
        sstpChannel = Channel(Channel.UNLIMITED),
        lcpConfigureChannel = Channel(Channel.UNLIMITED),
    )

    // SSTP data packet (10 00, length 21) holding PPP LCP (FF 03 C0 21) Configure-Request
    // (code 1, id 1, length 13) with MRU 1500 (01 04 05 DC) and auth protocol MS-CHAPv2 (03 05 C2 23 81).
    val configureRequest = bytes(
        0x10, 0x00, 0x00, 0x15, 0xFF, 0x03, 0xC0, 0x21, 0x01, 0x01, 0x00, 0x0D,
        0x01, 0x04, 0x05, 0xDC, 0x03, 0x05, 0xC2, 0x23, 0x81,
    )
    PacketValidator.sendLcpPacket(session, 1, ByteBuffer.wrap(configureRequest))
    val request = session.lcpConfigureChannel!!.receive() as RelayPacket
    val mru = (request.inner.first as app.protocol.ShortPacket).value
    val auth = request.inner.second as MagicPacket
    println("LCP Configure-Request: MRU $mru, auth protocol %04X".format(auth.magic().toInt() and 0xFFFF))

    // SSTP Call Connect Ack (10 01, length 48, type 2, one attribute) with a Crypto Binding
    // Request (id 4, length 40): 3 reserved bytes, hash bitmask 3, nonce 00 01 .. 1F.
    val ack = bytes(0x10, 0x01, 0x00, 0x30, 0x00, 0x02, 0x00, 0x01, 0x00, 0x04, 0x00, 0x28, 0, 0, 0, 0x03) +
        ByteArray(32) { it.toByte() }
    PacketValidator.sendSstpPacket(session, 2, ByteBuffer.wrap(ack))
    val binding = (session.sstpChannel!!.receive() as CallConnectAck).bindingRequest
    println("Call Connect Ack: hash protocols ${binding.hashProtocols}, nonce ${binding.nonce.joinToString("") { "%02x".format(it) }}")

    // An LCP frame with code 12, which LCP does not define.
    val unknown = bytes(0x10, 0x00, 0x00, 0x0C, 0xFF, 0x03, 0xC0, 0x21, 0x0C, 0x02, 0x00, 0x04)
    val accepted = PacketValidator.sendLcpPacket(session, 12, ByteBuffer.wrap(unknown))
    println("LCP code 12 accepted: $accepted, error: ${session.controller.errorChannel.tryReceive().getOrNull()}")
}

private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

