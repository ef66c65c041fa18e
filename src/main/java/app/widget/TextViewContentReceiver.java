package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import viewsupport.ContentInfoImpl;
import viewsupport.ContentPayload;
import viewsupport.ReceiveContentListener;

public final class TextViewContentReceiver implements ReceiveContentListener {

    public ContentPayload onReceive(View view, ContentPayload payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ContentInfoImpl impl = payload.impl;

        if (impl.getSource() == 2) return payload;

        ContentInfoImpl impl2 = payload.impl;
        ClipData clip = impl2.getClip();
        int flags = impl2.getFlags();
        TextView tv = (TextView) view;
        boolean stylingsleected = false;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence itemText = (flags & 1) == 0 ? item.coerceToStyledText(context) : item.coerceToText(context);

            if ((flags & 1) != 0 && itemText instanceof Spanned) {
                itemText = itemText.toString();
            }

            if (itemText == null) continue;

            if (!stylingsleected) {
                int selStart = Selection.getSelectionStart(editable);
                int selEnd = Selection.getSelectionEnd(editable);
                int start = Math.max(0, Math.min(selStart, selEnd));
                int end = Math.max(0, Math.max(selStart, selEnd));
                Selection.setSelection(editable, end);
                editable.replace(start, end, itemText);
                stylingsleected = true;
            } else {
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), itemText);
            }
        }
        return null;
    }
}
