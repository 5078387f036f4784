/*
 * Acts on a clicked home button by the type of the item it receives, using the clicked view only
 * for its context.
 */
package handlers;

import android.view.View;

import app.button.AppButton;
import aris.hacker.launcher.ui.HomeActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.ActionItem;
import util.AppUtils;

/** Kind 12: a click on a home button runs its action or starts its app. */
public final class HomeButtonClickHandler implements Function2<Object, Object, Unit> {
    public final HomeActivity home;
    public final int kind;
    public final Object target;

    public HomeButtonClickHandler(HomeActivity home, int kind, Object target) {
        this.home = home;
        this.kind = kind;
        this.target = target;
    }

    @Override // Function2
    public final Unit invoke(Object item, Object view) {
        // An ActionItem runs its own action; an AppButton starts its package. Any other item does
        // nothing.
        if (item instanceof ActionItem) {
            ((ActionItem) item).action.invoke();
        } else if (item instanceof AppButton) {
            // launchApp's result is ignored here, whereas ResultCallback stops before logging when
            // it fails.
            AppUtils.launchApp(((View) view).getContext(), ((AppButton) item).packageName);
        }
        return Unit.INSTANCE;
    }
}
