package app.event;

/** Posted when the stored home apps change, so the home buttons row reloads. */
public final class HomeAppListUpdateEvent {
}
