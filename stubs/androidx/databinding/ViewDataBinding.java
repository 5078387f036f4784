package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime is not served): a
 * binding holds its root view, reads LiveData with a lifecycle owner and rebinds when it changes.
 */
public abstract class ViewDataBinding {
    // The root view of the inflated layout.
    private final View root;
    public LifecycleOwner lifecycleOwner;
    // The LiveData the last bindings read, and the owner it is observed with.
    private LiveData<?> observed;
    private LifecycleOwner observedWith;
    private final Observer<Object> observer = value -> {
        onLiveDataChanged();
        requestRebind();
    };

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return this.root;
    }

    /**
     * LiveData is observed only while an owner is set, so the data read so far is observed again,
     * now with the new owner.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        observe(this.observed);
        requestRebind();
    }

    /**
     * Tells property callbacks that the variables changed. Nothing in the app registers one, so
     * there is no one to tell.
     */
    public void notifyChange() {
    }

    // Runs the pending bindings now.
    public void requestRebind() {
        executeBindings();
    }

    // Observes data with the current owner, replacing what was observed before.
    protected final void observe(LiveData<?> data) {
        if (data == this.observed && this.observedWith == this.lifecycleOwner) {
            return;
        }
        if (this.observed != null) {
            this.observed.removeObserver(this.observer);
        }
        this.observed = data;
        this.observedWith = this.lifecycleOwner;
        if (data != null && this.lifecycleOwner != null) {
            data.observe(this.lifecycleOwner, this.observer);
        }
    }

    // Marks the binding dirty for a LiveData change; the rebind follows.
    protected abstract void onLiveDataChanged();

    protected abstract void executeBindings();
}
