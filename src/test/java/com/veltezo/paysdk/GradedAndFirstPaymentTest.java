/*
 * Exercises PaymentActivity against the base class's pay server, whose order B100 each test shapes
 * before the activity starts. It covers help dialogs for pay ways and first payment, graded
 * payment of part of the amount through the digit keyboard, and the price rules in isPayStateOk.
 * It also covers opening first payment in WebViewActivity and joining first payment with its loan.
 * pay starts the activity and idles until it is ready; later steps poll the same way through
 * idleUntil, because the server's answers arrive asynchronously.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.paysdk.view.DownPaymentDialog;
import com.veltezo.paysdk.view.KeyboardDialog;
import com.veltezo.paysdk.view.LoadingDialog;
import com.veltezo.paysdk.view.PayHelpDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.payserver.PayServer;

/** Graded payment, first payment, help, and isPayStateOk's rules, from PaymentActivity with an order from the pay server. */
@RunWith(RobolectricTestRunner.class)
public class GradedAndFirstPaymentTest extends PayServerTestBase {

    /**
     * Controller of the activity pay started last; the loan test uses it to hand the status page's
     * intent back to PaymentActivity.
     */
    private ActivityController<PaymentActivity> payment;

    /** Starts PaymentActivity as VeltezoNativeModule.doPay does for order B100 of 180; waits for its pay types and, if asked, its first-payment block. */
    private PaymentActivity pay(boolean firstPayment) throws InterruptedException {
        // The order total of 180 is also the ceiling the graded price rules check against.
        payment = startPayment("{\"bizId\":1,\"userId\":\"u1\",\"bizOrderId\":\"B100\",\"totalAmount\":\"180\"}");
        PaymentActivity activity = payment.get();
        // Ready means the pay-type list has rows and no loading dialog shows; with firstPayment,
        // the first-payment block must also be visible.
        idleUntil(() -> payTypes(activity).getAdapter().getCount() > 0 && !loading() && (!firstPayment
                || activity.findViewById(R.id.sdk_ll_first_pay).getVisibility() == View.VISIBLE));
        return activity;
    }

    /** Whether a loading dialog is still shown: the requests it waits for are not answered yet. */
    private static boolean loading() {
        // Checks every dialog shown so far, since a LoadingDialog need not be the latest one; a
        // dismissed one no longer counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the dialog's title followed by each list row's text, building each row through the
     * adapter rather than reading laid-out children.
     */
    private static List<String> helpTexts(Dialog dialog) {
        ListView list = (ListView) dialog.findViewById(R.id.sdk_list_content);
        List<String> texts = new ArrayList<String>();
        texts.add(((TextView) dialog.findViewById(R.id.sdk_tv_title)).getText().toString());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    /** A row's help icon shows that way's help texts, rows without help have none; the first-payment info shows its description. */
    @Test
    public void helpIconsOpenPayHelpDialog() throws Exception {
        // Help texts are keyed by pay way 2, which the assertions below find at row 1, while row 2
        // shows no help icon.
        server.payWayHelp.put(2, List.of("支付宝账户付款", "不支持信用卡"));
        server.order("B100").instalment.supportOrder = true;
        server.order("B100").instalment.desc = "先付一部分，其余分期";
        PaymentActivity activity = pay(true);

        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.sdk_iv_show_des).getVisibility());
        View help = row(activity, 1).findViewById(R.id.sdk_iv_show_des);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayHelpDialog && dialog.isShowing());
        // The title comes first, then the two texts set above, in their order.
        assertEquals(List.of("支付说明", "支付宝账户付款", "不支持信用卡"), helpTexts(dialog));

        // The first-payment info opens a help dialog whose single text is the instalment desc.
        activity.findViewById(R.id.sdk_ll_first_pay_info_desc).performClick();
        assertEquals(List.of("分阶段支付", "先付一部分，其余分期"), helpTexts(ShadowDialog.getLatestDialog()));
    }

    /**
     * Clicks each key by its view id in order, as a user typing on the keyboard dialog.
     */
    private static void type(Dialog keyboard, int... keys) {
        for (int key : keys) {
            keyboard.findViewById(key).performClick();
        }
    }

    /** The graded button shows for a split order; the price field opens the digit keyboard; a valid price pays that amount as orderType 2. */
    @Test
    public void gradedPricePaysThatAmount() throws Exception {
        // A split order with a single minimum of 50 makes the graded button appear.
        server.order("B100").splitOrder = true;
        server.order("B100").splitMinSingleAmount = new BigDecimal("50");
        PaymentActivity activity = pay(false);
        TextView graded = (TextView) activity.findViewById(R.id.sdk_tv_right_function);
        assertEquals(View.VISIBLE, graded.getVisibility());

        graded.performClick();
        Dialog keyboard = ShadowDialog.getLatestDialog();
        assertTrue(keyboard instanceof KeyboardDialog && keyboard.isShowing());
        assertEquals("单次支付金额不低于50元", ((TextView) activity.findViewById(R.id.sdk_tv_grade_single_point)).getText().toString());
        // Typing 0, 1, 2 gives 12, so the leading 0 is dropped.
        type(keyboard, R.id.sdk_digit_keypad_0, R.id.sdk_digit_keypad_1, R.id.sdk_digit_keypad_2);
        // Cancelling the keyboard checks the price: 12 is under the 50 minimum, hence the toast.
        keyboard.cancel();
        idleUntil(() -> true);
        EditText price = (EditText) activity.findViewById(R.id.sdk_edt_grade_price);
        assertEquals("12", price.getText().toString());
        assertEquals("支付金额不能低于50元", ShadowToast.getTextOfLatestToast());

        long now = SystemClock.uptimeMillis();
        // A touch down on the price field reopens the same keyboard dialog.
        price.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(keyboard.isShowing());
        // From 12, delete leaves 1, and two zeros make 100, which lies between 50 and 180.
        type(keyboard, R.id.sdk_digit_keypad_del, R.id.sdk_digit_keypad_0, R.id.sdk_digit_keypad_0);
        keyboard.cancel();
        idleUntil(() -> true);
        assertEquals("100", price.getText().toString());

        // Clicking row 1 pays the graded 100 instead of the full 180.
        payTypes(activity).performItemClick(row(activity, 1), 1, 1);
        idleUntil(() -> !server.payments.isEmpty() && !loading());
        PayServer.Payment payment = server.payments.values().iterator().next();
        assertEquals(0, new BigDecimal("100").compareTo(payment.amount));
        // The stored order_flag is 2 for a graded payment.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("sdk_pay_prefs", Context.MODE_PRIVATE)
                .getInt("order_flag", -1));
    }

    /** isPayStateOk: an empty or zero price, one over the rest, one under the single minimum each toast and stop the payment. */
    @Test
    public void gradedPriceRules() throws Exception {
        server.order("B100").splitOrder = true;
        server.order("B100").splitMinSingleAmount = new BigDecimal("50");
        PaymentActivity activity = pay(false);
        activity.findViewById(R.id.sdk_tv_right_function).performClick();
        // Each pair is an input and its expected toast: empty and 0 share one toast, 180.01 is
        // over the 180 total (shown with two decimals), and 49.99 is under the 50 minimum.
        String[][] cases = {{"", "请输入支付金额"}, {"0", "请输入支付金额"}, {"180.01", "支付金额不能超过180.00元"},
            {"49.99", "支付金额不能低于50元"}};
        for (String[] rule : cases) {
            // Cleared so a toast left from the previous case cannot satisfy the check.
            ShadowToast.reset();
            activity.mEdtGradePrice.setText(rule[0]);
            assertFalse(rule[0], activity.isPayStateOk());
            assertEquals(rule[1], ShadowToast.getTextOfLatestToast());
        }
        // Exactly 50 passes, so the minimum is inclusive.
        activity.mEdtGradePrice.setText("50");
        assertTrue(activity.isPayStateOk());

        // Clicking a pay type runs the same rule: the toast shows and no loading dialog appears,
        // so the payment stops before it starts.
        activity.mEdtGradePrice.setText("");
        payTypes(activity).performItemClick(row(activity, 1), 1, 1);
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    /** First payment not opened yet: the open button opens the opening page, titled until the page's own title comes; its redirect ends it with RESULT_OK and the pay types reload, now opened. */
    @Test
    public void openingFirstPaymentReloads() throws Exception {
        // openAccount is left unset, so first payment counts as not opened and the join checkbox
        // stays hidden.
        PayServer.Order order = server.order("B100");
        order.instalment.supportOrder = true;
        order.instalment.openUrl = server.url() + "/open";
        PaymentActivity activity = pay(true);
        assertEquals(View.GONE, activity.mCheckBox.getVisibility());

        activity.findViewById(R.id.sdk_bt_open_first_pay).performClick();
        // The open button starts WebViewActivity for a result, with the open URL in load_url.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(order.instalment.openUrl, open.getStringExtra("load_url"));
        // Robolectric does not launch the started activity, so it is built from the captured
        // intent.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.sdk_webView);
        assertEquals(order.instalment.openUrl, shadowOf(webView).getLastLoadedUrl());
        TextView title = (TextView) web.findViewById(R.id.sdk_tv_header_title);
        assertEquals("分阶段支付", title.getText().toString());
        WebViewActivity htmlViewer = (WebViewActivity) shadowOf(webView).getJavascriptInterface("HtmlViewer");
        // An empty page title leaves the header unchanged; a non-empty one replaces it.
        htmlViewer.showHTML("");
        assertEquals("分阶段支付", title.getText().toString());
        htmlViewer.showHTML("开通分阶段支付");
        assertEquals("开通分阶段支付", title.getText().toString());
        // Set before the redirect so that the reload afterwards finds the account opened.
        order.instalment.openAccount = true;
        // The openaccount redirect finishes the page with RESULT_OK.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sampleapp://travel/nsf/openaccount?ok=1");
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // The result is fed back by hand; the pay types then reload, showing the checkbox and
        // hiding the open button.
        shadowOf(activity).receiveResult(open, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        idleUntil(() -> activity.mCheckBox.getVisibility() == View.VISIBLE && !loading());
        assertEquals(View.GONE, activity.findViewById(R.id.sdk_bt_open_first_pay).getVisibility());
    }

    /** First payment opened: a refused join turns the box back; a zero need-to-pay asks for the loan, whose refusal toasts and leaves; a granted loan shows the amount paid and 完成 hands success back. */
    @Test
    public void firstPaymentJoinAndLoan() throws Exception {
        PayServer.Order order = server.order("B100");
        order.instalment.supportOrder = true;
        order.instalment.openAccount = true;
        // With need-to-pay 0 and paid 180, joining leads straight to the loan dialog.
        order.instalment.needPayAmount = BigDecimal.ZERO;
        order.instalment.paidAmount = new BigDecimal("180");
        order.instalment.planDesc = "首付0元，分6期";
        PaymentActivity activity = pay(true);
        CheckBox box = activity.mCheckBox;
        assertEquals(View.VISIBLE, box.getVisibility());

        // With supportOrder off, the server refuses the join, so the box unchecks, a toast shows
        // and flagSelected stays false.
        order.instalment.supportOrder = false;
        box.performClick();
        idleUntil(() -> !loading() && !box.isChecked());
        assertEquals("分阶段支付设置失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(order.instalment.flagSelected);

        order.instalment.supportOrder = true;
        // With support back, the plan text and the 0.00 price are shown right away, before idling;
        // the join itself then sets flagSelected.
        box.performClick();
        DownPaymentDialog dialog = (DownPaymentDialog) ShadowDialog.getLatestDialog();
        assertEquals("首付0元，分6期", ((TextView) dialog.findViewById(R.id.sdk_tv_alert_content)).getText().toString());
        assertEquals("0.00", ((EditText) activity.findViewById(R.id.sdk_tv_order_pay_price)).getText().toString());
        idleUntil(() -> !loading());
        assertTrue(order.instalment.flagSelected);

        // loanGranted is still false, so confirming fails: the box unchecks, a toast shows and the
        // server's flag goes back to false.
        dialog.findViewById(R.id.sdk_tv_alert_confirm).performClick();
        idleUntil(() -> !loading() && !box.isChecked());
        assertEquals("支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !loading() && !order.instalment.flagSelected);

        box.performClick();
        idleUntil(() -> !loading() && order.instalment.flagSelected);
        // With the loan granted, confirming starts OrderPayStatusActivity with is_first_pay set,
        // the order's rest drops to zero and PaymentActivity stays open.
        order.loanGranted = true;
        ((DownPaymentDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sdk_tv_alert_confirm).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayStatusActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(status.getBooleanExtra("is_first_pay", false));
        assertEquals(0, order.rest().signum());
        assertFalse(activity.isFinishing());

        OrderPayStatusActivity statusPage = Robolectric.buildActivity(OrderPayStatusActivity.class, status).setup().get();
        // The status page shows the 0.00 paid now, not the 180 total.
        assertEquals("已成功支付0.00元",
                ((TextView) statusPage.findViewById(R.id.sdk_tv_pay_state_explain)).getText().toString());
        statusPage.findViewById(R.id.sdk_bt_to_my_order).performClick();
        // The intent the status page starts is delivered to PaymentActivity as a new intent, which
        // finishes it with RESULT_OK and pay_result success.
        payment.newIntent(shadowOf(statusPage).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("success", shadowOf(activity).getResultIntent().getStringExtra("pay_result"));
    }
}
