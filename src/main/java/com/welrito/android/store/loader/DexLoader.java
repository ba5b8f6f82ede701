package com.welrito.android.store.loader;

import android.content.Context;
import android.util.Log;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Opens the plugin jar with Android's DexClassLoader.
 */
final class DexLoader {

	/** Returns a class loader over the jar, or null when it cannot be loaded. */
	static ClassLoader loadDex(File jar, Context context) {
		try {
			File optimized = context.getDir("welrito_dex", Context.MODE_PRIVATE);
			return new DexClassLoader(jar.getAbsolutePath(), optimized.getAbsolutePath(), null,
					context.getClassLoader());
		} catch (Exception e) {
			Log.e("welrito", "cannot load " + jar, e);
			return null;
		}
	}
}
