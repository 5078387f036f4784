package events;

/** Posted when an app is installed (added) or removed. */
public final class AppInstallEvent {
    public final String packageName;
    public final boolean added;

    public AppInstallEvent(String packageName, boolean added) {
        this.packageName = packageName;
        this.added = added;
    }
}
