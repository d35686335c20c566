// Stand-in for the Titanium runtime, which no registry serves: only the interface that
// AssetCryptImpl implements.
package org.appcelerator.kroll.util;

public class KrollAssetHelper {
	public interface AssetCrypt {
		String readAsset(String path);
	}
}
