/*
 * A singleton pairing a class loader, used by load to build the plugin through its no-argument
 * constructor, with a concurrent map from method name to implementation. init replaces the whole
 * instance and drops every earlier registration, so it must run before the plugin is loaded and
 * registered. Code holding the old instance keeps the old map.
 */
package com.veltevio.sdkf.plugin;

import android.content.Context;

import com.veltevio.sdk.access.IGPApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the plugin and keeps it under the names of the methods it serves. Until init and a
 * register, nothing is available.
 */
public class PluginManager {

    /**
     * volatile, so a thread that calls getInstance after init sees the new instance.
     */
    private static volatile PluginManager instance = new PluginManager(PluginManager.class.getClassLoader());

    private final ClassLoader classLoader;
    private final Map<String, IGPApi> apis = new ConcurrentHashMap<>();

    private PluginManager(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Starts an empty registry that loads plugins through the app's class loader.
     */
    public static void init(Context context) {
        instance = new PluginManager(context.getClassLoader());
    }

    public static PluginManager getInstance() {
        return instance;
    }

    public IGPApi load(String className) throws ReflectiveOperationException {
        // The class is initialised on load. A missing class, a missing constructor or a throwing
        // constructor all surface as ReflectiveOperationException; a class that is not an IGPApi
        // fails the cast with ClassCastException.
        return (IGPApi) Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance();
    }

    public void register(String name, IGPApi api) {
        apis.put(name, api);
    }

    public boolean isAvailable(String name) {
        return apis.containsKey(name);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public IGPApi getApi(String name) {
        return apis.get(name);
    }
}
