/*
 * Tests the asset reader, expecting whole lengths for listed paths, null for an unlisted path, and
 * an empty string plus a logged error when the decoding class cannot load.
 */
package com.quaberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;

public class AssetCryptImplTest {
	@Test
	public void readsListedPathsWholeAndNoOthers() {
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		assertEquals(5408, crypt.readAsset("app.js").length());
		// The last range ends where the data ends.
		assertEquals(1872, crypt.readAsset("views/webTeleListeView_Pad.js").length());
		// A leading slash makes a different key, so no asset is expected.
		assertNull(crypt.readAsset("/app.js"));
	}

	@Test
	public void logsAFailedDecodingAndReturnsEmpty() throws Exception {
		// The built classes are loaded again, this time without TiVerify, so its lookup fails.
		URL classes = AssetCryptImpl.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent only the bootstrap loader sits above, so AssetCryptImpl is defined
		// again from the classes location and resolves TiVerify through this loader.
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, null) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				if (name.equals("org.appcelerator.titanium.TiVerify")) {
					throw new ClassNotFoundException(name);
				}
				return super.findClass(name);
			}
		};
		Class<?> impl = loader.loadClass(AssetCryptImpl.class.getName());
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			// Reflection is needed because the reloaded class differs from the AssetCryptImpl seen
			// here, so a cast would fail.
			assertEquals("", impl.getMethod("readAsset", String.class).invoke(impl.newInstance(), "app.js"));
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains("Unable to load asset data."));
	}
}
