/*
 * Shows the result of an order payment and then sends the user back to PaymentActivity with that
 * result. If the intent marks a first pay, success is shown at once. Otherwise a progress dialog
 * and an OrderStatusTimer are started, and onOrderStatusQuery receives the status, sets paySuccess
 * and errorMsg, and draws the success or failure view. On the query path, the orderType preference
 * decides whether this is a graded order (type 2). A graded order shows totals on success and
 * leaves through finishWithResult instead of goToPaymentActivity. Back, the order button and the
 * pay-again button each start PaymentActivity and then finish this screen.
 */
package com.veltezo.paysdk;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.res.OrderStatusQueryRes;
import com.veltezo.paysdk.net.http.request.OrderStatusQueryProcessor;
import com.veltezo.paysdk.net.http.request.OrderStatusQueryProcessor.OrderStatusQueryCallback;

import java.math.BigDecimal;

/**
 * 支付结果页面
 * 
 */
public class OrderPayStatusActivity extends BaseActivity implements OrderStatusQueryCallback {

    /**
     * Tag attached to this screen's requests. onDestroy cancels every queued request that carries
     * it.
     */
    private final String tag = OrderPayStatusActivity.class.getSimpleName();

    OrderStatusQueryProcessor queryProcessor;

    /**
     * Decides both which view is drawn and the pay_result value sent back to PaymentActivity.
     */
    private boolean paySuccess = false; // 是否支付成功

    private boolean isFirstPay = false; // 是否第一次进入

    /**
     * Set from the query error only on failure, and passed back as error_msg.
     */
    private String errorMsg; // 错误信息

    /**
     * Amount string read from the pay_price preference and shown formatted in the success
     * explanation.
     */
    private String payPrice; // 支付价格
    
    /**
     * This and the two amounts below are filled from the query response only on success. Only the
     * graded success view reads them.
     */
    private BigDecimal orderAmount; // 订单总金额
    
    private BigDecimal remainAmount; // 订单剩余金额
    
    private BigDecimal payedAmount; // 已支付金额

    /**
     * True only when the stored orderType is 2. It is set only on the query path, so a first-pay
     * screen always uses the plain success view and exits.
     */
    private boolean isGradeOrder = false; // 是否分期国际下单

    /**
     * 打钩的Logo
     */
    private ImageView hookIcon;

    /**
     * 支付中的信息
     */
    private TextView payingHint;

    /**
     * 警告信息
     */
    private TextView warnText;

    /**
     * 回到订单列表Button
     */
    private TextView myOrderButton;

    /**
     * 支付成功说明
     */
    private TextView explainView;

    /**
     * 分期国际的ok
     */
    private View okLayout;
    
    /**
     * 支付成功后的总额
     */
    private TextView totalPriceView;
    
    /**
     * 支付成功后的已支付金额
     */
    private TextView havePayedView;
    
    /**
     * 支付成功后的剩余金额
     */
    private TextView remainAmountView;
    
    /**
     * 继续支付
     */
    private TextView payAgainButton;
    
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_activity_order_pay_state);
    }

    @Override
    protected void getIntentData() {
        isFirstPay = getIntent().getBooleanExtra("is_first_pay", false);
    }

    @Override
    protected void initHeaderView() {
        // 标题
        ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(R.string.sdk_pay_result);
        // The header back button is hidden. The hardware back key is handled in onKeyDown instead.
        findViewById(R.id.sdk_tv_back).setVisibility(View.GONE); // 不让它可以返回,强制显示
    }

    @Override
    protected void initContentView() {
        hookIcon = (ImageView) findViewById(R.id.sdk_iv_hook);
        // The failure icon is the default. showPaySuccess swaps in the hook, and the failure path
        // leaves this one in place.
        hookIcon.setBackgroundResource(R.drawable.sdk_success_fail); // 先是叉叉

        payingHint = (TextView) findViewById(R.id.sdk_tv_paying_hint);

        warnText = (TextView) findViewById(R.id.sdk_tv_warn);

        myOrderButton = (TextView) findViewById(R.id.sdk_bt_to_my_order);
        myOrderButton.setOnClickListener(this);

        explainView = (TextView) findViewById(R.id.sdk_tv_pay_state_explain);
        
        // 分期国际
        okLayout = findViewById(R.id.sdk_ll_pay_state_ok);
        totalPriceView = (TextView) findViewById(R.id.sdk_tv_pay_state_total_price);
        havePayedView = (TextView) findViewById(R.id.sdk_tv_pay_state_have_payed);
        remainAmountView = (TextView) findViewById(R.id.sdk_tv_pay_state_remain_amount);
        payAgainButton = (TextView) findViewById(R.id.sdk_bt_pay_state_again);
        payAgainButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        payPrice = PrefsHelper.getString("pay_price");
        if (isFirstPay) { // 之前查询过，直接展示支付成功页面
            paySuccess = true;
            showPaySuccess();
        } else { // 查询订单支付状态
            queryProcessor = new OrderStatusQueryProcessor(this, tag);
            // The dialog is not cancelable, so it stays until onOrderStatusQuery dismisses it.
            showProgressDialog(R.string.sdk_pay_doing, false);
            OrderStatusTimer timer = new OrderStatusTimer(this, 10000L, 10000L);
            timer.start();
            // -1 is the fallback when no order type was stored, and it counts as a non-graded
            // order.
            int orderType = PrefsHelper.getInt("orderType", -1);
            isGradeOrder = (2 == orderType);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) { 
            case R.id.sdk_bt_to_my_order:
                // A graded order goes back through finishWithResult(true), any other order through
                // goToPaymentActivity. Either way this screen then finishes.
                if (isGradeOrder) {
                    finishWithResult(true);
                } else {
                    goToPaymentActivity();
                }
                finish();
                break;
            case R.id.sdk_bt_pay_state_again:
                // Pay-again asks PaymentActivity to refresh instead of reporting a result.
                finishWithResult(false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderStatusQuery(OrderStatusQueryRes res, Throwable error) {
        dismissProgressDialog();
        // Only a payStatus of exactly "1" counts as paid. A null response or any other status
        // leads to the failure view, with the message built from the error.
        if (null != res && "1".equals(res.payStatus)) {
            paySuccess = true;
            errorMsg = "";
            orderAmount = res.orderAmount;
            remainAmount = res.remainAmount;
            payedAmount = res.orderPayedAmount;
            showPaySuccess();
        } else {
            paySuccess = false;
            errorMsg = VolleyErrorHelper.getMessage(error, this);
            showPayFailure();
        }
    }

    /**
     * 支付成功展示
     */
    private void showPaySuccess() {
        // A graded success adds total, paid and remaining amounts and a pay-again button. The
        // explanation text is the same in both branches.
        if (isGradeOrder) {
            explainView.setText(Html.fromHtml(getString(R.string.sdk_pay_statue_ok,
                    CommonUtils.formatPrice(payPrice))));
            okLayout.setVisibility(View.VISIBLE);
            String chineseYuan = getString(R.string.sdk_chinese_yuan);
            totalPriceView.setText(String.format("%s%s", CommonUtils.formatAmount(orderAmount), chineseYuan));
            havePayedView.setText(String.format("%s%s", CommonUtils.formatAmount(payedAmount), chineseYuan));
            remainAmountView.setText(Html.fromHtml(getString(
                    R.string.sdk_chinese_yuan_format, CommonUtils.formatAmount(remainAmount))));
            payAgainButton.setVisibility(View.VISIBLE);
        } else {
            explainView.setText(Html.fromHtml(getString(R.string.sdk_pay_statue_ok,
                    CommonUtils.formatPrice(payPrice))));
        }
        myOrderButton.setVisibility(View.VISIBLE);
        hookIcon.setBackgroundResource(R.drawable.sdk_success_hook);
    }

    /**
     * 支付失败展示
     */
    private void showPayFailure() {
        // Failure keeps the default failure icon and shows the paying hint and the warning. Graded
        // orders can also pay again.
        if (isGradeOrder) {
            payAgainButton.setVisibility(View.VISIBLE);
        }
        myOrderButton.setVisibility(View.VISIBLE);
        payingHint.setVisibility(View.VISIBLE);
        warnText.setVisibility(View.VISIBLE);
    }

    /**
     * 回到支付页面
     */
    private void goToPaymentActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PaymentActivity.class);
        // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
        // PaymentActivity and delivers this intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // pay_result is either "success" or "paying". A failed query is reported as still paying,
        // together with its message.
        if (paySuccess) {
            intent.putExtra("pay_result", "success");
        } else {
            intent.putExtra("pay_result", "paying");
            intent.putExtra("error_msg", errorMsg);
        }
        startActivity(intent);
    }

    /**
     * 回到支付页面
     * @param toMyOrder 是回到订单主页还是继续支付
     */
    private void finishWithResult(boolean toMyOrder) {
        // The outcome is also written to the grade_result preference, in addition to the intent.
        PrefsHelper.putString("grade_result", paySuccess ? "grade_success" : "paying");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // toMyOrder true sends "grade_success", or "paying" with error_msg. False sends only
        // is_need_refresh.
        if (toMyOrder) { // 回到订单页
            if (paySuccess) {
                intent.putExtra("pay_result", "grade_success");
            } else {
                intent.putExtra("pay_result", "paying");
                intent.putExtra("error_msg", errorMsg);
            }
        } else { // 继续支付
            intent.putExtra("is_need_refresh", true);
        }
        intent.setClass(this, PaymentActivity.class);
        startActivity(intent);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the same exit as the order button runs and false is returned without
        // calling super. All other keys go to super.
        boolean isReturnSuper = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isGradeOrder) {
                    finishWithResult(true);
                } else {
                    goToPaymentActivity();
                }
                finish();
                isReturnSuper = false;
                break;
            default:
                break;
        }
        if (isReturnSuper) {
            return super.onKeyDown(keyCode, event);
        }
        return isReturnSuper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops any status request still queued, so its callback does not arrive
        // after the screen is gone.
        HttpContext.getInstance().getRequestQueue().cancelAll(tag);
    }

}
