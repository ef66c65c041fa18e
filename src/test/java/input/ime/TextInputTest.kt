/*
 * Exercises text-input plumbing under Robolectric: a horizontal scroll position saved through a
 * Parcel, clips pasted into an EditText through TextViewContentReceiver, keyboard-committed images
 * routed from ImeConnectionHost's input connection to a ReceiveContentListener, EditorInfo
 * surrounding text, and JSON key-event replies turned into handled flags. Each test builds its own
 * widgets, so no state carries between tests. The helpers info() and edit() give a fresh image
 * description and a field holding "hello world" with "hello" selected.
 */
package input.ime

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Typeface
import android.net.Uri
import android.os.Parcel
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.AbsSavedState
import android.view.ContentInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import app.widget.HorizontalScrollSavedState
import app.widget.TextViewContentReceiver
import content.ContentInfoCompatBuilder
import holders.Pair
import keyevent.KeyEventResponder
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewsupport.ContentPayload
import viewsupport.ReceiveContentListener
import widget.ImeConnectionHost

@RunWith(RobolectricTestRunner::class)
class TextInputTest {
    private val uri = Uri.parse("content://img/1")
    /**
     * Content as the keyboard commits it; its URI, MIME type and link URI are checked again on
     * every payload the listener receives.
     */
    private fun info() = InputContentInfo(uri, ClipDescription("label", arrayOf("image/png")), Uri.parse("https://l"))

    /**
     * Selection 0..5 covers "hello", so inserted text replaces it and " world" remains, which is
     * why every pasted result ends in " world".
     */
    private fun edit() = EditText(RuntimeEnvironment.getApplication()).apply {
        setText("hello world"); setSelection(0, 5)
    }

    @Test
    fun scrollStateSurvivesParcel() {
        val p = Parcel.obtain()
        HorizontalScrollSavedState(AbsSavedState.EMPTY_STATE).apply { scrollPosition = 42 }.writeToParcel(p, 0)
        // writeToParcel leaves the position at the end of the data, so it must be rewound before
        // the CREATOR can read the state back.
        p.setDataPosition(0)
        assertEquals(42, HorizontalScrollSavedState.CREATOR.createFromParcel(p).scrollPosition)
    }

    @Test
    fun pasteReplacesSelectionJoinsItemsAndHandsBackImeContent() {
        val tv = edit()
        val clip = ClipData.newPlainText("l", "a").apply { addItem(ClipData.Item("b")) }
        // Built with 1, the payload is consumed and null is returned; the clip's two items "a" and
        // "b" are joined by a newline and replace "hello".
        assertNull(TextViewContentReceiver().onReceive(tv, Pair(clip, 1).build()))
        assertEquals("a\nb world", tv.text.toString())
        val ime = Pair(clip, 2).build()
        // Built with 2, the same payload object comes back and the text is unchanged, so the
        // receiver declines it and leaves it to the caller.
        assertSame(ime, TextViewContentReceiver().onReceive(tv, ime))
        assertEquals("a\nb world", tv.text.toString())
    }

    @Test
    fun plainTextFlagDropsSpans() {
        val tv = edit()
        val styled = SpannableString("bold").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 4, 0) }
        // With flags set to 1, the pasted "bold" replaces "hello" but no StyleSpan survives in the
        // field.
        val b = ContentInfoCompatBuilder().apply { clip = ClipData.newPlainText("l", styled); source = 1; flags = 1 }
        TextViewContentReceiver().onReceive(tv, ContentPayload(b))
        assertEquals("bold world", tv.text.toString())
        assertEquals(0, tv.text.getSpans(0, tv.text.length, StyleSpan::class.java).size)
    }

    @Test
    fun keyboardContentGoesToReceiverElseWrappedConnection() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = ImeConnectionHost(a).apply { setText("t"); mimeTypes = arrayOf("image/*") }
        a.setContentView(host)
        val attrs = EditorInfo()
        // The call returns a ContentInputConnection and also copies mimeTypes into
        // attrs.contentMimeTypes.
        val ic = host.onCreateInputConnection(attrs) as ContentInputConnection
        assertArrayEquals(arrayOf("image/*"), attrs.contentMimeTypes)
        // While no receiver is set, commitContent returns false and the text stays "t".
        assertFalse(ic.commitContent(info(), 0, null))
        assertEquals("t", host.text.toString())
        val seen = mutableListOf<ContentPayload>()
        host.receiver = ReceiveContentListener { _, p -> seen += p; null }
        assertTrue(ic.commitContent(info(), 0, null))
        // Both flag values 0 and 1 reach the listener; only the second payload is checked for
        // extras holding the InputContentInfo under the androidx key.
        assertTrue(ic.commitContent(info(), 1, null))
        assertEquals(2, seen.size)
        for (p in seen) {
            assertEquals(uri, p.impl.clip.getItemAt(0).uri)
            assertEquals(2, p.impl.source)
            assertEquals("image/png", p.impl.clip.description.getMimeType(0))
            assertEquals("https://l", ((p.impl as Pair).value as ContentInfo).linkUri.toString())
        }
        val extras = ((seen[1].impl as Pair).value as ContentInfo).extras!!
        assertNotNull(extras.getParcelable<InputContentInfo>("androidx.core.view.extra.INPUT_CONTENT_INFO"))
    }

    @Test
    fun surroundingTextApplied() {
        val e = EditorInfo().apply { initialSelStart = 5; initialSelEnd = 5 }
        // With the caret at 5 in "hello", all five characters lie before the selection, so asking
        // for 5 before and 0 after returns the whole string.
        EditorInfoCompat.applySurroundingText(e, "hello")
        assertEquals("hello", e.getInitialSurroundingText(5, 0, 0)!!.text.toString())
    }

    @Test
    fun keyEventReplyReportsHandled() {
        val got = mutableListOf<Boolean>()
        // Two nested KeyEventReply wrappers still give one value per reply at the responder: a
        // true handled field gives true, while null and an object without the field give false.
        val r = KeyEventReply(KeyEventReply(KeyEventResponder { got += it }))
        r.onReply(JSONObject("{\"handled\":true}"))
        r.onReply(null)
        r.onReply(JSONObject("{}"))
        assertEquals(listOf(true, false, false), got)
    }
}
