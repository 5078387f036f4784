package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * A list of one row layout. binder(holder, item) fills a row; onItemClick(item, view), when set,
 * gets the clicks on a row.
 */
public final class WidgetAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final int layoutId;
    public final Function2 binder;
    public Function2 onItemClick;
    public List items = new ArrayList();

    public WidgetAdapter(int layoutId, Function2 binder) {
        this.layoutId = layoutId;
        this.binder = binder;
    }

    /** Shows a copy of list, so later changes to list do not reach the adapter unnoticed. */
    public void setItems(List list) {
        this.items = new ArrayList(list);
        notifyDataSetChanged();
    }

    /** Shows list itself: its owner adds to it and notifies the adapter. */
    public void bindItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        if (this.onItemClick == null) {
            // A row with no click to run leaves the touch to the list (the console's swipes).
            return holder;
        }
        view.setOnClickListener(v -> {
            // The row is looked up at click time, since a holder is rebound to other rows.
            int position = holder.getAdapterPosition();
            Function2 click = this.onItemClick;
            if (click != null && position != RecyclerView.NO_POSITION && position < this.items.size()) {
                click.invoke(this.items.get(position), v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        this.binder.invoke(holder, this.items.get(position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
