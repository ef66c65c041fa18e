package layout;

import android.view.View;

// What an orientation helper measures: the laid-out parent and its children's decorated bounds.
public interface LayoutOwner {

    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    int getWidthMode();

    int getHeightMode();

    int getDecoratedLeft(View child);

    int getDecoratedTop(View child);

    int getDecoratedRight(View child);

    int getDecoratedBottom(View child);

    int getDecoratedMeasuredWidth(View child);

    int getDecoratedMeasuredHeight(View child);

    void offsetChildrenHorizontal(int dx);

    void offsetChildrenVertical(int dy);
}
