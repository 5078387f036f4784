/*
 * Builds one launcher widget group: a layout with a background image, a progress header and four
 * corner frames, filled from the JSON config held by WidgetGroupData. attachContext must run
 * before inflateView, addWidget or updateWidget, which throw if no context is set; inflateView
 * must run before applyColor or updateWidget, which need the binding it creates. Corner widgets
 * are kept in a map by their corner key, and the last color and lifecycle owner are remembered so
 * that a widget swapped in later by updateWidget gets the same state. Checked exceptions such as
 * JSONException leave every method unchecked through sneakyThrow.
 */
package app.widget;

import progress.ProgressBinding;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import androidx.viewbinding.ViewBindings;

import aris.hacker.launcher.R;
import aris.hacker.launcher.view.StripeProgressBar;

import app.widget2.BaseViewHolder;
import app.widget2.WidgetFactory;

import callbacks.ImageLoadCallback;
import runtime.Checks;
import image.ImageLoader;
import config.Preferences;

import callbacks.ResultCallback;

import java.util.Collection;
import java.util.HashMap;

import bindings.WidgetGroupBinding;

import org.json.JSONException;
import org.json.JSONObject;

import widget.WidgetContainer;

import widgetdata.WidgetGroupData;
import model.WidgetMeta;

public final class WidgetGroup implements WidgetContainer {
  /**
   * Created with this group and registered on, or removed from, the owner's lifecycle by
   * setLifecycleOwner.
   */
  public final WidgetGroupObserver observer;
  /**
   * Maps a corner key such as "top_left" to its widget holder; adding a widget under an existing
   * key replaces the old entry.
   */
  public final HashMap widgets;
  /**
   * Same JSONObject reference as groupData.config at construction, so the corner entries that
   * updateWidget writes into groupData.config are also seen here.
   */
  public final JSONObject config;
  public LifecycleOwner lifecycleOwner;
  public WidgetGroupBinding binding;
  public Context context;
  /**
   * Stays null until applyColor runs; updateWidget applies it to a replacement widget only when it
   * is set.
   */
  public Integer color;
  public final int groupId;
  public final WidgetGroupData groupData;

  /**
   * Throws at once if the group data has no config, so config is never null afterwards.
   */
  public WidgetGroup(int groupId, WidgetGroupData widgetGroupData) {
    Checks.checkNotNullParameter(widgetGroupData, "widgetGroupData");
    this.groupId = groupId;
    this.groupData = widgetGroupData;
    JSONObject config = widgetGroupData.config;
    Checks.checkNotNull(config);
    this.config = config;
    this.widgets = new HashMap();
    this.observer = new WidgetGroupObserver(0, this);
  }

  @Override
  public final void applyColor(int color) {
    // The color is stored and each widget is recolored before the binding check, so a call made
    // before inflateView still updates the widgets and then throws.
    this.color = color;
    for (BaseViewHolder widget : (Collection<BaseViewHolder>) this.widgets.values()) {
      widget.applyColor(color);
    }

    WidgetGroupBinding binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }

    StripeProgressBar progressBar = (StripeProgressBar) ((ProgressBinding) binding.progressBinding).progressBar;
    progressBar.setColor(color);
    binding = this.binding;
    if (binding == null) {
      Checks.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }

    AppCompatTextView title = (AppCompatTextView) ((ProgressBinding) binding.progressBinding).title;
    title.setTextColor(color);
  }

  /**
   * Creates a widget from its metadata, stores it under key and shows it as the only child of
   * frameLayout. It returns null and leaves the frame untouched if WidgetFactory gives no widget.
   * Sizes are in dp and default to 100 when the metadata has no configs; a configs object that
   * lacks "width" or "height" makes getInt throw JSONException.
   */
  public final BaseViewHolder addWidget(FrameLayout frameLayout, String key, WidgetMeta metaWidget) {
    try {
      String message = "addWidget: " + key + ", metaWidget: " + metaWidget;
      Checks.checkNotNullParameter(message, "message");
      if (!false) {
        Log.d("WidgetContainer", message);
      }

      int width = 100;
      int height = 100;
      JSONObject jsonConfigs = metaWidget.configs;
      if (jsonConfigs != null) {
        width = jsonConfigs.getInt("width");
      }

      if (jsonConfigs != null) {
        height = jsonConfigs.getInt("height");
      }

      Context context = this.context;
      if (context == null) {
        Checks.throwUninitializedPropertyAccessException("context");
        throw null;
      }

      BaseViewHolder widgetView = WidgetFactory.create(context, metaWidget);
      message = "widgetView: " + widgetView + " width: " + width + " height: " + height;
      Checks.checkNotNullParameter(message, "message");
      if (!false) {
        Log.d("WidgetContainer", message);
      }

      if (widgetView != null) {
        Checks.checkNotNullParameter(key, "key");
        widgetView.key = key;
        widgetView.container = this;
        // The widget is inflated before the frame is emptied, so inflate still sees the old
        // children of the parent frame.
        View view = widgetView.inflate(frameLayout);
        this.widgets.put(key, widgetView);
        frameLayout.removeAllViews();
        // convert dp to px
        int width2 = width > 0 ? (int)((float)width * context.getResources().getDisplayMetrics().density + 0.5F) : width;
        int height2 = height > 0 ? (int)((float)height * context.getResources().getDisplayMetrics().density + 0.5F) : height;
        frameLayout.addView(view, new ViewGroup.LayoutParams(width2, height2));
      }

      return widgetView;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * A non-null owner attaches every current widget to it and registers the observer. Null stops
   * and releases every widget and removes the observer from the previous owner, if there was one.
   */
  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    LifecycleOwner old = this.lifecycleOwner;
    this.lifecycleOwner = lifecycleOwner;

    for (BaseViewHolder widget : (Collection<BaseViewHolder>) this.widgets.values()) {
      if (lifecycleOwner != null) {
        widget.attachLifecycle(lifecycleOwner);
      } else {
        widget.stop();
        widget.release();
      }
    }

    WidgetGroupObserver observer = this.observer;
    if (lifecycleOwner == null) {
      if (old != null) {
        Lifecycle lifecycle = old.getLifecycle();
        if (lifecycle != null) {
          lifecycle.removeObserver(observer);
        }
      }
    } else {
      lifecycleOwner.getLifecycle().addObserver(observer);
    }

  }

  @Override
  public final View inflateView(FrameLayout parent) {
    try {
      Checks.checkNotNullParameter(parent, "parent");
      Context context = this.context;
      if (context == null) {
        Checks.throwUninitializedPropertyAccessException("context");
        throw null;
      }
      LayoutInflater layoutInflater = LayoutInflater.from(context);
      View view = layoutInflater.inflate(R.layout.widget_group, parent, false);

      FrameLayout bottomLeft = (FrameLayout) ViewBindings.findChildViewById(view, R.id.bottom_left);
      if (bottomLeft == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.bottom_left)));
      }
      FrameLayout bottomRight = (FrameLayout) ViewBindings.findChildViewById(view, R.id.bottom_right);
      if (bottomRight == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.bottom_right)));
      }
      ImageView ivBackground = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_bg);
      if (ivBackground == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_bg)));
      }
      // included progress layout
      View progressView = ViewBindings.findChildViewById(view, R.id.progressBar);
      if (progressView == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progressBar)));
      }
      // The stripe bar and title are looked up inside the included progress layout, not under the
      // root.
      StripeProgressBar progressBar = (StripeProgressBar) ViewBindings.findChildViewById(progressView, R.id.stripe_progress);
      if (progressBar == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(progressView.getResources().getResourceName(R.id.stripe_progress)));
      }
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(progressView, R.id.tv_progress_title);
      if (title == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(progressView.getResources().getResourceName(R.id.tv_progress_title)));
      }
      LinearLayout progressLayout = (LinearLayout) progressView;
      ProgressBinding progressBinding = new ProgressBinding(23, progressBar, title, false);
      RelativeLayout root = (RelativeLayout) view;
      FrameLayout topLeft = (FrameLayout) ViewBindings.findChildViewById(view, R.id.top_left);
      if (topLeft == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.top_left)));
      }
      FrameLayout topRight = (FrameLayout) ViewBindings.findChildViewById(view, R.id.top_right);
      if (topRight == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.top_right)));
      }

      this.binding = new WidgetGroupBinding(bottomLeft, bottomRight, ivBackground, progressBinding, root, topLeft, topRight);
      JSONObject json = this.config;
      if (json.has("background")) {
        String bg = json.getString("background");
        Context imageContext = this.context;
        if (imageContext == null) {
          Checks.throwUninitializedPropertyAccessException("context");
          throw null;
        }

        Checks.checkNotNullExpressionValue(bg, "url");
        String message = "display background -> ".concat(bg);
        Checks.checkNotNullParameter(message, "message");
        if (!false) {
          Log.d("WidgetGroupView", message);
        }

        WidgetGroupBinding binding = this.binding;
        if (binding == null) {
          Checks.throwUninitializedPropertyAccessException("mBinding");
          throw null;
        }

        // The included progress layout serves as the loading indicator: it is made visible before
        // a load, and the loader callbacks receive it.
        View loadingView = ((RelativeLayout) binding.root).findViewById(R.id.progressBar);
        Checks.checkNotNullExpressionValue(loadingView, "mBinding.root.findViewById(R.id.progressBar)");
        binding = this.binding;
        if (binding == null) {
          Checks.throwUninitializedPropertyAccessException("mBinding");
          throw null;
        }

        ImageView imageView = (ImageView) binding.ivBackground;
        Checks.checkNotNullExpressionValue(imageView, "mBinding.ivBg");
        // An empty URL clears the background. A URL ending in "gif" goes through the GIF loader,
        // and any other URL goes through the plain image loader.
        if (bg.length() == 0) {
          imageView.setImageDrawable(null);
        } else if (bg.endsWith("gif")) {
          loadingView.setVisibility(View.VISIBLE);
          ImageLoader.loadGif(bg, imageView, 0, new ResultCallback(29, loadingView, imageContext, false), 4);
        } else {
          loadingView.setVisibility(View.VISIBLE);
          ImageLoader.load(bg, new ImageLoadCallback(loadingView, imageView, imageContext));
        }
      }

      // Corners are filled in the order top_left, top_right, bottom_left, bottom_right, and only
      // for keys the config has. A key whose value is not a JSON object makes getJSONObject throw.
      if (json.has("top_left")) {
        this.addCornerWidget(topLeft, "top_left");
      }

      if (json.has("top_right")) {
        this.addCornerWidget(topRight, "top_right");
      }

      if (json.has("bottom_left")) {
        this.addCornerWidget(bottomLeft, "bottom_left");
      }

      if (json.has("bottom_right")) {
        this.addCornerWidget(bottomRight, "bottom_right");
      }

      Checks.checkNotNullExpressionValue(root, "binding.root");
      return root;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void attachContext(Context context) {
    Checks.checkNotNullParameter(context, "context");
    this.context = context;
  }

  /**
   * Wraps the config entry under key in a WidgetMeta and adds it to the given frame.
   */
  public final void addCornerWidget(FrameLayout frameLayout, String key) throws JSONException {
    JSONObject json = this.config.getJSONObject(key);
    Checks.checkNotNullExpressionValue(json, "json.getJSONObject(key)");
    this.addWidget(frameLayout, key, new WidgetMeta(json));
  }

  /**
   * Replaces the widget under key. It writes the new metadata into the group config, saves it
   * under groupId, stops and releases the old widget and builds the new one in the frame that
   * matches the key.
   */
  public final void updateWidget(String key, WidgetMeta metaWidget) {
    try {
      Checks.checkNotNullParameter(key, "key");
      Checks.checkNotNullParameter(metaWidget, "metaWidget");
      WidgetGroupData widgetGroupData = this.groupData;
      JSONObject currentConfig = widgetGroupData.config;
      if (currentConfig != null) {
        // org.json drops a key whose value is null, so metadata without configs is stored without
        // "configs".
        JSONObject newWidgetJson = (new JSONObject()).put("id", metaWidget.id).put("preview", metaWidget.preview).put("configs", metaWidget.configs);
        Checks.checkNotNullExpressionValue(newWidgetJson, "JSONObject().put(\"id\", i\u2026).put(\"configs\", configs)");
        currentConfig.put(key, newWidgetJson);
      }

      // The group is saved even when its config is null, in which case nothing was written.
      Preferences.save(this.groupId, widgetGroupData);
      BaseViewHolder oldWidget = (BaseViewHolder) this.widgets.get(key);
      if (oldWidget != null) {
        oldWidget.stop();
      }

      oldWidget = (BaseViewHolder) this.widgets.get(key);
      if (oldWidget != null) {
        oldWidget.release();
      }

      FrameLayout container;
      WidgetGroupBinding binding;
      // An unknown key, for example "center", falls back to the top_left frame but is still stored
      // in the map under "center". It then replaces whatever top_left holds on screen, while the
      // top_left map entry stays.
      switch (key) {
        case "bottom_right":
          binding = this.binding;
          if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          container = (FrameLayout) binding.bottomRight;
          break;
        case "top_left":
          binding = this.binding;
          if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          container = (FrameLayout) binding.topLeft;
          break;
        case "bottom_left":
          binding = this.binding;
          if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          container = (FrameLayout) binding.bottomLeft;
          break;
        case "top_right":
          binding = this.binding;
          if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          container = (FrameLayout) binding.topRight;
          break;
        default:
          binding = this.binding;
          if (binding == null) {
            Checks.throwUninitializedPropertyAccessException("mBinding");
            throw null;
          }
          container = (FrameLayout) binding.topLeft;
          break;
      }

      Checks.checkNotNullExpressionValue(container, "when (key) {\n           \u2026ing.topLeft\n            }");
      // addWidget replaces the map entry and the frame's children. If the factory gives no widget,
      // the old one stays stopped and released in the map and nothing is shown.
      BaseViewHolder widget = this.addWidget(container, key, metaWidget);
      if (widget == null) {
        return;
      }
      // The new widget is recolored, marked LOADED and attached to the current owner before show,
      // so it matches widgets that were there before.
      Integer color = this.color;
      if (color != null) {
        widget.applyColor(color.intValue());
      }

      widget.load(LoadState.LOADED);
      LifecycleOwner lifecycleOwner = this.lifecycleOwner;
      if (lifecycleOwner != null) {
        widget.attachLifecycle(lifecycleOwner);
      }

      widget.show();
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public final void start() {
    for (BaseViewHolder widget : (Collection<BaseViewHolder>) this.widgets.values()) {
      widget.load(LoadState.LOADING);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At each call site T is inferred as RuntimeException, so this throw needs no throws clause.
    // The method never returns normally, and its return type only lets callers write throw
    // sneakyThrow(...).
    throw (T) thrown;
  }
}
