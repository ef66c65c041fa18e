/*
 * Rebuilds a HorizontalScrollSavedState by handing the Parcel to that class's Parcel constructor,
 * and allocates arrays of it of the requested size when a Parcel holds several.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class HorizontalSavedStateCreator implements Parcelable.Creator<HorizontalScrollSavedState> {

    public final int kind;

    public HorizontalSavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public HorizontalScrollSavedState createFromParcel(Parcel source) {
        return new HorizontalScrollSavedState(source);
    }

    @Override
    public HorizontalScrollSavedState[] newArray(int size) {
        return new HorizontalScrollSavedState[size];
    }
}
