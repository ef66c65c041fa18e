package content;

import app.widget.TextViewContentReceiver;
import viewsupport.ContentPayload;
import widget.ImeConnectionHost;

public final class ContentCommitter {

    private ContentCommitter() {}

    // Offers the payload to the host's receiver, then what remains to the default text receiver.
    // Returns what is left unconsumed, or null.
    public static ContentPayload receiveContent(ImeConnectionHost host, ContentPayload payload) {
        ContentPayload remaining = payload;
        if (host.receiver != null) {
            remaining = host.receiver.onReceive(host, remaining);
        }
        if (remaining == null) {
            return null;
        }
        return new TextViewContentReceiver().onReceive(host, remaining);
    }
}
