/*
 * Builds Typefaces from fonts and bundles a large set of static helpers in the companion object.
 * These cover decoding incoming tunnel control messages, byte-buffer and coroutine-context
 * utilities, JSON wrapping, an MD4 digest, preferences and view/key-event handling. Resource fonts
 * follow one path: createFromResourcesFontFile gets a fresh cache file from createTempFontFile,
 * fills it through copyRawResource and copyToFile, loads it with Typeface.createFromFile, then
 * deletes the file. Each send*Packet helper picks a packet object by its type code, decodes it
 * from the shared buffer through parseIncoming, and on success sends it to the matching session
 * channel. On an unknown code or a decode failure it posts an ErrorEvent to the controller's error
 * channel and returns false. The companion also holds mutable static fields that any caller can
 * read and change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.font

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.fonts.FontStyle
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import client.Session
import net.alvotec.PacketCodec
import platform.android.AndroidSdk
import support.compat.ThrowableCompat
import control.AuthProtocol
import control.ErrorCode
import control.ErrorEvent
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.IntBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import net.ixvevel.AuthPacket
import net.ixvevel.ChallengePacket
import net.ixvevel.DataPacket
import net.ixvevel.ContainerPacket
import net.ixvevel.ExtendedContainerPacket
import net.ixvevel.NotePacket
import net.ixvevel.WidePacket
import net.ixvevel.TimestampPacket
import net.ixvevel.CounterPacket
import net.ixvevel.RelayPacket
import net.ixvevel.RawPacket
import net.ixvevel.SmallRawPacket
import net.ixvevel.ListPacket
import net.ixvevel.DualArrayPacket
import net.ixvevel.ResponsePacket
import net.ixvevel.ShortPacket
import prefs.DefaultPreferences
import prefs.PreferenceKey
import sstp.CallAbort
import sstp.CallConnectAck
import sstp.CallConnectNak
import sstp.CallConnectRequest
import sstp.CallConnected
import sstp.CallDisconnect
import sstp.CallDisconnectAck
import sstp.CryptoBindingRequest
import sstp.EchoRequest
import sstp.EchoResponse
import traffic.TrafficReporter

/**
 * Subclasses supply the two abstract Typeface factories and the flag setters; the base supplies
 * loading from a raw resource and choosing the closest font entry for a style.
 */
abstract class PacketValidator {

    constructor()

    constructor(unused: Int)

    abstract fun setPrimaryFlag(value: Boolean)

    abstract fun setSecondaryFlag(value: Boolean)

    /**
     * A null result means no Typeface could be built, the same convention
     * createFromResourcesFontFile follows.
     */
    abstract fun createFromFontFamilyFilesResourceEntry(
        context: Context,
        entry: A.f_2,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<G.k_2>, style: Int): Typeface?

    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String,
        style: Int
    ): Typeface? {
        // Returns null when there is no cache directory or when all 100 candidate names in
        // createTempFontFile are already taken.
        val tmpFile = createTempFontFile(context) ?: return null
        try {
            // A failed copy returns null, and the finally block still removes the partly written
            // file.
            if (!copyRawResource(tmpFile, resources, id)) {
                return null
            }
            return Typeface.createFromFile(tmpFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every path, including the successful return, so no temp file is left behind
            // in the cache directory.
            tmpFile.delete()
        }
    }

    /**
     * Returns the entry with the lowest score, or null for an empty array. The score is twice the
     * distance between the entry's c and the target weight, plus 1 when d differs from the
     * requested italic flag. Any weight gap of 1 or more scores at least 2, so the italic flag
     * only decides between entries at the same weight distance. For BOLD|ITALIC (target 700,
     * italic), an entry (400, italic) scores 600 and an entry (700, upright) scores 1, so the
     * second one wins.
     */
    open fun findBestMatch(
        array: Array<G.k_2>,
        style: Int
    ): G.k_2? {
        // FONT_WEIGHT_NORMAL is 400 and FONT_WEIGHT_BOLD is 700, so any style without the BOLD bit
        // aims at 400.
        val targetWeight = if ((style and Typeface.BOLD) == 0) FontStyle.FONT_WEIGHT_NORMAL else FontStyle.FONT_WEIGHT_BOLD
        val targetItalic = (style and Typeface.ITALIC) != 0

        var best: G.k_2? = null
        var bestScore = Int.MAX_VALUE

        for (info in array) {
            val weightDiff = abs(info.c - targetWeight)
            val styleDiff = if (info.d == targetItalic) 0 else 1
            val score = weightDiff * 2 + styleDiff

            // The strict comparison keeps the earlier entry when two entries score the same.
            if (best == null || bestScore > score) {
                best = info
                bestScore = score
            }
        }
        return best
    }

    companion object {

        /**
         * lateinit: reading this before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var flutterChannel: A1.o_2

        @JvmField
        var ready = false

        @JvmField
        var state = 0

        @JvmField
        var connectionStatus = "Disconnected"

        @JvmField
        var connected = false

        @JvmField
        var statusMessage = ""

        @JvmField
        var enabled = false

        /**
         * Stays null until some caller assigns it.
         */
        @JvmField
        var reflectedMethod: Method? = null

        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return listOf(element)
        }

        /**
         * Treats a single element as a whole context: removing its own key leaves the empty
         * context, and any other key leaves it unchanged.
         */
        @JvmStatic
        fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        @JvmStatic
        fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            // Adding the empty context changes nothing, so the element itself is returned without
            // building a combined context.
            if (context === EmptyCoroutineContext) {
                return element
            }
            return element + context
        }

        @JvmStatic
        fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            if (element.key == key) {
                return element
            }
            return null
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            // Result.Failure is internal to the Kotlin standard library; the file-level
            // suppression is what lets this helper and createFailure reach it. Any value that is
            // not a failure passes without effect.
            if (result is Result.Failure) {
                throw result.exception
            }
        }

        @JvmStatic
        fun createFailure(exception: Throwable): Any {
            // Produces the boxed failure form that throwOnFailure recognises and rethrows.
            return Result.Failure(exception)
        }

        @JvmStatic
        fun addSuppressed(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
            // the same instance is skipped here.
            if (throwable !== exception) {
                val apiVersion = AndroidSdk.sdkInt
                // A null SDK level takes the direct call. On the reflective path, a missing method
                // makes the call do nothing.
                if (apiVersion != null && apiVersion < Build.VERSION_CODES.KITKAT) {
                    // Older runtimes reach addSuppressed through reflection
                    ThrowableCompat.addSuppressedMethod?.invoke(throwable, exception)
                } else {
                    throwable.addSuppressed(exception)
                }
            }
        }

        @JvmStatic
        suspend fun sendChapPacket(session: Session, type: Byte, buffer: ByteBuffer): Boolean {
            // Codes 1 to 4 select the CHAP packet kind, and code 4 starts with an empty data array
            // before decoding. Any other code is reported as an unknown type and nothing is
            // decoded.
            val packet = when(type.toInt()) {
                1 -> ChallengePacket()
                2 -> AuthPacket()
                3 -> ResponsePacket()
                4 -> DataPacket().apply { data = byteArrayOf() }
                else -> {
                    session.controller.errorChannel.send(ErrorEvent(AuthProtocol.CHAP, ErrorCode.ERR_UNKNOWN_TYPE))
                    return false
                }
            }

            // parseIncoming has already posted the parsing-failure event, so a failure here only
            // returns false.
            val err = parseIncoming(session, packet, buffer)

            if (err != null) return false
            // With no CHAP channel the packet is not delivered, but the method still reports true.
            session.chapChannel?.send(packet)
            return true
        }

        @JvmStatic
        suspend fun sendSstpPacket(session: Session, type: Short, buffer: ByteBuffer): Boolean {
            // Codes 1 to 9 select the SSTP control message. Code 2 gets a fresh
            // CryptoBindingRequest attached before decoding.
            val packet = when(type.toInt()) {
                1 -> CallConnectRequest()
                2 -> CallConnectAck().apply { bindingRequest = CryptoBindingRequest() }
                3 -> CallConnectNak()
                4 -> CallConnected()
                5 -> CallAbort()
                6 -> CallDisconnect()
                7 -> CallDisconnectAck()
                8 -> EchoRequest()
                9 -> EchoResponse()
                else -> {
                    session.controller.errorChannel.send(
                        ErrorEvent(
                            AuthProtocol.SSTP_CONTROL,
                            ErrorCode.ERR_UNKNOWN_TYPE
                        )
                    )
                    return false
                }
            }

            val err = parseIncoming(session, packet, buffer)
            if (err != null) return false
            session.sstpChannel?.send(packet)
            return true
        }

        /**
         * When requested, writes the payload behind the 8-byte header to the IP terminal,
         * then skips the whole message.
         */
        @JvmStatic
        suspend fun sendRawData(session: Session, writePayload: Boolean, msgLen: Int, buffer: ByteBuffer) {
            // A message shorter than its 8-byte header, or longer than the unread bytes, is
            // reported and the buffer position is left unchanged.
            if (!hasMessage(buffer, msgLen)) {
                session.controller.errorChannel.send(ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED))
                return
            }
            if (writePayload) {
                // The payload begins after the 8-byte header; hasMessage guarantees that payloadLength
                // is zero or more.
                val payloadStart = buffer.position() + 8
                val payloadLength = msgLen - 8
                // When writePayload is set, the controller must have an IP terminal, or this throws.
                val terminal = session.controller.ipTerminal!!
                // The write is timed. Counters and the traffic report are updated only when the
                // elapsed time is positive.
                val startTime = System.currentTimeMillis()
                terminal.output?.write(buffer.array(), payloadStart, payloadLength)
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed > 0L) {
                    terminal.totalBytes += payloadLength
                    // The total is captured before switching to the main dispatcher, so the report
                    // uses the value as of this write.
                    val totalBytes = terminal.totalBytes
                    withContext(Dispatchers.Main) {
                        // Byte counts are reported as bits, so a 1500-byte payload reports 12000.
                        TrafficReporter.report(payloadLength * 8, totalBytes * 8)
                    }
                }
            }
            // The whole message, header included, is consumed whether or not the payload was
            // written, which leaves the buffer at the next message.
            buffer.skipBytes(msgLen)
        }

        @JvmStatic
        suspend fun sendIpcpPacket(session: Session, type: Byte, buffer: ByteBuffer): Boolean {
            // Codes 1 to 4 map to container indices (code + 2) mod 4: 1 gives 3, 2 gives 0, 3
            // gives 1 and 4 gives 2.
            val packet = when(type.toInt()) {
                1 -> ContainerPacket(3)
                2 -> ContainerPacket(0)
                3 -> ContainerPacket(1)
                4 -> ContainerPacket(2)
                else -> {
                    session.controller.errorChannel.send(ErrorEvent(AuthProtocol.IPCP, ErrorCode.ERR_UNKNOWN_TYPE))
                    return false
                }
            }

            val err = parseIncoming(session, packet, buffer)

            if (err != null) return false
            session.ipcpChannel?.send(packet)
            return true
        }

        @JvmStatic
        suspend fun sendIpv6cpPacket(session: Session, type: Byte, buffer: ByteBuffer): Boolean {
            // Uses the same code-to-index mapping as sendIpcpPacket: 1→3, 2→0, 3→1, 4→2.
            val packet = when(type.toInt()) {
                1 -> ExtendedContainerPacket(3)
                2 -> ExtendedContainerPacket(0)
                3 -> ExtendedContainerPacket(1)
                4 -> ExtendedContainerPacket(2)
                else -> {
                    session.controller.errorChannel.send(ErrorEvent(AuthProtocol.IPV6CP, ErrorCode.ERR_UNKNOWN_TYPE))
                    return false
                }
            }

            val err = parseIncoming(session, packet, buffer)
            if (err != null) return false
            session.ipv6cpChannel?.send(packet)
            return true
        }

        @JvmStatic
        suspend fun sendLcpPacket(session: Session, type: Byte, buffer: ByteBuffer): Boolean {
            // Codes 1 to 4 are configuration messages, mapped 1→3, 2→0, 3→1, 4→2 and delivered to
            // lcpConfigureChannel. The range test means the inner else branch cannot be reached.
            if (type in 1..4) {
                val packet = when(type.toInt()) {
                    1 -> RelayPacket(3)
                    2 -> RelayPacket(0)
                    3 -> RelayPacket(1)
                    4 -> RelayPacket(2)
                    else -> throw NotImplementedError(type.toString())
                }

                val err = parseIncoming(session, packet, buffer)

                if (err != null) return false
                session.lcpConfigureChannel?.send(packet)
                return true
            }

            // Codes 5 to 11 each have their own message class and go to lcpMessageChannel instead.
            // Any code outside 1 to 11 is reported as unknown.
            if (type in 5..11) {
                val packet = when(type.toInt()) {
                    5 -> SmallRawPacket()
                    6 -> RawPacket()
                    7 -> NotePacket()
                    8 -> ShortPacket()
                    9 -> CounterPacket()
                    10 -> TimestampPacket()
                    11 -> WidePacket()
                    else -> throw NotImplementedError(type.toString())
                }

                val err = parseIncoming(session, packet, buffer)

                if (err != null) return false
                session.lcpMessageChannel?.send(packet)
                return true
            }

            session.controller.errorChannel.send(ErrorEvent(AuthProtocol.LCP, ErrorCode.ERR_UNKNOWN_TYPE))
            return false
        }

        @JvmStatic
        suspend fun sendPapPacket(session: Session, type: Byte, buffer: ByteBuffer): Boolean {
            // Code 1 is the request form, which has its own packet class.
            val packet = when(type.toInt()) {
                1 -> DualArrayPacket()
                // The reply codes 2 and 3 map to ListPacket indices 0 and 1.
                2 -> ListPacket(0)
                3 -> ListPacket(1)
                else -> {
                    session.controller.errorChannel.send(ErrorEvent(AuthProtocol.PAP, ErrorCode.ERR_UNKNOWN_TYPE))
                    return false
                }
            }

            val err = parseIncoming(session, packet, buffer)

            if (err != null) return false
            session.papChannel?.send(packet)
            return true
        }

        @JvmStatic
        suspend fun sendDataPacket(session: Session, protocol: Short, msgLen: Int, buffer: ByteBuffer): Boolean {
            if (!hasMessage(buffer, msgLen)) {
                session.controller.errorChannel.send(ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED))
                return false
            }
            val packet = ShortPacket().apply {
                this.rejectedProtocol = protocol
                id = session.controller.allocateIdentifier()
                extra = buffer.array().sliceArray(buffer.position() + 8 until buffer.position() + msgLen)
            }
            // The controller must have a packet writer at this point, or this line throws. The
            // buffer only advances after the write.
            session.controller.packetWriter!!.write(packet)
            buffer.skipBytes(msgLen)
            return true
        }

        // A message consists of an 8-byte header and its payload, all of it within the unread bytes
        private fun hasMessage(buffer: ByteBuffer, msgLen: Int): Boolean {
            return msgLen >= 8 && msgLen <= buffer.remaining()
        }

        // Reverses the byte order of a 32-bit value
        @JvmStatic
        fun swapEndian(value: Int): Int {
            // A new ByteBuffer is big-endian, so reversing its four bytes and reading back swaps
            // the order: 0x01234567 becomes 0x67452301.
            val buffer = ByteBuffer.allocate(4)
            buffer.putInt(value)
            buffer.array().reverse()
            return buffer.getInt(0)
        }

        // ==================== Extension Helpers ====================

        @JvmStatic
        fun ByteBuffer.skipBytes(count: Int) {
            // Moves the position without reading. Going past the limit makes ByteBuffer.position
            // throw IllegalArgumentException.
            this.position(this.position() + count)
        }

        @JvmStatic
        fun ByteBuffer.writeZeros(count: Int) {
            // Relative puts advance the position by count. BufferOverflowException is thrown if
            // fewer than count bytes remain.
            repeat(count) { this.put(0) }
        }

        @JvmStatic
        fun ByteBuffer.byteAt(index: Int): Byte {
            // The offset is counted from the current position, and the read leaves the position
            // unchanged; shortAt works the same way for two-byte values.
            return this.get(this.position() + index)
        }

        @JvmStatic
        fun ByteBuffer.shortAt(index: Int): Short {
            return this.getShort(this.position() + index)
        }

        // Moves the unread bytes to the start of the backing array
        @JvmStatic
        fun ByteBuffer.moveRemainingToStart() {
            // Requires an array-backed buffer. For position 6 and limit 10, bytes 6 to 9 move to 0
            // to 3, the position becomes 0 and the limit becomes 4, so the same unread bytes can
            // be read again from the start.
            val remaining = this.remaining()
            val bytes = this.array()
            val position = this.position()
            System.arraycopy(bytes, position, bytes, 0, this.limit() - position)
            this.position(0)
            this.limit(remaining)
        }

        @JvmStatic
        fun joinStrings(vararg parts: String): String {
            // No parts yield an empty string. Parts are appended in argument order.
            var result = ""
            for (part in parts) {
                result += part
            }
            return result
        }

        @JvmStatic
        @Throws(Exception::class)
        fun hexToBinary(hex: String): ByteArray {
            // Each byte needs exactly two hex digits, so an odd length is rejected before any
            // parsing.
            if (hex.length % 2 != 0) {
                throw Exception("Fragmented Byte")
            }

            val bytes = ByteArray(hex.length / 2)

            for (i in bytes.indices) {
                val byteString = hex.substring(2 * i, 2 * i + 2)
                // Each pair is parsed in base 16 and narrowed to a signed byte: "0aff" gives [10,
                // -1]. A non-hex character throws NumberFormatException.
                bytes[i] = byteString.toInt(16).toByte()
            }

            return bytes
        }

        @JvmStatic
        suspend fun parseIncoming(session: Session, parser: PacketCodec, buffer: ByteBuffer): Exception? {
            return try {
                parser.decode(buffer)
                null
            } catch (e: Exception) {
                session.controller.errorChannel.send(ErrorEvent(AuthProtocol.INCOMING, ErrorCode.ERR_PARSING_FAILED))
                e
            }
        }

        @JvmStatic
        fun validateReflection(errorMessage: String?, block: () -> Boolean): Boolean {
            return try {
                val result = block()
                if (!result && errorMessage != null) {
                    Log.e("ReflectionGuard", errorMessage)
                }
                result
            } catch (e: ClassNotFoundException) {
                Log.e("ReflectionGuard", "ClassNotFound: " + (errorMessage ?: ""))
                false
            } catch (e: NoSuchMethodException) {
                Log.e("ReflectionGuard", "NoSuchMethod: " + (errorMessage ?: ""))
                false
            }
        }

        @JvmStatic
        fun wrap(value: Any?): Any? {
            if (value == null) {
                return JSONObject.NULL
            }
            if (value is JSONArray || value is JSONObject) {
                return value
            }
            if (value == JSONObject.NULL) {
                return value
            }
            try {
                if (value is Collection<*>) {
                    val array = JSONArray()
                    for (item in value) {
                        array.put(wrap(item))
                    }
                    return array
                }
                if (value.javaClass.isArray) {
                    val array = JSONArray()
                    val length = java.lang.reflect.Array.getLength(value)
                    for (i in 0 until length) {
                        array.put(wrap(java.lang.reflect.Array.get(value, i)))
                    }
                    return array
                }
                if (value is Map<*, *>) {
                    val jsonObject = JSONObject()
                    for ((key, item) in value) {
                        // A non-String key fails the cast, and the catch below then makes the
                        // whole map wrap to null.
                        jsonObject.put(key as String, wrap(item))
                    }
                    return jsonObject
                }
                if (value is Boolean || value is Byte || value is Char || value is Double ||
                    value is Float || value is Int || value is Long || value is Short
                ) {
                    return value
                }
                if (value is String) {
                    return value
                }
                // Any other type from a java.* package is stored as its toString text. Types from
                // other packages fall through to null.
                if (value.javaClass.getPackage().name.startsWith("java.")) {
                    return value.toString()
                }
            } catch (_: Exception) {
            }
            return null
        }

        @JvmStatic
        fun assertTrue(value: Boolean) {
            if (!value) {
                throw AssertionError()
            }
        }

        @JvmStatic
        fun wrapError(exception: Throwable): ArrayList<Any?> {
            // Returns three entries in a fixed order: the exception's string form, its simple
            // class name, and one string with the cause and the full stack trace.
            val list = ArrayList<Any?>(3)
            list.add(exception.toString())
            list.add(exception.javaClass.simpleName)
            list.add("Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception))
            return list
        }

        @JvmStatic
        fun updateDisplayMetrics(context: Context, callback: G1.b_2) {
            // Does nothing when the context does not lead to an Activity.
            val activity = findActivity(context) ?: return
            val sdkInt = Build.VERSION.SDK_INT
            // From Android R onward the maximum window bounds are used. Earlier versions fall back
            // to the display's real size, anchored at 0,0.
            val bounds = if (sdkInt >= Build.VERSION_CODES.R) {
                activity.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
            } else {
                val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                val point = Point()
                display.getRealSize(point)
                Rect(0, 0, point.x, point.y)
            }
            val insets = if (sdkInt >= Build.VERSION_CODES.R) {
                z0.a_2.a.a(activity)
            } else {
                WindowInsetsCompat.Builder().build()
            }
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            // require throws IllegalArgumentException with this message if the bounds are
            // inverted.
            require(left <= right) { "Left must be less than or equal to right, left: $left, right: $right" }
            require(top <= bottom) { "top must be less than or equal to bottom, top: $top, bottom: $bottom" }
            val width = Rect(left, top, right, bottom).width().toFloat()
            val height = Rect(left, top, right, bottom).height().toFloat()
            // Width and height are in pixels, and the density comes from the passed context's
            // resources rather than from the activity. The callback must be of the cast type, or a
            // ClassCastException is thrown.
            val density = context.resources.displayMetrics.density
            (callback as r1.c_2).a_3.updateDisplayMetrics(0, width, height, density)
        }

        @JvmStatic
        fun checkArgument(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null closeable is ignored, and only IOException is swallowed; other exceptions
            // from close still propagate.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (_: IOException) {
                    // ignore exception
                }
            }
        }

        @JvmStatic
        fun copyRawResource(path: File, resources: Resources, id: Int): Boolean {
            var success = false
            var rawResource: InputStream? = null
            try {
                rawResource = resources.openRawResource(id)
                success = copyToFile(path, rawResource)
            } finally {
                closeQuietly(rawResource)
            }
            return success
        }

        /**
         * Copies the given InputStream to the File path.
         *
         * Temporarily enables disk writes if necessary to write the file.
         *
         * @return {@code true} if the contents were successfully copied; {@code
         *     false} otherwise.
         */
        @JvmStatic
        fun copyToFile(file: File, input: InputStream): Boolean {

            var output: OutputStream? = null
            // Disk writes are allowed for this thread only during the copy, and the previous
            // policy is restored in the finally block.
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            try {
                // false truncates any existing content rather than appending.
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                var readLen: Int
                // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                while (input.read(buffer).also { readLen = it } != -1) {
                    output.write(buffer, 0, readLen)
                }
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                return false
            } finally {
                closeQuietly(output)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        @JvmStatic
        fun deepEquals(first: Any?, second: Any?): Boolean {
            if (first is ByteArray && second is ByteArray) {
                return first.contentEquals(second)
            }
            if (first is IntArray && second is IntArray) {
                return first.contentEquals(second)
            }
            if (first is LongArray && second is LongArray) {
                return first.contentEquals(second)
            }
            if (first is DoubleArray && second is DoubleArray) {
                return first.contentEquals(second)
            }
            if (first is Array<*> && second is Array<*>) {
                if (first.size != second.size) {
                    return false
                }
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            if (first is List<*> && second is List<*>) {
                if (first.size != second.size) {
                    return false
                }
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            if (first is Map<*, *> && second is Map<*, *>) {
                if (first.size != second.size) {
                    return false
                }
                // Sizes are equal at this point, so checking that every key of first exists in
                // second, with deeply equal values, is enough.
                return first.all { second.containsKey(it.key) && deepEquals(it.value, second[it.key]) }
            }
            return first == second
        }

        @JvmStatic
        fun dispatchUnhandledKeyEvent(view: View, event: KeyEvent): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                var manager = view.getTag(2131231134) as J.N_2?
                var reference: Reference<*>? = null
                if (manager == null) {
                    manager = J.N_2()
                    view.setTag(2131231134, manager)
                }
                val lastEvent = manager.c
                if (lastEvent == null || lastEvent.get() !== event) {
                    manager.c = WeakReference(event)
                    if (manager.b == null) {
                        manager.b = SparseArray()
                    }
                    val captured = manager.b
                    if (event.action == KeyEvent.ACTION_UP) {
                        val index = captured.indexOfKey(event.keyCode)
                        if (index >= 0) {
                            reference = captured.valueAt(index) as WeakReference<*>
                            captured.removeAt(index)
                        }
                    }
                    if (reference == null) {
                        reference = captured.get(event.keyCode) as WeakReference<*>?
                    }
                    // True is returned whenever a captured reference exists, even when its view
                    // has been collected or detached and no listener ran.
                    if (reference != null) {
                        val target = reference.get() as View?
                        if (target != null && target.isAttachedToWindow) {
                            val listeners = target.getTag(2131231135) as ArrayList<*>?
                            if (listeners != null) {
                                val last = listeners.size - 1
                                if (last >= 0) {
                                    // Listeners are asked from the last added to the first, and
                                    // the first one that consumes the event stops the loop.
                                    for (i in last downTo 0) {
                                        if ((listeners[i] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(target, event)) {
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Checks if the [Method]'s return type is the given [class].
         *
         * @param class The class of return type
         */
        @JvmStatic
        fun Method.returnsType(`class`: kotlin.reflect.KClass<*>): Boolean {
            // Exact class match: a method returning a subclass, or the boxed Integer when
            // Int::class (primitive int) is passed, gives false.
            return this.returnType == `class`.java
        }

        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }
            if (context is Activity) {
                return context
            }
            if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }
            return null
        }

        @JvmStatic
        fun getPreference(key: PreferenceKey, preferences: SharedPreferences): Boolean {
            // The fallback comes from DefaultPreferences. The key must have a Boolean default
            // there, or the !! or the cast throws.
            return preferences.getBoolean(
                key.name,
                DefaultPreferences.values[key]!! as Boolean
            )
        }

        @JvmStatic
        fun putPreference(value: Boolean, key: PreferenceKey, preferences: SharedPreferences) {
            // apply updates the in-memory values at once and writes to disk asynchronously,
            // without reporting failure.
            with(preferences.edit()) {
                putBoolean(key.name, value)
                apply()
            }
        }

        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            // Process and thread ids go into the name, giving names like ".font1234-5678-0", so
            // concurrent threads pick distinct candidates.
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"

            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    // createNewFile returns false when the name already exists, and that name is
                    // skipped. An IOException also moves on to the next index.
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (_: IOException) {
                    // Continue
                }
            }
            return null
        }

        @JvmStatic
        fun mapFontFile(ctx: Context, uri: Uri): MappedByteBuffer? {
            try {
                val pfd: ParcelFileDescriptor? = ctx.getContentResolver().openFileDescriptor(uri, "r", null)
                if (pfd == null) return null
                try {
                    java.io.FileInputStream(pfd.fileDescriptor).use {
                        val fc = it.channel
                        val size = fc.size()
                        return fc.map(FileChannel.MapMode.READ_ONLY, 0, size)
                    }
                } finally {
                    pfd.close()
                }
            } catch (_: IOException) {
                return null
            }
        }

        // MD4 digest of the input
        @JvmStatic
        fun md4(input: ByteArray): ByteArray {
            val length = input.size
            val remainder = length % 64
            // Pads so that the message plus the 0x80 byte and zero fill ends 8 bytes short of a
            // multiple of 64. Length 0 gives 56 (total 64), length 55 gives 56 (total 64), and
            // length 56 gives 120 (total 128).
            val paddedLength = (if (remainder >= 56) 64 - (remainder - 56) else 56 - remainder) + length
            val totalLength = paddedLength + 8
            val buffer = ByteBuffer.allocate(totalLength)
            buffer.put(input)
            buffer.put(0x80.toByte())
            buffer.position(paddedLength)
            val lengthBuffer = ByteBuffer.allocate(8)
            // The bit count is written little-endian: putLong is big-endian, the reverse flips it,
            // and the reversed bytes are copied in unchanged. For 3 input bytes, the last 8 bytes
            // are 0x18 followed by seven zeros.
            lengthBuffer.putLong((length * 8).toLong())
            lengthBuffer.array().reverse()
            buffer.putLong(lengthBuffer.getLong(0))
            // Resets the position to 0 so the blocks are read from the start; the bytes stay in
            // place.
            buffer.clear()

            // swapEndian turns these big-endian literals into 0x67452301, 0xEFCDAB89, 0x98BADCFE
            // and 0x10325476.
            var stateA = swapEndian(0x01234567)
            var stateB = swapEndian(0x89ABCDEF.toInt())
            var stateC = swapEndian(0xFEDCBA98.toInt())
            var stateD = swapEndian(0x76543210)

            val rotateLeft = { value: Int, shift: Int -> (value shl shift) or (value ushr (32 - shift)) }
            // F picks y or z bit by bit according to x, G takes the bitwise majority, and H takes
            // the parity.
            val roundF = { x: Int, y: Int, z: Int -> (x and y) or (x.inv() and z) }
            val roundG = { x: Int, y: Int, z: Int -> (x and y) or (x and z) or (y and z) }
            val roundH = { x: Int, y: Int, z: Int -> x xor y xor z }
            val words = IntBuffer.allocate(16)
            val step1 = { a: Int, b: Int, c: Int, d: Int, k: Int, s: Int ->
                rotateLeft(a + roundF(b, c, d) + words.get(k), s)
            }
            val step2 = { a: Int, b: Int, c: Int, d: Int, k: Int, s: Int ->
                rotateLeft(a + roundG(b, c, d) + words.get(k) + 0x5A827999, s)
            }
            val step3 = { a: Int, b: Int, c: Int, d: Int, k: Int, s: Int ->
                rotateLeft(a + roundH(b, c, d) + words.get(k) + 0x6ED9EBA1, s)
            }

            // Processes one 64-byte block per pass, reading its 16 words little-endian by swapping
            // the big-endian reads.
            repeat(totalLength / 64) {
                words.clear()
                repeat(16) {
                    words.put(swapEndian(buffer.int))
                }
                var a = stateA
                var b = stateB
                var c = stateC
                var d = stateD

                a = step1(a, b, c, d, 0, 3)
                d = step1(d, a, b, c, 1, 7)
                c = step1(c, d, a, b, 2, 11)
                b = step1(b, c, d, a, 3, 19)
                a = step1(a, b, c, d, 4, 3)
                d = step1(d, a, b, c, 5, 7)
                c = step1(c, d, a, b, 6, 11)
                b = step1(b, c, d, a, 7, 19)
                a = step1(a, b, c, d, 8, 3)
                d = step1(d, a, b, c, 9, 7)
                c = step1(c, d, a, b, 10, 11)
                b = step1(b, c, d, a, 11, 19)
                a = step1(a, b, c, d, 12, 3)
                d = step1(d, a, b, c, 13, 7)
                c = step1(c, d, a, b, 14, 11)
                b = step1(b, c, d, a, 15, 19)

                a = step2(a, b, c, d, 0, 3)
                d = step2(d, a, b, c, 4, 5)
                c = step2(c, d, a, b, 8, 9)
                b = step2(b, c, d, a, 12, 13)
                a = step2(a, b, c, d, 1, 3)
                d = step2(d, a, b, c, 5, 5)
                c = step2(c, d, a, b, 9, 9)
                b = step2(b, c, d, a, 13, 13)
                a = step2(a, b, c, d, 2, 3)
                d = step2(d, a, b, c, 6, 5)
                c = step2(c, d, a, b, 10, 9)
                b = step2(b, c, d, a, 14, 13)
                a = step2(a, b, c, d, 3, 3)
                d = step2(d, a, b, c, 7, 5)
                c = step2(c, d, a, b, 11, 9)
                b = step2(b, c, d, a, 15, 13)

                a = step3(a, b, c, d, 0, 3)
                d = step3(d, a, b, c, 8, 9)
                c = step3(c, d, a, b, 4, 11)
                b = step3(b, c, d, a, 12, 15)
                a = step3(a, b, c, d, 2, 3)
                d = step3(d, a, b, c, 10, 9)
                c = step3(c, d, a, b, 6, 11)
                b = step3(b, c, d, a, 14, 15)
                a = step3(a, b, c, d, 1, 3)
                d = step3(d, a, b, c, 9, 9)
                c = step3(c, d, a, b, 5, 11)
                b = step3(b, c, d, a, 13, 15)
                a = step3(a, b, c, d, 3, 3)
                d = step3(d, a, b, c, 11, 9)
                c = step3(c, d, a, b, 7, 11)
                b = step3(b, c, d, a, 15, 15)

                // Int addition wraps, which gives the required arithmetic modulo 2^32.
                stateA += a
                stateB += b
                stateC += c
                stateD += d
            }

            // The buffer is reused for output: it holds at least 64 bytes, so the four
            // little-endian state words fit in its first 16 bytes, which are returned.
            buffer.clear()
            buffer.putInt(swapEndian(stateA))
            buffer.putInt(swapEndian(stateB))
            buffer.putInt(swapEndian(stateC))
            buffer.putInt(swapEndian(stateD))
            return buffer.array().sliceArray(0..15)
        }

        @JvmStatic
        fun typeIndex(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }

        @JvmStatic
        fun contentEquals(a: ByteArray, b: ByteArray): Boolean {
            // Arrays of different sizes are unequal. Two empty arrays are equal, because the loop
            // below does not run.
            if (a.size != b.size) {
                return false
            }

            val length = min(a.size, b.size)

            for (i in 0..<length) {
                if (a[i] != b[i]) return false
            }

            return true
        }
    }
}
