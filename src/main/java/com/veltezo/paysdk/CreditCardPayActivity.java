/*
 * Collects the expiry date and CVV2 for one credit card handed in by the previous screen, then
 * passes both on to the SMS verification screen. BaseActivity drives the hooks in turn: the layout
 * is set, the views are found, and initData reads the card from the "userAvailableCard" extra to
 * fill in the bank name, masked number and bank icon. On confirm, both fields must hold text
 * before startVerify saves an SMS title to preferences and starts VerityCodeActivity with the
 * card, the pay type and the typed values. Back and change both just close the screen.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

/**
 * 信用卡支付-输入有效期和cvv2
 */
public class CreditCardPayActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    
    private EditText validityEdit;
    
    private EditText ccv2Edit;
    
    private NetworkImageView iconView;
    
    /**
     * Card chosen on the previous screen. If the extra was missing it stays null: no card details
     * are shown and confirm starts nothing.
     */
    private AvailableCardList availableCard;
    
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_activity_credit_pay);
    }

    @Override
    protected void initContentView() {
        validityEdit = (EditText) findViewById(R.id.sdk_ed_validity);
        ccv2Edit = (EditText) findViewById(R.id.sdk_ed_ccv2);
        iconView = (NetworkImageView) findViewById(R.id.sdk_img_icon);
        findViewById(R.id.sdk_tv_change).setOnClickListener(this);
    }

    @Override
    protected void initHeaderView() {
        // 标题
        ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(R.string.sdk_bank_credit_title);
        findViewById(R.id.sdk_tv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        context = this;
        findViewById(R.id.sdk_btn_ok).setOnClickListener(this);
        // The same "userAvailableCard" key is used again when the card is forwarded, so the next
        // screen reads it the same way.
        availableCard = (AvailableCardList) getIntent().getSerializableExtra("userAvailableCard");
        if (null != availableCard) {
            ((TextView) findViewById(R.id.sdk_tv_name)).setText(availableCard.bankName);
            // Only the last four characters of the postfix are shown. For example, "62258888" puts
            // "8888" into the sdk_bank_credit_no string.
            String postFix = availableCard.cardNoPostFix;
            ((TextView) findViewById(R.id.sdk_tv_no)).setText(getString(
                    R.string.sdk_bank_credit_no, postFix.substring(postFix.length() - 4, postFix.length())));
            // The shared image loader from HttpContext fetches the bank logo by URL.
            iconView.setImageUrl(availableCard.appBankImg, HttpContext.getInstance().getImageLoader());
        }
    }
    
    private void startVerify() {
        if (null != availableCard) {
            StringBuffer sb = new StringBuffer();
            // The title is built as the use prefix, the bank name, the credit label, the last four
            // digits in parentheses, and then the pay suffix. It is stored under "smsTitle", so
            // the verification screen reads it from preferences, not from the intent.
            sb.append(getString(R.string.sdk_sms_title_use)).append(availableCard.bankName)
                    .append(getString(R.string.sdk_bank_credit))
                    .append("(").append(CommonUtils.getLastFour(availableCard.cardNoPostFix)).append(")")
                    .append(getString(R.string.sdk_sms_title_pay));
            PrefsHelper.putString("smsTitle", sb.toString());
            Intent intent = new Intent();
            intent.setClass(context, VerityCodeActivity.class);
            // DEFAULT_CREDIT tells the verification screen which payment flow it serves.
            intent.putExtra("sms_pay_type", SdkOrderPayType.DEFAULT_CREDIT);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userAvailableCard", availableCard);
            intent.putExtras(bundle);
            // CVV and expiry are passed as raw text. The only check made on them is that they are
            // non-empty, in onClick.
            intent.putExtra("creditCVV", ccv2Edit.getText().toString());
            intent.putExtra("creditValidity", validityEdit.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdk_tv_back:
            // Changing the card simply closes this screen, which returns to the one that launched
            // it.
            case R.id.sdk_tv_change:
                finish();
                break;
            case R.id.sdk_btn_ok:
                // Both fields must contain text. Otherwise a short toast shows sdk_bank_add_error
                // and nothing is started.
                if (!TextUtils.isEmpty(ccv2Edit.getText().toString())
                        && !TextUtils.isEmpty(validityEdit.getText().toString())) {
                    startVerify();
                } else {
                    Toast.makeText(this, R.string.sdk_bank_add_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
