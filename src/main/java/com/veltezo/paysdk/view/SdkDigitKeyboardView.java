/*
 * Lays out a digit keyboard whose keys 0 to 9 and delete share one DigitKeypadClickListener. Typed
 * text builds up in mVerifyCode, which that listener edits and then reports in full to mListener
 * after each press. syncInitInput and clear let the owner seed or reset the buffer without firing
 * the listener.
 */
package com.veltezo.paysdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veltezo.paysdk.R;

public class SdkDigitKeyboardView extends LinearLayout {
    /**
     * The current input, changed by DigitKeypadClickListener, clear and syncInitInput. Nothing
     * here limits its length or content.
     */
    StringBuilder mVerifyCode;
    /**
     * A single listener slot. A later addKeyboardClickedListener call replaces the earlier
     * listener instead of adding one.
     */
    KeyboardListener mListener;
    private Context mContext;

    public SdkDigitKeyboardView(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    public SdkDigitKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setup();
    }

    /**
     * 同步外界过来的文字输入
     */
    public void syncInitInput(String input) {
        // Clearing first makes the buffer equal the input exactly. For example, a buffer of "12"
        // synced with "5" becomes "5", and null or empty input leaves it empty.
        clear();
        if (!TextUtils.isEmpty(input)) {
            mVerifyCode.append(input);
        }
    }

    public void clear() {
        // Empties the buffer in place without notifying the listener.
        mVerifyCode.delete(0, mVerifyCode.length());
    }

    public void addKeyboardClickedListener(KeyboardListener listener) {
        mListener = listener;
    }

    private void setup() {
        mVerifyCode = new StringBuilder();
        // Inflates into this view as the parent, so the keys become its children and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.sdk_view_virtual_keyboard, this);
        // One instance serves all eleven keys and tells them apart by view id.
        DigitKeypadClickListener mKeypadDigitClickListener = new DigitKeypadClickListener(this);
        findViewById(R.id.sdk_digit_keypad_1).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_2).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_3).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_4).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_5).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_6).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_7).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_8).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_9).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_0).setOnClickListener(mKeypadDigitClickListener);
        findViewById(R.id.sdk_digit_keypad_del).setOnClickListener(mKeypadDigitClickListener);
    }

}
