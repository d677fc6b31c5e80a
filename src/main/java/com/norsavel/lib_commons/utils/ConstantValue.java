package com.norsavel.lib_commons.utils;

/**
 * Request codes of the shared photo screens; each equals the app's ConstantValue code of the same name.
 */
public class ConstantValue {
    public static final int AIVAActionCode = 100;
    public static final int AuditChklRMK_NCCode = 107;
    public static final int CopyWeChatImageSelector = 120;
    public static final int ImageEditorCode = 122;
    public static final int takePhotoCode = 130;
}
