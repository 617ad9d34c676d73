/*
 * Checks the rules behind loading an order's pay types, each against the real SDK code. The
 * signing test builds parameter maps with params and compares SecurityUtils.genSign results. The
 * server test sends an OrderPayTypeQuery through OrderPayTypeListProcessor to the loopback pay
 * server started by PayServerTestBase, then reads the callback's result or error once idleUntil
 * sees an answer. The adapter test feeds PayTypeAdapter entries built by payType plus a card from
 * card(). It checks the rows, which rows answer a touch, recycled row views and the data-set
 * notice on reload.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.TextView;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.req.OrderPayTypeQuery;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.net.http.entity.res.OrderPayTypeRes;
import com.veltezo.paysdk.net.http.entity.res.PayType;
import com.veltezo.paysdk.net.http.request.OrderPayTypeListProcessor;
import com.veltezo.paysdk.thirdparty.pay.PayChannelInfo;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules behind loading an order's pay types: the request signature and encryption as the pay server checks them, the adapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayServerTestBase {

    /**
     * Pairs alternating arguments into a map, so params("a", "1", "b", "2") gives {a=1, b=2}. The
     * count must be even, since an odd count makes the last name's value index fall outside the
     * array. A repeated name keeps its last value.
     */
    private static HashMap<String, String> params(String... namesAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void signIsMd5OfSortedNonEmptyParamsAndSecret() {
        // The three pairs go in unsorted, so the hash below pins down that genSign orders them by
        // name before hashing.
        String sign = SecurityUtils.genSign(params("userId", "u1", "bizOrderId", "B1", "amount", "180"), "YOUR_SIGN_SECRET");
        // md5("amount=180&bizOrderId=B1&userId=u1&key=YOUR_SIGN_SECRET")
        assertEquals("5590e63b20f5a19f34249d3a906eda85", sign);
        // Same three values, reordered, plus an empty desc and a null sdkVersion; an equal sign
        // shows that empty and null values are left out of the signed text and that map order has
        // no effect.
        assertEquals(sign, SecurityUtils.genSign(
                params("amount", "180", "desc", "", "bizOrderId", "B1", "userId", "u1", "sdkVersion", null), "YOUR_SIGN_SECRET"));
        // Changing one value, amount 180 to 181, must change the sign.
        assertNotEquals(sign, SecurityUtils.genSign(params("userId", "u1", "bizOrderId", "B1", "amount", "181"), "YOUR_SIGN_SECRET"));
    }

    /** A field sent other than it was signed is refused with the server's message; an empty amount encrypts to nothing. */
    @Test
    public void serverRefusesFieldChangedAfterSigning() throws Exception {
        // An empty amount encrypts to an empty string, not to cipher text.
        assertEquals("", CommonUtils.rsaEncryptToString(""));
        // Slot 0 takes the result and slot 1 the error; the callback runs on the main looper, so
        // idleUntil polls these slots.
        final Object[] answer = new Object[2];
        OrderPayTypeListProcessor processor = new OrderPayTypeListProcessor(new OrderPayTypeListProcessor.OrderPayTypesLoadCallback() {
            @Override
            public void onOrderPayTypesLoadCallback(OrderPayTypeRes res, Throwable error) {
                answer[0] = res;
                answer[1] = error;
            }
        }, "test");
        OrderPayTypeQuery query = new OrderPayTypeQuery();
        query.bizOrderId = "B200";
        query.bizId = 1;
        query.userId = "u1";
        query.encodeTotalAmount = CommonUtils.rsaEncryptToString("99.5");
        query.platform = SdkConfig.PLATFORM_ANDROID + 1; // the processor signs platform as SdkConfig.PLATFORM_ANDROID
        // The platform sent now differs from the one the processor signs, so the server's sign
        // check must fail.
        processor.getValidPayTypes(query);
        // Waits for either slot to be set, failing the test after ten seconds.
        idleUntil(() -> answer[1] != null || answer[0] != null);

        assertNull(answer[0]);
        Application app = RuntimeEnvironment.getApplication();
        // For the server's own refusal VolleyErrorHelper passes its message through, so the sign
        // check's text reaches the caller unchanged.
        assertEquals("签名错误", VolleyErrorHelper.getMessage((Throwable) answer[1], app));
        // No order was recorded, so the refusal came before the server created one.
        assertTrue(server.orders.isEmpty());
    }

    /**
     * A pay way with the given code and validity, named "way" plus the code; the fixed balance
     * "12.00" is what the balance row later shows as left.
     */
    private static PayType payType(Integer code, boolean valid) {
        PayType type = new PayType();
        type.methodCode = code;
        type.methodName = "way" + code;
        type.valid = valid;
        type.availableBalance = "12.00";
        return type;
    }

    /** A card row first, the balance row kept when not valid (with what is left), other invalid or unknown ways left out; only valid rows answer a touch. */
    @Test
    public void adapterChoosesRows() {
        // Gets each PayChannelInfo the listener receives from a row touch.
        final List<PayChannelInfo> touched = new ArrayList<PayChannelInfo>();
        Application app = RuntimeEnvironment.getApplication();
        PayTypeAdapter adapter = new PayTypeAdapter(app, new OrderQueryListener() {
            @Override
            public void queryOrderInfo(PayChannelInfo py) {
                touched.add(py);
            }
        });
        // card() sets cardBinId 7 and cardType 1; the bank name, type and last four digits make
        // the row's description, as the "... 5678" assertion shows.
        AvailableCardList icbc = card("工商银行", 1, "6222020000005678", true);
        icbc.appBankImg = "http://127.0.0.1/icbc.png";
        adapter.loadPayTypes(Arrays.asList(payType(1, false), payType(2, false), null, payType(null, true),
                payType(7, true), payType(3, true)), icbc);

        // Three rows: the card row plus one balance row and one WEIXIN row from the six entries;
        // the null entry, the null code and the rest are dropped.
        assertEquals(3, adapter.getCount());
        PayChannelInfo credit = (PayChannelInfo) adapter.getItem(0);
        assertEquals(SdkOrderPayType.DEFAULT_CREDIT, credit.getPayType());
        assertEquals("工商银行 信用卡 5678", credit.getCardDesc());
        // The target bank id comes from the card's cardBinId 7, not from any pay type.
        assertEquals(Integer.valueOf(7), credit.getTargetBankId());
        PayChannelInfo balance = (PayChannelInfo) adapter.getItem(1);
        assertEquals(SdkOrderPayType.TUNIUBAO, balance.getPayType());
        // The invalid balance row still shows what is left, 12.00, through the sdk_pay_left text.
        assertEquals(app.getString(R.string.sdk_pay_left, "12.00"), balance.getDescription());
        assertEquals(SdkOrderPayType.WEIXIN, ((PayChannelInfo) adapter.getItem(2)).getPayType());

        // Position 1 is the invalid balance row and brings no callback; position 2, the valid
        // WEIXIN row, does, so touched holds only that item.
        adapter.onItemClick(null, null, 1, 1);
        adapter.onItemClick(null, null, 2, 2);
        assertEquals(Arrays.asList(adapter.getItem(2)), touched);

        // One row recycled from the card to the greyed balance to WeChat keeps neither the bank logo nor the grey.
        View row = adapter.getView(0, null, null);
        // Rebinding the card row's view as the balance row must clear the bank image URL set for
        // the card; the image view's private mUrl is read directly.
        adapter.getView(1, row, null);
        assertNull(ReflectionHelpers.getField(row.findViewById(R.id.sdk_iv_pay_type), "mUrl"));
        TextView name = (TextView) row.findViewById(R.id.sdk_tv_pay_type_name);
        int grey = app.getResources().getColor(R.color.sdk_gray);
        // The balance row is invalid, so its name is drawn grey.
        assertEquals(grey, name.getCurrentTextColor());
        adapter.getView(2, row, null);
        // Binding the same view to a valid row must reset the grey.
        assertNotEquals(grey, name.getCurrentTextColor());

        // A reload without pay types tells the list that its rows are gone.
        final int[] changes = {0};
        // Counts notifyDataSetChanged calls from here on.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A null list and null card empty the adapter and notify exactly once.
        adapter.loadPayTypes(null, null);
        assertEquals(0, adapter.getCount());
        assertEquals(1, changes[0]);
    }
}
