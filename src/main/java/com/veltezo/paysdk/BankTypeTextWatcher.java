/*
 * Clears the activity's bank field after any edit to the watched card-type text, so a bank picked
 * under one type is not kept under another; the other two callbacks do nothing.
 */
package com.veltezo.paysdk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行卡类型改变的监听器: 类型改变后, 为另一类型所选的银行不再有效, 需重新选择
 */
class BankTypeTextWatcher implements TextWatcher {

    final BankAddActivity activity;

    BankTypeTextWatcher(BankAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // DO NOTHING
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // DO NOTHING
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.bankView.setText("");
    }
}
