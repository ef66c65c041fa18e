/*
 * Intercepts content that an input method commits and turns it into a ClipData-based payload for
 * ContentCommitter.receiveContent, using the host held in the KeyEventReply's callback. When the
 * input method sets the read-URI grant flag, permission is requested first and the granted info is
 * added to a copy of the extras. If that request fails, or receiveContent returns a non-null
 * value, the original call goes to the wrapped connection.
 */
package input.ime;

import holders.Pair;

import content.ContentCommitter;
import content.ContentInfoBuilder;
import content.ContentInfoCompatBuilder;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import viewsupport.ContentPayload;
import widget.ImeConnectionHost;

public final class ContentInputConnection extends InputConnectionWrapper
{
  public final KeyEventReply handler;
  
  public ContentInputConnection(final InputConnection inputConnection, final KeyEventReply handler) {
    // Passing false makes the wrapper non-mutable, so the wrapped target stays fixed to this
    // connection.
    super(inputConnection, false);
    this.handler = handler;
  }
  
  @Override
  public final boolean commitContent(final InputContentInfo inputContentInfo, final int flags, final Bundle extras) {
    Pair wrapper;
    if (inputContentInfo == null) {
      wrapper = null;
    }
    else {
      // The content info is kept inside two nested Pair objects and read back through their value
      // fields below.
      wrapper = new Pair(8, new Pair(7, inputContentInfo));
    }
    Bundle bundle;
    // Permission is requested only when the read-URI grant flag is set; otherwise the extras pass
    // through as given.
    if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
      try {
        ((InputContentInfo)((Pair)wrapper.value).value).requestPermission();
      }
      catch (Exception ex) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex);
        // On failure no payload is built, and the wrapped connection gets the original arguments.
        return super.commitContent(inputContentInfo, flags, extras);
      }
      final InputContentInfo grantedInfo = (InputContentInfo)((Pair)wrapper.value).value;
      if (extras == null) {
        bundle = new Bundle();
      }
      else {
        // Copying the bundle leaves the caller's extras unchanged when the content info entry is
        // added.
        bundle = new Bundle(extras);
      }
      bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
    }
    else {
      bundle = extras;
    }
    final Pair inner = (Pair)wrapper.value;
    final ClipData clipData = new ClipData(((InputContentInfo)inner.value).getDescription(), new ClipData.Item(((InputContentInfo)inner.value).getContentUri()));
    ContentInfoBuilder contentInfoBuilder;
    // From Android S (API 31) the Pair serves as the builder; earlier versions fill the compat
    // builder's clip and source fields directly, and both mark the source as an input method.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      contentInfoBuilder = new Pair(clipData, ContentInfo.SOURCE_INPUT_METHOD);
    }
    else {
      final ContentInfoCompatBuilder compatBuilder = new ContentInfoCompatBuilder();
      contentInfoBuilder = compatBuilder;
      compatBuilder.clip = clipData;
      compatBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
    }
    contentInfoBuilder.setLinkUri(((InputContentInfo)inner.value).getLinkUri());
    contentInfoBuilder.setExtras(bundle);
    final ContentPayload contentInfo = contentInfoBuilder.build();
    // Returns true when receiveContent gives null; any other result passes the original call to
    // the wrapped connection and returns its answer.
    return ContentCommitter.receiveContent((ImeConnectionHost)handler.callback, contentInfo) == null || super.commitContent(inputContentInfo, flags, extras);
  }
}
