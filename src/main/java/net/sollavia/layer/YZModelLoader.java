/*
 * Forwards font setup from an app's assets to the native data layer. It takes the AssetManager
 * from the given Context, passes it with the font name to the YZModelData it wraps, then logs a
 * debug line.
 */
package net.sollavia.layer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

final class YZModelLoader {
	YZModelLoader(YZModelData bimData) {
		m_modelData = bimData;
	}

	private static final String TAG = "YZModelLoader";
	/**
	 * Set once by the constructor. Every native call goes through it.
	 */
	YZModelData m_modelData;
	private static final String SYSTEM_FONT_PATH = "/system/fonts";
	@SuppressWarnings("unused")
	private static final String DEFAULT_FONT_NAME = "DroidSans.ttf";
	private static final String DEFAULT_ASSETS_FONT_NAME = "simhei.ttf";

	void setFontTypeFromAssets(Context context,String szFontPath) {
		AssetManager assets = context.getAssets();
		m_modelData.nativeSetFontTypeFromAssets(assets, szFontPath);
		Log.d(TAG, "setFontTypeFromAssets");
	}   
}
