/*
 * Lists the pay methods and the user's usable cards for an order, together with the remaining
 * amount and the split-payment settings.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description 支付类型
 */
public class OrderPayTypeRes {
    public BigDecimal remainAmount;
    public BigDecimal splitMinSingleAmount;
    public boolean isSplitOrder;
    public int orderId;
    public List<AvailableCardList> userAvailableCardList;
    public List<PayType> payWayList;
}
