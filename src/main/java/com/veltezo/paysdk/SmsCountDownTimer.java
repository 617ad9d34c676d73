/*
 * Countdown for the SMS verify button of VerityCodeActivity. Each tick shows the whole seconds
 * left followed by a counting-down label, and when time runs out the button is enabled again with
 * the send-again text in blue.
 */
package com.veltezo.paysdk;

import android.os.CountDownTimer;

/**
 * @description:倒计时
 */
class SmsCountDownTimer extends CountDownTimer {

    final VerityCodeActivity activity;

    SmsCountDownTimer(VerityCodeActivity activity, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows as 59.
        activity.verifyButton.setText(String.format("%d%s", millisUntilFinished / 1000L, activity.getString(R.string.sdk_tuniubao_get_sms_counting_down_text)));
    }

    @Override
    public void onFinish() {
        activity.verifyButton.setEnabled(true);
        activity.verifyButton.setText(activity.getString(R.string.sdk_sms_again));
        activity.verifyButton.setTextColor(activity.context.getResources().getColor(R.color.sdk_blue_button));
    }
}
