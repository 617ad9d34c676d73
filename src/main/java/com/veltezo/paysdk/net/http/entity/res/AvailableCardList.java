/*
 * Holds one saved card a user may pay with: its flags, numeric type, channel and source codes, the
 * bank display text and the reason shown when the card is not valid.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.io.Serializable;

public class AvailableCardList implements Serializable {
    public Boolean defaultCard;
    /**是否上次使用的银行卡**/
    public Boolean lastUsedCard;
    public Boolean valid;
    public Integer cardType;
    public Integer cardBinId;
    public Integer payMethod;
    public Integer cardSource;
    public Integer payChannel;
    public String bankName;
    public String cardNoPostFix;
    public String notValidDesc;
    public String appBankImg;
}
