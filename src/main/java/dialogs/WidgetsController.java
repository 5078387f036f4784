package dialogs;

import android.widget.ImageView;

import java.util.ArrayList;

import adapter.ItemViewHolder;
import adapter.WidgetAdapter;
import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.HomeActivity;
import image.ImageLoader;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import model.WidgetMeta;

/**
 * The widgets dialog's state: a grid of widget previews (items, the shipped list's entries loaded a
 * page at a time), its loading job, and the scope its loads run in.
 */
public final class WidgetsController implements CoroutineScope {
    public static final int PAGE = 12;
    public final HomeActivity home;
    public Job job;
    public final ArrayList items = new ArrayList();
    public final WidgetAdapter adapter;
    public boolean loading;
    public boolean loadedAll;

    public WidgetsController(HomeActivity home) {
        this.home = home;
        this.adapter = new WidgetAdapter(R.layout.item_widget_preview, (Function2<Object, Object, Unit>) (holder, item) -> {
            ImageView preview = (ImageView) ((ItemViewHolder) holder).itemView;
            ImageLoader.load(((WidgetMeta) item).preview, preview, 0, null, 12);
            return Unit.INSTANCE;
        });
        this.adapter.bindItems(this.items);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.job.plus(Dispatchers.getMain());
    }
}
