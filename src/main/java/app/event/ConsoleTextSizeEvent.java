package app.event;

/** Posted when the console text size changes. */
public final class ConsoleTextSizeEvent {
    public final int size;

    public ConsoleTextSizeEvent(int size) {
        this.size = size;
    }
}
