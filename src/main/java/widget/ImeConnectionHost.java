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

    // Set by the app with the receiver; the MIME types of the content that the editor takes.
    public String[] mimeTypes;

    public ImeConnectionHost(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        outAttrs.contentMimeTypes = mimeTypes;
        if (ic == null) {
            return null;
        }
        EditorInfoCompat.applySurroundingText(outAttrs, getText());
        return new ContentInputConnection(ic, new KeyEventReply(this));
    }
}
