package model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An installed launchable app; the rows of home_apps are the apps pinned to the home buttons row. */
@Entity(tableName = "home_apps")
public final class AppItem {
    @PrimaryKey
    @NonNull
    public String packageName;
    public String label;

    public AppItem(@NonNull String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
