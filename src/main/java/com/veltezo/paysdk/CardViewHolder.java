/*
 * Caches the two text views of one bank card row; BankCardAdapter.getView creates it and reads it
 * back through the row's tag.
 */
package com.veltezo.paysdk;

import android.widget.TextView;

/**
 * 银行卡列表的ViewHolder
 *
 */
public class CardViewHolder {
    final BankCardAdapter adapter;

    public CardViewHolder(BankCardAdapter bankCardAdapter) {
        adapter = bankCardAdapter;
    }

    TextView titleView, arrowView;
}
