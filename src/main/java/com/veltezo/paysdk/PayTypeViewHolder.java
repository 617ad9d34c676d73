/*
 * Holds the views of one pay-type row, stored as the row view's tag, so getView can rebind a
 * recycled row without repeating findViewById calls.
 */
package com.veltezo.paysdk;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public class PayTypeViewHolder {
    NetworkImageView payIcon;
    TextView payName;
    ImageView helpIcon;
    TextView discountView;
    TextView descView;
    final PayTypeAdapter adapter;

    public PayTypeViewHolder(PayTypeAdapter adapter){
        this.adapter = adapter;
    }
}
