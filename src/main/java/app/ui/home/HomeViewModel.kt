package app.ui.home

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import config.Preferences

/** The home screen's state that outlives a recreated activity. */
class HomeViewModel : ViewModel() {
    /** The console's lines; the console adapter shows this very list. */
    val consoleItems = ArrayList<SpannableStringBuilder>()

    /** 1 while a keyboard shows, 0 when it is hidden. */
    val homeState = MutableLiveData<Int>()

    /** The console text size in sp. */
    val textSize = MutableLiveData(Preferences.get().getInt("console_text_size", DEFAULT_TEXT_SIZE))

    companion object {
        const val DEFAULT_TEXT_SIZE = 12
    }
}
