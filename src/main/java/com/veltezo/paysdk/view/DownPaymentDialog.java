/*
 * Shows a modal dialog with a message, a down-payment amount, and cancel and confirm buttons. The
 * constructor inflates the layout and wires both buttons to small listener classes that call back
 * into mOnCompleteListener. setOnCompleteListener must therefore be called before the user can tap
 * either button. setData fills in the text, and the back key is turned into a cancel callback.
 */
package com.veltezo.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veltezo.paysdk.R;
import com.veltezo.paysdk.commons.CommonUtils;

import java.math.BigDecimal;

public class DownPaymentDialog extends Dialog {
    /**
     * Package-visible so the button listeners can reach it. It stays null until
     * setOnCompleteListener runs.
     */
    DownPaymentListener mOnCompleteListener;
    private TextView mPayAmount;
    private TextView mContent;
    private TextView mCancel;
    private TextView mConfirm;

    public DownPaymentDialog(Context context) {
        this(context, R.style.SdkDialogLoading);
    }

    public DownPaymentDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.sdk_firstpayment_alert_dialog);
        mPayAmount = (TextView) findViewById(R.id.sdk_tv_pay_amount);
        mContent = (TextView) findViewById(R.id.sdk_tv_alert_content);
        mCancel = (TextView) findViewById(R.id.sdk_tv_alert_cancel);
        mConfirm = (TextView) findViewById(R.id.sdk_tv_alert_confirm);
        mConfirm.setOnClickListener(new DownPaymentConfirmListener(this));
        mCancel.setOnClickListener(new DownPaymentCancelListener(this));
        // Outside taps do not close the dialog, so the user must answer through the buttons or the
        // back key.
        setCanceledOnTouchOutside(false);
    }

    public void setData(String content, BigDecimal needPay) {
        mContent.setText(content);
        mPayAmount.setText(CommonUtils.formatAmount(needPay));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts, so repeats from a held key are ignored
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With no listener set, the key goes to the default Dialog handling instead.
            if (mOnCompleteListener != null) {
                mOnCompleteListener.onCancel();
                // Unlike the button taps, the back key both notifies the listener and dismisses
                // the dialog.
                dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnCompleteListener(DownPaymentListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }
}
