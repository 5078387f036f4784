package updaters;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Progress update listeners that write into a text view, one class; kind picks the format.
 * Kind 6: the bare value, so a LoadingCard's number follows its progress bar.
 */
public final class TextUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final int kind;
    public final TextView textView;

    public TextUpdater(int kind, TextView textView) {
        super(1);
        this.kind = kind;
        this.textView = textView;
    }

    @Override
    public final Unit invoke(Integer value) {
        switch (this.kind) {
            case 6:
                this.textView.setText(String.valueOf(value));
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
