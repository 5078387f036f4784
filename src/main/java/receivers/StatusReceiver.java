/*
 * Handles card broadcasts; only kind 10 acts. It redraws the terminal InfoCard's status rows. A
 * battery broadcast sets the battery row, and any other broadcast sets the wifi row. Each row is a
 * highlighted title with a bar, followed by a dimmed percent value and a closing bracket. Other
 * kinds do nothing.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import app.cards.InfoCard;

import runtime.Checks;

import widgets.ProcessPanel;

/**
 * Broadcast receivers of the cards, one class; kind picks the job. Kind 10: the terminal InfoCard's
 * battery row from battery broadcasts and its network row from wifi broadcasts.
 */
public final class StatusReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public StatusReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Checks.checkNotNullParameter(intent, "intent");
        switch (this.kind) {
            case 10:
                InfoCard card = (InfoCard) this.target;
                ProcessPanel panel = (ProcessPanel) card.getData();
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // The level is scaled to a percent with integer division: level 45 of scale 50
                    // gives 90, and level 1 of scale 3 gives 33. A scale of 0 or less gives 0
                    // instead of dividing by zero.
                    int percent = scale > 0 ? level * 100 / scale : 0;
                    panel.batterytitle.setText(InfoCard.highlightTitle(TextUtils.concat("BAT\t[", InfoCard.buildBar(percent))));
                    panel.batteryvalue.setText(TextUtils.concat(InfoCard.dimValue(percent + "%"), "]"));
                } else {
                    // Any action other than a battery change lands here and reads the wifi signal.
                    int signal = InfoCard.getWifiSignalLevel(card);
                    panel.wifititle.setText(InfoCard.highlightTitle(TextUtils.concat("WIFI\t[", InfoCard.buildBar(signal))));
                    panel.wifivalue.setText(TextUtils.concat(InfoCard.dimValue(signal + "%"), "]"));
                }
                return;
            default:
        }
    }
}
