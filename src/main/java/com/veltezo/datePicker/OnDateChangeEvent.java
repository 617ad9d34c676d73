/*
 * Carries a selected date string from a native view to JS: dispatch wraps it in a map under "date"
 * and emits it by view tag under the name "OnDateChangeEvent".
 */
package com.veltezo.datePicker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 日期选择改变事件, 把选中的日期 (yyyy-MM-dd) 传给 JS 的 onDateChanged
 */
public class OnDateChangeEvent extends Event<OnDateChangeEvent> {

    private final String date;

    public OnDateChangeEvent(int viewTag, long timestampMs, String date) {
        super(viewTag, timestampMs);
        this.date = date;
    }

    @Override
    public String getEventName() {
        return "OnDateChangeEvent";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // A new map is built on each dispatch and holds only the "date" key, whose value may be
        // null.
        WritableMap eventData = Arguments.createMap();
        eventData.putString("date", date);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), eventData);
    }
}
