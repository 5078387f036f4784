package actions;

import org.json.JSONException;
import org.json.JSONObject;

import app.widget2.BaseViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import model.WidgetMeta;

/**
 * A settings row's onChange: puts the chosen value into the widget's configs (kind 0 the width,
 * 1 the height, 4 the background image) and rebuilds the widget, which saves it.
 */
public final class ItemAction extends Lambda implements Function1 {
    public final int kind;
    public final BaseViewHolder widget;

    public ItemAction(int kind, BaseViewHolder widget) {
        super(1);
        this.kind = kind;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        try {
            JSONObject configs = this.widget.meta.configs;
            if (configs == null) {
                // A group reads both sizes as soon as configs exist.
                configs = new JSONObject().put("width", 100).put("height", 100);
            }
            switch (this.kind) {
                case 0:
                    configs.put("width", Integer.parseInt(text));
                    break;
                case 1:
                    configs.put("height", Integer.parseInt(text));
                    break;
                default:
                    configs.put("backgroundUrl", text);
                    break;
            }
            this.widget.update(new WidgetMeta(this.widget.meta.toJson().put("configs", configs)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return Unit.INSTANCE;
    }
}
