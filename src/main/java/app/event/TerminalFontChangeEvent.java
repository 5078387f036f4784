package app.event;

/** Posted when the terminal typeface changes. */
public final class TerminalFontChangeEvent {
    public final String typeface;

    public TerminalFontChangeEvent(String typeface) {
        this.typeface = typeface;
    }
}
