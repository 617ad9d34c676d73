/*
 * Handles touches on the grade price field so that the field still gets focus and a cursor while
 * the system soft keyboard stays closed, then opens the activity's own keyboard seeded with the
 * current text.
 */
package com.veltezo.paysdk;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description:点击价格输入框时屏蔽系统键盘、显示自定义键盘的监听器类
 */
class GradePriceTouchListener implements View.OnTouchListener {

    final PaymentActivity activity;

    GradePriceTouchListener(PaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int inType = activity.mEdtGradePrice.getInputType();
        String str = activity.mEdtGradePrice.getText().toString();

        // The input type is TYPE_NULL only while the field handles this touch, which keeps the
        // system keyboard from opening; the saved type is put back at once.
        activity.mEdtGradePrice.setInputType(InputType.TYPE_NULL);
        activity.mEdtGradePrice.onTouchEvent(event);
        activity.mEdtGradePrice.setInputType(inType);

        activity.mEdtGradePrice.setSelection(str.length());
        activity.mEdtGradePrice.requestFocus();
        activity.showKeyBoard(str);

        // Returning true consumes the event, so the field does not handle the touch a second time.
        return true;
    }
}
