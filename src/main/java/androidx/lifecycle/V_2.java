package androidx.lifecycle;

import org.json.JSONException;
import org.json.JSONObject;

import app.theme.ThemeSelectAction;
import app.widget2.StatusCircleWidget;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.WidgetMeta;
import purchase.PurchaseState;
import runtime.Checks;

/**
 * Small callbacks in one class; kind picks which. Kind 2: the result of a theme purchase
 * (a = the owned action, b = the not-owned action). Kind 4: StatusCircleWidget's type row
 * (a = the widget, b = the row's values).
 */
public final class V_2 implements Function1 {
    public final Object a;
    public final int kind;
    public final Object b;

    public V_2(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    /** Kind 2: only a completed purchase applies the theme; any other state takes the not-owned path. */
    public final void g(PurchaseState state) {
        Checks.checkNotNullParameter(state, "state");
        if (state == PurchaseState.PURCHASED) {
            ((ThemeSelectAction) this.a).execute();
        } else {
            ((ThemeSelectAction) this.b).execute();
        }
    }

    /** Kind 4: the chosen value's index becomes the widget's "type", and the widget is rebuilt. */
    @Override
    public final Object invoke(Object value) {
        StatusCircleWidget widget = (StatusCircleWidget) this.a;
        String[] values = (String[]) this.b;
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                index = i;
            }
        }
        try {
            // Without configs, the default size too: a group reads both sizes once configs exist.
            JSONObject json = widget.meta.toJson();
            JSONObject configs = widget.meta.configs != null ? widget.meta.configs : new JSONObject().put("width", 100).put("height", 100);
            json.put("configs", configs.put("type", index));
            widget.update(new WidgetMeta(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }
}
