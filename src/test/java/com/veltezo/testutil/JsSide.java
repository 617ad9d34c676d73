package com.veltezo.testutil;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Does the JS side's part in tests: React Native's JS engine cannot load on the JVM.
 * {@link #context}'s CatalystInstance is a Proxy: it hands out {@link #modules} (the
 * UIManagerModule over {@link #viewManagers} is made on first use, and the host resumed so
 * its event dispatcher sends to JS), runs every queue on the calling thread, and records in
 * {@link #sent} each call made to a JS module. The view calls are those React Native makes.
 */
public class JsSide {
    public final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final Map<Class<?>, NativeModule> modules = new HashMap<>();
    public final List<ViewManager> viewManagers = new ArrayList<>();
    /** Arguments of each call JS got, by "Module.method", e.g. "RCTEventEmitter.receiveEvent". */
    public final Map<String, List<Object[]>> sent = new HashMap<>();
    private int nextTag = 2;

    public JsSide(ViewManager... managers) {
        SoLoader.setInTestMode(); // RN's bridge types load its native library when first touched: none is loaded
        ShadowChoreographer.setPaused(true); // RN's frame callbacks post themselves each frame: frames follow the clock
        viewManagers.addAll(Arrays.asList(managers));
        MessageQueueThread queue = proxy(MessageQueueThread.class, (p, m, a) -> {
            if (m.getName().equals("runOnQueue")) ((Runnable) a[0]).run();
            if (m.getName().equals("callOnQueue")) {
                FutureTask<?> task = new FutureTask<>((Callable<?>) a[0]);
                task.run();
                return task;
            }
            return m.getName().equals("isOnThread") ? true : null;
        });
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (p, m, a) -> queue);
        context.initializeWithInstance(proxy(CatalystInstance.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getReactQueueConfiguration": return queues;
                case "getJSModule": return jsModule((Class<?>) a[a.length - 1]);
                case "getNativeModule": return module((Class<?>) a[0]);
                case "hasNativeModule": return module((Class<?>) a[0]) != null;
                case "getNativeModules": return modules.values();
                default: return m.getReturnType() == boolean.class ? false : null;
            }
        }));
    }

    private NativeModule module(Class<?> type) {
        if (type == UIManagerModule.class && !modules.containsKey(type)) {
            modules.put(type, new UIManagerModule(context, viewManagers,
                    new UIImplementationProvider().createUIImplementation(context, viewManagers)));
            context.onHostResume(null);
        }
        return modules.get(type);
    }

    private Object jsModule(Class<?> type) {
        return proxy(type, (p, m, a) -> {
            sent.computeIfAbsent(type.getSimpleName() + "." + m.getName(), k -> new ArrayList<>()).add(a);
            return null;
        });
    }

    /** Creates a view as the UI manager does: in a ThemedReactContext, its tag as its id, then its props. */
    public <V extends View> V createView(ViewManager<V, ?> manager, Object... props) {
        V view = manager.createView(new ThemedReactContext(context, context), new JSResponderHandler());
        view.setId(nextTag);
        nextTag += 2;
        setProps(manager, view, props);
        return view;
    }

    /** Sets props, name then value, through the manager's @ReactProp setters; null sets the default. */
    public <V extends View> void setProps(ViewManager<V, ?> manager, V view, Object... props) {
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    }

    /** Sends a view command by the name the manager's commands map gives it. */
    public <V extends View> void command(ViewManager<V, ?> manager, V view, String name, Object... args) {
        manager.receiveCommand(view, manager.getCommandsMap().get(name), JavaOnlyArray.of(args));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** RN's maps are native: a test that builds them runs with @Config(shadows = JsSide.JavaMaps.class). */
    @Implements(Arguments.class)
    public static class JavaMaps {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }
}
