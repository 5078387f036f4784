package adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The holder of every WidgetAdapter row; binders find their views through itemView. */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
