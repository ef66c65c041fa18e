/*
 * Robolectric tests of PacketValidator helpers: font loading and style matching, file mapping,
 * Boolean preferences, JSON wrapping, deep equality, error lists, coroutine context and Result
 * helpers, reflection and argument checks, clamping and stream copying. Companion helpers are
 * called through the P alias. Instance methods run on an anonymous subclass.
 */
package app.font

import G.k_2
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Date
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceKey
import app.font.PacketValidator.Companion as P

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * The font factory overrides return null and the flag setters throw, so any test that reaches
     * a flag setter fails.
     */
    private val v = object : PacketValidator() {
        override fun setPrimaryFlag(value: Boolean) = throw UnsupportedOperationException()
        override fun setSecondaryFlag(value: Boolean) = throw UnsupportedOperationException()
        override fun createFromFontFamilyFilesResourceEntry(context: Context, entry: A.f_2, resources: Resources, style: Int): Typeface? = null
        override fun createFromFontInfo(context: Context, fonts: Array<k_2>, style: Int): Typeface? = null
    }

    /**
     * True when the cache directory has no entry whose name starts with .font; checked after each
     * font load.
     */
    private fun noTempFont() = ctx.cacheDir.list()!!.none { it.startsWith(".font") }

    /**
     * The platform raw resource must load into a non-null Typeface. In the first array, NORMAL
     * picks the (400, false) entry, BOLD picks (700, false) and BOLD_ITALIC picks (700, true).
     */
    @Test
    fun j8FontFromRawResourceAndBestMatch() {
        assertNotNull(v.createFromResourcesFontFile(ctx, ctx.resources, android.R.raw.loaderror, "", Typeface.NORMAL))
        assertTrue(noTempFont())
        val a = arrayOf(k_2(400, false), k_2(400, true), k_2(700, false), k_2(700, true))
        assertSame(a[0], v.findBestMatch(a, Typeface.NORMAL))
        assertSame(a[2], v.findBestMatch(a, Typeface.BOLD))
        assertSame(a[3], v.findBestMatch(a, Typeface.BOLD_ITALIC))
        // With only (400, false) and (700, true) available, BOLD is expected to pick (700, true).
        assertSame(a[3], v.findBestMatch(arrayOf(a[0], a[3]), Typeface.BOLD))
        val tie = arrayOf(k_2(300, false), k_2(500, false))
        // Between 300 and 500, NORMAL is expected to pick the earlier 300 entry, and an empty
        // array gives null.
        assertSame(tie[0], v.findBestMatch(tie, Typeface.NORMAL))
        assertNull(v.findBestMatch(emptyArray(), Typeface.NORMAL))
    }

    /**
     * The mapped buffer must be read-only and hold exactly the file's three bytes.
     */
    @Test
    fun j8MapFontFileReadOnly() {
        val f = File(ctx.cacheDir, "m.ttf").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val b = P.mapFontFile(ctx, Uri.fromFile(f))!!
        assertTrue(b.isReadOnly)
        assertArrayEquals(byteArrayOf(1, 2, 3), ByteArray(b.remaining()).also { b.get(it) })
    }

    /**
     * An unset key reads false, the same as DefaultPreferences' default for ENABLED. It reads true
     * after putPreference writes true to the same SharedPreferences.
     */
    @Test
    fun j9Preferences() {
        val prefs = ctx.getSharedPreferences("t", Context.MODE_PRIVATE)
        assertFalse(P.getPreference(PreferenceKey.ENABLED, prefs))
        P.putPreference(true, PreferenceKey.ENABLED, prefs)
        assertTrue(P.getPreference(PreferenceKey.ENABLED, prefs))
    }

    /**
     * wrap turns a null list element into JSONObject.NULL, an int array into a JSON array, a
     * nested map into a JSONObject, and Date or File into their toString() text. It gives null for
     * a map with a non-String key and for a k_2 instance.
     */
    @Test
    fun j10JsonAndErrorLists() {
        val o = P.wrap(mapOf("l" to listOf(1, null), "a" to intArrayOf(2, 3), "m" to mapOf("s" to "x"))) as JSONObject
        assertSame(JSONObject.NULL, o.getJSONArray("l").get(1))
        assertEquals(3, o.getJSONArray("a").get(1))
        assertEquals("x", o.getJSONObject("m").get("s"))
        assertSame(JSONObject.NULL, P.wrap(null))
        assertNull(P.wrap(mapOf(1 to "x")))
        assertEquals(Date(0).toString(), P.wrap(Date(0)))
        assertEquals(File("/f").toString(), P.wrap(File("/f")))
        assertNull(P.wrap(k_2(1, false)))

        // deepEquals compares arrays by content, also when nested or inside lists and map values.
        // Different lengths or keys are unequal.
        assertTrue(P.deepEquals(byteArrayOf(1, 2), byteArrayOf(1, 2)))
        assertFalse(P.deepEquals(byteArrayOf(1, 2), byteArrayOf(1, 3)))
        assertTrue(P.deepEquals(intArrayOf(7), intArrayOf(7)))
        assertTrue(P.deepEquals(arrayOf(intArrayOf(1), null), arrayOf(intArrayOf(1), null)))
        assertFalse(P.deepEquals(arrayOf("a"), arrayOf("a", "b")))
        assertTrue(P.deepEquals(listOf(byteArrayOf(1)), listOf(byteArrayOf(1))))
        assertTrue(P.deepEquals(mapOf("k" to intArrayOf(1)), mapOf("k" to intArrayOf(1))))
        assertFalse(P.deepEquals(mapOf("a" to null), mapOf("b" to null)))

        // Element 0 is the throwable's toString and element 1 its simple class name. Element 2
        // starts with the cause and then the stack trace, with tab-indented frames.
        val l = P.wrapError(IllegalStateException("boom", IOException("io")))
        assertEquals("java.lang.IllegalStateException: boom", l[0])
        assertEquals("IllegalStateException", l[1])
        val s = l[2] as String
        assertTrue(s, s.startsWith("Cause: java.io.IOException: io, Stacktrace: java.lang.IllegalStateException: boom"))
        assertTrue(s, s.contains("\tat "))
    }

    /**
     * minusKey drops the element whose key matches and returns the same context otherwise. Adding
     * the empty context returns the same object, and adding a dispatcher keeps both elements.
     * getElement gives null for an absent key.
     */
    @Test
    fun j11CoroutineResultThrowable() {
        val n = CoroutineName("n")
        assertEquals(listOf("a"), P.singletonListOf("a"))
        assertSame(EmptyCoroutineContext, P.minusKey(n, CoroutineName))
        assertSame(n, P.minusKey(n, Job))
        assertSame(n, P.plusContext(n, EmptyCoroutineContext))
        val c = P.plusContext(n, Dispatchers.Unconfined)
        assertSame(n, c[CoroutineName])
        assertSame(Dispatchers.Unconfined, c[ContinuationInterceptor])
        assertSame(n, P.getElement(n, CoroutineName))
        assertNull(P.getElement(n, Job))

        // throwOnFailure rethrows the very exception held by createFailure's result, and simply
        // returns for null or a success.
        val e = IOException("x")
        assertSame(e, assertThrows(IOException::class.java) { P.throwOnFailure(P.createFailure(e)) })
        P.throwOnFailure(null)
        P.throwOnFailure(Result.success(1))
        // Adding t to itself neither throws nor records anything, so only e ends up suppressed.
        val t = Exception()
        P.addSuppressed(t, e)
        P.addSuppressed(t, t)
        assertArrayEquals(arrayOf<Throwable>(e), t.suppressed)
    }

    /**
     * validateReflection returns the block's result. It gives false when the block throws
     * ClassNotFoundException, even with a null message, or NoSuchMethodException, and lets
     * IllegalStateException through.
     */
    @Test
    fun j12Checks() {
        assertTrue(P.validateReflection("m") { true })
        assertFalse(P.validateReflection("m") { false })
        assertFalse(P.validateReflection(null) { throw ClassNotFoundException() })
        assertFalse(P.validateReflection("m") { throw NoSuchMethodException() })
        assertThrows(IllegalStateException::class.java) { P.validateReflection("m") { throw IllegalStateException() } }
        // String.trim returns String, so returnsType matches String and not Int.
        val m = String::class.java.getMethod("trim")
        assertTrue(with(P) { m.returnsType(String::class) })
        assertFalse(with(P) { m.returnsType(Int::class) })
        P.checkArgument("m", true)
        P.checkNonNegative(0)
        P.requireNonNull(1, "m")
        P.assertTrue(true)
        // -1 rises to 0 and 11 falls to 10.
        assertEquals(listOf(0, 5, 10), listOf(-1, 5, 11).map { P.clamp(it, 0, 10) })
        // With min 5 above max 1, 3 becomes 5 while 5 and 7 become 1. This fits checking the lower
        // bound before the upper.
        assertEquals(listOf(5, 1, 1), listOf(3, 5, 7).map { P.clamp(it, 5, 1) })
        // 256 is 1 shl 8 and gives 8; checksRejectBadInput expects 3, which has two bits set, to
        // be rejected.
        assertEquals(8, P.typeIndex(256))
    }

    /**
     * An id with no font behind it must give null and still leave no .font file. closeQuietly
     * swallows IOException but not IllegalStateException. copyToFile returns true after writing
     * and false when reading the stream fails.
     */
    @Test
    fun fontFileErrorPaths() {
        assertNull(v.createFromResourcesFontFile(ctx, ctx.resources, 0x7f0fffff, "", Typeface.NORMAL))
        assertTrue(noTempFont())
        P.closeQuietly { throw IOException() }
        assertThrows(IllegalStateException::class.java) { P.closeQuietly { throw IllegalStateException() } }
        val f = File(ctx.cacheDir, "c")
        assertTrue(P.copyToFile(f, "ab".byteInputStream()))
        assertEquals("ab", f.readText())
        assertFalse(P.copyToFile(f, object : InputStream() { override fun read() = throw IOException() }))
    }

    /**
     * checkArgument and requireNonNull must carry the given message; a negative count, a false
     * assertion and typeIndex(3) must each throw.
     */
    @Test
    fun checksRejectBadInput() {
        assertEquals("m", assertThrows(IllegalArgumentException::class.java) { P.checkArgument("m", false) }.message)
        assertThrows(IllegalArgumentException::class.java) { P.checkNonNegative(-1) }
        assertEquals("m", assertThrows(NullPointerException::class.java) { P.requireNonNull(null, "m") }.message)
        assertThrows(AssertionError::class.java) { P.assertTrue(false) }
        assertThrows(IllegalArgumentException::class.java) { P.typeIndex(3) }
    }
}
