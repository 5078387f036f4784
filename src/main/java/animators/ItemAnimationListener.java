package animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import app.cards.LoadingCard;

/**
 * Animation end listeners of the cards, one class; kind picks the job. Kind 4: once a LoadingCard
 * item has scaled in, its progress runs (and replays while the card is active).
 */
public final class ItemAnimationListener extends AnimatorListenerAdapter {
    public final Object target;
    public final Object view;
    public final int kind;

    public ItemAnimationListener(Object target, Object view, int kind) {
        this.target = target;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 4:
                ((LoadingCard) this.target).animateProgress((ViewGroup) this.view);
                return;
            default:
        }
    }
}
