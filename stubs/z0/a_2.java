// Stand-in for androidx.window's window-metrics calculator (not reachable here): an activity's insets.
package z0;

import android.app.Activity;

import androidx.core.view.WindowInsetsCompat;

public class a_2 {

    public static final a_2 a = new a_2();

    public WindowInsetsCompat a(Activity activity) {
        return new WindowInsetsCompat(activity.getWindowManager().getCurrentWindowMetrics().getWindowInsets());
    }
}
