/*
 * Builds the list of payment options for the payment page and renders each row. loadPayTypes turns
 * server PayType entries plus an optional saved bank card into PayChannelInfo items. getView binds
 * those items to recycled rows through PayTypeViewHolder, and onItemClick forwards a valid choice
 * to the OrderQueryListener given at construction. Each row's help icon carries its item as a view
 * tag, so PayHelpClickListener can open the help dialog, using hasHelpText as the guard. The
 * adapter owns the item list and rebuilds it in place on each load.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.net.http.HttpContext;
import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;
import com.veltezo.paysdk.net.http.entity.res.PayType;
import com.veltezo.paysdk.thirdparty.pay.PayChannelInfo;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the list's item-click listener, so the owner must register it with
 * setOnItemClickListener as well as setAdapter for choices to be forwarded.
 */
public class PayTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

	/**
	 * Package-private so that PayHelpClickListener can build its dialog and read strings from it.
	 */
	Context context;
	
	private List<PayChannelInfo> payItems;

	private OrderQueryListener queryListener;

	
	public PayTypeAdapter(Context context, OrderQueryListener queryListener){
		this.context = context;
		payItems = new ArrayList<PayChannelInfo>();
		this.queryListener = queryListener;
	}
	
	/**
	 * Clears and rebuilds the list, then notifies the view. The saved card, if any, goes first,
	 * followed by each PayType in input order, mapped by methodCode to one of five pay types;
	 * codes that match none are dropped. Example: a card plus [ALI valid, WEIXIN invalid, UNION
	 * valid] gives three rows: card, ALI, UNION.
	 */
	public void loadPayTypes(List<PayType> payTypes, AvailableCardList availableCard){
		if(payItems != null){
			payItems.clear();
		}
		
		// With no pay types the list stays empty even if a card was passed, and the view is still
		// notified so that old rows disappear.
		if(payTypes == null || payTypes.isEmpty()){
			notifyDataSetChanged();
			return ;
		}
		
		// 银行卡
		if(availableCard != null){
			payItems.add(createItem(null,null,null,availableCard));
		}
		
		for(PayType pt : payTypes){
			// Invalid entries are skipped, except the TUNIUBAO type, which is kept so getView can
			// show it greyed out with its balance.
			if(pt == null || (pt.valid == false && SdkOrderPayType.TUNIUBAO.getValue() != pt.methodCode))
				continue;
			
			if(pt.methodCode == null) continue;
			
			if(SdkOrderPayType.TUNIUBAO.getValue() == pt.methodCode.intValue()){
				payItems.add(createItem(pt,SdkOrderPayType.TUNIUBAO,R.drawable.sdk_payment_icon_tuniubao,null));
			}else if(SdkOrderPayType.ALI.getValue() == pt.methodCode) { // 支付宝
				payItems.add(createItem(pt,SdkOrderPayType.ALI,R.drawable.sdk_alipay_secure_icon,null));
			} else if(SdkOrderPayType.WEIXIN.getValue() == pt.methodCode) { // 微信支付
				payItems.add(createItem(pt,SdkOrderPayType.WEIXIN,R.drawable.sdk_payment_icon_wechat,null));
			} else if(SdkOrderPayType.UNION.getValue() == pt.methodCode) { //银联支付
				payItems.add(createItem(pt,SdkOrderPayType.UNION,R.drawable.sdk_union_pay_icon,null));
			} else if(SdkOrderPayType.YBBINDPAY.getValue() == pt.methodCode) {//快捷支付
				payItems.add(createItem(pt,SdkOrderPayType.YBBINDPAY,R.drawable.sdk_payment_icon_bank,null));
			}
		}
		
		notifyDataSetChanged();
	}

	private PayChannelInfo createItem(PayType pt,SdkOrderPayType orderPayType,Integer iconBgDraw,AvailableCardList card) {
		PayChannelInfo payChannelInfo = new PayChannelInfo();
		// A null card means this is a PayType row, so pt must then be non-null.
		if( card == null) {
			payChannelInfo.setPayType(orderPayType);
			payChannelInfo.setName(pt.methodName);
			payChannelInfo.setValid(pt.valid);
			// When a TUNIUBAO entry can't be used, its description is the available balance filled
			// into the sdk_pay_left string instead of the server's text.
			if(!pt.valid && SdkOrderPayType.TUNIUBAO.getValue() == pt.methodCode){
				payChannelInfo.setDescription(context.getString(R.string.sdk_pay_left, pt.availableBalance));
			}else{
				payChannelInfo.setDescription(pt.methodDesc);
			}
			payChannelInfo.setPayChannel(pt.payChannel);
			payChannelInfo.setPayMethod(Integer.valueOf(pt.payMethod));
			payChannelInfo.setAvailableBalance(pt.availableBalance);
			payChannelInfo.setIconResId(iconBgDraw);
			payChannelInfo.setHelpInfo(pt.helpInfo);
		} else {
			// cardType 1 marks a credit card and gives DEFAULT_CREDIT; any other value uses the
			// sdk_bank_save label and DEFAULTBANK.
			String cardType = (card.cardType == 1) ? context.getString(R.string.sdk_bank_credit) : context.getString(R.string.sdk_bank_save);
			if (card.cardType==1) {
				payChannelInfo.setPayType(SdkOrderPayType.DEFAULT_CREDIT);
			} else {
				payChannelInfo.setPayType(SdkOrderPayType.DEFAULTBANK);
			}
			// The name is the bank name, the card-type label and getLastFour's result from the
			// card number suffix, separated by spaces.
			payChannelInfo.setName(MessageFormat.format("{0} {1} {2}", card.bankName, cardType, CommonUtils.getLastFour(card.cardNoPostFix)));
			payChannelInfo.setValid(card.valid);
			payChannelInfo.setDescription(card.notValidDesc);
			payChannelInfo.setPayChannel(card.payChannel);
			payChannelInfo.setPayMethod(card.payMethod);
			payChannelInfo.setCardBinId(card.cardBinId);
			payChannelInfo.setCardSource(card.cardSource);
			// Keeps the card's bank image URL so getView can load it over the network instead of
			// using a bundled icon.
			payChannelInfo.bankImgUrl=card.appBankImg;
		}
		return payChannelInfo;
	}

	@Override
	public int getCount() {
		return (payItems == null ? 0 : payItems.size());
	}

	@Override
	public Object getItem(int position) {
		return payItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list is reloaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayTypeViewHolder holder;
		// Rows are recycled. A new row inflates the layout, looks up its views once and stores
		// them as the holder tag. A recycled row reuses that holder, so every field below must be
		// set again for each position.
		if(convertView == null){
			holder = new PayTypeViewHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.sdk_list_item_order_pay_type, null);
			holder.payIcon = (NetworkImageView)convertView.findViewById(R.id.sdk_iv_pay_type);
			holder.payName = (TextView)convertView.findViewById(R.id.sdk_tv_pay_type_name);
			holder.helpIcon = (ImageView)convertView.findViewById(R.id.sdk_iv_show_des);
			// One listener per row is enough because the clicked item is read from the icon's tag,
			// which is set again on each bind.
			holder.helpIcon.setOnClickListener(new PayHelpClickListener(this));
			holder.discountView = (TextView)convertView.findViewById(R.id.sdk_tv_pay_discount);
			holder.descView = (TextView)convertView.findViewById(R.id.sdk_tv_pay_type_desc);
			
			convertView.setTag(holder);
		}else{
			holder = (PayTypeViewHolder) convertView.getTag();
		}
		
		PayChannelInfo py = (PayChannelInfo)getItem(position);
		
		if(py != null){
			
			holder.helpIcon.setTag(R.id.sdk_position, py);
			
			// Saved-card rows load their bank image by URL. Other rows pass a null URL so that the
			// default icon resource shows, which also keeps a recycled row from showing a previous
			// card image.
			if(SdkOrderPayType.DEFAULTBANK == py.getPayType() || SdkOrderPayType.DEFAULT_CREDIT == py.getPayType()){
				holder.payIcon.setImageUrl(py.bankImgUrl, HttpContext.getInstance().getImageLoader());
			}else{
				holder.payIcon.setDefaultImageResId(py.getIconResId());
				holder.payIcon.setImageUrl(null, HttpContext.getInstance().getImageLoader());
			}
			
			holder.payName.setText(py.getName());
			holder.helpIcon.setVisibility(hasHelpText(py) ? View.VISIBLE : View.GONE);
			if(TextUtils.isEmpty(py.getDiscount())){
				holder.discountView.setVisibility(View.GONE);
			}else{
				holder.discountView.setVisibility(View.VISIBLE);
				holder.discountView.setText(py.getDiscount());
			}
			
			if(TextUtils.isEmpty(py.getDescription())){
				holder.descView.setVisibility(View.GONE);
			}else{
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(py.getDescription());
			}
			
			/**
			 * 账户余额不可用时置灰，设置不可选
			 */
			if (!py.isValid() && SdkOrderPayType.TUNIUBAO == py.getPayType()) {
				// Swaps in the greyed icon and greys the name; the else branch sets black again
				// because a recycled row may still carry the grey colour.
				holder.payIcon.setDefaultImageResId(R.drawable.sdk_payment_icon_tuniubao_can_not_use);
				holder.payName.setTextColor(context.getResources().getColor(R.color.sdk_gray));
				holder.discountView.setText(py.getDiscount());
				convertView.setClickable(false);
			} else {
				holder.payName.setTextColor(context.getResources().getColor(R.color.sdk_black));
			}
		}	
		
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// -1 is AdapterView.INVALID_POSITION.
		if(position != -1){
			PayChannelInfo py = (PayChannelInfo)getItem(position);
			
			// Invalid rows, including a greyed-out TUNIUBAO entry, are ignored, so only usable
			// options reach the listener.
			if(queryListener != null && py.isValid()){// 有效的才可以点
				queryListener.queryOrderInfo(py);
			}
		}
	}

	/**
	 * Both null and empty help text count as none; the result shows or hides the help icon and
	 * guards the help dialog.
	 */
	final boolean hasHelpText(final PayChannelInfo py){
		return py.getHelpInfo() != null && !py.getHelpInfo().isEmpty();
	}
}
