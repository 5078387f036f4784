package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** The views of fragment_app_list: the banner container above the apps list. */
public final class AppListBinding {
    public final LinearLayout root;
    public final FrameLayout bannerContainer;
    public final RecyclerView list;

    public AppListBinding(LinearLayout root, FrameLayout bannerContainer, RecyclerView list) {
        this.root = root;
        this.bannerContainer = bannerContainer;
        this.list = list;
    }
}
