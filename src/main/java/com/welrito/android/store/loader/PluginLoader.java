/*
 * Loads plugin classes from a jar that ResourceExtractor unpacks from the app's assets, through a
 * class loader built by DexLoader. loadPlugin and call share the jar file, the current class
 * loader and the generation counter loaderVersion. Each new class loader bumps the counter, so
 * cached entries stamped with an older value are recreated on their next request. A missing jar is
 * extracted again after a short pause. forceReload only sets a flag, which the next loadPlugin
 * acts on once no cached plugin of the current generation is still valid.
 */
package com.welrito.android.store.loader;

import android.content.Context;

import com.welrito.android.store.p.ILoader;
import com.welrito.android.store.p.IPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that loads plugin classes from kresource.jar in the app's private "welrito"
 * directory. It caches one instance per class name, tagged with the class-loader generation that
 * created it.
 */
public final class PluginLoader implements ILoader {
	private static PluginLoader instance;
	/**
	 * Maps a class name to its latest instance and the loaderVersion it was created under.
	 */
	private Map<String, PluginEntry> plugins;
	private ClassLoader classLoader;
	/**
	 * Set by forceReload and cleared only after loadPlugin gets past its cache check, so it
	 * survives calls that return a valid cached plugin.
	 */
	private boolean reloadRequested;
	/**
	 * Starts at 0, so the first change check of a jar with a nonzero modification time counts as a
	 * change.
	 */
	private long lastModified;
	private File jarFile;
	private Context context;
	/**
	 * Starts at 0 while classLoader is null; incremented each time a new class loader is
	 * installed.
	 */
	private long loaderVersion;
	/**
	 * A negative value from ResourceExtractor.extract means extraction failed, and callers then
	 * return null.
	 */
	private long resourceVersion;

	private PluginLoader(Context context) {
		this.plugins = new HashMap<String, PluginEntry>();
		this.context = context;
		this.jarFile = new File(getPluginDir(context), "kresource.jar");
		// The result is not checked here; loadPlugin and call check it only when they find the jar
		// missing.
		this.resourceVersion = ResourceExtractor.extract("kresource.jar", "/assets/welrito/", "kresource.jar",
				getPluginDir(context));
	}

	@Override
	public final Object forceReload(String className, boolean load) {
		this.reloadRequested = true;
		// The reload flag is set even when nothing is loaded, that is when load is false or
		// className is null.
		return load && className != null ? this.loadPlugin(className) : null;
	}

	@Override
	public final long getLoadedVersion() {
		return this.resourceVersion;
	}

	@Override
	public final long getLoaderVersion() {
		return this.loaderVersion;
	}

	public final synchronized IPlugin loadPlugin(String className) {
		PluginEntry cached = this.plugins.get(className);
		ClassLoader loader = this.classLoader;
		if (!this.jarFile.exists()) {
			// With the jar gone, an existing instance is returned without any change check.
			if (cached != null) {
				return cached.plugin;
			}

			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}

			this.resourceVersion = ResourceExtractor.extract("kresource.jar", "/assets/welrito/", "kresource.jar",
					getPluginDir(this.context));
			if (this.resourceVersion < 0L) {
				return null;
			}
		}

		// Changes are only looked for when no plugin of the current loader is still valid
		boolean checkForChanges = true;
		Iterator<PluginEntry> iterator = this.plugins.values().iterator();
		while (iterator.hasNext()) {
			PluginEntry entry = iterator.next();
			// A plugin is valid when hitTestReload returns false and it belongs to the current
			// generation; one valid plugin of any class name skips the change check for every
			// class.
			if (!entry.plugin.hitTestReload() && entry.version == this.loaderVersion) {
				checkForChanges = false;
				break;
			}
		}

		boolean stale = false;
		if (checkForChanges) {
			if (this.reloadRequested) {
				stale = true;
			} else {
				// For example, with lastModified 5000 and the jar now at 6000, the field becomes
				// 6000 and the loader is rebuilt, while a second call seeing 6000 reuses it.
				long modified = this.jarFile.lastModified();
				if (modified != this.lastModified) {
					this.lastModified = modified;
					stale = true;
				}
			}
		}

		if (stale) {
			// Dropping the loader forces the branch below to build a new one, even if this class
			// already has a current entry.
			loader = null;
		} else if (cached != null && cached.version == this.loaderVersion) {
			return cached.plugin;
		}

		this.reloadRequested = false;
		if (loader == null) {
			this.resourceVersion = ResourceExtractor.getVersion(this.jarFile);
			loader = DexLoader.loadDex(this.jarFile, this.context);
			if (loader == null) {
				// On failure the previous instance is kept, and classLoader and loaderVersion stay
				// as they were.
				return cached == null ? null : cached.plugin;
			}

			this.classLoader = loader;
			++this.loaderVersion;
		}

		IPlugin plugin;
		try {
			Class<?> pluginClass = Class.forName(className, true, this.classLoader);

			// Constructors are tried in this order: (ILoader, Context), then (Context), then no
			// arguments; a failure of the last one reaches the outer catch.
			try {
				plugin = (IPlugin) pluginClass.getConstructor(ILoader.class, Context.class).newInstance(this,
						this.context);
			} catch (Exception e) {
				try {
					plugin = (IPlugin) pluginClass.getConstructor(Context.class).newInstance(this.context);
				} catch (Exception e2) {
					plugin = (IPlugin) pluginClass.newInstance();
				}
			}

			if (cached != null) {
				// onReload runs only when this replaces an earlier instance of the same class
				// name.
				plugin.onReload(this.context);
			}

			PluginEntry entry = new PluginEntry();
			entry.version = this.loaderVersion;
			entry.plugin = plugin;
			this.plugins.put(className, entry);
		} catch (Exception e) {
			// Any failure leaves the map unchanged and returns the earlier instance, or null.
			plugin = cached == null ? null : cached.plugin;
		}
		return plugin;
	}

	private static File getPluginDir(Context context) {
		return context.getDir("welrito", Context.MODE_PRIVATE);
	}

	public static synchronized PluginLoader getInstance(Context context) {
		// Only the first caller's context is kept; later arguments are ignored.
		if (instance == null) {
			instance = new PluginLoader(context);
		}

		return instance;
	}

	/**
	 * Returns a class from the current loader and builds a loader only when none exists yet; it
	 * makes no change check and caches no instance. It returns null when extraction or loading
	 * fails, and rethrows lookup failures unchecked.
	 */
	public final synchronized Class call(String className) {
		try {
			ClassLoader loader = this.classLoader;
			if (!this.jarFile.exists()) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}

				this.resourceVersion = ResourceExtractor.extract("kresource.jar", "/assets/welrito/", "kresource.jar",
						getPluginDir(this.context));
				if (this.resourceVersion < 0L) {
					return null;
				}
			}

			if (loader == null) {
				this.resourceVersion = ResourceExtractor.getVersion(this.jarFile);
				loader = DexLoader.loadDex(this.jarFile, this.context);
				if (loader == null) {
					return null;
				}

				this.classLoader = loader;
				++this.loaderVersion;
			}

			return Class.forName(className, true, this.classLoader);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions such as ClassNotFoundException without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable propagates unchanged; the
		// RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
