/*
 * Shows the saved cards passed in by the caller and routes the user's choice. A saving card goes
 * to SMS verification, and a credit card goes to the credit card payment screen. The add-card row
 * opens BankAddActivity with the same pay method. BankCardAdapter both renders the list and
 * handles item clicks, reporting back through the CardSelectListener methods here.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.util.List;

/**
 * 银行卡列表activity
 */
public class BankListActivity extends BasePopupActivity implements View.OnClickListener, CardSelectListener {

	private Context context;
	private BankCardAdapter adapter;
	private ListView listView;
	private int payMethod;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.sdk_activity_bank_list);
	}

	@Override
	protected void initContentView() {
		listView = (ListView) findViewById(R.id.sdk_lv_bank);
	}

	@Override
	protected void initHeaderView() {
		TextView title = (TextView) findViewById(R.id.sdk_tv_header_title);
		title.setText(R.string.sdk_bank_title);
		findViewById(R.id.sdk_tv_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		context = this;
		Intent intent = getIntent();
		// An absent or empty list leaves adapter null, so the list view gets neither an adapter
		// nor a click listener.
		List<AvailableCardList> list=(List<AvailableCardList>) intent.getSerializableExtra("available_card_list");
		// -1 marks a missing pay method and is forwarded unchanged to BankAddActivity.
		payMethod=intent.getIntExtra("pay_method", -1);
		if (list != null && !list.isEmpty()) {
			adapter=new BankCardAdapter(this, list, this);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.sdk_tv_back) {
			finish();
		}
	}

	@Override
	public void onSavingCardSelected(AvailableCardList bank) {
		StringBuffer buffer = new StringBuffer();
		// Builds the verification screen title from the bank name, the saving-card label and
		// CommonUtils.getLastFour of cardNoPostFix in parentheses, then stores it under
		// "smsTitle".
		buffer.append(getString(R.string.sdk_sms_title_use))
				.append(bank.bankName)
				.append(getString(R.string.sdk_bank_save)).append("(")
				.append(CommonUtils.getLastFour(bank.cardNoPostFix))
				.append(")").append(getString(R.string.sdk_sms_title_pay));
		PrefsHelper.putString(
				"smsTitle", buffer.toString());
		startVerityCode(bank);
	}
	
	@Override
	public void onCreditCardSelected(AvailableCardList bank) {
		// Credit cards skip the SMS title step and go straight to the credit card payment screen.
		startCreditCardPay(bank);
	}
	
	@Override
	public void onAddCardClicked() {
		Intent intent=new Intent();
		intent.putExtra("pay_method",payMethod);
		intent.setClass(context, BankAddActivity.class);
		startActivity(intent);
	}
	
	private void startVerityCode(AvailableCardList cardList) {
		Intent intent = new Intent();
		intent.setClass(context, VerityCodeActivity.class);
		// Unlike BankAddActivity, which passes each card field separately, this passes the whole
		// card as a serializable extra under "userAvailableCard".
		intent.putExtra("sms_pay_type", SdkOrderPayType.DEFAULTBANK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userAvailableCard", cardList);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void startCreditCardPay(AvailableCardList cardList) {
		Intent intent = new Intent();
		intent.setClass(context, CreditCardPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userAvailableCard", cardList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
