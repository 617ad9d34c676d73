/*
 * Wraps an Android DatePicker, inflated from a layout, in a RelativeLayout and reports user date
 * changes to React Native. initDatePick must be called before any change is reported, because that
 * call both sets the shown date and registers this view as the change listener. Each change is
 * formatted as a zero-padded year-month-day string and sent through the UI manager's event
 * dispatcher, tagged with this view's id.
 */
package com.veltezo.datePicker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.example.tuniudatepicker.R;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;

public class VeltezoDatePickView extends RelativeLayout implements DatePicker.OnDateChangedListener{
    private DatePicker mDatePicker;
    private final EventDispatcher mEventDispatcher;

    private LayoutInflater inflater;
    private String pickedDate;

    public VeltezoDatePickView(ReactContext context) {
        super(context);
        // Fetched once at construction, so the React context must already have the UIManagerModule
        // available.
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout,null);
        mDatePicker = (DatePicker) view.findViewById(R.id.mdate);
        addView(view);
    }


    public void initDatePick(int year,int monthOfYear,int dayOfMonth){
        mDatePicker.init(year, monthOfYear, dayOfMonth,this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month ;
        // DatePicker months are zero-based, so month 0 becomes "01" and month 11 becomes "12";
        // days below 10 are padded the same way.
        int monthTemp = monthOfYear+1;
        if(monthTemp<10){
            month = "0"+monthTemp;
        }else{
            month = ""+monthTemp;
        }
        String day ;
        if(dayOfMonth<10){
            day = "0"+dayOfMonth;
        }else{
            day = ""+dayOfMonth;
        }
        pickedDate = year+"-"+month+"-"+day;
        Log.e("VeltezoDatePickView","pickedDate========="+pickedDate);
        // getId() is the React tag React Native gives this view, which lets JavaScript route the
        // event to the right component.
        mEventDispatcher.dispatchEvent(new OnDateChangeEvent(getId(),SystemClock.uptimeMillis(),pickedDate));
    }
}
