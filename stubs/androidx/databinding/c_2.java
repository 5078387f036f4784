package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import aris.hacker.launcher.R;

import bindings.LayoutPluginFutureBindingImpl;

/**
 * Stand-in for androidx.databinding.DataBindingUtil (the data-binding runtime is not served):
 * inflates a data-bound layout, not attached to its parent, into the binding made for it.
 */
public final class c_2 {
    private c_2() {
    }

    public static g_2 a(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (layoutId == R.layout.layout_plugin_future) {
            return new LayoutPluginFutureBindingImpl(root);
        }
        throw new IllegalArgumentException("No binding for layout " + root.getResources().getResourceName(layoutId));
    }
}
