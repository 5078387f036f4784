package app.panel;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The console panel included in activity_home: its bordered frame, icon, list, title and divider. */
public final class ConsolePanelBinding {
    public final FrameLayout frame;
    public final ImageView icon;
    public final RecyclerView list;
    public final TextView title;
    public final View divider;

    public ConsolePanelBinding(FrameLayout frame, ImageView icon, RecyclerView list, TextView title, View divider) {
        this.frame = frame;
        this.icon = icon;
        this.list = list;
        this.title = title;
        this.divider = divider;
    }
}
