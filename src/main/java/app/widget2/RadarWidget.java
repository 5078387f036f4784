/*
 * Shows a radar widget configured from the widget's JSON configs. The constructor reads an
 * optional map URL and three display flags once, and createView applies them to the inflated
 * layout. startAnimation turns on the radar's scanning and applyColor recolors the boundary and
 * the radar; both use mBinding, so createView must run first.
 */
package app.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.GridLineView;
import aris.hacker.launcher.view.RadarView;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import image.ImageLoader;
import layouts.RadarWidgetBinding;
import model.WidgetMeta;
import androidx.viewbinding.ViewBindings;

public final class RadarWidget extends BaseViewHolder {
    public RadarWidgetBinding mBinding;

    public final String mapUrl;
    public final boolean showCross;
    public final boolean showCircle;
    public final boolean showGrid;

    public RadarWidget(Context context, WidgetMeta widgetMeta) throws JSONException {
        super(context, widgetMeta);

        // Every key is optional. With null configs or a missing key, mapUrl stays null and the
        // flags stay false; e.g. {"showGrid":true} gives showGrid true and the other flags false.
        // A value of the wrong type makes getString or getBoolean throw JSONException, which the
        // constructor passes on.
        JSONObject configs = widgetMeta.configs;
        String string = null;
        if (configs != null && configs.has("mapUrl"))
            string = configs.getString("mapUrl");
        mapUrl = string;
        boolean s = false;
        if (configs != null && configs.has("showCross"))
            s = configs.getBoolean("showCross");
        showCross = s;
        s = false;
        if (configs != null && configs.has("showCircle"))
            s = configs.getBoolean("showCircle");
        showCircle = s;
        s = false;
        if (configs != null && configs.has("showGrid"))
            s = configs.getBoolean("showGrid");
        showGrid = s;
    }

    @Override
    public final void applyColor(int i) {
        ((GridLineView) mBinding.boundary).setBoundaryColor(i);
        ((RadarView) mBinding.radar).setColor(i);
    }

    @Override
    public final void startAnimation(Function0 callback) {
        // The callback runs first, and it runs whether or not the radar was already scanning.
        callback.invoke();
        RadarView radarView = (RadarView) mBinding.radar;
        // The check skips a redundant redraw when scanning is already on; invalidate makes the
        // view redraw so the new state shows.
        if (!radarView.scanning) {
            radarView.scanning = true;
            radarView.invalidate();
        }
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_radar, viewGroup, false);
        // i tracks the ID being looked up, so the exception names the first missing view.
        int i = R.id.boundary;
        GridLineView boundary = (GridLineView) ViewBindings.findChildViewById(view, R.id.boundary);
        if (boundary != null) {
            i = R.id.map;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.map);
            if (imageView != null) {
                i = R.id.radar;
                RadarView radarView = (RadarView) ViewBindings.findChildViewById(view, R.id.radar);
                if (radarView != null) {
                    RelativeLayout root = (RelativeLayout) view;
                    mBinding = new RadarWidgetBinding(
                            root, boundary, imageView, radarView);
                    String string = mapUrl;
                    // With no configured mapUrl, the map image is left as the layout defines it.
                    if (string != null)
                        ImageLoader.load(string, imageView, 0, null, 12);
                    radarView.showCircle = showCircle;
                    radarView.showCross = showCross;
                    // GONE, not INVISIBLE, so a hidden grid also takes no space in the
                    // RelativeLayout.
                    boundary.setVisibility(!showGrid ? View.GONE : View.VISIBLE);
                    return root;
                }
            }
        }
        String s = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }
}
