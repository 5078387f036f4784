/*
 * Takes the outcome of an image load for a widget group: success puts the drawable into the image
 * view, and either outcome hides the loading view.
 */
package callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import image.ImageLoader;

/** Shows a widget group's loaded background and hides its loading bar, loaded or not. */
public final class ImageLoadCallback implements ImageLoader.Callback {
    public final View loadingView;
    public final ImageView imageView;

    public ImageLoadCallback(View loadingView, ImageView imageView, Context context) {
        this.loadingView = loadingView;
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onFailed(Exception e) {
        // On failure the image view keeps whatever it showed before.
        this.loadingView.setVisibility(View.GONE);
    }
}
