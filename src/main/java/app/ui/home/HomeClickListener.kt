package app.ui.home

import android.view.View
import com.google.android.gms.internal.ads.yh

/** Kind 0: the action icon beside the console input clears the input, and so the result row. */
class HomeClickListener(val kind: Int, val binding: yh) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.b.setText("")
    }
}
