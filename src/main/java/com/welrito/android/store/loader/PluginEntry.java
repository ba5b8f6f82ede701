package com.welrito.android.store.loader;

import com.welrito.android.store.p.IPlugin;

/**
 * A cached plugin and the loader generation that created it.
 */
final class PluginEntry {
	long version;
	IPlugin plugin;
}
