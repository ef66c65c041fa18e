/*
 * Measures and moves an owner's children along one axis, or along the other axis for the InOther
 * variants. Every method switches on orientation: 0 takes the horizontal branch and any other
 * value, not just 1, takes the vertical one. Child bounds come from the owner's decorated edges,
 * pushed outward by the child's margins. Container sizes come from the owner's width or height
 * less its padding.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.protocol.Packet;
import app.protocol.PacketContainer;

// Measures a LayoutOwner along its horizontal (0) or vertical (1) axis.
public final class LayoutOrientationHelper extends PacketContainer {

    public final LayoutOwner owner;
    public final int orientation;

    public LayoutOrientationHelper(LayoutOwner owner, int orientation) {
        super();
        this.owner = owner;
        this.orientation = orientation;
    }

    /**
     * The cast is unchecked, so a child whose layout params are not MarginLayoutParams throws
     * ClassCastException in every measuring method below.
     */
    private static ViewGroup.MarginLayoutParams margins(View child) {
        return (ViewGroup.MarginLayoutParams) child.getLayoutParams();
    }

    /**
     * Outer start edge including the leading margin. For example, a decorated left of 50 with
     * leftMargin 8 gives 42 when horizontal.
     */
    @Override
    public int getDecoratedStart(View child) {
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedLeft(child) - margins(child).leftMargin;
            default:
                return owner.getDecoratedTop(child) - margins(child).topMargin;
        }
    }

    /**
     * The far decorated edge pushed out by the trailing margin. When horizontal, a right edge of
     * 150 with rightMargin 4 gives 154.
     */
    @Override
    public int getDecoratedEnd(View child) {
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedRight(child) + margins(child).rightMargin;
            default:
                return owner.getDecoratedBottom(child) + margins(child).bottomMargin;
        }
    }

    /**
     * The same as getDecoratedStart but on the cross axis: the top edge when horizontal, the left
     * edge otherwise.
     */
    @Override
    public int getDecoratedStartInOther(View child) {
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedTop(child) - margins(child).topMargin;
            default:
                return owner.getDecoratedLeft(child) - margins(child).leftMargin;
        }
    }

    @Override
    public int getDecoratedEndInOther(View child) {
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedBottom(child) + margins(child).bottomMargin;
            default:
                return owner.getDecoratedRight(child) + margins(child).rightMargin;
        }
    }

    /**
     * Size along the axis with both margins added. A decorated width of 100 with margins 8 and 4
     * measures 112.
     */
    @Override
    public int getDecoratedMeasurement(View child) {
        ViewGroup.MarginLayoutParams params = margins(child);
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            default:
                return owner.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
        }
    }

    @Override
    public int getDecoratedMeasurementInOther(View child) {
        ViewGroup.MarginLayoutParams params = margins(child);
        switch (this.orientation) {
            case 0:
                return owner.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            default:
                return owner.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
        }
    }

    @Override
    public int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return owner.getPaddingLeft();
            default:
                return owner.getPaddingTop();
        }
    }

    /**
     * This is a coordinate, not a size. A width of 1080 with right padding 16 gives 1064, the
     * point where content may end.
     */
    @Override
    public int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                return owner.getWidth() - owner.getPaddingRight();
            default:
                return owner.getHeight() - owner.getPaddingBottom();
        }
    }

    @Override
    public int getEndPadding() {
        switch (this.orientation) {
            case 0:
                return owner.getPaddingRight();
            default:
                return owner.getPaddingBottom();
        }
    }

    /**
     * Space between both paddings, equal to getEndAfterPadding() minus getStartAfterPadding(). For
     * example, 1080 - 16 - 16 = 1048.
     */
    @Override
    public int getTotalSpace() {
        switch (this.orientation) {
            case 0:
                return owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight();
            default:
                return owner.getHeight() - owner.getPaddingTop() - owner.getPaddingBottom();
        }
    }

    @Override
    public int getTotalSpaceInOther() {
        switch (this.orientation) {
            case 0:
                return owner.getHeight() - owner.getPaddingTop() - owner.getPaddingBottom();
            default:
                return owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight();
        }
    }

    @Override
    public int getMode() {
        switch (this.orientation) {
            case 0:
                return owner.getWidthMode();
            default:
                return owner.getHeightMode();
        }
    }

    @Override
    public int getModeInOther() {
        switch (this.orientation) {
            case 0:
                return owner.getHeightMode();
            default:
                return owner.getWidthMode();
        }
    }

    /**
     * The shift is left to the owner along this axis only; nothing moves on the cross axis here.
     */
    @Override
    public void offsetChildren(int amount) {
        switch (this.orientation) {
            case 0:
                owner.offsetChildrenHorizontal(amount);
                break;
            default:
                owner.offsetChildrenVertical(amount);
                break;
        }
    }

    // An orientation helper holds no packets.
    @Override
    public ArrayList fixedChildren() {
        throw new UnsupportedOperationException();
    }

    /**
     * Parsing fails the same way, and no bytes are read from the buffer.
     */
    @Override
    public Packet parseChild(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
