/*
 * Exposes a React Native view manager named RNLoading that creates RNLoadingView instances and
 * forwards two string-named commands to them. getCommandsMap maps the names to integer ids, and
 * receiveCommand switches on those ids to start or stop the view's animation.
 */
package com.veltezo.widget;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.Map;

public class RNLoadingManager extends ViewGroupManager<RNLoadingView> {
    @Override
    public String getName() {
        return "RNLoading";
    }

    @Override
    protected RNLoadingView createViewInstance(ThemedReactContext reactContext) {
        return new RNLoadingView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("startLoading", COMMAND_START_LOADING, "stopLoading", COMMAND_STOP_LOADING);
    }

    @Override
    public void receiveCommand(RNLoadingView view, int commandId, ReadableArray args) {
        // Any id other than 1 or 2 matches no case and is ignored, and args is never read.
        switch (commandId) {
            case COMMAND_START_LOADING:
                view.startLoading();
                break;
            case COMMAND_STOP_LOADING:
                view.stopLoading();
                break;
        }
    }

    private static final int COMMAND_START_LOADING = 1;
    private static final int COMMAND_STOP_LOADING = 2;
}
