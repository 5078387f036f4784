package panels;

/**
 * Told when a TypewriterTextView has typed its whole text.
 */
public interface TypingCallback {
    // For callers that only want the text typed.
    TypingCallback DEFAULT = () -> {
    };

    void onTyped();
}
