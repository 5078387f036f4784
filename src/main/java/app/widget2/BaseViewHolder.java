/*
 * Shared behaviour for widget and card holders. inflate builds the view through createView and
 * registers one receiver for battery and minute-tick broadcasts; onBroadcast turns those into
 * calls on overridable setters, and release unregisters it. WidgetGroupObserver delivers onResume,
 * onPause and release, while ItemWidget calls load, attachLifecycle, stop and release. The flags
 * running, resumed, isPlaying and active record that state. update sends changed settings back to
 * the group or to slot 0, and static helpers give RAM and data-storage usage as percentages.
 */
package app.widget2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import actions.ItemAction;
import app.cards.EmptyCallback;
import app.widget.LoadState;
import app.widget.WidgetGroup;
import app.widgets.ItemWidget;
import aris.hacker.launcher.R;
import aris.hacker.launcher.ui.dialog.WidgetSettingsDialog;
import events.Callback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import model.WidgetItem;
import model.WidgetMeta;
import runtime.Checks;

/**
 * The one base of every widget and card. Its members come in chains of names (applyColor ->
 * setColor -> setTint, onBind -> populate -> startAnimation -> startAnimations, createView ->
 * onCreateView, onPause -> pause, onResume -> resume, stop -> onStop, setBatteryLevel ->
 * setProgress): each default calls the next name, so whichever name a subclass overrides is
 * reached.
 */
public abstract class BaseViewHolder {
    /**
     * All three fields hold the same context passed to the constructor, so a subclass may read
     * whichever name it uses.
     */
    public final Context context;
    public final Context mContext;
    public final Context appContext;
    // Null for cards, which are built without a description.
    public final WidgetMeta meta;
    /**
     * key and container identify the holder inside a WidgetGroup; update treats a null container
     * as a holder that lives alone in slot 0.
     */
    public String key;
    public WidgetGroup container;
    public View mView;
    /**
     * resumed and isPlaying follow resume and pause; running follows start and onStop; active
     * turns true in start and false in onDetach.
     */
    public boolean resumed;
    public boolean running;
    public boolean isPlaying;
    public boolean active;
    public LifecycleOwner lifecycleOwner;
    /**
     * Non-null exactly while registered: inflate registers only when it is null, so a second
     * inflate does not register twice, and release clears it.
     */
    public BroadcastReceiver receiver;

    /**
     * context must be non-null; a null meta means no long-press settings and default 100 by 100
     * settings rows.
     */
    public BaseViewHolder(Context context, WidgetMeta meta) {
        Checks.checkNotNullParameter(context, "context");
        this.context = context;
        this.mContext = context;
        this.appContext = context;
        this.meta = meta;
    }

    public BaseViewHolder(Context context) {
        this(context, null);
    }

    // Creates the view and starts listening to the battery and the clock.
    public View inflate(ViewGroup parent) {
        // The view exists before registration, so setters called by the immediate broadcasts below
        // can already reach it.
        this.mView = createView(parent);
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcast(intent);
                }
            };
            // One filter holds both actions; onBroadcast tells them apart by the intent's action.
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            // The battery broadcast is sticky: its last value comes back at once.
            Intent sticky = this.context.registerReceiver(this.receiver, filter);
            if (sticky != null) {
                onBroadcast(sticky);
            }
            // TIME_TICK is sent only when the minute changes, so a made-up one fills in time and
            // date at once instead of after up to a minute.
            onBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        if (this.meta != null) {
            // A long press on a widget in a slot opens its settings.
            this.mView.setOnLongClickListener(view -> {
                new WidgetSettingsDialog(this.context, this).show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        return this.mView;
    }

    /**
     * Any intent that is not TIME_TICK is read as a battery intent; missing extras give level -1
     * and scale 100.
     */
    public final void onBroadcast(Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            Date now = new Date();
            // Time is 24-hour hours and minutes, and the date is an English month abbreviation
            // with a two-digit day, whatever the device locale.
            setTimeText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(now));
            updateDate(new SimpleDateFormat("MMM dd", Locale.ENGLISH).format(now));
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Example: level 45 on scale 50 gives 45 * 100 / 50 = 90; integer division truncates,
            // and a missing level skips the setter.
            setBatteryLevel(level * 100 / scale);
        }
        // An absent status extra falls to the default and reports UNKNOWN.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                setBatteryStatus("CHARGING");
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                setBatteryStatus("DISCHARGING");
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                setBatteryStatus("NOT CHARGING");
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                setBatteryStatus("FULL");
                break;
            default:
                setBatteryStatus("UNKNOWN");
                break;
        }
    }

    public View createView(ViewGroup parent) {
        return onCreateView(parent);
    }

    public View onCreateView(ViewGroup parent) {
        // A subclass must override createView or onCreateView, or inflate throws here.
        throw new IllegalStateException(getClass().getName() + " makes no view");
    }

    public View getView() {
        return this.mView;
    }

    public View createdGroup() {
        return this.mView;
    }

    public void applyColor(int color) {
        setColor(color);
    }

    public void setColor(int color) {
        setTint(color);
    }

    public void setTint(int color) {
    }

    public void onBind(Function0<Unit> callback) {
        // A null callback is tolerated here; populate always receives a non-null Callback, so the
        // rest of the chain never sees null.
        populate(() -> {
            if (callback != null) {
                callback.invoke();
            }
        });
    }

    public void populate(Callback callback) {
        // The Callback is wrapped as a Function0 so that it runs once startAnimations finishes,
        // which by default is immediately.
        startAnimation(() -> {
            callback.onReady();
            return Unit.INSTANCE;
        });
    }

    public void startAnimation(Function0<Unit> callback) {
        startAnimations(callback);
    }

    public void startAnimations(Function0<Unit> callback) {
        if (callback != null) {
            callback.invoke();
        }
    }

    public void load(LoadState state) {
        // start runs before onBind, so running and active are already true while a subclass binds;
        // ItemWidget.start calls this with LOADING.
        start();
        onBind(EmptyCallback.INSTANCE);
    }

    public void show() {
        if (this.mView != null) {
            this.mView.setVisibility(View.VISIBLE);
        }
    }

    public void start() {
        this.running = true;
        this.active = true;
    }

    public void stop() {
        onStop();
    }

    /**
     * Clears only running and isPlaying; active and resumed stay as they were, and only onDetach
     * clears active.
     */
    public void onStop() {
        this.running = false;
        this.isPlaying = false;
    }

    public void release() {
        // Order: cancel work, tear down the view, detach so active turns false, then unregister
        // the receiver.
        cancel();
        onDestroyView();
        onDetach();
        if (this.receiver != null) {
            try {
                this.context.unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered.
            }
            // Clearing the field lets a later inflate register a fresh receiver.
            this.receiver = null;
        }
    }

    public void cancel() {
    }

    public void onDestroyView() {
    }

    public void onDetach() {
        this.active = false;
    }

    public void attachLifecycle(LifecycleOwner owner) {
        bindLifecycle(owner);
    }

    /**
     * ItemWidget reaches this through attachLifecycle when it gets an owner; the default only
     * stores it.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public void onResume() {
        resume();
    }

    public void resume() {
        // Both flags are set even when the widget is not running; only the animation restart
        // depends on running and a view.
        this.resumed = true;
        this.isPlaying = true;
        // A started widget animates again after a pause.
        if (this.running && this.mView != null) {
            startAnimation(EmptyCallback.INSTANCE);
        }
    }

    public void onPause() {
        pause();
    }

    public void pause() {
        this.resumed = false;
        this.isPlaying = false;
    }

    // Rebuilds and saves the widget: in its group, or as the new content of a one-widget slot.
    public void update(WidgetMeta meta) {
        if (this.container != null) {
            this.container.updateWidget(this.key, meta);
        } else {
            // ItemWidget.show always writes slot 0 and posts a change event, whichever slot the
            // holder was shown in.
            ItemWidget.show(meta);
        }
    }

    public void setBatteryLevel(int level) {
        // Receives the 0 to 100 value computed in onBroadcast.
        setProgress(level);
    }

    public void setProgress(int progress) {
    }

    public void setBatteryStatus(String status) {
    }

    public void setTimeText(String time) {
    }

    public void updateDate(String date) {
    }

    public int getMemoryPercent() {
        return memoryPercent(this.context);
    }

    // Used RAM in percent, -1 when unknown.
    public static int memoryPercent(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Without the service, info stays at its zero defaults, so total is 0 and the kernel
            // file is read instead.
            manager.getMemoryInfo(info);
        }
        long total = info.totalMem;
        long available = info.availMem;
        if (total <= 0) {
            // No figure from the system service: read the kernel's own.
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // A line such as "MemTotal:  4000000 kB" splits on whitespace with the number
                    // at index 1; both values are in the same unit, so the ratio is unaffected.
                    String[] parts = line.split("\\s+");
                    if (parts[0].equals("MemTotal:")) {
                        total = Long.parseLong(parts[1]);
                    } else if (parts[0].equals("MemAvailable:")) {
                        available = Long.parseLong(parts[1]);
                    }
                }
            } catch (Exception e) {
                // Any read or parse failure, including a line with no second field, gives -1.
                return -1;
            }
        }
        // Example: total 4000 and available 1000 give 3000 * 100 / 4000 = 75; the product is taken
        // in long before the cast to int.
        return total <= 0 ? -1 : (int) ((total - available) * 100 / total);
    }

    public int getPercent() {
        return getMemoryPercent();
    }

    // Used space of the data partition in percent, -1 when unknown.
    public int getStoragePercent() {
        File data = Environment.getDataDirectory();
        long total = 0;
        long available = 0;
        try {
            StatFs stat = new StatFs(data.getPath());
            // Block count times block size gives total bytes; getAvailableBytes counts only bytes
            // open to apps, so reserved blocks count as used.
            total = stat.getBlockCountLong() * stat.getBlockSizeLong();
            available = stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // Not a mounted path.
        }
        // When StatFs fails or reports nothing, the filesystem of the app's files directory is
        // measured instead.
        if (total <= 0) {
            data = this.context.getFilesDir();
            total = data.getTotalSpace();
            available = data.getUsableSpace();
        }
        // Example: 64 units total and 16 available give 48 * 100 / 64 = 75.
        return total <= 0 ? -1 : (int) ((total - available) * 100 / total);
    }

    public int getStorage() {
        // getStorage, percentage and getStoragePercent form one chain, so an override of any of
        // them is reached.
        return percentage();
    }

    public int percentage() {
        return getStoragePercent();
    }

    // The settings rows every widget has: its width and height in dp.
    public List getItems() {
        ArrayList list = new ArrayList();
        int width = 100;
        int height = 100;
        if (this.meta != null && this.meta.configs != null) {
            // optInt keeps 100 when the key is missing or not a number.
            width = this.meta.configs.optInt("width", width);
            height = this.meta.configs.optInt("height", height);
        }
        WidgetItem widthItem = new WidgetItem(R.string.widget_item_width, String.valueOf(width));
        widthItem.inputType = 1;
        // Each row's action gets this holder and its own kind, 0 for width and 1 for height.
        widthItem.onChange = new ItemAction(0, this);
        list.add(widthItem);
        WidgetItem heightItem = new WidgetItem(R.string.widget_item_height, String.valueOf(height));
        heightItem.inputType = 0;
        heightItem.onChange = new ItemAction(1, this);
        list.add(heightItem);
        return list;
    }
}
