package runnables;

import android.widget.EditText;

import app.keyboard.KeyboardController;

/**
 * Runnables posted with a delay; kind picks the action. Kind 13 shows the in-app keyboard once the
 * system one has had time to close.
 */
public final class DelayedAction implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object target;

    public DelayedAction(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind == 13) {
            ((KeyboardController) this.owner).showKeyboard((EditText) this.target);
        }
    }
}
