/*
 * Android screen where the user picks how to pay an order. The PayReq from the launching intent
 * fills the fields and some PrefsHelper keys. The available pay types are then requested with the
 * total amount RSA-encrypted, and their callback fills the list and cards before a second request
 * loads the first-payment (instalment) options. Tapping a pay type reaches queryOrderInfo. It
 * records pay_price and orderType in PrefsHelper, then either fetches a pay order for UnionPay,
 * Alipay or WeChat or opens an SMS, card or bank screen. A graded-price panel with a custom
 * keyboard and the first-payment check box each change the amount, and the code keeps them from
 * showing together. Results arriving through onActivityResult or onNewIntent end in
 * setFinalResult, which returns pay_result to the caller and finishes.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.model.PayReq;
import com.veltezo.paysdk.model.SdkMode;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentJoinReq;
import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentLoanReq;
import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentReq;
import com.veltezo.paysdk.net.http.entity.req.OrderPayReq;
import com.veltezo.paysdk.net.http.entity.req.OrderPayTypeQuery;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.net.http.entity.res.OrderInstalmentRes;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.veltezo.paysdk.net.http.entity.res.OrderPayTypeRes;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentChooseProcessor;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentChooseProcessor.OrderFirstPaymentChooseCallback;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentCreditProcessor;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentCreditProcessor.OrderFirstPaymentCreditCallback;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentProcessor;
import com.veltezo.paysdk.net.http.request.OrderFirstPaymentProcessor.OrderFirstPaymentCallback;
import com.veltezo.paysdk.net.http.request.OrderPayProcessor;
import com.veltezo.paysdk.net.http.request.OrderPayProcessor.OrderPayCallback;
import com.veltezo.paysdk.net.http.request.OrderPayTypeListProcessor;
import com.veltezo.paysdk.net.http.request.OrderPayTypeListProcessor.OrderPayTypesLoadCallback;
import com.veltezo.paysdk.thirdparty.pay.PayChannelInfo;
import com.veltezo.paysdk.thirdparty.pay.PayInfoCallback;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;
import com.veltezo.paysdk.thirdparty.pay.SdkPayClientWX;
import com.veltezo.paysdk.thirdparty.pay.UnionPayHelper;
import com.veltezo.paysdk.thirdparty.pay.alipay.AliPayStarter;
import com.veltezo.paysdk.view.DownPaymentDialog;
import com.veltezo.paysdk.view.KeyboardDialog;
import com.veltezo.paysdk.view.PayHelpDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * payment UI to choose the method to pay
 * PaymentActivity class
 */
public class PaymentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OrderQueryListener, 
        OrderFirstPaymentChooseCallback, OrderFirstPaymentCreditCallback,
        OrderFirstPaymentCallback, OrderPayCallback, OrderPayTypesLoadCallback, PayInfoCallback {

    /**
     * TAG marks the pay-type and first-payment requests, and TAG_PAY marks only pay-order
     * requests, so queryOrderInfo can cancel a pending pay order without dropping the others and
     * onDestroy cancels both sets.
     */
    private static final String TAG = "sdk--" + PaymentActivity.class.getSimpleName();
    private static final String TAG_PAY = "sdk--pay" + PaymentActivity.class.getSimpleName();
    private PayTypeAdapter mPayTypeAdapter;
    private EditText mOrderPricePayInput;
    private ListView mPayTypeListView;

    private Context mContext;

    // order id
    private int mOrderId;

    /**
     * Remaining amount from the pay-type response. It is shown as the full price, written as
     * pay_price when paying in full, and used by isPayStateOk as the upper bound for a graded
     * amount.
     */
    private BigDecimal mOrderRestPrice;
    private String mBizOrderId;
    private String mUserId;
    private String mSessionId;

    /**
     * Card flagged lastUsedCard in the pay-type response; passed to the SMS and credit card
     * screens and to the adapter.
     */
    private AvailableCardList mDefaultCard;

    // product type
    private int mProductType;

    private OrderPayTypeListProcessor mOrderPayTypeListProcessor;

    private OrderPayProcessor mOrderPayProcessor;

    // 用户是否已有可用的绑定卡
    private boolean hasBandCard = false;

    /* 分阶段支付 */
    private TextView mDescInfo;
    private TextView mPayDownDesc;
    private Button mFirstPayButton;
    private LinearLayout mFirstPayInfoDesc;

    private LinearLayout mLlShouFuView;
    // first payment choose
    CheckBox mCheckBox;

    /**
     * Whether the user has already opened first payment; initShouFuView shows the check box when
     * true and the open button when false.
     */
    private boolean mOpenAccount = false;

    private OrderFirstPaymentChooseProcessor mFirstPaymentChooseProcessor;

    private List<AvailableCardList> mAvailableCardList;

    // first-payment(分阶段支付)
    private String mPaymentDesc;
    private String mPlanDesc;
    private String mAdvertDesc;
    private String mOpenUrl;

    /**
     * Amount due when first payment is selected; checkedShouFu applies it only when it is zero or
     * more.
     */
    private BigDecimal mNeedPayAmount;
    private BigDecimal mPaidAmount;

    // 为 false 时本次选中变化不再提交分阶段请求
    private boolean mIsChangeOk = true;

    /**
     * Server-reported selection of first payment; it sets the box's initial state and, together
     * with mOpenAccount, keeps the block visible while graded mode is open.
     */
    private boolean mShouFuSelected;

    private String mTotalAmount;

    DownPaymentDialog mDownPaymentDialog;

    private String mDesc;

    /**
     * Built at field initialisation from this activity and handed to AliPayStarter.startPayTask,
     * so Alipay results come back through it.
     */
    private Handler mAliPayHandler = AliPayStarter.createHandler(this);

    // 议价金额及单笔下限金额
    BigDecimal mGradedOrderPrice;
    private BigDecimal mGradeMinSinglePrice;

    // screen
    private LinearLayout mRootView;
    // view
    private TextView mTvGrade;
    private View mLlGradePay;
    EditText mEdtGradePrice;
    private TextView mTvGradeSinglePoint;
    /**
     * True while the graded-price panel is open; queryOrderInfo then validates the entry and may
     * pay the graded amount.
     */
    private boolean mIsGradeViewShowing;
    private KeyboardDialog mKeyboardDialog;

    /**
     * Set from the first-payment response; useGrade and cancelGrade toggle the first-payment block
     * only when it is true, so an order without support never shows it.
     */
    private boolean mIsOrderSupportShouFu;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_activity_payment);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // With no PayReq the fields stay null, and loadPayTypeData later ends the screen with fail
        // because the business order id is empty.
        PayReq payReq = (PayReq) intent.getSerializableExtra("payReq");
        if (payReq != null) {
            mProductType = payReq.bizId;
            mUserId = payReq.userId;
            mBizOrderId = payReq.bizOrderId;
            mTotalAmount = payReq.totalAmount;
            mDesc = payReq.desc;
            mSessionId = payReq.sessionId;
        }

        // Every launch stores the session and user and resets the order type to 1 (full payment),
        // and clears grade_result so onBackPressed reports cancel unless a new result is stored.
        PrefsHelper.putString("sessionId", mSessionId);
        PrefsHelper.putString("userId", mUserId);
        PrefsHelper.putInt("orderType", 1);// 1:全款,2:议价
        PrefsHelper.putString("grade_result", "");
        // A launching intent that already carries pay_result ends the screen at once through
        // setFinalResult.
        processorPayResultData(intent);
    }

    @Override
    protected void initHeaderView() {
        ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(R.string.sdk_order_pay);
        // 议价支付
        mTvGrade = (TextView) findViewById(R.id.sdk_tv_right_function);
        mTvGrade.setText(getString(R.string.sdk_order_graded_pay));
        mTvGrade.setOnClickListener(this);
        // The graded-pay entry stays hidden until initPayTypes sees a split order.
        mTvGrade.setVisibility(View.GONE);
    }

    @Override
    protected void initContentView() {
        mContext = this;

        mRootView = (LinearLayout) findViewById(R.id.sdk_ll_root);

        mOrderPricePayInput = (EditText) findViewById(R.id.sdk_tv_order_pay_price);
        // 金额不可编辑
        mOrderPricePayInput.setEnabled(false);
        mPayTypeListView = (ListView) findViewById(R.id.sdk_lv_pay_type);

        findViewById(R.id.sdk_tv_back).setOnClickListener(this);

        // The list stays disabled until pay types arrive, so a tap cannot reach queryOrderInfo
        // before mOrderRestPrice and the cards are set.
        setEnabled(false);
        initPayTypeAdapter(this);

        // first-payment CheckBox
        mCheckBox = (CheckBox) findViewById(R.id.sdk_cb_check_box);

        // 立即开启按钮
        mFirstPayButton = (Button) findViewById(R.id.sdk_bt_open_first_pay);
        mFirstPayButton.setOnClickListener(this);
        mFirstPayInfoDesc = (LinearLayout) findViewById(R.id.sdk_ll_first_pay_info_desc);

        mLlShouFuView = (LinearLayout) findViewById(R.id.sdk_ll_first_pay);
        mDescInfo = (TextView) findViewById(R.id.sdk_tv_stages_info);
        mPayDownDesc = (TextView) findViewById(R.id.sdk_tv_pay_type_desc);

        // 议价
        mLlGradePay = findViewById(R.id.sdk_ll_grade_pay);
        mEdtGradePrice = (EditText) findViewById(R.id.sdk_edt_grade_price);
        mEdtGradePrice.setOnTouchListener(new GradePriceTouchListener(this));

        // The custom keyboard writes into the graded price field; GradePriceCancelListener handles
        // its cancellation.
        mKeyboardDialog = new KeyboardDialog(mContext, mEdtGradePrice);
        mKeyboardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mKeyboardDialog.setOnCancelListener(new GradePriceCancelListener(this));

        findViewById(R.id.sdk_tv_cancel_grade).setOnClickListener(this);
        mTvGradeSinglePoint = (TextView) findViewById(R.id.sdk_tv_grade_single_point);

    }

    private void initPayTypeAdapter(OrderQueryListener listener) {
        mPayTypeAdapter = new PayTypeAdapter(PaymentActivity.this, listener);
        mPayTypeListView.setAdapter(mPayTypeAdapter);
        // The adapter also handles item clicks and reports the chosen channel through the listener
        // passed in, which is this activity's queryOrderInfo.
        mPayTypeListView.setOnItemClickListener(mPayTypeAdapter);
    }

    private void setEnabled(boolean enabled) {
        mPayTypeListView.setEnabled(enabled);
    }

    @Override
    protected void initData() {
        // Each processor gets the tag that onDestroy and queryOrderInfo later cancel by.
        mOrderPayProcessor = new OrderPayProcessor(this, TAG_PAY);
        mOrderPayTypeListProcessor = new OrderPayTypeListProcessor(this, TAG);

        loadPriceData();
    }

    /**
     * 加载所选支付类型
     */
    final void loadPriceData() {
        showProgressDialog(R.string.sdk_loading, false);
        loadPayTypeData();
    }

    /**
     * 加载所选支付类型(外部添加订单)
     */
    private void loadPayTypeData() {
        OrderPayTypeQuery orderPayTypeQuery = new OrderPayTypeQuery();
        orderPayTypeQuery.bizOrderId = mBizOrderId;
        orderPayTypeQuery.bizId = mProductType;
        orderPayTypeQuery.platform = SdkConfig.PLATFORM_ANDROID;
        // The total amount is only ever sent RSA-encrypted through CommonUtils.
        orderPayTypeQuery.encodeTotalAmount = CommonUtils.rsaEncryptToString(mTotalAmount);
        // The description is sent only when it holds more than spaces and is not a lone dash, so "
        // " or "-" leaves the field unset.
        if (!TextUtils.isEmpty(mDesc) && !TextUtils.isEmpty(mDesc.replace(" ", "")) && !mDesc.equals("-")) {
            orderPayTypeQuery.desc = mDesc;
        }
        orderPayTypeQuery.userId = mUserId;
        orderPayTypeQuery.appType = SdkMode.getAppType();
        orderPayTypeQuery.sdkVersion = CommonUtils.getSdkVersionDigits();
        // A request needs the encrypted amount, the business order id and the user id; if any is
        // empty the screen returns fail instead.
        if (!TextUtils.isEmpty(orderPayTypeQuery.encodeTotalAmount) && !TextUtils.isEmpty(orderPayTypeQuery.bizOrderId)
                && !TextUtils.isEmpty(orderPayTypeQuery.userId)) {
            mOrderPayTypeListProcessor.getValidPayTypes(orderPayTypeQuery);
        } else {
            LogUtils.e(TAG, getString(R.string.sdk_get_order_pay_types_error));
            setFinalResult("fail", getString(R.string.sdk_get_order_pay_types_error));
        }
        // On the failure path setFinalResult has already called finish(), so the loading dialog is
        // not shown again.
        if (!isFinishing()) {
            showProgressDialog(R.string.sdk_loading, false);
        }
    }

    /**
     * 加载可用支付类型完成回调
     */
    @Override
    public void onOrderPayTypesLoadCallback(OrderPayTypeRes data, Throwable error) {
        if (!isFinishing()) {
            dismissProgressDialog();
        }
        // With no usable pay types the stored order type decides. After a graded payment (type 2)
        // the screen stays open with a reloadable empty view; otherwise it returns fail and
        // finishes.
        if (data == null || data.payWayList == null || data.payWayList.isEmpty()) {
            if (PrefsHelper.getInt("orderType", -1) == 2) {
                setEmptyView(VolleyErrorHelper.getMessage(error, mContext));
            } else {
                setFinalResult("fail", VolleyErrorHelper.getMessage(error, mContext));
            }

            return;
        }

        // The root becomes visible only once usable pay types have arrived.
        mRootView.setVisibility(View.VISIBLE);

        if (data.userAvailableCardList != null && !data.userAvailableCardList.isEmpty()) {
            mAvailableCardList = data.userAvailableCardList;
            // If several cards are flagged lastUsedCard the last one wins; if none is flagged
            // mDefaultCard keeps its previous value.
            for (AvailableCardList item : mAvailableCardList) {
                if (item.lastUsedCard) {
                    mDefaultCard = item;
                }
            }

            // hasBandCard decides whether goToBankPay opens the bank list or the add-card screen.
            hasBandCard = true;
        } else {
            hasBandCard = false;
        }

        // refresh payment information
        mOrderId = data.orderId;
        // The server order id is stored for other screens and later goes into the WeChat order
        // parameter.
        PrefsHelper.putInt("orderId", mOrderId);
        initPayTypes(data);
        setEnabled(true);

        // First-payment info is requested only after pay types succeed, so its callback runs with
        // mOrderRestPrice already set.
        loadFirstPaymentData();
    }

    @Override
    public void onBackPressed() {
        // Returns the stored grade_result if one was saved, otherwise cancel.
        String gradeResult = PrefsHelper.getString("grade_result");
        setFinalResult(TextUtils.isEmpty(gradeResult) ? "cancel" : gradeResult, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request made under either tag, so no network callback reaches the
        // destroyed activity.
        HttpContext.getInstance().getRequestQueue().cancelAll(TAG);
        HttpContext.getInstance().getRequestQueue().cancelAll(TAG_PAY);
    }

    @Override
    public void queryOrderInfo(PayChannelInfo payWay) {
        if (payWay == null || !payWay.isValid()) {
            return;
        }
        // In graded mode an invalid amount stops the payment; isPayStateOk has already shown a
        // toast saying why.
        if (mIsGradeViewShowing && !isPayStateOk()) {
            return;
        }

        // Graded payment applies only when the entry differs from the remaining amount. With 500
        // remaining, 200 stores pay_price 200 and order type 2, while 500 falls through to full
        // payment.
        if (mIsGradeViewShowing && mGradedOrderPrice.compareTo(mOrderRestPrice) != 0) {
            PrefsHelper.putString("pay_price", mGradedOrderPrice.toString());
            // 议价支付
            PrefsHelper.putInt("orderType", 2);
        } else {
            // When the first-payment box is checked, checkedShouFu has already written pay_price
            // and downPaymentFlag, so they are left unchanged.
            if (!mCheckBox.isChecked()) {
                PrefsHelper.putString("pay_price", mOrderRestPrice.toString());
                // 实际全额支付
                PrefsHelper.putInt("orderType", 1);
            }
        }

        final OrderPayReq orderPayReq = new OrderPayReq();
        orderPayReq.payMethod = payWay.getPayMethod();
        orderPayReq.payChannel = payWay.getPayChannel();

        switch (payWay.getPayType()) {
        // UnionPay
            case UNION:
                // Alipay
            case ALI:
                // wechat
            case WEIXIN:
                // UnionPay, Alipay and WeChat share one path. Earlier TAG_PAY requests are
                // cancelled so a late answer from a previous tap is not delivered, then the pay
                // order is fetched and handled in onOrderPayCallback.
                HttpContext.getInstance().getRequestQueue().cancelAll(TAG_PAY);
                mOrderPayProcessor.queryOrderPayInfo(orderPayReq, payWay.getPayType());
                showProgressDialog(R.string.sdk_loading, false);
                break;
            case TUNIUBAO:
                useTNbaoPay();
                break;
            // Card
            case DEFAULTBANK: {
                orderPayReq.targetBankId = payWay.getTargetBankId();
                // The SMS title below takes the card description up to its first space, so "Bank
                // 1234" gives "Bank", and adds the value CommonUtils.getLastFour returns for the
                // description.
                orderPayReq.cardSource = payWay.getCardSource();
                // 存储短信快捷支付标题
                PrefsHelper.putString("smsTitle", getString(R.string.sdk_sms_title_use)
                        + payWay.getCardDesc().substring(0, payWay.getCardDesc().indexOf(" "))
                        + getString(R.string.sdk_bank_save)
                        + "(" + CommonUtils.getLastFour(payWay.getCardDesc()) + ")"
                        + getString(R.string.sdk_sms_title_pay));
                useDefaultBankPay();
                break;
            }
            case DEFAULT_CREDIT: {
                orderPayReq.targetBankId = payWay.getTargetBankId();
                orderPayReq.cardSource = payWay.getCardSource();
                useDefaultCreditPay();
                break;
            }
            case YBBINDPAY:
                // The pay method goes to the bank list when the user has bound cards, otherwise to
                // the add-card screen.
                goToBankPay(payWay.getPayMethod());
                break;
            default:
                break;
        }
        // The request is stored on the shared TNPaySdk instance after the switch, for every
        // channel including those the switch skips.
        TNPaySdk.getInstance().setOrderPayReq(orderPayReq);
    }

    /**
     * 跳转短信验证支付页面
     */
    private void useTNbaoPay() {
        // The SMS-verified flows both open VerityCodeActivity and name the flow through
        // sms_pay_type.
        Intent intent = new Intent();
        intent.setClass(mContext, VerityCodeActivity.class);
        intent.putExtra("sms_pay_type", SdkOrderPayType.TUNIUBAO);
        startActivity(intent);
    }

    /**
     * 使用默认储蓄卡支付
     */
    private void useDefaultBankPay() {
        Intent intent = new Intent();
        intent.setClass(mContext, VerityCodeActivity.class);
        intent.putExtra("sms_pay_type", SdkOrderPayType.DEFAULTBANK);

        Bundle bundle = new Bundle();
        // The bound-card flow also hands over the card chosen in onOrderPayTypesLoadCallback.
        bundle.putSerializable("userAvailableCard", mDefaultCard);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 使用默认信用卡支付
     */
    private void useDefaultCreditPay() {
        Intent intent = new Intent();
        intent.setClass(mContext, CreditCardPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userAvailableCard", mDefaultCard);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * @param payType 银行支付跳转
     */
    private void goToBankPay(Integer payType) {
        Intent intent = new Intent();
        // 支付方式
        intent.putExtra("pay_method", payType);
        if (hasBandCard) {
            Bundle bundle = new Bundle();
            // The whole bound-card list is passed so BankListActivity can offer every card, not
            // only the default.
            bundle.putSerializable("available_card_list", (Serializable) mAvailableCardList);
            intent.putExtras(bundle);
            intent.setClass(mContext, BankListActivity.class);
        } else {
            intent.setClass(mContext, BankAddActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 初始化支付类型列表
     */
    private void initPayTypes(OrderPayTypeRes data) {
        // Repeats the caller's check, so a direct call with an empty response changes nothing.
        if (data == null || data.payWayList == null || data.payWayList.isEmpty()) {
            return;
        }
        mOrderRestPrice = data.remainAmount;
        // The price is shown formatted by CommonUtils, while the BigDecimal is kept for
        // comparisons.
        mOrderPricePayInput.setText(CommonUtils.formatAmount(mOrderRestPrice));

        // 议价
        mGradeMinSinglePrice = data.splitMinSingleAmount;
        // 分阶段判断议价按钮
        if (data.isSplitOrder) {
            mTvGrade.setVisibility(View.VISIBLE);
        } else {
            mTvGrade.setVisibility(View.GONE);
        }
        // The adapter gets the channels together with the default card.
        mPayTypeAdapter.loadPayTypes(data.payWayList, mDefaultCard);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processorPayResultData(intent);
        // 必要数据回来刷新
        if (intent.getBooleanExtra("is_need_refresh", false)) {
            // Clearing the price and the list before reloading keeps the old amount and channels
            // from briefly showing.
            mOrderPricePayInput.setText("");// 防止看到会闪烁
            mPayTypeAdapter.loadPayTypes(null, null);
            // Leaves graded mode and hides its entry until the new response decides whether the
            // order is split.
            cancelGrade(true);
            loadPriceData();
        }
    }

    /**
     * 处理回调的支付结果，存在结果时返回最终结果并退出
     * 
     * @param intent：回调数据
     */
    private void processorPayResultData(Intent intent) {
        String payResult = intent.getStringExtra("pay_result");
        if (!TextUtils.isEmpty(payResult)) {
            // Any returned pay_result ends the screen with that result; without one nothing
            // happens.
            setFinalResult(payResult, intent.getStringExtra("error_msg"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 carries the UnionPay result in the pay_result extra, compared without
        // case; any value other than success, fail or cancel is ignored.
        if (requestCode == 10 && data != null) {
            // 银联支付
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");

            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    // 交易成功
                    onSuccess(SdkOrderPayType.UNION);
                } else if (str.equalsIgnoreCase("fail")) {
                    onFailed(getString(R.string.sdk_pay_not_finish));
                } else if (str.equalsIgnoreCase("cancel")) {
                    // 交易取消
                    onCanceled();
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // 101 is the first-payment opening page started from onClick; on RESULT_OK everything
            // is reloaded so the new account state is fetched.
            loadPriceData();
        }
    }

    @Override
    public void onOrderPayCallback(OrderPay responseData, SdkOrderPayType payType, Throwable error) {
        dismissProgressDialog();
        if (responseData == null) {
            // A null response means no pay order was created; the Volley error becomes a toast and
            // the screen stays open.
            String msg = VolleyErrorHelper.getMessage(error, mContext);
            CommonUtils.showToast(this, msg);
        } else {
            // The server's final order id and order type are stored before handing off to the
            // channel SDK.
            PrefsHelper.putInt("finalOrderId", responseData.finalOrderId);
            PrefsHelper.putInt("order_flag", responseData.orderType);
            switch (payType) {
            // 银联获取支付单,跳转银联客户端
                case UNION:
                    UnionPayHelper.startUnionPay(this, responseData);
                    break;
                // 支付宝支付
                case ALI:
                    AliPayStarter.startPayTask(this, responseData, mAliPayHandler);
                    break;
                case WEIXIN:
                    PrefsHelper.putString("wxPayAppID", responseData.request.appid);
                    // Joins the order id and product type, e.g. order 123 and product 4 give
                    // "sdk_all_pay_#123_#4".
                    String orderPayParam = "sdk_all_pay_#" + mOrderId + "_#" + mProductType;
                    // 微信开始支付
                    SdkPayClientWX.doWXPay(this, orderPayParam, responseData);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(SdkOrderPayType payType) {
        // A successful channel payment opens the status screen while this activity stays
        // underneath.
        Intent intent = new Intent();
        intent.setClass(this, OrderPayStatusActivity.class);
        startActivity(intent);

    }

    @Override
    public void onFailed(String msg) {
        CommonUtils.showToast(this, msg);

    }

    /**
     * 取消支付
     */
    @Override
    public void onCanceled() {
        Toast.makeText(this, R.string.sdk_pay_not_finish, Toast.LENGTH_SHORT).show();
    }

    /**
     * sdk返回最终支付结果
     * 
     * @param result 支付结果（成功：success， 失败：fail，取消：cancel）
     * @param errorMsg 错误信息
     */
    private void setFinalResult(String result, String errorMsg) {
        // Always reports RESULT_OK, so the caller tells success, fail and cancel apart only by
        // pay_result.
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        intent.putExtra("error_msg", errorMsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 校验支付信息是否正确
     * 
     * @return 校验结果
     */
    final boolean isPayStateOk() {
        // Checks run in order: empty, above remaining, zero, below minimum. The first failure
        // shows a toast and returns false.
        String originalPrice = mEdtGradePrice.getText().toString();
        if (TextUtils.isEmpty(originalPrice)) {
            Toast.makeText(mContext, getString(R.string.sdk_order_graded_pay_prompt_zero), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Example with 500 remaining and a minimum of 100: 600 fails as too large, 0 as zero, 50
        // as below the minimum, and 250 passes.
        BigDecimal gradedOrderPriceInput = new BigDecimal(originalPrice);

        // 议价金额大于订单实际金额时拦截
        if (gradedOrderPriceInput.compareTo(mOrderRestPrice) == 1
                && gradedOrderPriceInput.compareTo(new BigDecimal(0)) == 1) {

            Toast.makeText(mContext,
                    getString(R.string.sdk_order_graded_pay_prompt_more, CommonUtils.formatAmount(mOrderRestPrice)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 议价金额为0
        if (gradedOrderPriceInput.compareTo(new BigDecimal(0)) == 0) {
            Toast.makeText(mContext, getString(R.string.sdk_order_graded_pay_prompt_zero), Toast.LENGTH_SHORT).show();
            return false;
        }

        // 议价金额不能小于最低限额
        if (mOrderRestPrice.compareTo(mGradeMinSinglePrice) == 1
                && gradedOrderPriceInput.compareTo(mGradeMinSinglePrice) == -1) {
            // The minimum applies only when the remaining amount exceeds it, so with 80 remaining
            // and a minimum of 100 an entry of 50 passes. %.0f rounds the shown minimum, e.g. 99.5
            // shows as 100.
            Toast.makeText(mContext,
                    getString(R.string.sdk_order_graded_pay_prompt_less,
                            String.format("%.0f", mGradeMinSinglePrice)), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 点击各个按钮的监听器
     * 
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.sdk_tv_back) {
            onBackPressed();
        } else if (id == R.id.sdk_bt_open_first_pay) {
            // The open button does something only once onOrderFirstPayment has supplied a URL;
            // request code 101 lets onActivityResult reload after success.
            if (!TextUtils.isEmpty(mOpenUrl)) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("load_url", mOpenUrl);
                intent.putExtra("load_title", getString(R.string.sdk_first_payment));
                // 跳转开通页
                startActivityForResult(intent, 101);
            }
        } else if (id == R.id.sdk_ll_first_pay_info_desc) {
            // 显示帮助说明弹窗

            PayHelpDialog payDialog = new PayHelpDialog(mContext);

            // The help dialog opens only when the first-payment description is non-empty.
            List<String> msgLists = new ArrayList<String>();
            // 描述为空时不显示
            if (!TextUtils.isEmpty(mPaymentDesc)) {
                msgLists.add(mPaymentDesc);

                payDialog.setData(msgLists, mContext.getString(R.string.sdk_first_payment));
                payDialog.show();
            }

        } else if (id == R.id.sdk_tv_right_function) {
            // 点击议价
            useGrade();

        } else if (id == R.id.sdk_tv_cancel_grade) {
            // Cancelling from the panel keeps the graded-pay entry visible so the user can reopen
            // it.
            cancelGrade(false);
        }
    }

    /**
     * 点击使用议价按钮
     */
    private void useGrade() {
        // 设为议价状态
        mIsGradeViewShowing = true;
        // The first-payment block is hidden in graded mode because both set the amount to pay.
        if (mIsOrderSupportShouFu) {
            if (isShouFuShowing()) {
                mLlShouFuView.setVisibility(View.GONE);
            }
        }
        mTvGrade.setVisibility(View.GONE);

        // 显示议价界面并显示键盘
        mLlGradePay.setVisibility(View.VISIBLE);
        // The hint shows the minimum single amount rounded to a whole number.
        mTvGradeSinglePoint.setText(getString(R.string.sdk_order_graded_pay_single_point,
                String.format("%.0f", mGradeMinSinglePrice)));
        // 拿到焦点以监听操作
        mEdtGradePrice.requestFocus();

        // 显示自定义键盘
        showKeyBoard(mEdtGradePrice.getText().toString());

    }

    /**
     * 取消议价填写界面
     * 
     * @param isSwitchSeg 是否同时隐藏议价按钮
     */
    private void cancelGrade(boolean isSwitchSeg) {
        // Restores the first-payment block, if the order supports it, before closing the panel.
        mIsGradeViewShowing = false;
        if (mIsOrderSupportShouFu) {
            if (!isShouFuShowing()) {
                mLlShouFuView.setVisibility(View.VISIBLE);
            }
        }
        // true, used on refresh and when first payment is chosen, also hides the graded-pay entry;
        // false shows it again.
        mTvGrade.setVisibility(isSwitchSeg ? View.GONE : View.VISIBLE);
        // 不显示议价信息
        mLlGradePay.setVisibility(View.GONE);
        // 关闭键盘，清空输入
        if (mKeyboardDialog.isShowing()) {
            mKeyboardDialog.cancel();
        }
        // Clearing the field makes a reopened panel start empty.
        mEdtGradePrice.setText("");

    }

    /**
     * 显示键盘的方法
     * 
     * @param editPrice 输入原始金额
     */
    final void showKeyBoard(String editPrice) {

        // The keyboard dialog starts from the current text of the graded field.
        mKeyboardDialog.showDialog(editPrice);

    }

    /**
     * 设置没有价格信息的空页面，点击刷新按钮可重新加载
     */
    private void setEmptyView(String error) {
        // 显示部分可能被隐藏的组件
        mRootView.setVisibility(View.VISIBLE);

        // Used only if the layout has the empty block. Its reload button uses
        // PriceReloadClickListener, and it becomes the list's empty view so it shows while the
        // list has no rows.
        View emptyView = findViewById(R.id.sdk_ll_empty);
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            TextView errorView = (TextView) emptyView.findViewById(R.id.sdk_tv_error);

            errorView.setText(error);

            View mReLoad = emptyView.findViewById(R.id.sdk_bt_reload);
            if (mReLoad != null) {
                mReLoad.setOnClickListener(new PriceReloadClickListener(this));
            }
            mPayTypeListView.setEmptyView(emptyView);
        }

    }

    /**
     * 加载首付款数据，判断订单是否支持首付款以及是否显示首付款模块，在支付类型加载完成后调用
     */
    private void loadFirstPaymentData() {

        // 首付款
        mFirstPaymentChooseProcessor = new OrderFirstPaymentChooseProcessor(this, TAG);

        // The choose processor is kept in a field because setCheckedChanged reuses it; this one is
        // local since its result goes only to onOrderFirstPayment.
        OrderFirstPaymentProcessor mOrderFirstPaymentProcessor = new OrderFirstPaymentProcessor(this, TAG);

        OrderInstalmentReq mInstalmentReq = new OrderInstalmentReq();

        // The request uses the business order id from the caller, not the server order id.
        mInstalmentReq.orderId = mBizOrderId;
        mInstalmentReq.productType = mProductType;
        mInstalmentReq.uid = mUserId;

        mOrderFirstPaymentProcessor.getInstalmentInfo(mInstalmentReq);

    }

    /**
     * first payment data load completed
     * 
     * @param data the data prepared for first payment load
     * @param error the error if occurred
     */
    @Override
    public void onOrderFirstPayment(OrderInstalmentRes data, Throwable error) {
        // 先隐藏分期模块
        mLlShouFuView.setVisibility(View.GONE);

        // The block was hidden first, so a missing or unsupported response leaves it hidden.
        if (data == null) {
            return;
        }
        mIsOrderSupportShouFu = data.supportOrder;
        if (!mIsOrderSupportShouFu) {
            // 不支持分阶段支付
            return;
        }
        mOpenAccount = data.openAccount;
        mPaymentDesc = data.desc;
        mOpenUrl = data.openUrl;
        mNeedPayAmount = data.needPayAmount;
        mPaidAmount = data.paidAmount;
        mPlanDesc = data.planDesc;
        mAdvertDesc = data.advertDesc;
        // These values stay for initShouFuView, the help dialog, the open button and
        // checkedShouFu.
        mShouFuSelected = data.flagSelected;
        initShouFuView();
    }

    /**
     * 初始化分阶段支付布局
     */
    private void initShouFuView() {

        // The block appears when graded mode is off, or when the account is open and first payment
        // is already selected.
        if ((!mIsGradeViewShowing || (mOpenAccount && mShouFuSelected))) {
            // 显示分期模块
            mLlShouFuView.setVisibility(View.VISIBLE);
        }
        // 提示词为空时不显示帮助说明入口
        if (TextUtils.isEmpty(mPaymentDesc)) {
            // An empty description also hides the help entry.
            mFirstPayInfoDesc.setVisibility(View.GONE);
        } else {
            mDescInfo.setText(mPaymentDesc);
        }

        if (TextUtils.isEmpty(mAdvertDesc)) {
            mPayDownDesc.setVisibility(View.GONE);
        } else {
            mPayDownDesc.setText(mAdvertDesc);
        }

        // 没有开通的逻辑
        if (!mOpenAccount) {
            // 开通按钮关联逻辑
            mCheckBox.setVisibility(View.GONE);
            // Without an opened account only the open button shows; with one, the check box
            // reflects the server selection.
            mFirstPayButton.setVisibility(View.VISIBLE);

        } else {
            // 此处为选中状态，需要存储是否选中供后续接口计算价格
            mCheckBox.setVisibility(View.VISIBLE);

            // The state is set before this activity becomes the listener, so on the first load it
            // is not sent back as a join request; checkedShouFu then applies the selected price
            // directly.
            mCheckBox.setChecked(mShouFuSelected);
            // 已选中时直接按选中处理
            if (mShouFuSelected) {
                checkedShouFu();
            }

            // 选中监听逻辑
            mCheckBox.setOnCheckedChangeListener(this);
            // 隐藏开通按钮
            mFirstPayButton.setVisibility(View.GONE);
        }
    }

    /**
     * 分阶段支付
     * 
     * @return 分阶段模块是否显示 true:显示 false:隐藏
     */
    private boolean isShouFuShowing() {
        return mLlShouFuView.getVisibility() == View.VISIBLE;

    }

    /**
     * 分阶段选择框的监听器
     * 
     * @param buttonView 被点击的选择框
     * @param isChecked 是否选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user change submits a join or leave request. After a failed request the revert in
        // onOrderFirstPaymentChoose clears mIsChangeOk so that revert is not submitted, and the
        // flag is reset here for the next change.
        if (mIsChangeOk) {
            setCheckedChanged(isChecked);
        }
        mIsChangeOk = true;

        // The shown price follows the box in every case, a revert included.
        if (isChecked) {
            checkedShouFu();
        } else {
            unCheckedShouFu();
        }
    }

    /**
     * 选中首付款
     */
    private void checkedShouFu() {
        // Only an amount of zero or more is applied; zero also opens the down payment dialog,
        // while 120 simply shows and stores 120.
        if (mNeedPayAmount.compareTo(new BigDecimal(0)) != -1) {
            if (mNeedPayAmount.compareTo(new BigDecimal(0)) == 0) { // 金额为0时弹出首付款窗口
                showDownPaymentDialog(mPlanDesc, mPaidAmount);
            }
            mOrderPricePayInput.setText(CommonUtils.formatAmount(mNeedPayAmount));
            PrefsHelper.putString("pay_price", String.valueOf(mNeedPayAmount));
            PrefsHelper.putInt("downPaymentFlag", SdkConfig.DOWN_PAYMENT_FLAG_FIRST_PAY);
            // Graded mode is closed and its entry hidden, since both cannot apply at once.
            cancelGrade(true);// 取消议价
        }
    }

    /**
     * 取消首付款
     */
    private void unCheckedShouFu() {
        // Leaving first payment restores the remaining amount as the price and shows the
        // graded-pay entry again.
        mOrderPricePayInput.setText(CommonUtils.formatAmount(mOrderRestPrice));
        PrefsHelper.putString("pay_price", mOrderRestPrice.toString());// 仍然全额支付
        PrefsHelper.putInt("downPaymentFlag", SdkConfig.DOWN_PAYMENT_FLAG_NONE);
        mTvGrade.setVisibility(View.VISIBLE);
    }

    /**
     * 打开首付款窗口的方法
     * 
     * @param planDesc 首付款描述信息
     * @param paidAmount 首付款金额
     */
    private void showDownPaymentDialog(String planDesc, BigDecimal paidAmount) {
        mDownPaymentDialog = new DownPaymentDialog(this);
        mDownPaymentDialog.setData(planDesc, paidAmount);
        // The dialog reports completion through CreditLoanDialogListener.
        mDownPaymentDialog.setOnCompleteListener(new CreditLoanDialogListener(this));
        mDownPaymentDialog.show();
    }

    /**
     * 提交是否加入分阶段
     * 
     * @param isChecked 是否加入
     */
    private void setCheckedChanged(boolean isChecked) {
        // 表示加入了分阶段
        OrderInstalmentJoinReq orderJoinReq = new OrderInstalmentJoinReq();
        // The answer arrives in onOrderFirstPaymentChoose, which dismisses the progress dialog
        // shown below.
        orderJoinReq.productType = mProductType;
        orderJoinReq.join = isChecked;
        orderJoinReq.orderId = mBizOrderId;
        orderJoinReq.uid = mUserId;

        mFirstPaymentChooseProcessor.orderJoinInstalment(orderJoinReq);

        showProgressDialog(R.string.sdk_loading, false);

    }

    /**
     * 分阶段选择结果回调
     * 
     * @param isSuccess the result is success or not
     */
    @Override
    public void onOrderFirstPaymentChoose(boolean isSuccess) {

        dismissProgressDialog();
        // 选中失败
        if (!isSuccess) {
            // On failure the box is flipped back with mIsChangeOk false, so the flip sends no new
            // request.
            Toast.makeText(this, getString(R.string.sdk_first_payment_choose_error), Toast.LENGTH_SHORT).show();
            mIsChangeOk = false;
            // 重新设置选中标记
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    }

    /**
     * loan information process
     * 
     * @param isSuccess the result of loan
     */
    @Override
    public void onOrderFirstPaymentCredit(boolean isSuccess) {

        dismissProgressDialog();

        Intent intent = new Intent();
        if (isSuccess) {

            // Success opens the status screen marked as a first payment.
            intent.setClass(this, OrderPayStatusActivity.class);
            intent.putExtra("is_first_pay", true);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.sdk_tuniubao_pay_error), Toast.LENGTH_SHORT).show();
            // On failure the box is unchecked. If it was checked, this fires onCheckedChanged,
            // which submits a leave request and restores the full price.
            mCheckBox.setChecked(false);
        }

    }

    /**
     * 进行贷款
     */
    final void doCreditLoan() {
        // Sends the business order id and user id; the result arrives in
        // onOrderFirstPaymentCredit, which dismisses the progress dialog shown here.
        OrderFirstPaymentCreditProcessor processor = new OrderFirstPaymentCreditProcessor(this, TAG);

        OrderInstalmentLoanReq orderLoanReq = new OrderInstalmentLoanReq();

        orderLoanReq.orderId = mBizOrderId;
        orderLoanReq.uid = mUserId;

        processor.orderloanInstalment(orderLoanReq);
        showProgressDialog(R.string.sdk_loading, false);

    }

}
