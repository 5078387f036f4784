package handlers;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import model.AppItem;
import util.AppUtils;

/** Kind 3: a click on an app in the apps drawer starts it and closes the drawer. */
public final class ActionHandler implements Function2<Object, Object, Unit> {
    public final int kind;
    public final DialogFragment sheet;

    public ActionHandler(int kind, DialogFragment sheet) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override // Function2
    public final Unit invoke(Object item, Object view) {
        AppUtils.launchApp(((View) view).getContext(), ((AppItem) item).packageName);
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
