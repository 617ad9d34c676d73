/*
 * Walks every pay way offered by PaymentActivity for one order of 180, from the pay server set up
 * by PayServerTestBase, to its end. Each test seeds the server's users, cards or orders, opens the
 * payment with pay(), touches rows, and follows each started activity by taking its intent from
 * the shadow. Background answers are awaited with idleUntil, and timers are run by idling the main
 * looper. The payment controller is kept in a field, so later steps can hand an intent back to the
 * same PaymentActivity and read its result. Server state such as the order's SMS and the recorded
 * payments is read to build the right code and to check the amount and pay method.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.payserver.PayServer;

/** Each pay way from PaymentActivity, with an order of 180 from the pay server, to its end. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowsTest extends PayServerTestBase {

    /**
     * Indexed by digit value, so type() maps a character c to DIGIT_KEYS[c - '0']. Only the
     * characters 0 to 9 may be typed.
     */
    private static final int[] DIGIT_KEYS = {R.id.sdk_digit_keypad_0, R.id.sdk_digit_keypad_1, R.id.sdk_digit_keypad_2,
            R.id.sdk_digit_keypad_3, R.id.sdk_digit_keypad_4, R.id.sdk_digit_keypad_5, R.id.sdk_digit_keypad_6,
            R.id.sdk_digit_keypad_7, R.id.sdk_digit_keypad_8, R.id.sdk_digit_keypad_9};

    /**
     * Set by pay(). Later steps use it to deliver newIntent and read the result of the same
     * PaymentActivity.
     */
    private ActivityController<PaymentActivity> payment;

    /** Opens PaymentActivity for order B100 of user u1 (as VeltezoNativeModule.doPay does) and waits for its pay types. */
    private PaymentActivity pay() throws InterruptedException {
        // The order is B100 for user u1 with a total of 180. The other tests read the server's SMS
        // and payments under these keys.
        payment = startPayment("{\"bizId\":1,\"userId\":\"u1\",\"bizOrderId\":\"B100\","
                + "\"totalAmount\":\"180\",\"desc\":\"trip\",\"sessionId\":\"s1\"}");
        // Pay types arrive from the server, so the list is empty until the answer is handled.
        idleUntil(() -> payTypes(payment.get()).getAdapter().getCount() > 0);
        return payment.get();
    }

    /** Touches a row of a list as the user does. */
    private static void touch(ListView list, int position) {
        // Builds the row from the adapter and passes the position as the id, as a user touch
        // would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Touches the pay type row with this name. */
    private static void touchPayType(Activity activity, String name) {
        ListView list = payTypes(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.sdk_tv_pay_type_name))) {
                touch(list, i);
                return;
            }
        }
        // Fails with the missing name rather than touching a wrong row.
        throw new AssertionError("no pay type " + name);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Follows the activity that from started: asserts its class and starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so successive follows take
        // successive started activities in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Follows to VerityCodeActivity and waits for the server's SMS code. */
    private VerityCodeActivity smsStep(Activity from) throws InterruptedException {
        VerityCodeActivity verity = follow(from, VerityCodeActivity.class);
        // The title switches to the "SMS sent to" text only after the server has answered, so this
        // marks the code as sent.
        idleUntil(() -> text(verity, R.id.sdk_tv_title_text).equals(verity.getString(R.string.sdk_sms_to)));
        return verity;
    }

    /** Types a code on the SMS keyboard; six digits submit it. */
    private static void type(Activity verity, String code) {
        type(verity.getWindow().getDecorView(), code);
    }

    /** Types digits on the digit keyboard under root. */
    private static void type(View root, String code) {
        for (char digit : code.toCharArray()) {
            root.findViewById(DIGIT_KEYS[digit - '0']).performClick();
        }
    }

    private PayServer.Sms sms() {
        // The SMS the server holds for B100. It is null once the order is paid, as checked at step
        // 362.
        return server.orders.get("B100").sms;
    }

    /** Types the code the server sent and waits for OrderPayStatusActivity. */
    private void typeRightCode(Activity verity) throws InterruptedException {
        type(verity, sms().code);
        // peek leaves the intent in the queue, so follow can still take it afterwards.
        idleUntil(() -> shadowOf(verity).peekNextStartedActivity() != null);
    }

    /** A bound card as the server sends it, with the flags the screens read. */
    private static AvailableCardList bound(String bankName, int cardType, String cardNo, boolean valid) {
        // Same as the shared card helper, plus the valid, default and reason flags. Invalid cards
        // show "已过期".
        AvailableCardList card = card(bankName, cardType, cardNo, false);
        card.valid = valid;
        card.defaultCard = false;
        card.notValidDesc = valid ? null : "已过期";
        return card;
    }

    private static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next toast and answers its text. */
    private static String nextToast() throws InterruptedException {
        // Counted before waiting, so an older toast cannot satisfy the wait.
        int shown = ShadowToast.shownToastCount();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The card row asks for the SMS code; the balance row asks for the SMS code, counts down, re-sends; a wrong code shows the server's message, the right one pays. */
    @Test
    public void balancePaysWithSmsCode() throws Exception {
        server.user("u1").balance = new BigDecimal("1000");
        server.user("u1").phone = "13912345678";
        server.user("u1").cards.add(card("工商银行", 2, "6222020000005678", true));
        // Row 0 is the bound card: its intent carries DEFAULTBANK and the card, and is taken here
        // so the next follow finds the balance one.
        touch(payTypes(pay()), 0);
        Intent cardSms = shadowOf(payment.get()).getNextStartedActivity();
        assertEquals(VerityCodeActivity.class.getName(), cardSms.getComponent().getClassName());
        assertEquals(SdkOrderPayType.DEFAULTBANK, cardSms.getSerializableExtra("sms_pay_type"));
        // The test reads the characters from index 12 on and expects the last four digits, "5678".
        assertEquals("5678", ((AvailableCardList) cardSms.getSerializableExtra("userAvailableCard")).cardNoPostFix.substring(12));

        touchPayType(payment.get(), "行程宝");
        VerityCodeActivity verity = smsStep(payment.get());

        // The phone "13912345678" keeps its first three and last four digits: "139****5678".
        assertEquals("139****5678", text(verity, R.id.sdk_tv_sms_phone));
        TextView resend = (TextView) verity.findViewById(R.id.sdk_digit_keypad_verify);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith(verity.getString(R.string.sdk_tuniubao_get_sms_counting_down_text)));
        // After 60 seconds of looper time the countdown ends and re-sending is allowed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(resend.isEnabled());
        assertEquals(verity.getString(R.string.sdk_sms_again), resend.getText().toString());
        String firstToken = sms().token;
        resend.performClick();
        // A re-send gets a new token from the server. The wait also needs the progress dialog
        // closed before the button state is checked.
        idleUntil(() -> !sms().token.equals(firstToken) && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(resend.isEnabled());

        // Whichever code the server chose, this one differs from it.
        String wrong = sms().code.equals("000000") ? "111111" : "000000";
        type(verity, wrong.substring(0, 3));
        // After three digits, the third box shows the third digit.
        assertEquals(wrong.substring(2, 3), text(verity, R.id.sdk_txt_2));
        // The sixth digit submits the code without a separate touch.
        type(verity, wrong.substring(3));
        idleUntil(() -> text(verity, R.id.sdk_tv_sms_error).length() > 0);
        assertEquals("验证码错误，请重新输入", text(verity, R.id.sdk_tv_sms_error));
        // A wrong code clears the boxes, and no payment is recorded.
        assertEquals("", text(verity, R.id.sdk_txt_0));
        assertTrue(server.payments.isEmpty());

        typeRightCode(verity);
        follow(verity, OrderPayStatusActivity.class);
        PayServer.Payment paid = server.payments.values().iterator().next();
        // compareTo ignores scale, so 180 and 180.00 count as equal.
        assertEquals(0, new BigDecimal("180").compareTo(paid.amount));
        assertEquals(SdkOrderPayType.TUNIUBAO.getValue(), paid.payMethod);
        assertNull(sms());
    }

    /** The default credit card row toasts without validity or CVV; with them it goes on to the SMS step and pays. */
    @Test
    public void defaultCreditCardAsksValidityAndCvv() throws Exception {
        server.user("u1").cards.add(card("招商银行", 1, "4392250000001234", true));
        touch(payTypes(pay()), 0);
        CreditCardPayActivity credit = follow(payment.get(), CreditCardPayActivity.class);
        assertEquals("招商银行", text(credit, R.id.sdk_tv_name));

        // Validity alone is not enough. The toast is synchronous, and nothing is started.
        setText(credit, R.id.sdk_ed_validity, "1226");
        credit.findViewById(R.id.sdk_btn_ok).performClick();
        assertEquals(credit.getString(R.string.sdk_bank_add_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(credit).peekNextStartedActivity());

        setText(credit, R.id.sdk_ed_ccv2, "123");
        credit.findViewById(R.id.sdk_btn_ok).performClick();
        // peek, not get, so smsStep below can still take the same intent.
        Intent next = shadowOf(credit).peekNextStartedActivity();
        assertEquals(SdkOrderPayType.DEFAULT_CREDIT, next.getSerializableExtra("sms_pay_type"));
        assertEquals("1226", next.getStringExtra("creditValidity"));
        assertEquals("123", next.getStringExtra("creditCVV"));
        VerityCodeActivity verity = smsStep(credit);
        // This path makes the server set a channel SMS id.
        assertNotNull(sms().channelSmsId);
        typeRightCode(verity);
        follow(verity, OrderPayStatusActivity.class);
        assertEquals(SdkOrderPayType.YBBINDPAY.getValue(), server.payments.values().iterator().next().payMethod);
    }

    /** Quick pay lists the bound cards (valid, add row, invalid) and leads each kind on; a saving card pays by SMS. */
    @Test
    public void quickPayListsBoundCards() throws Exception {
        // Invalid saving, valid saving, valid credit. The list becomes: saving (0), credit (1),
        // add row (2), invalid (3).
        server.user("u1").cards.add(bound("农业银行", 2, "6228480000009999", false));
        server.user("u1").cards.add(bound("工商银行", 2, "6222020000005678", true));
        server.user("u1").cards.add(bound("招商银行", 1, "4392250000001234", true));
        touchPayType(pay(), "快捷支付");
        BankListActivity banks = follow(payment.get(), BankListActivity.class);
        ListView list = (ListView) banks.findViewById(R.id.sdk_lv_bank);

        assertEquals(4, list.getAdapter().getCount());
        assertEquals("已过期", text(list.getAdapter().getView(3, null, list), R.id.sdk_tv_right_arrow));
        // Each touch is followed at once, because follow takes the next queued intent.
        touch(list, 1);
        follow(banks, CreditCardPayActivity.class);
        touch(list, 2);
        // The add row passes the YBBINDPAY value as pay_method.
        assertEquals(SdkOrderPayType.YBBINDPAY.getValue(), follow(banks, BankAddActivity.class).getIntent().getIntExtra("pay_method", 0));
        touch(list, 0);
        VerityCodeActivity verity = smsStep(banks);
        // The title gives the bank, the card kind, the last four digits and the amount with two
        // decimals.
        assertEquals("使用工商银行储蓄卡(5678)支付180.00元", text(verity, R.id.sdk_tv_sms_title));
        typeRightCode(verity);
        follow(verity, OrderPayStatusActivity.class);
    }

    /** Without bound cards quick pay adds a card: banks loaded, type and bank picked, fields and BIN checked, then the SMS step. */
    @Test
    public void quickPayAddsCard() throws Exception {
        // With no bound cards, quick pay goes straight to adding one.
        touchPayType(pay(), "快捷支付");
        BankAddActivity add = follow(payment.get(), BankAddActivity.class);
        idleUntil(() -> add.findViewById(R.id.sdk_ll_bank_add).getVisibility() == View.VISIBLE);

        add.findViewById(R.id.sdk_ed_type).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sdk_tv_bank_credit).performClick();
        assertEquals(add.getString(R.string.sdk_bank_credit), text(add, R.id.sdk_ed_type));
        // Picking the credit type shows the CVV row.
        assertEquals(View.VISIBLE, add.findViewById(R.id.sdk_ll_ccv2).getVisibility());
        add.findViewById(R.id.sdk_ed_bank).performClick();
        ListView bankList = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sdk_lv_bank);
        // The server offers one bank, whose row shows its limits on the right.
        assertEquals(1, bankList.getAdapter().getCount());
        assertEquals("单日限额2万元，单笔限额1万元", text(bankList.getAdapter().getView(0, null, bankList), R.id.sdk_tv_right_arrow));
        touch(bankList, 0);
        assertEquals("招商银行", text(add, R.id.sdk_ed_bank));

        setText(add, R.id.sdk_ed_validity, "1226");
        setText(add, R.id.sdk_ed_ccv2, "123");
        setText(add, R.id.sdk_ed_name, "张三");
        setText(add, R.id.sdk_ed_owner_id, "11010119900101123X");
        setText(add, R.id.sdk_ed_phone, "13912345678");
        // This number is rejected by the bank-code check. The answer comes later, so nextToast
        // waits for it.
        setText(add, R.id.sdk_ed_bank_no, "6222020000001111");
        add.findViewById(R.id.sdk_btn_ok).performClick();
        assertEquals(add.getString(R.string.sdk_bank_add_bank_code_error), nextToast());

        // A number the check accepts. Its intent carries the bank code the server returned and the
        // typed number.
        setText(add, R.id.sdk_ed_bank_no, "4392250000001111");
        add.findViewById(R.id.sdk_btn_ok).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).peekNextStartedActivity();
        assertEquals(SdkOrderPayType.BANDCREDITANDPAY, next.getSerializableExtra("sms_pay_type"));
        assertEquals("CMB", next.getStringExtra("bankCode"));
        assertEquals("4392250000001111", next.getStringExtra("cardNo"));
        VerityCodeActivity verity = smsStep(add);
        // The SMS screen masks the phone typed on the form.
        assertEquals("139****5678", text(verity, R.id.sdk_tv_sms_phone));
        typeRightCode(verity);
        // The right code records exactly one payment.
        assertEquals(1, server.payments.size());
    }

    /** Pays by balance (or the graded price typed) up to OrderPayStatusActivity. */
    private OrderPayStatusActivity payByBalance(String gradedPrice) throws Exception {
        server.user("u1").balance = new BigDecimal("1000");
        pay();
        if (gradedPrice != null) {
            // Opens the graded-price keyboard. The typed digits are kept after the keyboard is
            // cancelled, as the 100 checked at step 503 shows.
            payment.get().findViewById(R.id.sdk_tv_right_function).performClick();
            Dialog keyboard = ShadowDialog.getLatestDialog();
            type(keyboard.getWindow().getDecorView(), gradedPrice);
            keyboard.cancel();
            // Lets PaymentActivity handle the cancel before the pay type is touched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        touchPayType(payment.get(), "行程宝");
        VerityCodeActivity verity = smsStep(payment.get());
        typeRightCode(verity);
        return follow(verity, OrderPayStatusActivity.class);
    }

    /** Lets OrderPayStatusActivity's timer end and waits for the status answer. */
    private static void queryStatus(OrderPayStatusActivity status) throws InterruptedException {
        // Ten seconds of looper time let the status screen's timer fire its query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The order button shows once the status answer has been handled.
        idleUntil(() -> status.findViewById(R.id.sdk_bt_to_my_order).getVisibility() == View.VISIBLE);
    }

    /** Not paid shows the failure state; the order button hands "paying" back, and PaymentActivity finishes with it. */
    @Test
    public void notPaidStatusReturnsPaying() throws Exception {
        OrderPayStatusActivity status = payByBalance(null);
        queryStatus(status);

        assertEquals(View.VISIBLE, status.findViewById(R.id.sdk_tv_paying_hint).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.sdk_tv_warn).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.sdk_ll_pay_state_ok).getVisibility());
        status.findViewById(R.id.sdk_bt_to_my_order).performClick();
        assertTrue(status.isFinishing());
        // Hands the status screen's intent back to the same PaymentActivity, which then finishes
        // with its result.
        payment.newIntent(shadowOf(status).getNextStartedActivity());

        assertTrue(payment.get().isFinishing());
        Intent result = shadowOf(payment.get()).getResultIntent();
        assertEquals("paying", result.getStringExtra("pay_result"));
        // The error message is the network-failure text.
        assertEquals(status.getString(R.string.sdk_network_info_failed), result.getStringExtra("error_msg"));
    }

    /** A graded payment the server has as paid shows the totals; paying again reloads the rest, and back finishes with grade_success. */
    @Test
    public void paidGradedStatusShowsTotals() throws Exception {
        server.order("B100").splitOrder = true;
        // A split order with a 50 minimum lets 100 of the 180 be paid at step 501.
        server.order("B100").splitMinSingleAmount = new BigDecimal("50");
        OrderPayStatusActivity status = payByBalance("100");
        PayServer.Payment made = server.payments.values().iterator().next();
        assertEquals(0, new BigDecimal("100").compareTo(made.amount));
        // Marks the payment as paid, so the status query reports success.
        server.setPaid(made.finalOrderId);
        queryStatus(status);

        assertEquals(View.VISIBLE, status.findViewById(R.id.sdk_ll_pay_state_ok).getVisibility());
        assertEquals("180.00元", text(status, R.id.sdk_tv_pay_state_total_price));
        assertEquals("100.00元", text(status, R.id.sdk_tv_pay_state_have_payed));
        // What remains is 180 - 100 = 80.00.
        assertTrue(text(status, R.id.sdk_tv_pay_state_remain_amount).contains("80.00"));
        status.findViewById(R.id.sdk_bt_pay_state_again).performClick();
        payment.newIntent(shadowOf(status).getNextStartedActivity());
        // Paying again reloads the order, and the price shown drops to what remains.
        idleUntil(() -> "80.00".equals(text(payment.get(), R.id.sdk_tv_order_pay_price)));

        payment.get().findViewById(R.id.sdk_tv_back).performClick();
        // Going back from a part-paid order finishes with grade_success.
        assertEquals("grade_success", shadowOf(payment.get()).getResultIntent().getStringExtra("pay_result"));
    }

    /** Alipay answers not paid, WeChat is not installed (then too old), the UnionPay plugin is missing and fails to install. */
    @Test
    public void channelWaysShowTheStandInsAnswers() throws Exception {
        pay();
        touchPayType(payment.get(), "支付宝");
        // The Alipay answer is shown as a toast.
        assertEquals("支付宝支付服务不可用", nextToast());

        touchPayType(payment.get(), "微信支付");
        assertEquals(payment.get().getString(R.string.sdk_order_pay_webchat_not_install), nextToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 1;
        // WeChat is installed only with version code 1, so the next touch reports it as
        // unsupported rather than missing.
        shadowOf(payment.get().getPackageManager()).installPackage(weChat);
        touchPayType(payment.get(), "微信支付");
        assertEquals(payment.get().getString(R.string.sdk_order_pay_webchat_not_support), nextToast());

        touchPayType(payment.get(), "银联支付");
        // The UnionPay dialog appears only after the server answers, so the test waits for it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(payment.get().getString(R.string.sdk_install_union_pay), shadowOf(install).getMessage().toString());
        // The negative button leads to the install-failed toast.
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(payment.get().getString(R.string.sdk_install_union_pay_fail), nextToast());

        // The server has recorded four payments by this point, one for each of the four touches.
        // None of the channels finishes PaymentActivity.
        assertEquals(4, server.payments.size());
        assertFalse(payment.get().isFinishing());
    }
}
