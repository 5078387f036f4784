package model;

import kotlin.jvm.functions.Function0;

/** A labelled button that runs action when clicked: the fixed home buttons and the search result. */
public final class ActionItem {
    public final String label;
    public final Function0 action;

    public ActionItem(String label, Function0 action) {
        this.label = label;
        this.action = action;
    }
}
