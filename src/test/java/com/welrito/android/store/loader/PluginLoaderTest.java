/*
 * Checks PluginLoader's cache of plugins taken from kresource.jar in the app's "welrito" folder.
 * The first load creates SamplePlugin from the jar and caches it. A newer jar modification time
 * gives a fresh instance with onReload called. A busy plugin holds off forceReload, and a deleted
 * jar is written again. Each test clears the singleton first, so the loader versions asserted
 * count only that test's loads.
 */
package com.welrito.android.store.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welrito.android.store.p.IPlugin;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

	private static final String PLUGIN = "lorlalin.plugin.SamplePlugin";

	private Context context;
	private PluginLoader loader;

	@Before
	public void newLoader() throws Exception {
		// Without this reset, getInstance would return a loader from an earlier test with its
		// cache and version count still in place.
		Field instance = PluginLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		loader = PluginLoader.getInstance(context);
	}

	/**
	 * Reads a public field of the plugin by reflection, because the plugin class comes from the
	 * jar's own class loader.
	 */
	private static Object field(Object plugin, String name) throws Exception {
		return plugin.getClass().getField(name).get(plugin);
	}

	private File jar() {
		return new File(context.getDir("welrito", Context.MODE_PRIVATE), "kresource.jar");
	}

	@Test
	public void loadPluginCreatesFromTheJarAndCaches() throws Exception {
		IPlugin plugin = loader.loadPlugin(PLUGIN);
		// The code source location shows that the class came from the extracted jar and not from
		// the test class path.
		assertEquals(jar().toURI().toURL(), plugin.getClass().getProtectionDomain().getCodeSource().getLocation());
		assertSame(loader, field(plugin, "loader"));
		assertSame(plugin, loader.loadPlugin(PLUGIN));
		assertEquals(1, loader.getLoaderVersion());
		assertEquals(jar().lastModified(), loader.getLoadedVersion());
	}

	@Test
	public void changedJarGivesANewInstance() throws Exception {
		IPlugin first = loader.loadPlugin(PLUGIN);
		// Moving the time forward by 5000 ms makes the jar's version differ from the loaded
		// version, so the next load builds a new instance.
		assertTrue(jar().setLastModified(jar().lastModified() + 5000));
		IPlugin second = loader.loadPlugin(PLUGIN);
		assertNotSame(first, second);
		assertEquals(true, field(second, "reloaded"));
		assertEquals(2, loader.getLoaderVersion());
		assertEquals(jar().lastModified(), loader.getLoadedVersion());
	}

	@Test
	public void forceReloadWaitsUntilNoPluginIsBusy() throws Exception {
		IPlugin first = loader.loadPlugin(PLUGIN);
		first.getClass().getField("busy").set(first, true);
		// While busy, hitTestReload returns false, so the cached instance comes back; the
		// replacement only happens on the next load once busy is cleared.
		assertSame(first, loader.forceReload(PLUGIN, true));
		first.getClass().getField("busy").set(first, false);
		IPlugin second = loader.loadPlugin(PLUGIN);
		assertNotSame(first, second);
		assertEquals(true, field(second, "reloaded"));
		assertEquals(2, loader.getLoaderVersion());
		// second is idle, so a forced reload replaces it at once.
		assertNotSame(second, loader.forceReload(PLUGIN, true));
	}

	@Test
	public void deletedJarKeepsTheCachedPluginAndIsExtractedAgain() {
		IPlugin plugin = loader.loadPlugin(PLUGIN);
		assertTrue(jar().delete());
		// The cached plugin survives the deletion, and by the final check the jar has been written
		// again.
		assertSame(plugin, loader.loadPlugin(PLUGIN));
		assertEquals(PLUGIN, loader.call(PLUGIN).getName());
		assertTrue(jar().exists());
	}

	@Test
	public void callReturnsTheClassAndUnknownClassesFail() throws Exception {
		assertEquals(jar().toURI().toURL(), loader.call(PLUGIN).getProtectionDomain().getCodeSource().getLocation());
		// An unknown class yields null from loadPlugin but a ClassNotFoundException from call.
		assertNull(loader.loadPlugin("lorlalin.plugin.Missing"));
		assertThrows(ClassNotFoundException.class, () -> loader.call("lorlalin.plugin.Missing"));
	}
}
