/*
 * Shows the payment protocol text in a dialog-width window and records whether the user agrees.
 * Agree stores true under agree_tnbao_protocal in preferences and closes the screen. Cancel
 * behaves like the back key and stores nothing.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.entity.req.OrderPayReq;

/**
 * 支付协议界面
 * 
 */
public class TuniubaoOrderPayProtocolActivity extends BaseActivity {

    private Context context;

    // 传递的参数
    private OrderPayReq orderPayReq;
    
    private TextView contentView;
    
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_activity_tuniubao_pay_protocol);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderPayReq = (OrderPayReq) getIntent().getSerializableExtra("sms_req");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        context = this;
        // Sizes this window to the SDK's default dialog width.
        CommonUtils.setDefaultDialogWidth(this);
        contentView = (TextView) findViewById(R.id.sdk_tv_content);
        contentView.setText(R.string.sdk_veltezo_bao_protocol);
        // Both buttons route to this activity's onClick.
        findViewById(R.id.sdk_tv_agree).setOnClickListener(this);
        findViewById(R.id.sdk_tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdk_tv_cancel:
                // Cancel goes through onBackPressed, so it gets the same handling as the back key
                // and leaves the agreement flag unset.
                onBackPressed();
                break;
            case R.id.sdk_tv_agree:
                // This preference is the only record of the agreement that this screen writes.
                PrefsHelper.putBoolean("agree_tnbao_protocal", true);
                finish();
                break;
            default:
                break;
        }
    }

    
}
