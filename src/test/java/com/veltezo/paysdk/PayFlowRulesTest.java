/*
 * Tests, under Robolectric, the field checks of BankAddActivity, the row order and touch routing
 * of BankCardAdapter, and how AliPayStarter's handler turns raw result strings into callbacks.
 * Card entry is driven as a user would drive it: a type and bank are picked through the latest
 * alert dialogs, texts are typed and OK is touched, and the latest toast is read back. Most checks
 * answer at once, so the toast is read without idling; the last check answers later, so its test
 * first waits for a new toast. The pay server and idleUntil come from PayServerTestBase.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.thirdparty.pay.PayInfoCallback;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;
import com.veltezo.paysdk.thirdparty.pay.alipay.AliPayStarter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the card and Alipay flows rest on: BankAddActivity's field checks, BankCardAdapter's rows, Alipay's result. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowRulesTest extends PayServerTestBase {

    /**
     * Used to build the expected messages from the same string resources the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void setText(BankAddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /** Touches OK and answers the toast it showed. */
    private static String submit(BankAddActivity add) {
        // Field checks run in the click itself, so the toast is already there when the next line
        // reads it.
        add.findViewById(R.id.sdk_btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the card type, then the first bank of that type. */
    private static void pick(BankAddActivity add, int typeId) {
        // Each touch opens a new dialog, so getLatestAlertDialog always returns the one this step
        // just opened.
        add.findViewById(R.id.sdk_ed_type).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(typeId).performClick();
        add.findViewById(R.id.sdk_ed_bank).performClick();
        ListView banks = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sdk_lv_bank);
        // The row view comes from the adapter itself, so the item click behaves as if the user had
        // touched the first bank.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
    }

    private String please(int tip) {
        // The field's label is formatted into the shared "please input" template, so the expected
        // text matches the screen whatever the label is.
        return app.getString(R.string.sdk_please_input, app.getString(tip));
    }

    private String invalid(int tip) {
        return app.getString(R.string.sdk_format_invalid, app.getString(tip));
    }

    /** validateInputs: an empty field asks for itself; the first bad format (MMYY, CVV, ID number, phone) stands; a saving card skips validity and CVV. */
    @Test
    public void bankAddChecksEachField() throws Exception {
        // The extra value 5 is only passed through here; this test reads nothing from it.
        Intent intent = new Intent(app, BankAddActivity.class).putExtra("pay_method", 5);
        BankAddActivity add = Robolectric.buildActivity(BankAddActivity.class, intent).setup().get();
        // The add form shows only once its data has loaded, so the checks wait for it to become
        // visible first.
        idleUntil(() -> add.findViewById(R.id.sdk_ll_bank_add).getVisibility() == View.VISIBLE);
        // With nothing filled in, the card type is the first thing reported.
        assertEquals(please(R.string.sdk_bank_type), submit(add));

        pick(add, R.id.sdk_tv_bank_credit);
        assertEquals(please(R.string.sdk_bank_id), submit(add));
        setText(add, R.id.sdk_ed_bank_no, "4392250000001111");
        // "1326" has month 13, so validity is reported before the CVV "12", even though both are
        // bad.
        setText(add, R.id.sdk_ed_validity, "1326");
        setText(add, R.id.sdk_ed_ccv2, "12");
        setText(add, R.id.sdk_ed_name, "张三");
        // A ten-character ID number; it is reported only after validity and CVV pass.
        setText(add, R.id.sdk_ed_owner_id, "1101011990");
        // Eleven digits, yet still reported as a bad format at step 90.
        setText(add, R.id.sdk_ed_phone, "12345678901");
        assertEquals(invalid(R.string.sdk_bank_validity), submit(add));
        setText(add, R.id.sdk_ed_validity, "ab26");
        assertEquals(invalid(R.string.sdk_bank_validity), submit(add));
        setText(add, R.id.sdk_ed_validity, "1226");
        assertEquals(invalid(R.string.sdk_bank_ccv2), submit(add));
        setText(add, R.id.sdk_ed_ccv2, "123");
        assertEquals(invalid(R.string.sdk_bank_owner_id), submit(add));
        setText(add, R.id.sdk_ed_owner_id, "110101199001011234");
        assertEquals(invalid(R.string.sdk_bank_owner_phone), submit(add));
        // Clearing the phone turns the bad-format message back into "please input", so emptiness
        // wins over format.
        setText(add, R.id.sdk_ed_phone, "");
        assertEquals(please(R.string.sdk_bank_owner_phone), submit(add));

        // With the saving type picked and validity cleared, the first complaint is the bank code,
        // so saving cards skip validity.
        pick(add, R.id.sdk_tv_bank_save);
        setText(add, R.id.sdk_ed_validity, "");
        setText(add, R.id.sdk_ed_phone, "13912345678");
        // The count is taken before the click, so the wait below ends only on a toast this submit
        // shows.
        int shown = ShadowToast.shownToastCount();
        add.findViewById(R.id.sdk_btn_ok).performClick();
        // This answer comes later rather than inside the click, so the test idles until a new
        // toast appears.
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app.getString(R.string.sdk_bank_add_bank_code_error), ShadowToast.getTextOfLatestToast());
    }

    private static AvailableCardList card(String bankName, int cardType, String cardNo, boolean valid, boolean isDefault) {
        // Builds the base card through the four-argument helper, then sets the flags the adapter
        // reads. The invalid reason is the bank name plus a fixed suffix, which gives "中国银行维护中" at
        // step 143.
        AvailableCardList card = card(bankName, cardType, cardNo, false);
        card.valid = valid;
        card.defaultCard = isDefault;
        card.notValidDesc = valid ? null : bankName + "维护中";
        return card;
    }

    /** BankCardAdapter: valid cards in their order, the add row, the invalid ones after it; the default card marked; touches by card kind. */
    @Test
    public void bankCardsOrderedAndTouched() {
        AvailableCardList first = card("农业银行", 2, "6228480000001111", false, false);
        AvailableCardList credit = card("招商银行", 1, "4392250000002222", true, false);
        AvailableCardList second = card("中国银行", 1, "6013820000003333", false, false);
        AvailableCardList saving = card("工商银行", 2, "6222020000004444", true, true);
        final List<Object> touched = new ArrayList<Object>();
        BankCardAdapter adapter = new BankCardAdapter(app, Arrays.asList(first, credit, second, saving), new CardSelectListener() {
            @Override
            public void onAddCardClicked() {
                touched.add("add");
            }

            @Override
            public void onSavingCardSelected(AvailableCardList card) {
                touched.add(card);
            }

            @Override
            public void onCreditCardSelected(AvailableCardList card) {
                touched.add("credit " + card.bankName);
            }
        });

        assertEquals(5, adapter.getCount());
        // Expected order: valid cards as given (credit, then saving), then the add row (its item
        // is the Integer 1), then the invalid cards as given.
        assertEquals(Arrays.asList(credit, saving, 1, first, second),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2), adapter.getItem(3), adapter.getItem(4)));
        // The non-default credit row hides the right-hand view, while the default saving row shows
        // it.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.sdk_tv_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, null).findViewById(R.id.sdk_tv_right_arrow).getVisibility());
        View invalidRow = adapter.getView(4, null, null);
        TextView reason = (TextView) invalidRow.findViewById(R.id.sdk_tv_right_arrow);
        assertEquals("中国银行维护中", reason.getText().toString());
        // Passing the invalid row as convertView for the add row must clear the reason text, or it
        // would stay on a recycled view.
        adapter.getView(2, invalidRow, null); // recycled for the add row: the reason goes
        assertEquals("", reason.getText().toString());
        for (int position = 0; position < 5; position++) {
            // Position is also passed as the id. Invalid rows add nothing, so only three entries
            // are expected.
            adapter.onItemClick(null, null, position, position);
        }
        assertEquals(Arrays.asList("credit 招商银行", saving, "add"), touched);
    }

    /** AliPayResult, read by AliPayStarter's handler: 9000 paid, 6001 cancelled, other answers failed with their memo; only message 1 counts. */
    @Test
    public void aliPayResultDecidesCallback() {
        final List<String> calls = new ArrayList<String>();
        // The handler runs on the main looper, so the messages below are delivered only when the
        // looper idles.
        Handler handler = AliPayStarter.createHandler(new PayInfoCallback() {
            @Override
            public void onSuccess(SdkOrderPayType payType) {
                calls.add("success " + payType);
            }

            @Override
            public void onCanceled() {
                calls.add("canceled");
            }

            @Override
            public void onFailed(String error) {
                calls.add("failed " + error);
            }
        });
        // Status 9000 pays, 6001 cancels and 4000 fails with its memo. "resultStatus=9000" without
        // braces is not read as 9000, so it fails with its memo.
        for (String raw : new String[] {"resultStatus={9000};memo={};result={partner=1}", "resultStatus={6001};memo={用户中途取消};result={}",
                "resultStatus={4000};memo={订单支付失败};result={}", "resultStatus=9000;memo={格式不符}"}) {
            handler.obtainMessage(1, raw).sendToTarget();
        }
        // Message code 2 is ignored even though it carries a paying status.
        handler.obtainMessage(2, "resultStatus={9000}").sendToTarget();
        // Code 1 with a null payload adds no callback.
        handler.obtainMessage(1, null).sendToTarget();
        // Runs every queued message in the order sent, which fixes the order of the calls checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("success ALI", "canceled", "failed 订单支付失败", "failed 格式不符"), calls);
    }
}
