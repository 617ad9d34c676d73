/*
 * Registers the app's native pieces with React Native. It hands the bridge the single
 * VeltezoNativeModule instance, registers no JavaScript modules, and builds four view managers
 * keyed by name. The constructor's Context goes both to VeltezoNativeModule.getInstance, where it
 * becomes the module's context if none was set yet, and to the image-saving view manager.
 */
package com.allavio.app;

import android.content.Context;

import com.allavio.view.saveImage.RNSaveImageViewManager;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.veltezo.applycopytext.ApplyCopyTextViewManager;
import com.veltezo.datePicker.VeltezoDatePickManager;
import com.veltezo.widget.RNLoadingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VeltezoNativePackage extends MainReactPackage {


    private Context context;

    public VeltezoNativePackage(Context context) {
        this.context = context;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns the shared singleton, so a new bridge reuses the same module object while its
        // ReactApplicationContext is updated.
        return Arrays.<NativeModule>asList(VeltezoNativeModule.getInstance(context, reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // The set stays empty, so this always yields an empty list.
        Set<Class<? extends JavaScriptModule>> moduleSet = new HashSet<>();
        return new ArrayList<java.lang.Class<? extends JavaScriptModule>>(moduleSet);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Keyed by getName, so managers sharing a name would leave only the last one; the returned
        // order follows HashMap iteration, not the order listed.
        Map<String, ViewManager> viewManagerMap = new HashMap<>();
        RNSaveImageViewManager saveImageViewManager = new RNSaveImageViewManager(context);
        // Only this manager receives the React context.
        saveImageViewManager.setReactContext(reactContext);
        for (ViewManager manager : Arrays.<ViewManager>asList(new ApplyCopyTextViewManager(),
                new VeltezoDatePickManager(), new RNLoadingManager(), saveImageViewManager)) {
            viewManagerMap.put(manager.getName(), manager);
        }
        return new ArrayList<>(viewManagerMap.values());
    }

}
