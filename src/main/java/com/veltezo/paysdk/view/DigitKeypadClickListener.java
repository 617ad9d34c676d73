/*
 * Handles clicks for every key of the digit keyboard by editing the keyboard view's text buffer
 * directly and then reporting the whole buffer to the view's listener. A digit key appends its
 * digit and the delete key removes the last character. Any other view id leaves the buffer
 * unchanged but still triggers the report.
 */
package com.veltezo.paysdk.view;

import android.view.View;

import com.veltezo.paysdk.R;

/**
 * 键盘点击事件实现类
 */
class DigitKeypadClickListener implements View.OnClickListener {
    /**
     * The owning keyboard. Its mVerifyCode buffer and its mListener are read and changed here.
     */
    final SdkDigitKeyboardView keyboardView;

    DigitKeypadClickListener(SdkDigitKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sdk_digit_keypad_1) {
            // append(int) adds the decimal text of the digit, so pressing 1 and then 2 gives "12".
            keyboardView.mVerifyCode.append(1);
        } else if (id == R.id.sdk_digit_keypad_2) {
            keyboardView.mVerifyCode.append(2);
        } else if (id == R.id.sdk_digit_keypad_3) {
            keyboardView.mVerifyCode.append(3);
        } else if (id == R.id.sdk_digit_keypad_4) {
            keyboardView.mVerifyCode.append(4);
        } else if (id == R.id.sdk_digit_keypad_5) {
            keyboardView.mVerifyCode.append(5);
        } else if (id == R.id.sdk_digit_keypad_6) {
            keyboardView.mVerifyCode.append(6);
        } else if (id == R.id.sdk_digit_keypad_7) {
            keyboardView.mVerifyCode.append(7);
        } else if (id == R.id.sdk_digit_keypad_8) {
            keyboardView.mVerifyCode.append(8);
        } else if (id == R.id.sdk_digit_keypad_9) {
            keyboardView.mVerifyCode.append(9);
        } else if (id == R.id.sdk_digit_keypad_0) {
            keyboardView.mVerifyCode.append(0);
        } else if (id == R.id.sdk_digit_keypad_del) {
            int length = keyboardView.mVerifyCode.length();
            // The guard stops a delete on an empty buffer from throwing. The unchanged empty
            // string is still reported.
            if (length > 0) {
                keyboardView.mVerifyCode.delete(length - 1, length);
            }
        }
        // Runs after every click, including a delete on empty input. mListener must be set before
        // the first tap, or this call fails with a NullPointerException.
        keyboardView.mListener.onKeyboardClicked(keyboardView.mVerifyCode.toString());
    }
}
