/*
 * Every method casts value to whichever platform type it needs. The setters and build() work only
 * on a kind-0 pair, and the getters only on a kind-1 pair. Calling the wrong side throws
 * ClassCastException. build() returns a payload over a new kind-1 pair, so the getters are reached
 * through ContentPayload.impl and never on the builder pair itself. toString shows the kind and
 * the wrapped object.
 */
package holders;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import content.ContentInfoBuilder;
import viewsupport.ContentInfoImpl;
import viewsupport.ContentPayload;

// A value with its kind. From SDK 31 it also builds a payload over the platform's
// ContentInfo.Builder (kind 0), and the built payload holds the platform's ContentInfo (kind 1).
public final class Pair implements ContentInfoBuilder, ContentInfoImpl {

    public final int kind;
    public final Object value;

    public Pair(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Starts a platform builder for the clip and source, as a kind-0 pair.
     */
    public Pair(ClipData clip, int source) {
        this(0, new ContentInfo.Builder(clip, source));
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) value).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) value).setExtras(extras);
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new Pair(1, ((ContentInfo.Builder) value).build()));
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) value).getClip();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) value).getSource();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) value).getFlags();
    }

    @Override
    public String toString() {
        return "Pair{" + kind + ", " + value + "}";
    }
}
