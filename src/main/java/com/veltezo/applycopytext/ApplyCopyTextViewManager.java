/*
 * Exposes a React Native text view manager under the JavaScript name "ApplyCopyLabel". It reuses
 * the stock text view and lets JavaScript turn text selection on or off through the selectable
 * prop.
 */
package com.veltezo.applycopytext;

import android.util.Log;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;

/**
 * 可复制的Text
 * @params selectable 是否可以选中复制
 */
public class ApplyCopyTextViewManager extends ReactTextViewManager {

    @Override
    public String getName() {
        return "ApplyCopyLabel";
    }

    //设置可复制选中复制   默认可以
    @Override
    @ReactProp(name = "selectable",defaultBoolean = true)
    public void setSelectable(ReactTextView view,boolean selectable){
        Log.e("setSelectable","selectable======="+selectable);
        view.setTextIsSelectable(selectable);
    }
}
