/*
 * Binds each SettingItem as its title, summary and a tap that runs its action through
 * ConfigClickListener kind 2. Its items must be SettingItem, not the parent's Triple rows.
 */
package lists;

import android.widget.TextView;

import aris.hacker.launcher.R;

import adapter.ItemViewHolder;
import items.SettingItem;
import panels.ConfigClickListener;

/** The settings dialog's entries (items.SettingItem): title, summary, and a tap runs the action. */
public final class SettingsAdapter extends ItemAdapter {
    @Override
    public final int getItemViewType(int position) {
        // Every row has one layout, so all rows share one holder pool.
        return R.layout.item_setting_entry;
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        SettingItem item = (SettingItem) this.items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_summary)).setText(item.summary);
        // A new listener is set on each bind, because a recycled holder still carries the previous
        // entry's listener.
        holder.itemView.setOnClickListener(new ConfigClickListener(item, 2));
    }
}
