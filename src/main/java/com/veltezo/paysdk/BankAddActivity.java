/*
 * Lets the user add a bank card for payment. On start it fetches the banks allowed for the pay
 * method passed in the intent. The user then picks a card type and a bank, and the form is
 * validated. The card number is then checked with the server and, on success, the SMS verification
 * screen opens with the card details. creditMode decides which bank list is shown, whether the
 * validity and CVV fields are visible and checked, and which pay type is sent on. Both processors
 * receive TAG, and onDestroy cancels requests with that tag from the shared queue.
 */
package com.veltezo.paysdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.VolleyErrorHelper;
import com.veltezo.paysdk.net.http.entity.res.BankCheckRes;
import com.veltezo.paysdk.net.http.entity.res.BankListRes;
import com.veltezo.paysdk.net.http.entity.res.Banks;
import com.veltezo.paysdk.net.http.request.BankCheckProcessor;
import com.veltezo.paysdk.net.http.request.BankCheckProcessor.BankCheckCallback;
import com.veltezo.paysdk.net.http.request.BankListProcessor;
import com.veltezo.paysdk.net.http.request.BankListProcessor.BankListCallback;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡, 银行列表
 * 依赖上一页面传入的支付方式
 */
public class BankAddActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, BankCheckProcessor.BankCheckCallback,
		BankListProcessor.BankListCallback {

	final static private String TAG = BankAddActivity.class.getSimpleName();

	private Context context;
	private LinearLayout bankInfoLayout;
	// 相关输入
	private TextView bankTypeView;
	TextView bankView;
	private EditText cardNoEdit, validityEdit, ccv2Edit;
	private EditText nameEdit, ownerIdEdit, phoneEdit;
	private LinearLayout verticalLayout, ccv2Layout;
	// 弹出选项
	private AlertDialog bankTypeDialog;
	private AlertDialog bankListDialog;
	// 数据
	private SimpleAdapter bankAdapter;
	/**
	 * Rows for bankAdapter, one map per non-null bank with the key bankName and, when limits are
	 * known, singlePayAmount. The same list instance is refilled so the adapter keeps seeing it.
	 */
	private List<Map<String, String>> bankItems;
	/**
	 * creditBanks and debitBanks hold the server lists. currentBanks points at whichever one
	 * matched creditMode when buildBankItems last ran, and list positions index into it.
	 */
	private List<Banks> creditBanks, debitBanks, currentBanks;
	/**
	 * false means debit. Set by setupBankViews and by the two buttons of the type dialog.
	 */
	private boolean creditMode = false;
	/**
	 * bankCode and payChannel are set only when a bank is picked in the list dialog. Until then
	 * they stay null and 0, and both are forwarded to the card check and the verification screen.
	 */
	private String bankCode;
	private int payChannel;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.sdk_activity_bank_add);
	}

	@Override
	protected void initContentView() {
		bankInfoLayout = (LinearLayout) findViewById(R.id.sdk_ll_bank_add);
		bankView = (TextView) findViewById(R.id.sdk_ed_bank);
		bankView.setOnClickListener(this);

		bankTypeView = (TextView) findViewById(R.id.sdk_ed_type);
		bankTypeView.setOnClickListener(this);
		bankTypeView.addTextChangedListener(new BankTypeTextWatcher(this));

		cardNoEdit = (EditText) findViewById(R.id.sdk_ed_bank_no);
		validityEdit = (EditText) findViewById(R.id.sdk_ed_validity);
		ccv2Edit = (EditText) findViewById(R.id.sdk_ed_ccv2);
		nameEdit = (EditText) findViewById(R.id.sdk_ed_name);
		ownerIdEdit = (EditText) findViewById(R.id.sdk_ed_owner_id);
		phoneEdit = (EditText) findViewById(R.id.sdk_ed_phone);

		verticalLayout = (LinearLayout) findViewById(R.id.sdk_ll_vertical);
		ccv2Layout = (LinearLayout) findViewById(R.id.sdk_ll_ccv2);

		findViewById(R.id.sdk_btn_ok).setOnClickListener(this);
	}

	@Override
	protected void initHeaderView() {
		context = this;
		TextView textview = (TextView) findViewById(R.id.sdk_tv_header_title);
		textview.setText(R.string.sdk_bank_add_title);
		findViewById(R.id.sdk_tv_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		BankListProcessor processor = new BankListProcessor(this, TAG);
		// The pay method chosen by the caller decides which banks the server returns; 0 is used
		// when the extra is absent. The progress dialog stays up until onBankListCallback
		// dismisses it.
		int payMethod = getIntent().getIntExtra("pay_method", 0);
		showProgressDialog(R.string.sdk_loading);
		processor.getBankList(payMethod);
	}

	@Override
	public void onBankListCallback(BankListRes res, Throwable exception) {
		dismissProgressDialog();
		// A null response means the request failed: the error is shown and the screen closes,
		// since no card can be added without a bank list.
		if (res == null) {
			CommonUtils.showToast(
					this,
					VolleyErrorHelper.getMessage(exception, context));
			bankInfoLayout.setVisibility(View.INVISIBLE);
			finish();
		} else {
			bankInfoLayout.setVisibility(View.VISIBLE);
			creditBanks = res.creditBanks;
			debitBanks = res.debitBanks;
			setupBankViews();
		}
	}

	private void setupBankViews() {
		// With only one card type available, the type field is locked. No debit banks forces
		// credit mode and shows the validity and CVV rows; this includes the case where both lists
		// are empty. No credit banks forces debit mode. Only when both lists have entries is the
		// type dialog created so the user can switch.
		if (debitBanks == null || debitBanks.isEmpty()) {
			creditMode = true;
			// 信用卡
			bankTypeView.setText(getString(R.string.sdk_bank_credit));
			bankTypeView.setClickable(false);
			verticalLayout.setVisibility(View.VISIBLE);
			ccv2Layout.setVisibility(View.VISIBLE);
		} else if (creditBanks == null || creditBanks.isEmpty()) {
			creditMode = false;
			// 储蓄卡
			bankTypeView.setText(getString(R.string.sdk_bank_save));
			bankTypeView.setClickable(false);
		} else {
			bankTypeDialog = new AlertDialog.Builder(new ContextThemeWrapper(
					this, R.style.SdkDialogLoading)).create();
		}
		// The bank list dialog is created in every case; its content view is set only when it is
		// shown.
		bankListDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.SdkDialogLoading)).create();

		// bankItems must exist before the adapter is built, because the adapter keeps this list
		// and later buildBankItems calls refill it in place.
		buildBankItems();
		bankAdapter = new SimpleAdapter(BankAddActivity.this, bankItems,
				R.layout.sdk_list_item_add_bank, new String[] { "bankName",
						"singlePayAmount" }, new int[] { R.id.sdk_tv_bank_des,
						R.id.sdk_tv_right_arrow });
	}

	private void buildBankItems() {
		// Clearing instead of replacing keeps the adapter bound to the same list object.
		if (bankItems != null) {
			bankItems.clear();
		} else {
			bankItems = new ArrayList<Map<String, String>>();
		}

		currentBanks = creditMode ? creditBanks : debitBanks;
		// A missing or empty list for the current type leaves bankItems empty and skips the
		// adapter notification.
		if (currentBanks == null || currentBanks.isEmpty()) {
			return;
		}
		// Null entries are removed from the list itself, so positions in bankItems line up
		// one-to-one with currentBanks, which onItemClick relies on.
		currentBanks.removeAll(Collections.singleton((Banks) null));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Banks bank : currentBanks) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("bankName", bank.bankName);
			// Limit text is added only when both the daily and single-payment amounts are present;
			// otherwise the row shows just the bank name.
			if (!(TextUtils.isEmpty(bank.singleDayAmountStr) || TextUtils
					.isEmpty(bank.singlePayAmountStr))) {
				item.put(
						"singlePayAmount",
						getString(R.string.sdk_bank_single_day_amoun,
								bank.singleDayAmountStr)
								+ getString(R.string.sdk_bank_single_Pay_amoun,
										bank.singlePayAmountStr));
			}
			list.add(item);
		}
		bankItems.addAll(list);
		// bankAdapter is still null on the first call from setupBankViews; later calls from the
		// bank field refresh the existing adapter.
		if (bankAdapter != null) {
			bankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.sdk_tv_back) {
			finish();
		} else if (id == R.id.sdk_ed_type) {
			showBankTypeDialog();
		} else if (id == R.id.sdk_ed_bank) {
			// Rebuilt on each open so the list matches the current card type, which the type
			// dialog may have changed.
			buildBankItems();
			showBankListDialog();
		} else if (id == R.id.sdk_tv_bank_save) {
			// Switching to debit hides the validity and CVV rows, and validateInputs then skips
			// them.
			verticalLayout.setVisibility(View.GONE);
			ccv2Layout.setVisibility(View.GONE);
			bankTypeView.setText(R.string.sdk_bank_save);
			dismissBankTypeDialog();
			creditMode = false;
		} else if (id == R.id.sdk_tv_bank_credit) {
			verticalLayout.setVisibility(View.VISIBLE);
			ccv2Layout.setVisibility(View.VISIBLE);
			bankTypeView.setText(R.string.sdk_bank_credit);
			dismissBankTypeDialog();
			creditMode = true;
		} else if (id == R.id.sdk_btn_ok) {
			// 校验输入并提交银行卡
			submitBankInfo();
		}
	}

	private void showBankTypeDialog() {
		// Null when only one card type is available, so the type field opens nothing in that case.
		if (bankTypeDialog != null) {
			bankTypeDialog.show();
			Window window = bankTypeDialog.getWindow();
			// The layout is set after show(), so the dialog does not replace it with its own
			// content on first show. The click listeners are reattached to the fresh views on each
			// open.
			window.setContentView(R.layout.sdk_dialog_bank_type);
			window.findViewById(R.id.sdk_tv_bank_save).setOnClickListener(this);
			window.findViewById(R.id.sdk_tv_bank_credit).setOnClickListener(
					this);
		}
	}

	private void showBankListDialog() {
		if (bankListDialog != null) {
			bankListDialog.show();
			Window window = bankListDialog.getWindow();
			window.setContentView(R.layout.sdk_dialog_bank_list);
			ListView listView = (ListView) window
					.findViewById(R.id.sdk_lv_bank);
			listView.setAdapter(bankAdapter);
			listView.setOnItemClickListener(this);
		}
	}

	private void dismissBankTypeDialog() {
		if (bankTypeDialog != null) {
			bankTypeDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes both bankItems and currentBanks, which buildBankItems keeps aligned.
		bankView.setText(bankItems.get(position).get("bankName"));
		bankListDialog.dismiss();
		bankCode = currentBanks.get(position).bankCode;
		payChannel = currentBanks.get(position).payChannel;
	}

	private void goToVerityCode() {
		String ownerId = ownerIdEdit.getText().toString();

		Intent intent = new Intent();
		intent.setClass(this, VerityCodeActivity.class);
		intent.putExtra("accName", nameEdit.getText().toString());
		intent.putExtra("idCode", ownerId);
		intent.putExtra("mobileNo", phoneEdit.getText().toString());
		intent.putExtra("bankCode", bankCode);
		intent.putExtra("cardNo", cardNoEdit.getText().toString());
		intent.putExtra("payChannel", payChannel);

		// Credit cards also carry the CVV and validity text, and the pay type passed on differs
		// between credit and debit.
		if (creditMode) {
			intent.putExtra("sms_pay_type",
					SdkOrderPayType.BANDCREDITANDPAY);
			intent.putExtra("creditCVV", ccv2Edit.getText().toString());
			intent.putExtra("creditValidity", validityEdit.getText().toString());
		} else {
			intent.putExtra("sms_pay_type",
					SdkOrderPayType.BANDDEBITANDPAY);
		}
		// Stores the verification screen title under "smsTitle" in preferences, as
		// BankListActivity does before opening the same screen.
		PrefsHelper.putString("smsTitle",
				getString(R.string.sdk_sms_title_pay));
		startActivity(intent);
	}

	/**
	 * Scans the views in the order given and returns the message to show, or null when every check
	 * passes. An empty field returns a "please input" message at once. A format error is only
	 * remembered in errorMsg, keeping the first one, and is returned only if no later field turns
	 * out empty. tip carries the current field's label into either message.
	 */
	private String validateInputs(boolean creditMode, View... views) {
		String errorMsg = null;
		String tip = null;
		for (View view : views) {
			int id = view.getId();
			String content;
			// EditText extends TextView, so the cast in the else branch covers the type and bank
			// fields as well.
			if (view instanceof EditText) {
				content = ((EditText) view).getText().toString();
			} else {
				content = ((TextView) view).getText().toString();
			}

			// In debit mode these fields are hidden, so they are neither format-checked nor
			// required.
			if (!creditMode && (id == R.id.sdk_ed_validity || id == R.id.sdk_ed_ccv2)) {
				continue;
			}

			if (id == R.id.sdk_ed_type) {
				tip = getString(R.string.sdk_bank_type);
			} else if (id == R.id.sdk_ed_bank) {
				tip = getString(R.string.sdk_bank);
			} else if (id == R.id.sdk_ed_bank_no) {
				tip = getString(R.string.sdk_bank_id);
			} else if (creditMode && id == R.id.sdk_ed_validity) {
				tip = getString(R.string.sdk_bank_validity);
				try {
					// Needs exactly four characters whose first two form a number from 1 to 12.
					// For example, "0130" passes, while "1330" and "0030" fail. A non-numeric
					// start throws and is reported as the same format error.
					if (content.length() != 4
							|| Integer
									.valueOf(content.substring(0, 2)) >= 13
							|| Integer.valueOf(content.substring(0, 2)) == 0) {
						if (errorMsg == null) {
							errorMsg = getString(R.string.sdk_format_invalid, tip);
						}
					}
				} catch (Exception e) {
					if (errorMsg == null) {
						errorMsg = getString(R.string.sdk_format_invalid, tip);
					}
				}
			} else if (creditMode && id == R.id.sdk_ed_ccv2) {
				tip = getString(R.string.sdk_bank_ccv2);
				// Only the length is checked: exactly three characters.
				if (content.length() != 3) {
					if (errorMsg == null) {
						errorMsg = getString(R.string.sdk_format_invalid, tip);
					}
				}
			} else if (id == R.id.sdk_ed_name) {
				tip = getString(R.string.sdk_bank_owner);
			} else if (id == R.id.sdk_ed_owner_id) {
				tip = getString(R.string.sdk_bank_owner_id);
				// Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or letter.
				if (!content.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
					if (errorMsg == null) {
						errorMsg = getString(R.string.sdk_format_invalid, tip);
					}
				}
			} else if (id == R.id.sdk_ed_phone) {
				tip = getString(R.string.sdk_bank_owner_phone);
				try {
					// Needs at least 11 characters, a first digit of 1 and a second digit of 3 or
					// more. For example, "138..." passes and "128..." fails; a non-digit in either
					// place throws and counts as a format error.
					if (content.length() < 11
							|| Integer.valueOf(content.substring(0, 1)) != 1
							|| Integer.valueOf(content.substring(1, 2)) < 3) {
						if (errorMsg == null) {
							errorMsg = getString(R.string.sdk_format_invalid, tip);
						}
					}
				} catch (Exception e) {
					if (errorMsg == null) {
						errorMsg = getString(R.string.sdk_format_invalid, tip);
					}
				}
			}
			// Checked after the format tests so that tip already holds this field's label.
			if (content.equals("")) {
				return getString(R.string.sdk_please_input, tip);
			}
		}
		return errorMsg;
	}

	private void submitBankInfo() {
		String errorMsg = validateInputs(creditMode, bankTypeView, bankView,
				cardNoEdit, validityEdit, ccv2Edit, nameEdit, ownerIdEdit,
				phoneEdit);
		if (errorMsg != null) {
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		} else {
			// The card number goes to the server only after local validation passes; the result
			// arrives in onBankCheckCallback.
			BankCheckProcessor processor = new BankCheckProcessor(this, TAG);
			processor.checkBank(cardNoEdit.getText().toString(), bankCode,
					creditMode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by TAG keeps queued responses from reaching this finished activity.
		HttpContext.getInstance().getRequestQueue().cancelAll(TAG);
	}

	@Override
	public void onBankCheckCallback(BankCheckRes res, Throwable exception) {
		if (res == null) {
			CommonUtils.showToast(this,
					VolleyErrorHelper.getMessage(exception, context));
		} else {
			// Only a positive check moves on to SMS verification; otherwise a message is shown and
			// the user stays on the form.
			if (res.check) {
				goToVerityCode();
			} else {
				Toast.makeText(this, getString(R.string.sdk_bank_add_bank_code_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
