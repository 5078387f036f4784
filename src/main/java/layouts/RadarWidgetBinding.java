/*
 * Holds the radar widget layout's root, boundary, map and radar views, set once at construction
 * and never changed.
 */
package layouts;

import android.view.View;

/** The views of the radar widget (layout widget_radar). */
public final class RadarWidgetBinding {
    public final View root;
    public final View boundary;
    public final View map;
    public final View radar;

    public RadarWidgetBinding(View root, View boundary, View map, View radar) {
        this.root = root;
        this.boundary = boundary;
        this.map = map;
        this.radar = radar;
    }
}
