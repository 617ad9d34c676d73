/*
 * Backs a list of the user's bank cards for choosing a payment card. The constructor splits the
 * given cards into usable and unusable lists, and the rows are laid out as all usable cards, then
 * one add-card row, then all unusable cards. getItemViewType, getItem, getView and onItemClick
 * each work out this layout from the size of the usable list. Clicks go to the CardSelectListener:
 * the add-card row and usable cards raise callbacks, and unusable cards raise none.
 */
package com.veltezo.paysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表适配器
 *
 */
public class BankCardAdapter extends BaseAdapter
        implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * The constructor stores the caller's list itself here, replacing this empty default, possibly
     * with null.
     */
    private List<AvailableCardList> cards = new ArrayList<AvailableCardList>();
    /**
     * Usable and unusable cards keep their original relative order; null entries go into neither
     * list.
     */
    private List<AvailableCardList> validCards = new ArrayList<AvailableCardList>();
    private List<AvailableCardList> invalidCards = new ArrayList<AvailableCardList>();

    private CardSelectListener listener;

    public BankCardAdapter(Context context, List<AvailableCardList> cards, CardSelectListener listener) {
        super();
        this.context = context;
        this.cards = cards;
        this.listener = listener;
        //可用的卡放在前面，不可用的卡放在最下面
        if (this.cards != null && !this.cards.isEmpty()) {
            for (int i = 0; i < this.cards.size(); i++) {
                AvailableCardList availableCardList = this.cards.get(i);
                if (availableCardList != null) {
                    if (availableCardList.valid) {
                        validCards.add(availableCardList);
                    } else {
                        invalidCards.add(availableCardList);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One row more than the card list, for the add-card row; a null list still gives that
        // single row. Example: 2 usable cards and 1 unusable card give 4 rows.
        return cards == null ? 1 : cards.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is a usable card, 1 is the add-card row right after them, and 2 is an unusable card.
        // With 2 usable cards, positions 0 and 1 are type 0, position 2 is type 1, and positions 3
        // and up are type 2.
        int type = 0;
        int validCardCount = validCards == null ? 0 : validCards.size();
        if (position >= validCardCount) {
            if (position == validCardCount) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // The add-card row's position equals the number of usable cards, and unusable card indexes
        // are shifted by that plus one. With 2 usable cards, position 3 reads invalidCards[0]. The
        // add-card row returns the Integer 1, not a card.
        int addCardPosition = validCards.size();
        if (position < addCardPosition) {
            //可用的卡
            obj = validCards.get(position);
        } else if (position == addCardPosition) {
            //可用的卡之后是添加银行卡的条目
            obj = 1;
        } else {
            //不可用的卡
            obj = invalidCards.get(position - addCardPosition - 1);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles rows: the two text views of a new row are looked up once and cached in a holder
        // stored as the view's tag.
        CardViewHolder holder = null;
        if (convertView == null) {
            holder = new CardViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_list_item_bank, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.sdk_tv_bank_des);
            holder.arrowView = (TextView) convertView.findViewById(R.id.sdk_tv_right_arrow);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        // Clears any text a recycled row still shows from an unusable card's reason, since only
        // type 2 sets it.
        holder.arrowView.setText(null);
        switch (getItemViewType(position)) {
            case 0:
                if (validCards != null && !validCards.isEmpty()) {
                    AvailableCardList availableCardList = validCards.get(position);
                    // cardType 1 is shown as credit, and any other value as savings.
                    String bindType = availableCardList.cardType == 1 ? context.getString(R.string.sdk_bank_credit) : context.getString(R.string.sdk_bank_save);
                    // Shows the bank, the card kind and the last four characters of cardNoPostFix,
                    // so "6222001234" shows as (1234). The value must have at least four
                    // characters or substring throws.
                    holder.titleView.setText(MessageFormat.format("{0} {1}({2})", availableCardList.bankName, bindType, availableCardList.cardNoPostFix.substring(availableCardList.cardNoPostFix.length() - 4, availableCardList.cardNoPostFix.length())));
                    holder.arrowView.setBackgroundResource(R.drawable.sdk_ic_choose);
                    // The check mark is visible only on the default card.
                    holder.arrowView.setVisibility(availableCardList.defaultCard ? View.VISIBLE : View.GONE);
                }
                break;
            case 1:
                holder.titleView.setText(R.string.sdk_bank_add);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setBackgroundResource(R.drawable.sdk_right_arrow_gray);
                break;
            case 2:
                if (invalidCards != null && !invalidCards.isEmpty()) {
                    // The unusable card index is the position minus the usable count minus one,
                    // matching getItem. The full cardNoPostFix is shown, and the arrow view
                    // carries notValidDesc on a white background.
                    AvailableCardList availableCardList = invalidCards.get(position - validCards.size() - 1);
                    holder.titleView.setText(MessageFormat.format("{0}({1})", availableCardList.bankName, availableCardList.cardNoPostFix));
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(R.color.sdk_white);
                    holder.arrowView.setText(availableCardList.notValidDesc);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    //在listView中添加对应的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position -1 is ignored, and unusable card positions pass both branches without a
        // callback.
        if (position != -1) {
            int addCardPosition = validCards.size();
            //点击的是可用卡之后的添加条目，回调添加事件
            if (position == addCardPosition) {
                listener.onAddCardClicked();
                //否则根据点击的卡的类型区分储蓄卡和信用卡
            } else if (position < addCardPosition) {

                AvailableCardList card = (AvailableCardList) getItem(position);
                // cardType 2 is reported as a savings card, and any other value as credit.
                if (card.cardType == 2) {
                    listener.onSavingCardSelected(card);
                } else {
                    listener.onCreditCardSelected(card);
                }
            }
        }
    }
}
