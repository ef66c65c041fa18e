/*
 * Saved view state that adds a scroll position to the base state. writeToParcel writes the base
 * state and then the int, and the Parcel constructor reads them back in the same order. Both
 * methods must therefore change together. toString prints the identity hash and the position.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class HorizontalScrollSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<HorizontalScrollSavedState> CREATOR =
            new HorizontalSavedStateCreator(0);

    public int scrollPosition;

    @Override
    public String toString() {
        return "HorizontalScrollView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " scrollPosition=" + scrollPosition + "}";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(scrollPosition);
    }

    public HorizontalScrollSavedState(Parcel source) {
        super(source);
        scrollPosition = source.readInt();
    }

    /**
     * Used when saving; scrollPosition stays 0 unless it is assigned afterwards.
     */
    public HorizontalScrollSavedState(Parcelable superState) {
        super(superState);
    }
}
