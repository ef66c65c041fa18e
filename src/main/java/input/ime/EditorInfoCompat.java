/*
 * Sets an editor's initial surrounding text, given as starting at offset 0.
 */
package input.ime;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoCompat {
    public static void applySurroundingText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
