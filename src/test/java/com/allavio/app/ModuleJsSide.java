package com.allavio.app;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.veltezo.testutil.JsSide;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The JS side of the app's module: VeltezoNativePackage's modules and view managers as MainActivity hands them to React. */
public final class ModuleJsSide {

    /** A JS callback: keeps what each invocation answered. */
    public static final class Answers implements Callback {
        public final List<List<Object>> got = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object... args) {
            got.add(Arrays.asList(args));
        }
    }

    /** The package made with activity, its parts on a fresh JsSide; returns the native module. */
    public static VeltezoNativeModule start(MainActivity activity, JsSide js) throws Exception {
        // the module keeps the first context it is given for the whole process: each test gives its own
        Field context = VeltezoNativeModule.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);
        VeltezoNativePackage nativePackage = new VeltezoNativePackage(activity);
        for (NativeModule module : nativePackage.createNativeModules(js.context)) {
            js.modules.put(module.getClass(), module);
        }
        js.viewManagers.addAll(nativePackage.createViewManagers(js.context));
        return (VeltezoNativeModule) js.modules.get(VeltezoNativeModule.class);
    }
}
