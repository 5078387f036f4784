/*
 * Sets the bottom padding of the binding's list to the system window bottom inset each time insets
 * are applied, keeping its other three paddings. The insets are returned unchanged, so other views
 * still receive them.
 */
package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import databinding.AppListBinding;

/** Kind 17: the apps list keeps its last rows above the navigation bar. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final AppListBinding binding;

    public InsetsListener(int kind, AppListBinding binding) {
        this.kind = kind;
        this.binding = binding;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        View list = this.binding.list;
        // The padding is replaced, not added to, so repeated inset passes never stack: a 48 px
        // inset always gives 48 px.
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
