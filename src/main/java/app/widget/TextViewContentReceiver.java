/*
 * Inserts received clip content into a TextView. Each clip item is turned into text, styled unless
 * plain text is requested. The first item with text replaces the current selection, and each later
 * one is appended after a newline. Content from the input method is handed back unchanged. In
 * every other case the method returns null after inserting.
 */
package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

import viewsupport.ContentInfoImpl;
import viewsupport.ContentPayload;
import viewsupport.ReceiveContentListener;

public final class TextViewContentReceiver implements ReceiveContentListener {

    public ContentPayload onReceive(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ContentInfoImpl impl = payload.impl;

        // Content whose source is the input method is returned as is and is not inserted here.
        if (impl.getSource() == ContentInfo.SOURCE_INPUT_METHOD) return payload;

        ClipData clip = impl.getClip();
        int flags = impl.getFlags();
        TextView tv = (TextView) view;
        boolean inserted = false;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence itemText = (flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) == 0
                    ? item.coerceToStyledText(context) : item.coerceToText(context);

            // coerceToText can still return a Spanned. When plain text is requested, the result is
            // flattened to a String so that no styling is inserted.
            if ((flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) != 0 && itemText instanceof Spanned) {
                itemText = itemText.toString();
            }

            // Items that yield no text are skipped and do not count as the first insertion.
            if (itemText == null) continue;

            if (!inserted) {
                int selStart = Selection.getSelectionStart(editable);
                int selEnd = Selection.getSelectionEnd(editable);
                // min and max put the selection ends in order and clamp them to 0, because
                // getSelectionStart returns -1 when there is no selection. For example, start 7
                // and end 3 become the range 3 to 7.
                int start = Math.max(0, Math.min(selStart, selEnd));
                int end = Math.max(0, Math.max(selStart, selEnd));
                // Collapses the selection to a cursor at its end before the old range is replaced.
                // Later items are inserted at the selection end.
                Selection.setSelection(editable, end);
                editable.replace(start, end, itemText);
                inserted = true;
            } else {
                // Each later item goes at the current selection end, preceded by a newline.
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), itemText);
            }
        }
        // Returning null tells the caller that nothing is left over to handle, even when no item
        // produced text.
        return null;
    }
}
