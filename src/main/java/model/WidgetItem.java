package model;

import kotlin.jvm.functions.Function1;

/**
 * One row of a widget's settings list. inputType tells how the value is edited: 0 a height and
 * 1 a width (both in SetWidthDialog), 2 one of entries. onChange receives the chosen value as text;
 * formatter turns the value into what the row shows.
 */
public final class WidgetItem {
    public final int title;
    public final String value;
    public int inputType;
    public String[] entries;
    public Function1 onChange;
    public Function1 formatter;

    public WidgetItem(int title, String value) {
        this.title = title;
        this.value = value;
        this.formatter = (Function1<Object, Object>) shown -> shown;
    }
}
