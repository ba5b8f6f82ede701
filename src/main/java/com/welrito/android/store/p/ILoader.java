package com.welrito.android.store.p;

/**
 * The loader that creates plugins; PluginLoader hands itself to a plugin's constructor.
 */
public interface ILoader {

	Object forceReload(String className, boolean load);

	long getLoadedVersion();

	long getLoaderVersion();

}
