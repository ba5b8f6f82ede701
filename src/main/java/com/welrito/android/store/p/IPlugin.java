package com.welrito.android.store.p;

import android.content.Context;

/**
 * A class loaded from the plugin jar.
 */
public interface IPlugin {

	/** True when the plugin is ready to be replaced by a newer load. */
	boolean hitTestReload();

	/** Called on a new instance that replaces an earlier one of the same class. */
	void onReload(Context context);

}
