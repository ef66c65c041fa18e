package keyevent;

// Told whether a dispatched key event was handled.
public interface KeyEventResponder {

    void onHandled(boolean handled);
}
