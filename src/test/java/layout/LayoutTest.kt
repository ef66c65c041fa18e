/*
 * Checks the orientation helpers that PacketContainer.createOrientationHelper builds over a
 * LayoutOwner, a toggle-group ordering comparator, and PacketValidator's window-metrics, activity
 * lookup and unhandled-key helpers. Owner adapts a measured and laid-out FrameLayout to
 * LayoutOwner, so the helper reads real child bounds and the measure specs the parent was given.
 * measure lays out one child, shifts every child by 10 along the helper's axis, then gathers
 * thirteen values in a fixed order that the two orientation tests compare.
 */
package layout

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import app.font.PacketValidator
import app.protocol.OrderComparator
import app.protocol.PacketContainer
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Decorated bounds are the plain view bounds, so any margins the helper reports come from the
 * child's layout params, and the modes come from the specs passed in, not from the FrameLayout.
 */
private class Owner(val p: FrameLayout, val ws: Int, val hs: Int) : LayoutOwner {
    override fun getWidth() = p.width
    override fun getHeight() = p.height
    override fun getPaddingLeft() = p.paddingLeft
    override fun getPaddingTop() = p.paddingTop
    override fun getPaddingRight() = p.paddingRight
    override fun getPaddingBottom() = p.paddingBottom
    override fun getWidthMode() = MeasureSpec.getMode(ws)
    override fun getHeightMode() = MeasureSpec.getMode(hs)
    override fun getDecoratedLeft(c: View) = c.left
    override fun getDecoratedTop(c: View) = c.top
    override fun getDecoratedRight(c: View) = c.right
    override fun getDecoratedBottom(c: View) = c.bottom
    override fun getDecoratedMeasuredWidth(c: View) = c.measuredWidth
    override fun getDecoratedMeasuredHeight(c: View) = c.measuredHeight
    override fun offsetChildrenHorizontal(dx: Int) {
        for (i in 0 until p.childCount) p.getChildAt(i).offsetLeftAndRight(dx)
    }
    override fun offsetChildrenVertical(dy: Int) {
        for (i in 0 until p.childCount) p.getChildAt(i).offsetTopAndBottom(dy)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
class LayoutTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val EX = MeasureSpec.EXACTLY
    private val AT = MeasureSpec.AT_MOST

    // parent 200x120, padding 3,5,7,11; child 40x60 at (4,7), margins 1,2,4,8
    private fun measure(o: Int): List<Int> {
        val p = FrameLayout(ctx)
        p.setPadding(3, 5, 7, 11)
        // The content needs only 5+11+2+8+60=86 pixels, so under the AT_MOST 300 spec the minimum
        // makes the parent 120 tall.
        p.minimumHeight = 120
        val c = View(ctx)
        p.addView(c, FrameLayout.LayoutParams(40, 60).apply { setMargins(1, 2, 4, 8) })
        val ws = MeasureSpec.makeMeasureSpec(200, EX)
        val hs = MeasureSpec.makeMeasureSpec(300, AT)
        p.measure(ws, hs)
        p.layout(0, 0, p.measuredWidth, p.measuredHeight)
        val h = PacketContainer.createOrientationHelper(Owner(p, ws, hs), o)
        // The shift is along the helper's own axis only, so the other-axis values are read from
        // the unshifted position.
        h.offsetChildren(10)
        return listOf(
            h.getDecoratedStart(c), h.getDecoratedEnd(c), h.getDecoratedMeasurement(c),
            h.getDecoratedMeasurementInOther(c), h.getDecoratedStartInOther(c),
            h.getDecoratedEndInOther(c), h.startAfterPadding, h.endAfterPadding,
            h.endPadding, h.totalSpace, h.totalSpaceInOther, h.mode, h.modeInOther
        )
    }

    @Test
    fun horizontalHelper() {
        // The child is laid out at left 3+1=4; offset by 10 it spans 14..54, and adding the
        // margins gives start 13, end 58 and measurement 40+1+4=45. Total space is 200−3−7=190 and
        // the other axis 120−5−11=104.
        assertEquals(listOf(13, 58, 45, 70, 5, 75, 3, 193, 7, 190, 104, EX, AT), measure(0))
    }

    @Test
    fun verticalHelper() {
        // Vertically the child moves from top 7 to 17, so start is 17−2=15 and end 77+8=85, while
        // start in other stays 4−1=3 and end in other 44+4=48.
        assertEquals(listOf(15, 85, 70, 45, 3, 48, 5, 109, 11, 104, 190, AT, EX), measure(1))
    }

    @Test(expected = IllegalArgumentException::class)
    fun badOrientationThrows() {
        // Neither 0 nor 1, so creating the helper throws IllegalArgumentException.
        PacketContainer.createOrientationHelper(Owner(FrameLayout(ctx), 0, 0), 2)
    }

    @Test
    fun toggleGroupOrder() {
        val g = MaterialButtonToggleGroup(ctx)
        val b = List(4) { MaterialButton(ctx).also(g::addView) }
        // b[1] is checked and b[2] pressed, while b[0] and b[3] are neither.
        b[1].r = true
        b[2].isPressed = true
        // Whatever the input order, the result puts the two plain buttons first in group order,
        // then the pressed button, then the checked one.
        val sorted = listOf(b[3], b[1], b[2], b[0]).sortedWith(OrderComparator(1, g))
        assertEquals(listOf(b[0], b[3], b[2], b[1]), sorted)
    }

    @Test
    fun windowMetrics() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cb = r1.c_2()
        // Width and height come from the activity's 400x700 dp window at xhdpi, 800 by 1400
        // pixels, while density 480/160=3 comes from the swapped resources.
        val c = a.createConfigurationContext(Configuration().apply { densityDpi = 480 })
        // The wrapper keeps the activity as its base context but answers with resources at 480
        // dpi.
        PacketValidator.updateDisplayMetrics(object : ContextWrapper(a) {
            override fun getResources() = c.resources
        }, cb)
        assertEquals(listOf(800f, 1400f, 3f), cb.a_3.run { listOf(width, height, density) })
        val none = r1.c_2()
        // The application context has no activity behind it, so the engine's values stay zero and
        // findActivity returns null, whereas a ContextWrapper is unwrapped to reach its activity.
        PacketValidator.updateDisplayMetrics(ctx, none)
        assertEquals(listOf(0f, 0f, 0f), none.a_3.run { listOf(width, height, density) })
        assertSame(a, PacketValidator.findActivity(ContextWrapper(a)))
        assertNull(PacketValidator.findActivity(ctx))
    }

    @Test
    fun unhandledKeyEventIsFalse() {
        val e = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)
        // A plain view with no unhandled-key listeners reports the event as not handled.
        assertFalse(PacketValidator.dispatchUnhandledKeyEvent(View(ctx), e))
    }
}
