package com.veltezo.paysdk;

import com.veltezo.paysdk.net.http.entity.res.AvailableCardList;

/**
 * 银行卡选择回调
 *
 */
public interface CardSelectListener {
    public void onAddCardClicked();

    /**
     * 储蓄卡选中事件回调
     *
     * @param card 选中的卡
     */
    public void onSavingCardSelected(AvailableCardList card);

    /**
     * 信用卡选中事件
     *
     * @param card 选中的卡
     */
    public void onCreditCardSelected(AvailableCardList card);
}
