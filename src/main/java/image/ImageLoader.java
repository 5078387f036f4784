/*
 * Turns an image URI into a Drawable and hands it to an optional ImageView and Callback. request
 * checks the URI, sets the placeholder and picks the thread. decodeAndDeliver calls decode and
 * catches any failure. deliver then moves the result to the main thread. Load errors never throw
 * to the caller; they reach only onFailed, so without a callback a failed load is silent.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import core.AppContext;

/**
 * Loads an image from drawable://&lt;id or name&gt;, file://, content:// or http(s):// URIs. Network
 * reads run on their own thread; the result always reaches the view and the callback on the main
 * thread. Local images called from the main thread are delivered at once.
 */
public final class ImageLoader {
    /**
     * A non-null callback gets exactly one of these two calls per request, always on the main
     * thread.
     */
    public interface Callback {
        void onLoaded(Drawable d);

        void onFailed(Exception e);
    }

    private ImageLoader() {
    }

    /**
     * With no view there is no placeholder, and decoding uses the application context.
     */
    public static void load(String uri, Callback cb) {
        request(uri, null, 0, cb);
    }

    /** flags is the Kotlin default-argument mask of the callers and is unused. */
    public static void load(String uri, ImageView view, int placeholderRes, Callback listener, int flags) {
        request(uri, view, placeholderRes, listener);
    }

    /** A GIF shows its first frame, which BitmapFactory decodes like any still image. */
    public static void loadGif(String uri, ImageView view, int placeholderRes, Callback listener, int flags) {
        request(uri, view, placeholderRes, listener);
    }

    private static void request(String uri, ImageView view, int placeholderRes, Callback cb) {
        // A null or empty URI fails before the placeholder is set, so the view keeps its current
        // image.
        if (uri == null || uri.isEmpty()) {
            deliver(null, null, cb, new IllegalArgumentException("empty image uri"));
            return;
        }
        // On failure the placeholder stays, because deliver does not touch the view when there is
        // no drawable.
        if (view != null && placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // With a view, drawable names resolve against the view's own context; otherwise the
        // application is used.
        Context context = view != null ? view.getContext() : AppContext.instance;
        boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
        // Network reads stay off the main thread. A caller already off the main thread also gets a
        // new thread rather than decoding on its own.
        if (remote || Looper.myLooper() != Looper.getMainLooper()) {
            new Thread(() -> decodeAndDeliver(context, uri, view, cb), "ImageLoader").start();
        } else {
            decodeAndDeliver(context, uri, view, cb);
        }
    }

    private static void decodeAndDeliver(Context context, String uri, ImageView view, Callback cb) {
        Drawable drawable;
        try {
            // decode throws for every failure case, so a null drawable never reaches the success
            // call of deliver.
            drawable = decode(context, uri);
        } catch (Exception e) {
            deliver(null, view, cb, e);
            return;
        }
        // Delivered outside the try, so an exception in the callback is not reported as a failed load.
        deliver(drawable, view, cb, null);
    }

    private static Drawable decode(Context context, String uri) throws IOException {
        if (uri.startsWith("drawable://")) {
            String name = uri.substring("drawable://".length());
            int id;
            try {
                // A digits-only name is used as a resource id. Any other name is looked up among
                // the drawables, and getIdentifier returns 0 when none matches.
                id = Integer.parseInt(name);
            } catch (NumberFormatException e) {
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            }
            // Id 0 skips the lookup and ends in the same IOException as a drawable that cannot be
            // loaded.
            Drawable drawable = id == 0 ? null : ContextCompat.getDrawable(context, id);
            if (drawable == null) {
                throw new IOException("no drawable: " + uri);
            }
            return drawable;
        }
        Bitmap bitmap;
        if (uri.startsWith("file://")) {
            // decodeFile returns null rather than throwing for a missing or unreadable file, and
            // the null check below turns that into an IOException.
            bitmap = BitmapFactory.decodeFile(Uri.parse(uri).getPath());
        } else if (uri.startsWith("content://")) {
            // The stream is closed after decoding. openInputStream's FileNotFoundException is an
            // IOException, so it ends in onFailed.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // A blocking read. It is only reached on a worker thread, because http and https
            // requests always get their own thread.
            try (InputStream in = new URL(uri).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            throw new IOException("unsupported image uri: " + uri);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        // Built with the context's resources, so the bitmap gets that display's density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static void deliver(Drawable drawable, ImageView view, Callback cb, Exception error) {
        Runnable result = () -> {
            if (drawable != null) {
                if (view != null) {
                    view.setImageDrawable(drawable);
                }
                if (cb != null) {
                    cb.onLoaded(drawable);
                }
            } else if (cb != null) {
                // error is never null here, since each failure path passes an exception.
                cb.onFailed(error);
            }
        };
        // On the main thread the result runs at once; from a worker it is posted and runs after
        // the current main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            result.run();
        } else {
            new Handler(Looper.getMainLooper()).post(result);
        }
    }
}
