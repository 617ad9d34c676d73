package com.veltezo.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.view.LoadingDialog;

/**
 * 提供一些与特殊场景相关的方法的类
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private static final String LOG_TAG = "sdk--" + BaseActivity.class.getSimpleName();
    /**
     * 阻止fling整个activity的标记, 默认为 false
     */
    private boolean blockFling = false;
    private volatile LoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(LOG_TAG, "current activity: {}" + getClass().getName());
        super.onCreate(savedInstanceState);
        initInitialData();
        blockFling = false;
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentLayout();
        getIntentData(savedInstanceState);
        getIntentData();
        initHeaderView();
        initContentView();
        initFooterView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        LogUtils.d(LOG_TAG, "clear progress dialog #{}" + this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 供onCreate()方法调用, 获取 Activity start 之前额外需要获取的数据
     */
    protected void getIntentData() {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 供onCreate()方法调用, 获取 Activity start 之前额外需要获取的数据
     * @param savedInstanceState Activity旋转时保存的数据
     */
    protected void getIntentData(Bundle savedInstanceState) {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 设置 setContentView(...) 使用的布局.
     * 必须要实现的抽象方法.
     */
    protected abstract void setContentLayout();

    /**
     * 显示Header部分
     */
    protected void initHeaderView() {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 显示 Footer 内容部分
     */
    protected void initFooterView() {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 显示 activity 内容部分
     */
    protected void initContentView() {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 加载初始页面所需要的数据功能
     */
    protected void initData() {
        // DO NOTHING, 子类可根据需要重写
    }

    /**
     * 加载initData需要的数据
     */
    protected void initInitialData() {
        // DO NOTHING, 子类可根据需要重写
    }

   
    /**
     * Shows a loading dialog.
     *
     * @param messageId the message Id
     */
    public synchronized void showProgressDialog(int messageId) {
        showProgressDialog(messageId, true);
    }

    /**
     * Shows a loading dialog.
     *
     * @param messageId             the message Id
     * @param canceledOnTouchOutside boolean
     */
    public synchronized void showProgressDialog(int messageId, boolean canceledOnTouchOutside) {
        if (mProgressDialog == null) {
            LoadingDialog progressDialog = new LoadingDialog(this, R.style.SdkDialogLoading);
            progressDialog.setCancelable(true);
            mProgressDialog = progressDialog;
        }
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.setMessageId(messageId);
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            try {
                mProgressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtils.e(LOG_TAG, "Show progress dialog #{}" + e);
            }
        }
        LogUtils.d(LOG_TAG, "Show progress dialog #{}" + this);
    }

    /**
     * Dismisses the loading dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            LogUtils.d(LOG_TAG, "Dismiss progress dialog #{}" + this);
        }
    }

    /**
     * 添加view的OnClick事件监听
     */
    @Override
    public void onClick(View view) {
        // DO NOTHING, 子类可根据需要重写
    }

}
