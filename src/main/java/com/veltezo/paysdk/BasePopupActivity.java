/*
 * Base for popup-style screens: after BaseActivity's setup, it narrows the window to 85% of the
 * screen width.
 */
package com.veltezo.paysdk;

import android.os.Bundle;

import com.veltezo.paysdk.commons.CommonUtils;

/**
 * 以弹窗样式显示的页面的基类
 *
 */
public abstract class BasePopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 弹窗使用默认宽度
        CommonUtils.setDefaultDialogWidth(this);
    }
}
