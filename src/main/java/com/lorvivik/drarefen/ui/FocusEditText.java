/*
 * Relays the Back key, seen before the input method handles it, to an optional listener set
 * through the setter, then passes the event on to normal key dispatch.
 */
package com.lorvivik.drarefen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Extension of EditText that provides an onImeBackListener.
 */
public class FocusEditText extends EditText {
    private EditTextImeBackListener mOnImeBack;

    public FocusEditText(Context context) {
        super(context);
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release fires the callback, so one Back press notifies once rather than on
        // both down and up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnImeBack != null) mOnImeBack.onImeBack(this);
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        mOnImeBack = listener;
    }

    public interface EditTextImeBackListener {
        public void onImeBack(FocusEditText ctrl);
    }
}
