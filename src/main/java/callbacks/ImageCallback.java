package callbacks;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import app.task.DispatchTask;

import aris.hacker.launcher.R;

import image.ImageLoader;

import panels.AgentLocatedPanel;

/**
 * Image load callbacks, one class; kind picks the target. Kind 4: the location panel's map, then
 * the agent is located (DispatchTask kind 1); without a map the agent is located all the same.
 */
public final class ImageCallback implements ImageLoader.Callback {
    public final int kind;
    public final Object target;

    public ImageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        switch (this.kind) {
            case 4:
                AgentLocatedPanel panel = (AgentLocatedPanel) this.target;
                ((ImageView) panel.root.findViewById(R.id.mapView)).setImageDrawable(drawable);
                new DispatchTask(panel, 1, panel.name).invoke();
                return;
            default:
        }
    }

    @Override
    public final void onFailed(Exception e) {
        switch (this.kind) {
            case 4:
                Log.w("ImageCallback", "location map not loaded", e);
                AgentLocatedPanel panel = (AgentLocatedPanel) this.target;
                new DispatchTask(panel, 1, panel.name).invoke();
                return;
            default:
        }
    }
}
