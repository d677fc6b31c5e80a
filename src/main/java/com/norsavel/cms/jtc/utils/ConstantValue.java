/*
 * Plain int constants numbered one apart from 100 to 136, so no two codes here share a value and
 * an onActivityResult switch can tell every screen's answer apart by number alone.
 */
package com.norsavel.cms.jtc.utils;

/**
 * Request and result codes of the app's screens. A code that lib_commons' ConstantValue also has holds the same
 * value there, since a screen may start with one and check the result with the other.
 */
public class ConstantValue {
    /**
     * Values 100 to 130 follow the names in alphabetical order, ignoring case; all stay far below
     * 65536, which matters because androidx fragments accept only request codes that fit in the
     * lower 16 bits.
     */
    public static final int AIVAActionCode = 100;
    public static final int AIVehicleTrackingGetPic_C = 101;
    public static final int AIVehicleTrackingPic = 102;
    public static final int AIVehicleTrackingPic_C = 103;
    public static final int AIVehicleTrackingScreenshot = 104;
    public static final int AIVehicleTrackingTakePhoto = 105;
    public static final int AuditChklApplyCode = 106;
    public static final int AuditChklRMK_NCCode = 107;
    public static final int AuthVstFilterCode = 108;
    public static final int BvscCaseAddDefectApplyCode = 109;
    public static final int BvscCaseDealDefectChecklistCode = 110;
    public static final int BvscEditInfoCode = 111;
    public static final int CATAddChecklist = 112;
    public static final int CATAddForm = 113;
    public static final int CATConsultantReplyConde = 114;
    public static final int CATTDQRScanCode = 115;
    public static final int CCpersonSeletedCode = 116;
    public static final int chooseNetPDFPhotoImg = 117;
    public static final int choosePDFFromFile = 118;
    public static final int choosePDFPhotoImg = 119;
    public static final int CopyWeChatImageSelector = 120;
    public static final int GPSLocationServiceCode = 121;
    public static final int ImageEditorCode = 122;
    public static final int ImagePdfEditorCode = 123;
    public static final int MemberAddResultCode = 124;
    public static final int MemberDelResultCode = 125;
    public static final int personLiableSeletedCode = 126;
    public static final int SelectedFiles = 127;
    public static final int selectPhotoFromAlbum = 128;
    public static final int STOFilterCode = 129;
    public static final int takePhotoCode = 130;
    /**
     * The C6, C8 and form-checklist codes continue the count from 131 to 136 after the
     * alphabetical run, so a new code should take 137 to keep every value distinct.
     */
    public static final int AIVehicleTrackingGetPic_C6 = 131;
    public static final int AIVehicleTrackingGetPic_C8 = 132;
    public static final int AIVehicleTrackingPic_C6 = 133;
    public static final int AIVehicleTrackingPic_C8 = 134;
    public static final int CATAddForm1Chkeclist = 135;
    public static final int CATAddForm2Chkeclist = 136;
}
