// Stand-in for androidx.core's WindowInsetsCompat (Google's Maven repository is not reachable here):
// a holder of the platform's WindowInsets.
package androidx.core.view;

import android.view.WindowInsets;

public class WindowInsetsCompat {

    public final WindowInsets insets;

    public WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static final class Builder {

        private final WindowInsets.Builder builder = new WindowInsets.Builder();

        public WindowInsetsCompat build() {
            return new WindowInsetsCompat(builder.build());
        }
    }
}
