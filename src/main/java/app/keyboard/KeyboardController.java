/*
 * Drives an in-app on-screen keyboard that stands in for the system soft input on EditTexts.
 * openFor is the entry point. It records the target and keyboard type, then suppresses the system
 * keyboard through hideSystemInput. If the system keyboard was just dismissed, it posts a
 * DelayedAction 300 ms later; otherwise it calls showKeyboard directly. showKeyboard picks a
 * layout by keyboardType, rebinds keyboardView through bindKeyboardView, loads the keyboard XML
 * with applyKeyboard and reports event 103; hide undoes this and reports 104. The fields
 * targetInput, visible, keyboardType and keyboardView hold the shared state, and bindKeyboardView
 * must run before applyKeyboard because applyKeyboard dereferences keyboardView.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import aris.hacker.launcher.R;
import aris.hacker.launcher.lib.keyboard.AirsKeyBoardView;

import events.KeyboardListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import runnables.DelayedAction;

public final class KeyboardController {
    public final Context context;
    public final int clickSoundId;
    public final HashMap keyMap;
    public final View container;
    public final SoundPool soundPool;
    public final Vibrator vibrator;
    public EditText targetInput;
    public boolean visible;
    public Keyboard keyboard;
    /**
     * Starts at 1, which showKeyboard maps to the plain letters layout.
     */
    public int keyboardType;
    public final KeyActionHandler keyListener;
    public KeyboardListener listener;
    public AirsKeyBoardView keyboardView;
    /**
     * Passed to every view bound in bindKeyboardView, so set it before the keyboard is shown.
     */
    public int textColor;
    public boolean active;

    /**
     * The context is cast to Activity here and again in bindKeyboardView, so passing any other
     * Context throws ClassCastException.
     */
    public KeyboardController(Context context, LinearLayout linearLayout) {
        this.active = false;
        this.visible = false;
        this.keyboardType = 1;
        this.textColor = -1;
        this.keyListener = new KeyActionHandler(this);
        this.context = context;
        Activity activity = (Activity) context;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        this.keyMap = new HashMap();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Both branches cap the pool at 10 simultaneous streams; the builder path is used from API
        // 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setContentType(2).setUsage(1).build()).build();
        } else {
            this.soundPool = new SoundPool(10, 3, 0);
        }
        // SoundPool.load returns the id at once while decoding goes on in the background, so the
        // click may not be playable right after construction.
        this.clickSoundId = this.soundPool.load(context, R.raw.click, 1);
        // Inflated with no parent, so the layout's own root layout params are dropped and the
        // LinearLayout's defaults apply when it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_keyboard, null);
        this.container = view;
        // The keyboard area stays hidden until showKeyboard makes the container visible.
        view.setVisibility(View.GONE);
        linearLayout.addView(view);
    }

    public final void hide() {
        // Does nothing unless the keyboard is showing. The view is made INVISIBLE only if it is
        // currently VISIBLE; the listener then gets 104, the target is cleared and visible reset.
        if (this.visible) {
            View view = this.container;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            AirsKeyBoardView airsKeyBoardView = this.keyboardView;
            if (airsKeyBoardView != null && airsKeyBoardView.getVisibility() == 0) {
                this.keyboardView.setVisibility(View.INVISIBLE);
            }
            KeyboardListener keyboardListener = this.listener;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardEvent(104);
            }
            // Clearing the target means a later openFor with the same EditText no longer hits the
            // early return and reopens the keyboard.
            this.targetInput = null;
            this.visible = false;
        }
    }

    /**
     * Looks the view up by id in the activity on every call, so switching between the plain and
     * preview views moves the text color, enabled state and listeners to the newly bound one. An
     * id not present in the activity gives null and fails at setTextColor.
     */
    public final void bindKeyboardView(int i) {
        AirsKeyBoardView airsKeyBoardView = (AirsKeyBoardView) ((Activity) this.context).findViewById(i);
        this.keyboardView = airsKeyBoardView;
        airsKeyBoardView.setTextColor(this.textColor);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setOnKeyboardActionListener(this.keyListener);
        this.keyboardView.setOnTouchListener(new KeyTouchListener());
    }

    // Hides the system soft keyboard and stops it from reappearing on focus.
    public final boolean hideSystemInput(EditText editText) {
        this.targetInput = editText;
        InputMethodManager inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True only when the input method manager is active and it reports that the window's soft
        // input was actually hidden; openFor uses this to decide whether to wait before showing.
        boolean hidden = inputMethodManager.isActive() && inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        try {
            // getMethod finds only public methods; when setShowSoftInputOnFocus is absent, the
            // input type is set to TYPE_NULL instead so focusing still does not raise the system
            // keyboard.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(editText, Boolean.FALSE);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return hidden;
    }

    /**
     * The keyboard and its mode are stored on the view before setKeyboard so the view already has
     * them when it redraws; requires bindKeyboardView to have run.
     */
    public final void applyKeyboard(Keyboard keyboard, int i) {
        AirsKeyBoardView airsKeyBoardView = this.keyboardView;
        airsKeyBoardView.currentKeyboard = keyboard;
        airsKeyBoardView.keyboardMode = i;
        airsKeyBoardView.setKeyboard(keyboard);
    }

    public final void showKeyboard(EditText editText) {
        this.targetInput = editText;
        View view = this.container;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        AirsKeyBoardView airsKeyBoardView = this.keyboardView;
        if (airsKeyBoardView != null) {
            // The previously bound view is hidden first, so when the type switches between the
            // plain and preview views the old one does not stay on screen.
            airsKeyBoardView.setVisibility(View.GONE);
        }
        int i = this.keyboardType;
        Context context = this.context;
        // Types 1 to 5 and 8 use the plain view without key preview and mode 102; type 6 uses the
        // preview view with mode 100, and type 7 uses it with mode 101. Only type 6 keeps its
        // Keyboard in the keyboard field. For any other value nothing is rebound, so a view must
        // already have been bound or the visibility call below fails.
        switch (i) {
            case 1:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_letters), 102);
                break;
            case 2:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_letters_shift), 102);
                break;
            case 3:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_numbers), 102);
                break;
            case 4:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_symbols), 102);
                break;
            case 5:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_symbols_more), 102);
                break;
            case 6:
                bindKeyboardView(R.id.keyboard_view_preview);
                this.keyboardView.setPreviewEnabled(true);
                Keyboard keyboard = new Keyboard(context, R.xml.keyboard_letters_preview);
                this.keyboard = keyboard;
                applyKeyboard(keyboard, 100);
                break;
            case 7:
                bindKeyboardView(R.id.keyboard_view_preview);
                this.keyboardView.setPreviewEnabled(true);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_letters_shift_preview), 101);
                break;
            case 8:
                bindKeyboardView(R.id.keyboard_view);
                this.keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.keyboard_numbers_pad), 102);
                break;
        }
        this.visible = true;
        this.keyboardView.setVisibility(View.VISIBLE);
        KeyboardListener keyboardListener = this.listener;
        if (keyboardListener != null) {
            keyboardListener.onKeyboardEvent(103);
        }
    }

    public final void openFor(EditText editText, int i, int i2) {
        EditText editText2 = this.targetInput;
        // Repeating a request for the same EditText and type while shown does nothing, for example
        // a second openFor(et, 3, x) right after the first.
        if (editText2 != null && editText2.equals(editText) && this.visible && this.keyboardType == i) {
            return;
        }
        // Target and type are stored before the null check, so openFor(null, 4, x) sets the type
        // for the next show and clears the target without hiding anything.
        this.targetInput = editText;
        this.keyboardType = i;
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        if (hideSystemInput(editText)) {
            // Give the system keyboard time to close before showing this one.
            new Handler().postDelayed(new DelayedAction(this, 13, editText), 300L);
        } else {
            // The system keyboard was not reported as hidden, so there is nothing to wait for.
            showKeyboard(editText);
        }
    }
}
