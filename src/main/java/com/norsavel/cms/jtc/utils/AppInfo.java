package com.norsavel.cms.jtc.utils;

import com.norsavel.cms.jtc.R;

/**
 * The function tiles of the home grid (ProjectFragment), index by index: the code that the tile's
 * tag carries (ProjectFragment opens the module by it), its icon and its name.
 * Indices 0, 6, 9 and 5 are shown for every project; 3, 4, 7, 8, 10–14, 16 and 17 when the
 * project's app_id list has their code (17 is listed there as "Spoil Disposal": the vehicle
 * tracking of spoil trucks); 1, 2 and 15 are never added.
 */
public class AppInfo {

    public static final String[] functionId = {
            "MEM",          // 0
            "VR",           // 1
            "SCAN",         // 2
            "INS",          // 3
            "OBS",          // 4
            "DOC",          // 5
            "AI_SERVER",    // 6
            "CTC",          // 7
            "CLT",          // 8
            "CMS_RPT",      // 9
            "CAT",          // 10
            "CATTD",        // 11
            "BVSC",         // 12
            "ENV",          // 13
            "AICCTV",       // 14
            "SHELL",        // 15
            "STO",          // 16
            "VT"            // 17
    };

    public static final int[] functionIcon = {
            R.mipmap.home_fun_members,
            R.mipmap.home_fun_vr,
            R.mipmap.home_fun_scan,
            R.mipmap.home_fun_inspection,
            R.mipmap.home_fun_observation,
            R.mipmap.home_fun_documents,
            R.mipmap.home_fun_ai_server,
            R.mipmap.home_fun_ctscan,
            R.mipmap.home_fun_checklist,
            R.mipmap.home_fun_reports,
            R.mipmap.home_fun_cat,
            R.mipmap.home_fun_attendance,
            R.mipmap.home_fun_bvsc,
            R.mipmap.home_fun_env,
            R.mipmap.home_fun_aicctv,
            R.mipmap.home_fun_shell,
            R.mipmap.home_fun_sto,
            R.mipmap.home_fun_spoil_disposal
    };

    public static final int[] functionName = {
            R.string.home_members_name,
            R.string.home_vr,
            R.string.home_scan_name,
            R.string.home_inspection_name,
            R.string.home_observation_name,
            R.string.home_documents_name,
            R.string.home_ai_server_name,
            R.string.home_ctscan_name,
            R.string.home_checklist_name,
            R.string.home_reports_name,
            R.string.home_cat_name,
            R.string.home_attendance_name,
            R.string.home_bvsc_name,
            R.string.home_env_name,
            R.string.home_aicctv_name,
            R.string.home_shell_name,
            R.string.home_sto_name,
            R.string.home_spoil_disposal_name
    };
}
