package menu;

import android.widget.PopupMenu;

/** The click listener of an app button's popup menu. */
public interface MenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
}
