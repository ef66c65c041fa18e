package client

import control.ErrorEvent
import java.io.OutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.channels.Channel
import net.alvotec.PacketCodec

/** A connection's state as the incoming dispatch sees it: its controller and where decoded packets go. */
class Session(
    val controller: Controller,
    val chapChannel: Channel<PacketCodec>? = null,
    val sstpChannel: Channel<PacketCodec>? = null,
    val ipcpChannel: Channel<PacketCodec>? = null,
    val ipv6cpChannel: Channel<PacketCodec>? = null,
    val lcpConfigureChannel: Channel<PacketCodec>? = null,
    val lcpMessageChannel: Channel<PacketCodec>? = null,
    val papChannel: Channel<PacketCodec>? = null,
)

class Controller(
    val ipTerminal: IpTerminal? = null,
    val packetWriter: PacketWriter? = null,
) {
    val errorChannel = Channel<ErrorEvent>(Channel.UNLIMITED)

    private var lastIdentifier: Byte = 0

    /** A new PPP identifier each call. */
    @Synchronized
    fun allocateIdentifier(): Byte {
        lastIdentifier++
        return lastIdentifier
    }
}

/** Where IP payloads from the tunnel are written, with the count of bytes written so far. */
class IpTerminal(val output: OutputStream?) {
    var totalBytes = 0L
}

/** Encodes packets and writes their bytes to the tunnel. */
class PacketWriter(private val output: OutputStream) {

    fun write(packet: PacketCodec) {
        val buffer = ByteBuffer.allocate(packet.encodedLength())
        packet.encode(buffer)
        output.write(buffer.array())
        output.flush()
    }
}
