package anim;

/**
 * Timings of the terminal views' animations.
 */
public enum AnimationPresets {
    // TerminalWindowView opens its frame in 600 ms.
    WINDOW(600L),
    // TerminalLineView types a character every 60 ms.
    LINE(60L);

    public final long millis;

    AnimationPresets(long millis) {
        this.millis = millis;
    }
}
