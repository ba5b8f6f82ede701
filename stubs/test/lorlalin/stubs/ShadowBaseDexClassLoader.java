// Plain stand-in for the device's dex runtime under Robolectric: a shadow of BaseDexClassLoader
// that reads a plain jar of classes instead of dex files.
package lorlalin.stubs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import dalvik.system.BaseDexClassLoader;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

	private URLClassLoader jar;

	@Implementation
	protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath,
			ClassLoader parent) throws MalformedURLException {
		jar = new URLClassLoader(new URL[] { new File(dexPath).toURI().toURL() }, parent);
	}

	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		return jar.loadClass(name);
	}
}
