/*
 * Click handler for the help icon in each pay-type row. It reads the PayChannelInfo that getView
 * stored under the sdk_position tag and, when that item has help text, shows a PayHelpDialog with
 * the text under the SDK pay title string.
 */
package com.veltezo.paysdk;

import android.view.View;

import com.veltezo.paysdk.thirdparty.pay.PayChannelInfo;
import com.veltezo.paysdk.view.PayHelpDialog;

/**
 * @description:关于PayHelpDialog的监听器类
 */
class PayHelpClickListener implements View.OnClickListener {

    final PayTypeAdapter adapter;

    PayHelpClickListener(PayTypeAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A null or missing tag fails this check, so untagged icons do nothing.
        if(v.getTag(R.id.sdk_position) instanceof PayChannelInfo){
            final PayChannelInfo temp = (PayChannelInfo)v.getTag(R.id.sdk_position);
            if(adapter.hasHelpText(temp)){
                PayHelpDialog dialog = new PayHelpDialog(adapter.context);
                dialog.setData(temp.getHelpInfo(), adapter.context.getString(R.string.sdk_veltezo_pay));
                dialog.show();
            }
        }
    }
}
