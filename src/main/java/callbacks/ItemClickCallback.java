package callbacks;

import android.app.Dialog;

import app.widgets.ItemWidget;
import dialogs.WidgetsController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import model.WidgetMeta;

/**
 * Kind 27: a widget chosen in the widgets dialog goes into slot 0 as a one-widget slot (type 14):
 * saved, announced to the home screen, and the dialog closes.
 */
public final class ItemClickCallback extends Lambda implements Function2 {
    public final int kind;
    public final WidgetsController widgets;
    public final Dialog dialog;

    public ItemClickCallback(int kind, WidgetsController widgets, Dialog dialog, boolean unused) {
        super(2);
        this.kind = kind;
        this.widgets = widgets;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object item, Object view) {
        ItemWidget.show((WidgetMeta) item);
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}
