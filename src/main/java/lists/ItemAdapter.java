package lists;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;
import kotlin.jvm.functions.Function2;

/**
 * A list of rows, each a Triple of its layout, its title string (0 for none) and the binder that
 * binds it (SettingsItemBinder). The layout is the view type, so rows of one layout share holders.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public final ArrayList items = new ArrayList();

    public final void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (Integer) ((Triple) this.items.get(position)).getFirst();
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Triple row = (Triple) this.items.get(position);
        int title = (Integer) row.getSecond();
        TextView titleView = holder.itemView.findViewById(R.id.tv_title);
        if (title != 0 && titleView != null) {
            titleView.setText(title);
        }
        ((Function2) row.getThird()).invoke(holder, position);
    }
}
