// Stand-in for androidx.core's per-view unhandled-key-event state.
package J;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class N_2 {

    // Views that listen for unhandled key events.
    public WeakHashMap<View, Boolean> a;
    // The view that captured each key code's key-down.
    public SparseArray<WeakReference<View>> b;
    // The last key event seen.
    public WeakReference<KeyEvent> c;
}
