/*
 * Binds one row of the apps drawer. It sets the label and a text colour taken from the
 * theme_text_color preference, with the resource integer as the fallback, and adds a long-press
 * listener. The long press walks the view's context chain to the host activity. It opens the
 * drawer app menu only when that activity is HomeActivity; otherwise it returns false, so the
 * press is not consumed.
 */
package app.ui.apps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.PopupMenu;
import android.widget.TextView;

import adapter.ItemViewHolder;
import app.ui.home.AppItemMenuListener;
import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.HomeActivity;
import config.Preferences;
import core.AppContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.AppItem;

/** A row of the apps drawer: the app's label in the theme colour; a long press opens its menu. */
public final class AppViewBinder implements Function2<ItemViewHolder, Object, Unit> {
    /**
     * The binder has no fields, so one instance serves every row.
     */
    public static final AppViewBinder INSTANCE = new AppViewBinder();

    @Override // Function2
    public final Unit invoke(ItemViewHolder holder, Object item) {
        TextView view = (TextView) holder.itemView;
        AppItem app = (AppItem) item;
        view.setText(app.label);
        view.setTextColor(Preferences.get().getInt("theme_text_color",
                AppContext.instance.getResources().getInteger(R.integer.default_theme_text_color)));
        view.setOnLongClickListener(v -> {
            // The sheet's context wraps the home activity in the sheet's theme.
            Context context = v.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!(context instanceof HomeActivity)) {
                return false;
            }
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            menu.inflate(R.menu.menu_drawer_app);
            // Kind 1 marks the drawer's menu, while the home buttons row's binder passes 0.
            menu.setOnMenuItemClickListener(new AppItemMenuListener((HomeActivity) context, app, v, 1));
            menu.show();
            return true;
        });
        return Unit.INSTANCE;
    }
}
