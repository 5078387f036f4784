package panels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import aris.hacker.launcher.R;

import runtime.Checks;

/**
 * The "agent located" panel (layout_agent_located): a map under a pulsing ripple with a scan line,
 * and the agent's name typed over it. The location InfoCard shows it as its locationView.
 */
public final class AgentLocatedPanel {
    public final Context context;
    public final View root;
    // The same view as root, under the name DispatchTask kind 1 reads.
    public final View rootView;
    public String name = "";
    // Set once the agent is located; only then do resume and pause touch the animations.
    public boolean running;
    public Handler handler;
    public int pulseDuration = 1500;
    // Sweeps the scan line once a pulse while a handler is set.
    public final Runnable tick;
    public final Runnable pulseRunnable;

    public AgentLocatedPanel(Context context, ViewGroup parent) {
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(parent, "parent");
        this.context = context;
        this.root = LayoutInflater.from(context).inflate(R.layout.layout_agent_located, parent, false);
        this.rootView = this.root;
        this.tick = new Runnable() {
            @Override
            public void run() {
                Handler handler = AgentLocatedPanel.this.handler;
                if (handler != null) {
                    animateLine();
                    // Whoever posted last, one tick stays queued.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, pulseDuration);
                }
            }
        };
        this.pulseRunnable = this.tick;
    }

    // Marks the panel running and gives it a handler for the ticks, before the texts are typed.
    public final void prepare() {
        this.running = true;
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public final void animateLine() {
        View line = this.root.findViewById(R.id.lineView);
        line.setVisibility(View.VISIBLE);
        TranslateAnimation sweep = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        sweep.setDuration(this.pulseDuration);
        line.startAnimation(sweep);
    }
}
