package app.event;

/** Posted when the theme text colour changes. */
public final class ThemeTextColorChangeEvent {
    public final int color;

    public ThemeTextColorChangeEvent(int color) {
        this.color = color;
    }
}
