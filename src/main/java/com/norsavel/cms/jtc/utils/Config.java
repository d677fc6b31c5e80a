package com.norsavel.cms.jtc.utils;

import com.norsavel.lib_commons.utils.Common;

/**
 * Fixed settings of the app: folders, preference keys, the file types shown as pictures, and the
 * keys of outside services. The service keys are empty unless a setting gives them: a build that
 * uses those services puts its own keys in.
 */
public class Config {
    /** Folder of taken, picked, compressed and edited photos (the same as Common.PHOTO_SRC). */
    public static final String PHOTO_SRC = Common.PHOTO_SRC;
    /** The app's storage folder (models under "/CSD/ModelFile/..."). */
    public static final String SDStorage = new java.io.File(Common.PHOTO_SRC).getParent();
    /**
     * Folder of downloaded files that can be fetched again (models, documents). It is made when
     * this class loads: the model download makes only its own folder inside it.
     */
    public static final String SDStorageCache = folder(SDStorage + "/cache");

    /** Document types that open in the picture viewer (compared ignoring case). */
    public static final String[] img = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /** Preference keys of the draft of the CAT form slot 1 and slot 2. */
    public static final String CATAddChecklist1 = "CATAddChecklist1";
    public static final String CATAddChecklist2 = "CATAddChecklist2";

    /** API key of the SMS service (yunpian); empty: set it to send SMS. */
    public static final String YunPianApikey = "";
    /**
     * App key and secret of the BIM model service: the settings (system properties) "bimax.appKey"
     * and "bimax.appSecret"; unset, empty: set them to load models.
     */
    public static final String BIMAXModelappKey = System.getProperty("bimax.appKey", "");
    public static final String BIMAXModelappSecret = System.getProperty("bimax.appSecret", "");

    private static String folder(String path) {
        new java.io.File(path).mkdirs();
        return path;
    }
}
