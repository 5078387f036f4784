package app.event;

/** Posted when the console keyboard type changes. */
public final class ConsoleKeyboardUpdateEvent {
    public final int type;

    public ConsoleKeyboardUpdateEvent(int type) {
        this.type = type;
    }
}
