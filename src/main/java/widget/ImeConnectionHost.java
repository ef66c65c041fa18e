package widget;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import input.ime.ContentInputConnection;
import input.ime.EditorInfoCompat;
import input.ime.KeyEventReply;
import viewsupport.ReceiveContentListener;

// An editor whose input connection takes rich content from the keyboard.
public class ImeConnectionHost extends EditText {

    // Set by the app; receives committed content before the default text receiver.
    public ReceiveContentListener receiver;

    public ImeConnectionHost(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic == null) {
            return null;
        }
        EditorInfoCompat.applySurroundingText(outAttrs, getText());
        return new ContentInputConnection(ic, new KeyEventReply(this));
    }
}
