package app.event;

/** Posted when the wallpaper setting changes; wallpaper is a colour number, an image URI or empty. */
public final class WallpaperSelectedEvent {
    public final String wallpaper;

    public WallpaperSelectedEvent(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}
