package viewsupport;

import android.content.ClipData;

// The content behind a payload: its clip, its source and its flags.
public interface ContentInfoImpl {

    ClipData getClip();

    int getSource();

    int getFlags();
}
