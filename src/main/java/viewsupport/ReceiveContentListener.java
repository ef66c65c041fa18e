package viewsupport;

import android.view.View;

// Receives content for a view; returns what it did not consume, or null when all of it was.
public interface ReceiveContentListener {

    ContentPayload onReceive(View view, ContentPayload payload);
}
