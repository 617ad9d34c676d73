/*
 * Shows a dialog pinned to the bottom of the screen at the full width of the display. It has a
 * transparent background, a custom enter and exit animation, no dimming behind it, and it closes
 * on an outside tap. All window setup runs in onCreate, so it takes effect when the dialog is
 * first created.
 */
package com.veltezo.paysdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.veltezo.paysdk.R;

/**
 * 定义底部显示Dialog
 */
public class BottomDialog extends Dialog {
    /**
     * Kept so the WindowManager service can be reached when the window width is computed.
     */
    private Context mContext;

    public BottomDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowDeploy();
        // 点击Dialog以外的地方是否取消
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置窗口显示
     */
    private void windowDeploy() {
        Window window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.SdkDialogAnim); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(R.color.sdk_transparent); // 设置对话框背景为透明
        // 设置窗口底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置窗口宽度为充满全屏
        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Uses the default display's full pixel width, so the dialog spans the screen from edge to
        // edge whatever width the theme gives it.
        wl.width = d.getWidth();
        // 设置透明度
        wl.dimAmount = 0f; // 0.0-1.0
        // Changes to the attributes only reach the window once they are written back here.
        window.setAttributes(wl);
    }
}
