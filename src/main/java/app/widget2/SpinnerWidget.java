/*
 * Shows a spinner made of three stacked images. The constructor reads three image sources and a
 * tint switch from the widget config. createView inflates the spinner layout, checks its three
 * ImageViews, stores them in binding and loads each source into its view. setColor tints all three
 * when tinting is on, and startAnimation rotates the base and top layers forever about their
 * centres while the background stays still. binding is null until createView runs, so calling
 * startAnimation, or setColor with tinting on, before then throws NullPointerException.
 */
package app.widget2;

import aris.hacker.launcher.R;
import app.data.SpinnerBinding;
import image.ImageLoader;
import model.WidgetMeta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpinnerWidget extends BaseViewHolder {
    /**
     * Defaults to true, so the layers are tinted unless the config sets shouldApplyColor to false.
     */
    public final boolean applyColor;
    public final String backgroundDrawable;
    public SpinnerBinding binding;
    public final String baseLayerDrawable;
    public final String topLayerDrawable;

    public SpinnerWidget(Context context, WidgetMeta metaWidget) throws JSONException {
        super(context, metaWidget);
        JSONObject configs = metaWidget.configs;

        // Each key is optional: a missing configs object or key keeps these defaults. getBoolean
        // throws JSONException for a value it cannot read as a boolean.
        String baseLayerDrawable = "";
        String topLayerDrawable = "";
        String backgroundDrawable = "";
        boolean applyColor = true;

        if (configs != null && configs.has("drawableBaseLayer")) {
            baseLayerDrawable = configs.getString("drawableBaseLayer");
        }

        this.baseLayerDrawable = baseLayerDrawable;

        if (configs != null && configs.has("drawableTopLayer")) {
            topLayerDrawable = configs.getString("drawableTopLayer");
        }

        this.topLayerDrawable = topLayerDrawable;

        if (configs != null && configs.has("drawableBackground")) {
            backgroundDrawable = configs.getString("drawableBackground");
        }

        this.backgroundDrawable = backgroundDrawable;

        if (configs != null && configs.has("shouldApplyColor")) {
            applyColor = configs.getBoolean("shouldApplyColor");
        }

        this.applyColor = applyColor;
    }

    @Override
    public final void setColor(int color) {
        if (applyColor) {
            ImageView layerView = (ImageView) this.binding.spinBaseLayer;
            // setColorFilter(int) uses SRC_ATOP mode, so each drawn pixel takes the colour while
            // keeping its alpha, and transparent areas stay clear.
            layerView.setColorFilter(color);

            layerView = (ImageView) this.binding.spinTopLayer;
            layerView.setColorFilter(color);

            // The background is tinted as well, even though startAnimation leaves it still.
            layerView = (ImageView) this.binding.spinBackground;
            layerView.setColorFilter(color);
        }
    }

    @Override
    public final void startAnimation(kotlin.jvm.functions.Function0 callback) {
        // Base and top layers spin in opposite directions at different speeds
        Animation baseLayerRotation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        baseLayerRotation.setDuration(8000L);
        baseLayerRotation.setInterpolator(new LinearInterpolator());
        // -1 is INFINITE and repeat mode 1 is RESTART. With the linear interpolator, each turn
        // restarts at 0 degrees at the same speed, so the loop shows no pause.
        baseLayerRotation.setRepeatCount(-1);
        baseLayerRotation.setRepeatMode(1);
        ImageView layerView = (ImageView) this.binding.spinBaseLayer;
        layerView.startAnimation(baseLayerRotation);

        // -360 turns the other way: a full turn in 6500 ms is about 55.4 degrees per second,
        // somewhat faster than the base layer.
        Animation topLayerRotation = new RotateAnimation(0.0F, -360.0F, 1, 0.5F, 1, 0.5F);
        topLayerRotation.setDuration(6500L);
        topLayerRotation.setInterpolator(new LinearInterpolator());
        topLayerRotation.setRepeatCount(-1);
        topLayerRotation.setRepeatMode(1);
        layerView = (ImageView) this.binding.spinTopLayer;
        layerView.startAnimation(topLayerRotation);
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.widget_spinner, viewGroup, false);
        // Views are checked in the order background, base layer, top layer. The first missing one
        // throws with its resource name, and nothing is assigned until all three exist.
        ImageView backgroundView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.spin_background);
        if (backgroundView == null) {
            String message = "Missing required view with ID: ";
            String resourceName = view.getResources().getResourceName(R.id.spin_background);
            throw new NullPointerException(message.concat(resourceName));
        } else {
            ImageView baseLayerView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.spin_base_layer);
            if (baseLayerView == null) {
                String message = "Missing required view with ID: ";
                String resourceName = view.getResources().getResourceName(R.id.spin_base_layer);
                throw new NullPointerException(message.concat(resourceName));
            } else {
                ImageView topLayerView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.spin_top_layer);
                if (topLayerView == null) {
                    String message = "Missing required view with ID: ";
                    String resourceName = view.getResources().getResourceName(R.id.spin_top_layer);
                    throw new NullPointerException(message.concat(resourceName));
                } else {
                    // binding is set before the images load, so setColor and startAnimation can
                    // reach the views once this method returns. The layout root must be a
                    // RelativeLayout or this cast throws.
                    this.binding = new SpinnerBinding((RelativeLayout) view, backgroundView, baseLayerView, topLayerView, 4);
                    // Each source string goes to ImageLoader exactly as configured, including the
                    // empty default when its key was absent.
                    ImageLoader.load(this.baseLayerDrawable, baseLayerView, 0, null, 12);
                    ImageView topLayer = (ImageView) this.binding.spinTopLayer;
                    ImageLoader.load(this.topLayerDrawable, topLayer, 0, null, 12);
                    ImageView background = (ImageView) this.binding.spinBackground;
                    ImageLoader.load(this.backgroundDrawable, background, 0, null, 12);
                    RelativeLayout root = (RelativeLayout) this.binding.root;
                    return root;
                }
            }
        }
    }
}
