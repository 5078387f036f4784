package app.cards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The data-bound card's model. DynamicCardHolder variant 2 writes the theme colour here, and the
 * binding tints the card's texts whenever it changes.
 */
public final class CardViewModel extends ViewModel {
    public final MutableLiveData<Integer> color = new MutableLiveData<>();
}
