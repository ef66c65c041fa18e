package channel;

// Receives the reply to a message sent over a channel.
public interface ReplyCallback {

    void onReply(Object reply);
}
