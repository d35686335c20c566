/*
 * Serves the app's script files by relative path out of one static byte block. A fixed table maps
 * each path to an offset and length in that block, and readAsset cuts the range out, passes it
 * through TiVerify's filterDataInRange loaded by reflection, and returns the result as a String.
 * Both static fields are built once at class load, in declaration order, so the block exists
 * before any lookup.
 */
package com.quaberix;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {
	/**
	 * ISO-8859-1 turns each char into one byte, so byte offsets in the table equal character
	 * positions in the string from initAssetsBytes.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Keys are matched exactly and case-sensitively with no path normalisation, so "app.js" is
	 * found but "/app.js" or "App.js" is not.
	 */
	private static final Map<String, Range> assets = initAssets();

	// The app's packed, encoded asset data is not part of the source. This blank placeholder of
	// its full size, 308000 characters, stands in its place.
	private static String initAssetsBytes() {
		return new String(new char[308000]);
	}

	/**
	 * Ranges are laid end to end: each offset is the previous offset plus its length, e.g. 0 +
	 * 4368 gives 4368 for the second entry and 4368 + 256 gives 4624 for the third.
	 */
	private static Map<String, Range> initAssets() {
		Map<String, Range> map = new HashMap<String, Range>();
		map.put("views/thematiqueListeTableView.js", new Range(0, 4368));
		map.put("controllers/raisonListe.js", new Range(4368, 256));
		map.put("controllers/infosPratiquesController.js", new Range(4624, 1632));
		map.put("controllers/updateBddController.js", new Range(6256, 16));
		map.put("views/raisonHomeViews.js", new Range(6272, 3824));
		map.put("views/raisonListeViews.js", new Range(10096, 2544));
		map.put("controllers/shareController.js", new Range(12640, 7872));
		map.put("views/thematiqueListeView.js", new Range(20512, 2592));
		map.put("models/comment.js", new Range(23104, 1440));
		map.put("config/twitter.js", new Range(24544, 3120));
		map.put("views/eventListeViews.js", new Range(27664, 2240));
		map.put("controllers/addRaison.js", new Range(29904, 992));
		map.put("controllers/NetworkController.js", new Range(30896, 160));
		map.put("views/infosPratiquesListeTableViews.js", new Range(31056, 2848));
		map.put("models/Thematique.js", new Range(33904, 1376));
		map.put("controllers/webTvDetail.js", new Range(35280, 352));
		map.put("views/templates/menu.js", new Range(35632, 4432));
		map.put("models/login.js", new Range(40064, 2224));
		map.put("controllers/eventDetail.js", new Range(42288, 592));
		map.put("controllers/animation.js", new Range(42880, 12432));
		map.put("models/favorites.js", new Range(55312, 1616));
		map.put("ti.cloud.js", new Range(56928, 27344));
		map.put("views/infosPratiquesDetailView.js", new Range(84272, 6016));
		map.put("controllers/eventListe.js", new Range(90288, 512));
		map.put("views/shareViews.js", new Range(90800, 3408));
		map.put("views/mapView.js", new Range(94208, 1680));
		map.put("controllers/sendECard.js", new Range(95888, 256));
		map.put("controllers/mapController.js", new Range(96144, 224));
		map.put("config.js", new Range(96368, 336));
		map.put("views/webTvDetailView.js", new Range(96704, 1408));
		map.put("models/UpdateDatabase.js", new Range(98112, 7552));
		map.put("models/Event.js", new Range(105664, 4784));
		map.put("views/infosPratiquesContactView.js", new Range(110448, 3664));
		map.put("views/articleListeTableViews.js", new Range(114112, 1312));
		map.put("views/articleListeView_Pad.js", new Range(115424, 3872));
		map.put("views/userSetView.js", new Range(119296, 4752));
		map.put("views/sendECardView.js", new Range(124048, 2640));
		map.put("controllers/previewEcard.js", new Range(126688, 208));
		map.put("config/theme.js", new Range(126896, 3232));
		map.put("models/ville.js", new Range(130128, 576));
		map.put("controllers/articleDetail.js", new Range(130704, 624));
		map.put("views/templates/block.js", new Range(131328, 16608));
		map.put("views/templates/detail.js", new Range(147936, 19312));
		map.put("controllers/thematiqueListe.js", new Range(167248, 448));
		map.put("views/addRaisonView.js", new Range(167696, 11808));
		map.put("models/InfosPratiques.js", new Range(179504, 9840));
		map.put("views/labelAccueil.js", new Range(189344, 400));
		map.put("controllers/webTeleListe.js", new Range(189744, 368));
		map.put("views/infosPratiquesHomeView.js", new Range(190112, 5296));
		map.put("app.js", new Range(195408, 5408));
		map.put("controllers/userController.js", new Range(200816, 1408));
		map.put("views/FirstView.js", new Range(202224, 656));
		map.put("views/articleListeViews.js", new Range(202880, 3520));
		map.put("config/jsOAuth-1.3.1.js", new Range(206400, 10624));
		map.put("views/favorisView.js", new Range(217024, 4272));
		map.put("views/eventDetailView.js", new Range(221296, 1520));
		map.put("views/userLoginView.js", new Range(222816, 1728));
		map.put("views/previewEcardView.js", new Range(224544, 4096));
		map.put("views/Toolbar.js", new Range(228640, 21184));
		map.put("controllers/favorisController.js", new Range(249824, 416));
		map.put("models/WebTv.js", new Range(250240, 6976));
		map.put("views/userRegisterView.js", new Range(257216, 4080));
		map.put("controllers/raisonHome.js", new Range(261296, 208));
		map.put("controllers/utils.js", new Range(261504, 8256));
		map.put("controllers/home.js", new Range(269760, 352));
		map.put("views/articleDetailView.js", new Range(270112, 1504));
		map.put("views/eventListeViews_Pad.js", new Range(271616, 3472));
		map.put("models/Raison.js", new Range(275088, 4304));
		map.put("views/homeView.js", new Range(279392, 4624));
		map.put("views/webTeleListeView.js", new Range(284016, 2176));
		map.put("controllers/facebookController.js", new Range(286192, 2256));
		map.put("views/commentListeView.js", new Range(288448, 4256));
		map.put("controllers/updateAllController.js", new Range(292704, 352));
		map.put("views/commentViewForm.js", new Range(293056, 3216));
		map.put("models/Article.js", new Range(296272, 7216));
		map.put("controllers/articleListe.js", new Range(303488, 736));
		map.put("controllers/commentController.js", new Range(304224, 1904));
		// This range ends at 306128 + 1872 = 308000, the full length of the data block, so any
		// added entry needs the block to grow with it.
		map.put("views/webTeleListeView_Pad.js", new Range(306128, 1872));
		// Calling put or remove on the wrapped map throws UnsupportedOperationException, so the
		// table cannot change after class load.
		return Collections.unmodifiableMap(map);
	}

	@Override
	public String readAsset(String path) {
		Range range = assets.get(path);
		if (range == null) {
			// Null means only that the path is not in the table; a failed decode yields an empty
			// string instead.
			return null;
		}

		// The decoded bytes become text through the platform's default charset.
		return new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	// Decodes the given slice of the asset data through TiVerify, loaded by reflection.
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		try {
			// The class is looked up by name on every call; if it is absent,
			// ClassNotFoundException lands in the catch below.
			Class<?> tiVerify = Class.forName("org.appcelerator.titanium.TiVerify");
			// data.getClass() is byte[].class, so this matches a public method with parameters
			// (byte[], int, int).
			Method m = tiVerify.getMethod("filterDataInRange", data.getClass(), int.class, int.class);
			// The Class object is passed as the receiver, and the result is cast to byte[]; a
			// different return type throws ClassCastException, also caught below.
			return (byte[]) m.invoke(tiVerify, data, offset, length);
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			return new byte[0];
		}
	}

	/**
	 * One table entry: offset is the first byte in assetsBytes and length the byte count, so
	 * "models/comment.js" at 23104 with length 1440 covers bytes 23104 through 24543.
	 */
	private static class Range {
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
}
