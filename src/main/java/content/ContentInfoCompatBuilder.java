/*
 * Keeps a content item's clip, source, flags, link URI and extras in public fields. Clip, source
 * and flags are set directly, while link URI and extras go through the setters.
 */
package content;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import viewsupport.ContentInfoImpl;
import viewsupport.ContentPayload;

// Below SDK 31: builds a payload that carries the fields set here.
public final class ContentInfoCompatBuilder implements ContentInfoBuilder, ContentInfoImpl {

    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentPayload build() {
        // The payload wraps this builder itself, so fields changed after build() still show
        // through its getters.
        return new ContentPayload(this);
    }

    @Override
    public ClipData getClip() {
        return clip;
    }

    @Override
    public int getSource() {
        return source;
    }

    @Override
    public int getFlags() {
        return flags;
    }
}
