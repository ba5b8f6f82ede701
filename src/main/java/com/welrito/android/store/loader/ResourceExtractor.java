package com.welrito.android.store.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a resource from the class path into a folder.
 */
final class ResourceExtractor {

	/**
	 * Copies the resource assetDir + name to dir/outName and returns its version, or -1 when the
	 * resource is missing or the copy fails.
	 */
	static long extract(String name, String assetDir, String outName, File dir) {
		File out = new File(dir, outName);
		try (InputStream in = ResourceExtractor.class.getResourceAsStream(assetDir + name)) {
			if (in == null) {
				return -1L;
			}
			try (OutputStream os = new FileOutputStream(out)) {
				in.transferTo(os);
			}
		} catch (Exception e) {
			out.delete();
			return -1L;
		}
		return getVersion(out);
	}

	/** The jar's last-modified time, or -1 when it is missing. */
	static long getVersion(File jar) {
		return jar.exists() ? jar.lastModified() : -1L;
	}
}
