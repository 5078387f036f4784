/*
 * Receives the result of an ImageLoader request for the home wallpaper and sets the binding's
 * wallpaper view to match. Both outcomes hide the loading view, so it never stays up after a load
 * ends.
 */
package app.data;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import databinding.ActivityHomeBinding;
import image.ImageLoader;

/** Shows the loaded wallpaper image, or hides the wallpaper when it fails; either way the loading view goes. */
public final class WallpaperLoadCallback implements ImageLoader.Callback {
    public final ActivityHomeBinding binding;
    public final LinearLayout loadingView;
    public final String wallpaper;
    public final int kind;

    public WallpaperLoadCallback(DisplayMetrics metrics, ActivityHomeBinding binding, LinearLayout loadingView, String wallpaper, int kind) {
        this.binding = binding;
        this.loadingView = loadingView;
        this.wallpaper = wallpaper;
        this.kind = kind;
    }

    @Override // ImageLoader.Callback
    public final void onLoaded(Drawable d) {
        // The view is made visible here because an earlier failure leaves it GONE.
        this.binding.wallpaper.setImageDrawable(d);
        this.binding.wallpaper.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override // ImageLoader.Callback
    public final void onFailed(Exception e) {
        Log.w("HomeActivity", "wallpaper not loaded: " + this.wallpaper, e);
        // The old drawable is cleared and the view hidden, so no stale image stays behind the home
        // screen. The wallpaper string is used only in the log message.
        this.binding.wallpaper.setImageDrawable(null);
        this.binding.wallpaper.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }
}
