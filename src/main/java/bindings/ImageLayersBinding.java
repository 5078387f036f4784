package bindings;

import android.view.View;

/** A binding of a layout root and three image views (kind 4: the image layers widget). */
public final class ImageLayersBinding {
    public final int kind;
    public final View root;
    public final View icon0;
    public final View icon1;
    public final View icon2;

    public ImageLayersBinding(View root, View icon0, View icon1, View icon2, int kind) {
        this.kind = kind;
        this.root = root;
        this.icon0 = icon0;
        this.icon1 = icon1;
        this.icon2 = icon2;
    }
}
