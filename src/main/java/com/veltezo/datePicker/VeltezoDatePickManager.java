/*
 * Registers a native date picker view with React Native. Each instance is a VeltezoDatePickView,
 * the date prop seeds it, and the view's change events reach JavaScript through an onDateChanged
 * callback.
 */
package com.veltezo.datePicker;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class VeltezoDatePickManager extends ViewGroupManager<VeltezoDatePickView> {


    @Override
    public String getName() {
        return "TuniudatepickerAndroid";
    }

    @Override
    protected VeltezoDatePickView createViewInstance(ThemedReactContext reactContext) {
        return new VeltezoDatePickView(reactContext);
    }

    @ReactProp(name = "date")
    public void initDatePick(VeltezoDatePickView view,String date){
        // Expects a "year-month-day" string. The middle field is reduced by one because DatePicker
        // months are zero-based, so a month field of 3 becomes 2.
        String[] dates = date.split("-");
        view.initDatePick(Integer.valueOf(dates[0]),Integer.valueOf(dates[1])-1,Integer.valueOf(dates[2]));
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Maps the event name "OnDateChangeEvent" to the onDateChanged prop on the JavaScript
        // side.
        return MapBuilder.of(
                "OnDateChangeEvent",
                MapBuilder.of("registrationName", "onDateChanged"));
    }
}
