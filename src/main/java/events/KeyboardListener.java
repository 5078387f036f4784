package events;

/** Told when the in-app keyboard shows (103) or hides (104). */
public interface KeyboardListener {
    void onKeyboardEvent(int event);
}
