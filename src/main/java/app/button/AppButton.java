package app.button;

import android.graphics.drawable.Drawable;

/** A button that starts the app of packageName; icon may be null. */
public final class AppButton {
    public final String packageName;
    public final Drawable icon;
    public final String label;

    public AppButton(String packageName, Drawable icon, String label) {
        this.packageName = packageName;
        this.icon = icon;
        this.label = label;
    }
}
