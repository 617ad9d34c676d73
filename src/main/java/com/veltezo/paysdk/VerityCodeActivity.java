/*
 * Collects a six-digit SMS code and submits the payment with it. initData reads the pay type, the
 * chosen card and the entered card details from the intent, then starts the resend countdown,
 * which also requests an SMS. onSmsCodeCallback records the token and marks the code ready, or
 * re-enables resend on failure. Keyboard input fills the six digit boxes, and the sixth digit
 * submits through submitOrderPay, which fills the order request according to the pay type. A
 * successful onOrderPayCallback saves the order id and type and opens OrderPayStatusActivity.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.req.OrderPayReq;
import com.veltezo.paysdk.net.http.entity.req.SmsVerityCodeReq;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.veltezo.paysdk.net.http.entity.res.SmsVerityCodeRes;
import com.veltezo.paysdk.net.http.request.OrderPayProcessor;
import com.veltezo.paysdk.net.http.request.SmsCodeProcessor;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;
import com.veltezo.paysdk.view.KeyboardListener;
import com.veltezo.paysdk.view.SdkDigitKeyboardView;

/**
 * 短信验证码界面
 *
 */
public class VerityCodeActivity extends BasePopupActivity implements
		View.OnClickListener, OrderPayProcessor.OrderPayCallback,
		SmsCodeProcessor.SmsCodeCallback, KeyboardListener {

    /**
     * Passed to both network processors.
     */
    private static final String logTag = "sdk--" + VerityCodeActivity.class.getSimpleName();
    Context context;
    private TextView errorText;//报错语
    TextView verifyButton;//重发验证码
    private TextView phoneText;//手机号码
    private TextView titleText;//标题: 验证码将以短信形式发送通用卡支付￥180给
    private TextView headerTitle;//已发送6位验证码到:
    private TextView[] codeDigits;//6位验证码
    private SdkOrderPayType payType;
    private ImageView closeButton;
    /**
     * Token from the last successful SMS response, sent back together with the typed code.
     */
    private String smsToken;
    private String phone;
    /**
     * Becomes true only after an SMS request succeeds and false after one fails. A full code
     * entered while it is false is cleared without being submitted.
     */
    private boolean smsReady;
    /**
     * Kept from the last response that carried one; a later response without an id does not clear
     * it.
     */
    private String channelSmsId;
    private String payPrice;
    private AvailableCardList availableCard;
    private int payChannel;
    private String accName;
    private String mobileNo;
    private String idCode;
    private String cardNo;
    private String bankCode;
    private String creditValidity;
    private String creditCvv;
    private SdkDigitKeyboardView keyboard;
    private SmsCodeProcessor smsCodeProcessor;
    private OrderPayProcessor orderPayProcessor;
    private CountDownTimer countDownTimer;
    /**
     * Order request taken from TNPaySdk in initData. Both the SMS and pay requests read it, and
     * submitOrderPay writes fields into it before sending. When it is null, neither request is
     * sent.
     */
    private OrderPayReq orderPayReq;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_view_identifying_code);
    }

    @Override
    protected void initContentView() {
        closeButton = (ImageView) this.findViewById(R.id.sdk_verify_close);
        verifyButton = (TextView) this.findViewById(R.id.sdk_digit_keypad_verify);
        verifyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        errorText = (TextView) this.findViewById(R.id.sdk_tv_sms_error);
        phoneText = (TextView) this.findViewById(R.id.sdk_tv_sms_phone);
        titleText = (TextView) this.findViewById(R.id.sdk_tv_sms_title);
        headerTitle = (TextView) this.findViewById(R.id.sdk_tv_title_text);
        //init length of code to 6 digits.
        codeDigits = new TextView[6];
        // put sms fields
        codeDigits[0] = (TextView) this.findViewById(R.id.sdk_txt_0);
        codeDigits[1] = (TextView) this.findViewById(R.id.sdk_txt_1);
        codeDigits[2] = (TextView) this.findViewById(R.id.sdk_txt_2);
        codeDigits[3] = (TextView) this.findViewById(R.id.sdk_txt_3);
        codeDigits[4] = (TextView) this.findViewById(R.id.sdk_txt_4);
        codeDigits[5] = (TextView) this.findViewById(R.id.sdk_txt_5);
        //add the keyboard
        keyboard = (SdkDigitKeyboardView) this.findViewById(R.id.sdk_keyboard_sms);
        keyboard.addKeyboardClickedListener(this);
    }

    @Override
    protected void initData() {
        // Must be set before startCountDown at the end of this method, which reads colours through
        // it.
        context = this;
        smsCodeProcessor = new SmsCodeProcessor(this, logTag);
        orderPayProcessor = new OrderPayProcessor(this, logTag);
        orderPayReq = TNPaySdk.getInstance().getOrderPayReq();
        // The price stored under "pay_price" is used only for the title text.
        payPrice = PrefsHelper.getString("pay_price");
        //provide info to submitOrderPay request
        availableCard = (AvailableCardList) getIntent().getSerializableExtra("userAvailableCard");
        //sms pay type
        payType = (SdkOrderPayType) getIntent().getSerializableExtra("sms_pay_type");
        // -1 when the caller supplies no channel; it is used only for the two card-binding pay
        // types.
        payChannel = getIntent().getIntExtra("payChannel", -1);
        accName = getIntent().getStringExtra("accName");
        mobileNo = getIntent().getStringExtra("mobileNo");
        idCode = getIntent().getStringExtra("idCode");
        cardNo = getIntent().getStringExtra("cardNo");
        bankCode = getIntent().getStringExtra("bankCode");
        creditValidity = getIntent().getStringExtra("creditValidity");
        creditCvv = getIntent().getStringExtra("creditCVV");
        //title depends on the pay type
        if (SdkOrderPayType.TUNIUBAO == payType) {
            titleText.setText(getString(R.string.sdk_sms_tuniubao_title, CommonUtils.formatPrice(payPrice)));
        } else {
            String smsTitle = PrefsHelper.getString("smsTitle");
            if (!TextUtils.isEmpty(smsTitle)) {
                titleText.setText(String.format("%s%s%s", smsTitle, CommonUtils.formatPrice(payPrice), getString(R.string.sdk_chinese_yuan)));
            }
        }
        startCountDown();
    }

    @Override
    public void onClick(View v) {
        // The resend button restarts the countdown and requests a new code.
        if (v.getId() == R.id.sdk_digit_keypad_verify) {
            startCountDown();
        } else if (v.getId() == R.id.sdk_verify_close) {
            finish();
        }
    }

    //提交数据进行提交
    private void submitOrderPay(String verifyCode) {
        // Clears the previous error before a new attempt.
        errorText.setText(null);
        //pay to the network,
        if (orderPayReq != null) {
            //set edit code. to query
            orderPayReq.smsToken = smsToken;
            orderPayReq.smsCode = verifyCode;
            // Card-based types send channelSmsId and default to cardType "2". Other types, such as
            // TUNIUBAO, add only the token and code to the existing request.
            if (payType == SdkOrderPayType.DEFAULTBANK ||
                    payType == SdkOrderPayType.BANDDEBITANDPAY ||
                    payType == SdkOrderPayType.BANDCREDITANDPAY ||
                    payType == SdkOrderPayType.DEFAULT_CREDIT) {
                orderPayReq.channelSmsId = channelSmsId;
                orderPayReq.cardType = String.valueOf(2);

                // For a saved card, the channel, bank id and source come from the card. It
                // switches to cardType "1" with credit details only when both CVV and validity
                // were passed in.
                if (availableCard != null && (payType == SdkOrderPayType.DEFAULTBANK ||
                        SdkOrderPayType.DEFAULT_CREDIT == payType)) {
                    orderPayReq.payChannel = availableCard.payChannel;
                    orderPayReq.targetBankId = availableCard.cardBinId;
                    orderPayReq.cardSource = availableCard.cardSource;
                    if (!TextUtils.isEmpty(creditCvv) && !TextUtils.isEmpty(creditValidity)) {
                        orderPayReq.cardType = String.valueOf(1);
                        orderPayReq.creditCVV = creditCvv;
                        orderPayReq.creditValidity = creditValidity;
                    }
                }
                // Binding a new card while paying copies the entered holder, phone, id, card and
                // bank values as they are. Credit binding adds validity and CVV and sets cardType
                // "1".
                if (payType == SdkOrderPayType.BANDDEBITANDPAY ||
                        payType == SdkOrderPayType.BANDCREDITANDPAY) {
                    orderPayReq.payChannel = payChannel;
                    orderPayReq.accName = accName;
                    orderPayReq.mobileNo = mobileNo;
                    orderPayReq.idCode = idCode;
                    orderPayReq.cardNo = cardNo;
                    orderPayReq.bankCode = bankCode;
                    if (payType == SdkOrderPayType.BANDCREDITANDPAY) {
                        orderPayReq.cardType = String.valueOf(1);
                        orderPayReq.creditValidity = creditValidity;
                        orderPayReq.creditCVV = creditCvv;
                    }
                }
            }
            //query the network
            orderPayProcessor.queryOrderPayInfo(orderPayReq, payType);
            showProgressDialog(R.string.sdk_paying, false);
        }
    }

    /**
     * 启动重发倒计时并请求验证码
     */
    private void startCountDown() {
        // Resend stays disabled while the 60-second timer, ticking every second, runs;
        // cancelCountDown enables it again.
        verifyButton.setEnabled(false);
        verifyButton.setTextColor(context.getResources().getColor(R.color.sdk_gray_17));
        // Each call creates and starts a fresh timer in this field; onDestroy cancels whichever
        // timer is stored.
        countDownTimer = new SmsCountDownTimer(this, 60000L,
                1000L
        );
        countDownTimer.start();
        requestSmsCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 取消计时器
     */
    private void cancelCountDown() {
        // Called when an SMS request fails, so the user can ask for a code again at once.
        countDownTimer.cancel();
        verifyButton.setEnabled(true);
        verifyButton.setText(getString(R.string.sdk_sms_again));
        verifyButton.setTextColor(context.getResources().getColor(R.color.sdk_blue_button));
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        if (orderPayReq != null) {
            errorText.setText(null);
            // Starts from the order request's channel and method, then overrides them per pay
            // type.
            SmsVerityCodeReq smsVerityCodeReq = new SmsVerityCodeReq();
            smsVerityCodeReq.payChannel = orderPayReq.payChannel;
            smsVerityCodeReq.payMethod = orderPayReq.payMethod;

            // TUNIUBAO and card binding use target bank 0. Binding also sends the new card's
            // number, phone and id RSA-encrypted, plus the holder name, and credit binding adds
            // encrypted validity and CVV.
            if (SdkOrderPayType.TUNIUBAO == payType ||
                    SdkOrderPayType.BANDCREDITANDPAY == payType ||
                    SdkOrderPayType.BANDDEBITANDPAY == payType) {
                if (SdkOrderPayType.BANDCREDITANDPAY == payType || SdkOrderPayType.BANDDEBITANDPAY == payType) {
                    smsVerityCodeReq.payChannel = payChannel;
                    smsVerityCodeReq.encodeCardNo = CommonUtils.rsaEncryptToString(cardNo);
                    smsVerityCodeReq.encodePhoneNum = CommonUtils.rsaEncryptToString(mobileNo);
                    smsVerityCodeReq.accName = accName;
                    smsVerityCodeReq.encodeIdCode = CommonUtils.rsaEncryptToString(idCode);
                    if (SdkOrderPayType.BANDCREDITANDPAY == payType) {
                        smsVerityCodeReq.encodeCreditValidity = CommonUtils.rsaEncryptToString(creditValidity);
                        smsVerityCodeReq.encodeCreditCVV = CommonUtils.rsaEncryptToString(creditCvv);
                    }
                }
                smsVerityCodeReq.targetBank = 0;
            } else if (availableCard != null && (SdkOrderPayType.DEFAULTBANK == payType ||
                    SdkOrderPayType.DEFAULT_CREDIT == payType)) {
                // Saved cards send their own channel, bank id and source, and DEFAULT_CREDIT adds
                // encrypted credit details. Any other pay type keeps only the order request's
                // channel and method.
                smsVerityCodeReq.payChannel = availableCard.payChannel;
                smsVerityCodeReq.targetBank = availableCard.cardBinId;
                smsVerityCodeReq.cardSource = availableCard.cardSource;
                if (SdkOrderPayType.DEFAULT_CREDIT == payType) {
                    smsVerityCodeReq.encodeCreditValidity = CommonUtils.rsaEncryptToString(creditValidity);
                    smsVerityCodeReq.encodeCreditCVV = CommonUtils.rsaEncryptToString(creditCvv);
                }
            }

            // The response comes back in onSmsCodeCallback, which dismisses the dialog shown next.
            smsCodeProcessor.queryOrderPayInfo(smsVerityCodeReq);
            showProgressDialog(R.string.sdk_loading, false);
        }
    }

    @Override
    public void onSmsCodeCallback(SmsVerityCodeRes result, Throwable error) {
        dismissProgressDialog();
        // A null result means failure: the countdown stops so resend can be used again, the error
        // is shown, and typed codes will not be submitted.
        if (result == null) {
            cancelCountDown();
            errorText.setText(VolleyErrorHelper.getMessage(error, context));
            smsReady = false;
        } else {
            smsReady = true;
            smsToken = result.token;
            phone = result.phone;
            if (result.channelSmsId != null) {
                channelSmsId = result.channelSmsId;
            }
            // Shows the phone number the code was sent to.
            headerTitle.setText(R.string.sdk_sms_to);
            phoneText.setText(phone);
        }
    }

    @Override
    public void onOrderPayCallback(OrderPay result, SdkOrderPayType payType, Throwable error) {
        dismissProgressDialog();
        // On failure the digit boxes are cleared so the user can retype; the keyboard was already
        // reset on the sixth digit.
        if (result == null) {
            errorText.setText(VolleyErrorHelper.getMessage(error, this.context));
            clearCodeDigits();
        } else {
            // Saves the order id and order type under fixed keys before opening the status screen.
            PrefsHelper.putInt("finalOrderId", result.finalOrderId);
            PrefsHelper.putInt("order_flag", result.orderType);
            Intent intent = new Intent();
            intent.setClass(this, OrderPayStatusActivity.class);
            this.startActivity(intent);
        }
    }

    /**
     * SdkDigitKeyboardView的回调
     *
     * @param keyName 当前输入的验证码
     */
    @Override
    public void onKeyboardClicked(String keyName) {
        inputCode(keyName);
    }

    /**
     * 显示输入的验证码，满6位时提交
     *
     * @param code 当前输入的验证码
     */
    public void inputCode(String code) {
        // The keyboard passes the whole code typed so far, so each call clears all boxes and then
        // writes one character per box. For example, "123" fills the first three boxes.
        clearCodeDigits();
        if (!TextUtils.isEmpty(code)) {
            for (int i = 0; i < code.length(); i++) {
                codeDigits[i].setText(code.substring(i, i + 1));
            }
            // At six digits the keyboard is reset for a fresh entry, and the code is submitted
            // only if an SMS token has arrived.
            if (code.length() == 6) {
                keyboard.clear();
                if (smsReady) {
                    submitOrderPay(code);
                }
            }
        }
    }

    /**
     * 清空验证码
     */
    private void clearCodeDigits() {
        for (TextView view : codeDigits) {
            view.setText(null);
        }
    }

}
