import com.quaberix.AssetCryptImpl;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Does the Titanium runtime's part: it creates the asset reader and asks it for each path given
 * on the command line, printing the path, then null or the number of characters that came back.
 */
public class ReadAsset {
	public static void main(String[] args) {
		KrollAssetHelper.AssetCrypt crypt = new AssetCryptImpl();
		for (String path : args) {
			String asset = crypt.readAsset(path);
			System.out.println(path + " " + (asset == null ? "null" : String.valueOf(asset.length())));
		}
	}
}
