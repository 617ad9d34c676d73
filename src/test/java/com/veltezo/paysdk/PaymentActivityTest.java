/*
 * Opens PaymentActivity through startPayment against the stub server and checks the amount and
 * pay-type rows it shows. payLoaded sends a request for order B100 of 180 and waits until the
 * pay-type list has rows; rowNames binds each row fresh and reads its name. Each test seeds the
 * server's user with a balance or cards before loading, since the server answers from that state.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PaymentActivity loads an order's amount and pay types from the pay server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends PayServerTestBase {

    private PaymentActivity pay(String payReqJson) {
        return startPayment(payReqJson).get();
    }

    private PaymentActivity payLoaded(String userId) throws InterruptedException {
        // The JSON is joined by hand with userId inserted unescaped, so an id must not contain
        // quotes.
        PaymentActivity activity = pay("{\"bizId\":1,\"userId\":\"" + userId + "\",\"bizOrderId\":\"B100\","
                + "\"totalAmount\":\"180\",\"desc\":\"trip\",\"sessionId\":\"s1\"}");
        // Waits on the list, because its rows appear only when the pay-type answer arrives.
        idleUntil(() -> payTypes(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static List<String> rowNames(Activity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < payTypes(activity).getAdapter().getCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.sdk_tv_pay_type_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void showsAmountAndPayTypes() throws Exception {
        server.user("u1").balance = new BigDecimal("1000");
        PaymentActivity activity = payLoaded("u1");

        // The server recorded the order; compareTo ignores scale, so a total of 180.00 also
        // passes.
        assertEquals(0, new BigDecimal("180").compareTo(server.orders.get("B100").total));
        // The amount is shown with two decimals.
        assertEquals("180.00", ((EditText) activity.findViewById(R.id.sdk_tv_order_pay_price)).getText().toString());
        // With a balance of 1000 covering 180 and no cards, these five rows in this order.
        assertEquals(List.of("行程宝", "支付宝", "微信支付", "银联支付", "快捷支付"), rowNames(activity));
    }

    @Test
    public void lastUsedCardRowComesFirst() throws Exception {
        // Only the last-used card gets a row: six names are that card plus the five ways, and the
        // card comes first, shown with type 2's name and last four digits.
        server.user("u2").cards.add(card("工商银行", 1, "5678", false));
        server.user("u2").cards.add(card("招商银行", 2, "6225880000001234", true));
        PaymentActivity activity = payLoaded("u2");

        List<String> names = rowNames(activity);
        assertEquals(6, names.size());
        assertEquals("招商银行 储蓄卡 1234", names.get(0));
        assertEquals("行程宝", names.get(1));
    }

    @Test
    public void balanceRowGreyedWhenItDoesNotCover() throws Exception {
        // A balance of 50 is below the 180 total, so the balance row stays first but greyed,
        // showing 50.00 left.
        server.user("u3").balance = new BigDecimal("50");
        PaymentActivity activity = payLoaded("u3");

        View balance = row(activity, 0);
        TextView name = (TextView) balance.findViewById(R.id.sdk_tv_pay_type_name);
        assertEquals("行程宝", name.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.sdk_gray), name.getCurrentTextColor());
        assertEquals(activity.getString(R.string.sdk_pay_left, "50.00"),
                ((TextView) balance.findViewById(R.id.sdk_tv_pay_type_desc)).getText().toString());
    }

    @Test
    public void amountMissingFinishesWithFail() {
        // No totalAmount: the activity finishes at once with RESULT_OK but pay_result "fail", and
        // no order reaches the server.
        PaymentActivity activity = pay("{\"bizId\":1,\"userId\":\"u4\",\"bizOrderId\":\"B101\"}");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("fail", result.getStringExtra("pay_result"));
        assertEquals(activity.getString(R.string.sdk_get_order_pay_types_error), result.getStringExtra("error_msg"));
        assertTrue(server.orders.isEmpty());
    }
}
