/*
 * Turns a key event channel reply into a handled flag for a KeyEventResponder. The callback must
 * itself be a KeyEventReply whose own callback is a KeyEventResponder, or the casts fail.
 */
package input.ime;

import channel.ReplyCallback;

import keyevent.KeyEventResponder;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyEventReply implements ReplyCallback {
    public final Object callback;

    public KeyEventReply(final Object callback) {
        super();
        this.callback = callback;
    }
    
    @Override
    public void onReply(final Object reply) {
        // A null reply, or JSON without a readable boolean "handled", reports false.
        boolean handled = false;
        if (reply != null) {
            try {
                handled = ((JSONObject)reply).getBoolean("handled");
            }
            catch (JSONException ex) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + ex);
            }
        }
        ((KeyEventResponder)((KeyEventReply)this.callback).callback).onHandled(handled);
    }
}
