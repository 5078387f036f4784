package events;

/**
 * Told when a widget or card has finished showing its content (populate's callback).
 */
public interface Callback {
    void onReady();
}
