/*
 * Binds one WidgetItem into a list row. invoke writes the item's title into the key view, then
 * picks either the text view or the image view for the value, based on the value's URI scheme. In
 * both branches the raw value goes through the item's formatter before it is shown or loaded.
 */
package app.widget2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;
import kotlin.jvm.functions.Function2;
import image.ImageLoader;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import model.WidgetItem;
import androidx.recyclerview.widget.RecyclerView;
import text.StringUtils;

/**
 * Shared stateless instance. Arity 2 matches invoke's holder and item arguments.
 */
public final class MetaItemBinder extends Lambda implements Function2 {
    public static final MetaItemBinder INSTANCE =
            new MetaItemBinder();

    public MetaItemBinder() {
        super(2);
    }

    @Override
    public final Object invoke(Object holderArg, Object itemArg) {
        // The casts throw ClassCastException if the arguments are not an ItemViewHolder and a
        // WidgetItem.
        RecyclerView.ViewHolder holder = (ItemViewHolder) holderArg;
        WidgetItem item = (WidgetItem) itemArg;
        View itemView = holder.itemView;
        TextView key = itemView.findViewById(R.id.key);
        TextView value = itemView.findViewById(R.id.value);
        ImageView image = itemView.findViewById(R.id.image);
        key.setText(item.title);
        // Values that are image URIs are shown as a picture, anything else as text
        if (!StringUtils.startsWith(item.value, "file://") && !StringUtils.startsWith(item.value, "http://") && !StringUtils.startsWith(item.value, "https://") && !StringUtils.startsWith(item.value, "drawable://") && !StringUtils.startsWith(item.value, "content://")) {
            // Text branch. The image is made INVISIBLE rather than GONE, so the row keeps the same
            // layout whichever kind of value it shows.
            value.setVisibility(View.VISIBLE);
            value.setText((String) item.formatter.invoke(item.value));
            image.setVisibility(View.INVISIBLE);
        } else {
            value.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            ImageLoader.load((String) item.formatter.invoke(item.value), image, 0, null, 12);
        }
        // Function2 must return an Object, so Unit is returned; all the binding work happens
        // through side effects on the views.
        return Unit.INSTANCE;
    }
}
