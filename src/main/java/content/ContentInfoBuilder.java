package content;

import android.net.Uri;
import android.os.Bundle;

import viewsupport.ContentPayload;

// Builds the payload of content committed by an input method.
public interface ContentInfoBuilder {

    void setLinkUri(Uri linkUri);

    void setExtras(Bundle extras);

    ContentPayload build();
}
