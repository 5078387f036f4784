/*
 * Wraps one of several deferred actions as a no-argument Kotlin function, chosen by kind when
 * invoke runs. Kind 0 resolves a preferences data-store file under the app's files directory, and
 * kind 1 types the agent name and label into a panel and starts its ripple pulse. Kinds 2 and 3
 * start a terminal line or open a terminal window with a callback. Every other kind advances a
 * LoadingCard's progress if the card is active. The target and argument are cast according to
 * kind, so the creator must pair them correctly or invoke throws ClassCastException.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.cards.LoadingCard;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.RipplePulseRelativeLayout;
import aris.hacker.launcher.view.TerminalLineView;
import aris.hacker.launcher.view.TerminalWindowView;
import aris.hacker.launcher.view.TypewriterTextView;

import kotlin.Unit;

import java.io.File;

import listeners.ViewAttachListener;
import panels.AgentLocatedPanel;
import panels.TypingCallback;

import kotlin.jvm.functions.Function0;

import runtime.Checks;

import kotlin.jvm.internal.Lambda;

public final class DispatchTask extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object target, int kind, Object argument) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // The kind selects which deferred action runs on the target.
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object arg = this.argument;
        Object targetObject = this.target;
        // Kind 0 returns a File; every other kind returns Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                // Resolves the file backing a preferences data store.
                Context context = (Context) targetObject;
                Checks.checkNotNullValue(context, "applicationContext");
                String name = ((DataStoreSpec) arg).name;
                Checks.checkNotNullParameter(name, "name");
                String fileName = Checks.prefixWith(".preferences_pb", name);
                Checks.checkNotNullParameter(fileName, "fileName");
                // getApplicationContext is taken from the passed context, so the file lands in the
                // app-private files directory whatever context was given, inside a datastore
                // subpath built from fileName.
                return new File(context.getApplicationContext().getFilesDir(), Checks.prefixWith(fileName, "datastore/"));
            case 1:
                AgentLocatedPanel panel = (AgentLocatedPanel) targetObject;
                // prepare runs before rootView is read, so the child views are looked up on the
                // panel's prepared view.
                panel.prepare();
                View view = panel.rootView;
                TypewriterTextView nameView = (TypewriterTextView) view.findViewById(R.id.agent_name_tv);
                TypewriterTextView locatedView = (TypewriterTextView) view.findViewById(R.id.agent_located_tv);
                Checks.checkNotNullValue(nameView, "nameTv");
                int defaultDelay = TypewriterTextView.DEFAULT_DELAY;
                TypingCallback typingCallback = TypingCallback.DEFAULT;
                // The argument for this kind is the agent name string, typed out with the default
                // callback.
                nameView.typeText((String) arg, typingCallback);
                Checks.checkNotNullValue(locatedView, "locatedTv");
                String string = panel.context.getString(R.string.agent_located);
                Checks.checkNotNullValue(string, "context.getString(R.string.agent_located)");
                locatedView.typeText(string, typingCallback);
                RipplePulseRelativeLayout rippleLayout = (RipplePulseRelativeLayout) view.findViewById(R.id.ripple);
                // The pulse duration is copied onto the panel before the pulse starts, so the
                // panel's pulse runnable can use it.
                panel.pulseDuration = rippleLayout.getPulseDuration();
                rippleLayout.addOnAttachStateChangeListener(new ViewAttachListener(1));
                rippleLayout.startPulse();
                Handler handler = panel.handler;
                // The panel's pulse runnable is queued only when the panel has a handler; without
                // one, the ripple still pulses but nothing is posted.
                if (handler != null) {
                    handler.post(panel.pulseRunnable);
                }
                return unit;
            case 2:
                ((TerminalLineView) targetObject).start((Function0) arg);
                return unit;
            case 3:
                Function0 callback = (Function0) arg;
                ((TerminalWindowView) targetObject).open(callback);
                return unit;
            // Kinds 4 and up, and negative kinds, all land here; an inactive card is left
            // untouched but Unit is still returned.
            default:
                LoadingCard loadingCard = (LoadingCard) targetObject;
                if (loadingCard.active) {
                    loadingCard.animateProgress((ViewGroup) arg);
                }
                return unit;
        }
    }
}
