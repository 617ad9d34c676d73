/*
 * Shows a bottom dialog holding a digit keyboard that writes the typed number into a given
 * EditText. The constructor builds the keyboard view and registers this dialog as its listener.
 * showDialog seeds the keyboard buffer with the given text and shows the dialog.
 */
package com.veltezo.paysdk.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

public class KeyboardDialog extends BottomDialog implements KeyboardListener {
    private SdkDigitKeyboardView mKeyboardView;
    private Context mContext;
    private EditText mEditText;

    public KeyboardDialog(Context context, EditText editText) {
        super(context);
        mContext = context;
        mEditText = editText;
        mKeyboardView = new SdkDigitKeyboardView(mContext);
        mKeyboardView.addKeyboardClickedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showDialog(String initStr) {
        // Runs before each show. The buffer is reset to initStr so typing continues from the
        // existing text.
        this.setContentView(mKeyboardView);
        mKeyboardView.syncInitInput(initStr);
        show();
    }

    @Override
    public void onKeyboardClicked(String numberString) {
        // A lone 0 is discarded. For example, pressing 0 on an empty buffer clears it and leaves
        // the EditText unchanged, while "10" is passed through.
        if (numberString.length() == 1 && numberString.equals("0")) {
            mKeyboardView.clear();
        } else {
            mEditText.setText(numberString);
            mEditText.setSelection(numberString.length());
        }
    }
}
