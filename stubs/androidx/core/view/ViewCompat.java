// Stand-in for androidx.core's ViewCompat (Google's Maven repository is not reachable here): only its
// listener for unhandled key events.
package androidx.core.view;

import android.view.KeyEvent;
import android.view.View;

public class ViewCompat {

    public interface OnUnhandledKeyEventListenerCompat {
        boolean onUnhandledKeyEvent(View v, KeyEvent event);
    }
}
