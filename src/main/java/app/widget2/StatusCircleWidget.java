/*
 * Shows a circular status gauge for battery, memory or storage, chosen by a type index read from
 * the widget's configs along with a background image URL. createView loads the background, sets
 * the title and fills in the value for memory and storage straight away. For battery, the value
 * and the ring are filled only through setProgress. getItems adds a background picker and a type
 * picker to the base settings. startAnimation spins the background without end.
 */
package app.widget2;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.V_2;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.progress.RingProgressView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import actions.ItemAction;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import holders.StatusCircleBinding;
import image.ImageLoader;
import model.WidgetItem;
import model.WidgetMeta;
import androidx.viewbinding.ViewBindings;

public final class StatusCircleWidget extends BaseViewHolder {
    public StatusCircleBinding binding;

    public final String backgroundUrl;
    public final int type;

    public StatusCircleWidget(Context context, WidgetMeta metaWidget) throws JSONException {
        super(context, metaWidget);
        // Defaults: backgroundUrl becomes the empty string and type becomes 0 when configs or the
        // key is missing. A wrongly typed value makes getString or getInt throw JSONException.
        JSONObject configs = metaWidget.configs;
        String s = "";
        if (configs != null && configs.has("backgroundUrl"))
            s = configs.getString("backgroundUrl");
        backgroundUrl = s;
        int i = 0;
        if (configs != null && configs.has("type"))
            i = configs.getInt("type");
        type = i;
    }

    @Override
    public final void applyColor(int color) {
        ((ImageView) binding.background).setColorFilter(color);
        ((RingProgressView) binding.progress).setThemeColor(color);
        ((AppCompatTextView) binding.title).setTextColor(color);
        ((AppCompatTextView) binding.value).setTextColor(color);
    }

    @Override
    public final void startAnimation(Function0 callback) {
        // The pivot is at half the view's own width and height, so the background turns about its
        // center.
        Animation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 8 seconds at constant speed. A repeat count of -1 (INFINITE) with
        // RESTART loops it from 0 degrees each time.
        rotate.setDuration(8000L);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(-1);
        rotate.setRepeatMode(Animation.RESTART);
        ((ImageView) binding.background).startAnimation(rotate);
        // The callback runs only after the rotation has started.
        callback.invoke();
    }

    @Override
    public final List getItems() {
        // The order matters: index 0, 1 and 2 name battery, memory and storage, matching the
        // switch cases in createView.
        String[] values = {"battery", "memory", "storage"};
        // Copying into a new ArrayList gives a list that addAll below can extend, whatever list
        // type the base returns.
        ArrayList list = new ArrayList<>((Collection) super.getItems());
        WidgetItem backgroundItem = new WidgetItem(R.string.widget_item_background, backgroundUrl);
        // Both added items use inputType 2 and set an entries array.
        backgroundItem.inputType = 2;
        backgroundItem.entries =
                new String[]{"drawable://2131230850", "drawable://2131231160", "drawable://2131231151"};
        backgroundItem.onChange = new ItemAction(4, this);
        // The shown value is the name for the stored type; e.g. type 2 shows "storage".
        WidgetItem typeItem = new WidgetItem(R.string.widget_item_type, values[type]);
        typeItem.inputType = 2;
        typeItem.entries = values;
        // This change handler receives the values array as well as this widget.
        typeItem.onChange = new V_2(this, 4, values);
        WidgetItem[] widgetItems = {backgroundItem, typeItem};
        // The two new items go after all base items, background first.
        list.addAll((Collection) ArraysKt.asList(widgetItems));
        return list;
    }

    @Override
    public final View createView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_status_circle, viewGroup, false);
        // As in the other widgets, i records the ID being looked up for the exception message.
        int i = R.id.background;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.background);
        if (imageView != null) {
            i = R.id.progress;
            RingProgressView ringProgressView = (RingProgressView) ViewBindings.findChildViewById(view, R.id.progress);
            if (ringProgressView != null) {
                i = R.id.title;
                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
                if (titleView != null) {
                    i = R.id.value;
                    AppCompatTextView valueView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.value);
                    if (valueView != null) {
                        binding = new StatusCircleBinding((RelativeLayout) view, imageView,
                                ringProgressView, titleView, valueView);
                        Log.d("StatusCircleWidget", "backgroundUrl: " + backgroundUrl);
                        ImageLoader.load(backgroundUrl, (ImageView) binding.background,
                                0, null, 12);
                        // Memory and storage values are percentages read once, at creation; e.g.
                        // 42 percent memory shows "42".
                        switch (type) {
                            case 1:
                                ((AppCompatTextView) binding.title).setText("MEMORY");
                                AppCompatTextView valueText = (AppCompatTextView) binding.value;
                                String text = String.valueOf(getMemoryPercent());
                                valueText.setText(text);
                                break;
                            case 0:
                                ((AppCompatTextView) binding.title).setText("BATTERY");
                                break;
                            case 2:
                                ((AppCompatTextView) binding.title).setText("STORAGE");
                                valueText = (AppCompatTextView) binding.value;
                                text = String.valueOf(getStoragePercent());
                                valueText.setText(text);
                                break;
                            // Any other type leaves the title and value as the layout defines
                            // them.
                            default:
                                break;
                        }
                        return (RelativeLayout) binding.root;
                    }
                }
            }
        }
        String s = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(s));
    }

    @Override
    public final void setProgress(int i) {
        // Only the battery gauge takes pushed progress. For memory and storage the call returns at
        // once, so their creation-time values stay.
        if (type != 0) {
            return;
        }
        ((AppCompatTextView) binding.value).setText(String.valueOf(i));
        ((RingProgressView) binding.progress).setPercent(i);
    }
}
