/*
 * Maps a description's numeric id to a new holder. Ids 1 to 7 and 12 build widgets that keep the
 * description, with 5 to 7 sharing one class that takes a kind argument. Ids 8 to 11 and 14 to 19
 * build cards from the context and a kind, except 13, which takes only the context, and 16, which
 * takes the description's configs. A Throwable raised while constructing is rethrown unchanged
 * rather than wrapped.
 */
package app.widget2;

import android.content.Context;

import app.cards.DynamicCardHolder;
import app.cards.InfoCard;
import app.cards.LoadingCard;
import app.cards.SystemInfoCard;
import model.WidgetMeta;
import runtime.Checks;

/**
 * The widget factory: builds the widget or card that a description's id names (the table is
 * listed in assets/widgets.json's "ids"); an unknown id gives null.
 */
public final class WidgetFactory {
    private WidgetFactory() {
    }

    /**
     * Both arguments must be non-null; a null result means nothing can be built, and ItemWidget
     * then shows an empty frame.
     */
    public static BaseViewHolder create(Context context, WidgetMeta meta) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(meta, "meta");
        try {
            switch (meta.id) {
                case 1:
                    return new ListWidget(context, meta);
                case 2:
                    return new MemoryWidget(context, meta);
                case 3:
                    return new RadarWidget(context, meta);
                case 4:
                    return new StatusCircleWidget(context, meta);
                case 5:
                    return new ProgressViewHolder(context, meta, 0);
                case 6:
                    return new ProgressViewHolder(context, meta, 1);
                case 7:
                    return new ProgressViewHolder(context, meta, 2);
                case 8:
                    return new DynamicCardHolder(context, 0);
                case 9:
                    return new DynamicCardHolder(context, 1);
                case 10:
                    return new DynamicCardHolder(context, 2);
                case 11:
                    return new DynamicCardHolder(context, 3);
                case 12:
                    return new SpinnerWidget(context, meta);
                case 13:
                    return new SystemInfoCard(context);
                case 14:
                    return new InfoCard(context, 0);
                case 15:
                    return new InfoCard(context, 1);
                case 16:
                    return new InfoCard(context, meta.configs);
                case 17:
                    return new LoadingCard(context, 0);
                case 18:
                    return new LoadingCard(context, 1);
                case 19:
                    return new LoadingCard(context, 2);
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; writing throw in front of the call lets the
            // method end here without a return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a bad config's JSONException without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so even a checked exception leaves unchanged and
        // undeclared.
        throw (T) thrown;
    }
}
