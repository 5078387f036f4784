package app.widget;

/** Whether a widget's content is still loading or shown. */
public enum LoadState {
    LOADING,
    LOADED
}
