package aris.hacker.launcher.view.progress;

import android.content.Context;
import android.util.AttributeSet;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

/** The app's progress ring: the ring library's view under the app's name. */
public class RingProgressView extends ColorfulRingProgressView {
    public RingProgressView(Context context) {
        super(context);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
