package protocol

import java.nio.ByteBuffer
import net.alvotec.PacketCodec

fun hex(s: String): ByteArray = s.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

fun ByteArray.toHex(): String = joinToString(" ") { "%02X".format(it) }

// Decodes the bytes into the packet, checks all were read, and gives back its encoding.
fun roundTrip(packet: PacketCodec, bytes: ByteArray): String {
    val input = ByteBuffer.wrap(bytes)
    packet.decode(input)
    check(!input.hasRemaining()) { "unread bytes" }
    val output = ByteBuffer.allocate(packet.encodedLength())
    packet.encode(output)
    return output.array().toHex()
}

// An SSTP data packet holding a PPP frame: 10 00, length, FF 03, protocol, code, identifier, PPP length.
fun frame(protocol: Int, code: Int, body: String, id: Int = 1): ByteArray {
    val payload = hex(body)
    val length = 12 + payload.size
    return hex("10 00 %04X FF 03 %04X %02X %02X %04X".format(length, protocol, code, id, length - 8)) + payload
}
