package callbacks;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;

import adapter.WidgetAdapter;
import app.button.AppButton;
import app.util.ConsoleLog;
import aris.hacker.launcher.ui.HomeActivity;
import databinding.ActivityHomeBinding;
import image.ImageLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.ActionItem;
import util.AppUtils;

/**
 * Kind 28 (home, 28, results adapter): a click on a result of the console input runs it, logs it
 * and clears the input. Kind 29 (29, loading view, context, false): an image callback that hides
 * the loading view once the image loaded or failed.
 */
public final class ResultCallback implements Function2<Object, Object, Unit>, ImageLoader.Callback {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ResultCallback(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public ResultCallback(int kind, Object owner, Object target, boolean unused) {
        this(owner, kind, target);
    }

    @Override // Function2
    public final Unit invoke(Object item, Object view) {
        HomeActivity home = (HomeActivity) this.owner;
        String label;
        if (item instanceof AppButton) {
            AppButton app = (AppButton) item;
            label = "open " + app.label;
            if (!AppUtils.launchApp(home, app.packageName)) {
                // The app is gone: nothing was opened, so nothing is logged.
                return Unit.INSTANCE;
            }
        } else {
            ActionItem action = (ActionItem) item;
            label = action.label;
            action.action.invoke();
        }
        ConsoleLog.newLine();
        SpannableStringBuilder entry = new SpannableStringBuilder();
        entry.append(ConsoleLog.prompt());
        entry.append(label + "\n");
        ConsoleLog.print(entry);
        // Clearing the input empties the result row through the input's watcher.
        ActivityHomeBinding binding = home.getBinding();
        if (binding != null) {
            binding.input.setText("");
        }
        return Unit.INSTANCE;
    }

    @Override // ImageLoader.Callback
    public final void onLoaded(Drawable d) {
        ((View) this.owner).setVisibility(View.GONE);
    }

    @Override // ImageLoader.Callback
    public final void onFailed(Exception e) {
        ((View) this.owner).setVisibility(View.GONE);
    }
}
