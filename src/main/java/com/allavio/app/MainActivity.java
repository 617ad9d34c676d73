/*
 * Hosts the React Native screen "Allavio" and relays native results to callbacks held in static
 * fields of VeltezoNativeModule. The React host is built lazily with the main package plus a
 * package bound to this activity. Activity results go to the pay callback when the request code is
 * the payment one, and otherwise to PickImageUtil. View intents from onCreate and onNewIntent hand
 * their URL to a waiting scheme callback or store it in VeltezoApplication.schemeUrl. onResume
 * fires the resume-watch callback whenever it is set.
 */
package com.allavio.app;

import android.content.Intent;
import android.os.Bundle;

import com.allavio.mipush.VeltezoApplication;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends ReactActivity {
    // 支付页面的请求码，见 VeltezoNativeModule.doPay
    private static final int REQUEST_PAY = 1;

    private ReactNativeHost mReactNativeHost;
    private PickImageUtil mPickImageUtil;

    @Override
    protected String getMainComponentName() {
        return "Allavio";
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built once and reused, so every call returns the same host with the same packages.
        if (mReactNativeHost == null) {
            mReactNativeHost = new ReactNativeHost(getApplication()) {
                @Override
                protected boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Arrays.<ReactPackage>asList(new MainReactPackage(),
                            new VeltezoNativePackage(MainActivity.this));
                }
            };
        }
        return mReactNativeHost;
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * Created on first call and reused, so picks and forwarded activity results go through one
     * helper.
     */
    public PickImageUtil getPickImageUtil() {
        if (mPickImageUtil == null) {
            mPickImageUtil = new PickImageUtil(this);
        }
        return mPickImageUtil;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkScheme(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest link instead of the one that first
        // launched the activity.
        setIntent(intent);
        checkScheme(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VeltezoNativeModule.watchOnResumeCallback != null) {
            VeltezoNativeModule.watchOnResumeCallback.invoke();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && data != null && VeltezoNativeModule.payCallback != null) {
            VeltezoNativeModule.payCallback.invoke(data.getStringExtra("pay_result"), data.getStringExtra("error_msg"));
            // Cleared after use because a React Native callback can be invoked only once; the next
            // payment has to register a new one.
            VeltezoNativeModule.payCallback = null;
        } else {
            // Any other result, including a payment result with no data, goes to the image picker,
            // which ignores every request code but its own.
            getPickImageUtil().onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 由 sampleapp:// 链接打开：交给等待中的 schemeCheck，否则留给下一次 schemeCheck */
    private void checkScheme(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            String url = intent.getData().toString();
            if (VeltezoNativeModule.schemeCallback != null) {
                VeltezoNativeModule.schemeCallback.invoke(url);
                VeltezoNativeModule.schemeCallback = null;
            } else {
                VeltezoApplication.schemeUrl = url;
            }
        }
    }
}
