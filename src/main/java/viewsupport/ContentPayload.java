/*
 * Wraps a ContentInfoImpl, such as ContentInfoCompatBuilder or a kind-1 Pair; toString shows it.
 */
package viewsupport;

// Content handed to a ReceiveContentListener.
public final class ContentPayload {

    public final ContentInfoImpl impl;

    public ContentPayload(ContentInfoImpl impl) {
        this.impl = impl;
    }

    @Override
    public String toString() {
        return "ContentPayload{" + impl + "}";
    }
}
