/*
 * A minimal plugin for the loader tests: it keeps the loader it was built with, refuses reload
 * while busy, and marks itself when onReload runs.
 */
package lorlalin.plugin;

import android.content.Context;

import com.welrito.android.store.p.ILoader;
import com.welrito.android.store.p.IPlugin;

/** The plugin that the tests put into kresource.jar. */
public class SamplePlugin implements IPlugin {
	public final ILoader loader;
	public boolean busy;
	public boolean reloaded;

	public SamplePlugin(ILoader loader, Context context) {
		this.loader = loader;
	}

	public boolean hitTestReload() {
		return !busy;
	}

	public void onReload(Context context) {
		reloaded = true;
	}
}
