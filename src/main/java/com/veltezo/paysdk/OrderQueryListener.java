/*
 * Callback through which the pay-type list hands the chosen, valid PayChannelInfo to its owner.
 */
package com.veltezo.paysdk;

import com.veltezo.paysdk.thirdparty.pay.PayChannelInfo;

/**
 * @description:函数式接口
 * 接收选中的PayChannelInfo对象
 */
public interface OrderQueryListener {
	public void queryOrderInfo(final PayChannelInfo py);
}
