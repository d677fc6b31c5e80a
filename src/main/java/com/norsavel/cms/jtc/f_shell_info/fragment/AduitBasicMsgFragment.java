/*
 * Shows one audited person's profile in a single fragment. The person id and a flag come from the
 * fragment arguments, and queryAuditMsg sends them through QueryAduitPersonMsgApi_0203 while a
 * progress dialog is up. basicMsgResultCallBack parses the answer on the UI thread and passes a
 * person bean to showPersonMsg. showPersonMsg fills grouped TextViews by list index and loads
 * three photos. It also stores the photo URLs that onClick later opens in a dialog through
 * showImg. The TextView lists filled in initView and the indexes read in showPersonMsg must stay
 * in the same order.
 */
package com.norsavel.cms.jtc.f_shell_info.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.api.QueryAduitPersonMsgApi_0203;
import com.norsavel.cms.jtc.f_shell_info.bean.AuditPersonBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.DateFormatUtils;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
  审核人员基本信息Fragment
 */
public class AduitBasicMsgFragment extends Fragment implements View.OnClickListener{

    /**
     * Filled by showPersonMsg through msgList. medic_date1 and medic_date2 are reached through
     * insuranceText, at indexes 4 and 5.
     */
    private TextView name, gender, phone, country, post, team, contractor_name, medic_date1, medic_date2;

    /**
     * Index order set in initView and relied on by showPersonMsg: 0 name, 1 gender, 2 phone, 3
     * country, 4 post, 5 team, 6 contractor.
     */
    private List<TextView> msgList;

    /**
     * Index order: 0 meeting_flag, 1 program_role, 2 ra_role, 3 ptw_role, 4 wsh_mbr_role, 5
     * tran_role. showPersonMsg writes the mapped code labels at these positions.
     */
    private List<TextView> roleList;

    /**
     * Index order: 0 pass number, 1 pass type, 2 issue date, 3 expiry date.
     */
    private List<TextView> workText;

    /**
     * Index order: 0 number, 1 start date, 2 end date.
     */
    private List<TextView> safeList;

    /**
     * Three groups of number, issue date and expiry date: indexes 0 to 2 hold the InsScy values, 3
     * to 5 the InsMed values and 6 to 8 the InsAdt values.
     */
    private List<TextView> insuranceText;

    /*项目角色*/
    private TextView program_role;

    /*单位领导AP*/
    private TextView ra_role;

    /*工作许可AP*/
    private TextView ptw_role;

    /*Worker Rep*/
    private TextView wsh_mbr_role;

    /*培训角色*/
    private TextView tran_role;

    /*安全会议*/
    private TextView meeting_flag;

    /**
     * Made visible by showPersonMsg once a response is handled.
     */
    private RelativeLayout msgContentRelativeLayout;

    private ImageView userImg;

    private ImageView userWorkImg;

    private ImageView safeImg;

    /**
     * Full URL of the pass photo, set in showPersonMsg and opened in the dialog when user_work_img
     * is tapped. It is null until a person bean has been shown.
     */
    private String WorkPermitPicture;

    /**
     * Full URL of the safety photo, set in showPersonMsg and opened in the dialog when safe_img is
     * tapped. It is null until a person bean has been shown.
     */
    private String safeConduct;

    private TextView work_num, work_type, work_start_date, work_end_date;

    private TextView safe_num, start_date, safe_end_date;

    //保险
    private TextView rujing_num, qianfa_date, jiezhi_date, yiliao_num, insurance_date, insurance_date1, insurance_date2;

    /**
     * Created on first use in queryAuditMsg and reused. The callback parses with this same
     * instance, so it exists whenever a response comes back.
     */
    private QueryAduitPersonMsgApi_0203 queryAduitPersonMsgApi;

    private String userId, qrflag;

    /**
     * faceImg holds the unconverted face URL used by the enlarged dialog. faceImg1 holds the URL
     * built from the converted path, which is loaded into the small view. Both stay "" until a
     * response is shown.
     */
    private String faceImg = "", faceImg1 = "";

    /**
     * Text of the progress dialog that queryAuditMsg shows.
     */
    private String processing;

    private AuditPersonBean auditPersonBean;

    /**
     * Android uses this constructor when it recreates the fragment; the values then come back from
     * the arguments. Without arguments userId stays null, so onCreateView sends no query and the
     * fields stay empty.
     */
    public AduitBasicMsgFragment() {
        super();
    }

    /**
     * userId and qrflag are sent with the query. The values are kept as arguments, so they
     * survive the fragment being recreated.
     */
    public AduitBasicMsgFragment(String userId, String qrflag, AuditPersonBean auditPersonBean) {
        super();
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putString("qrflag", qrflag);
        arguments.putParcelable("userMsg", auditPersonBean);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_basic_msg, container, false);
        if (Utils.GetSystemCurrentVersion() == 0) {
            processing = getString(R.string.processing);
        } else {
            processing = getString(R.string.processing);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("user_id");
            qrflag = arguments.getString("qrflag");
            auditPersonBean = arguments.getParcelable("userMsg");
        }

        // Without a user id no request is sent and no progress dialog opens, so the views keep
        // their layout contents.
        if (userId != null) {
            queryAuditMsg();
        }


        initView(view);
        return view;
    }

    /**
     * Binds every view and builds the index lists. Each list is added to in a fixed order, and
     * showPersonMsg reads that order back by position.
     */
    private void initView(View view) {
        msgList = new ArrayList<>();
        roleList = new ArrayList<>();
        workText = new ArrayList<>();
        safeList = new ArrayList<>();
        insuranceText = new ArrayList<>();
        name = (TextView) view.findViewById(R.id.name);
        gender = (TextView) view.findViewById(R.id.gender);
        phone = (TextView) view.findViewById(R.id.phone);
        country = (TextView) view.findViewById(R.id.country);
        post = (TextView) view.findViewById(R.id.post);
        team = (TextView) view.findViewById(R.id.team);
        contractor_name = (TextView) view.findViewById(R.id.contractor_name);
        msgList.add(name);
        msgList.add(gender);
        msgList.add(phone);
        msgList.add(country);
        msgList.add(post);
        msgList.add(team);
        msgList.add(contractor_name);
        meeting_flag = (TextView) view.findViewById(R.id.meeting_flag);
        program_role = (TextView) view.findViewById(R.id.program_role);
        ra_role = (TextView) view.findViewById(R.id.ra_role);
        ptw_role = (TextView) view.findViewById(R.id.ptw_role);
        wsh_mbr_role = (TextView) view.findViewById(R.id.wsh_mbr_role);
        tran_role = (TextView) view.findViewById(R.id.tran_role);
        roleList.add(meeting_flag);
        roleList.add(program_role);
        roleList.add(ra_role);
        roleList.add(ptw_role);
        roleList.add(wsh_mbr_role);
        roleList.add(tran_role);

        msgContentRelativeLayout = (RelativeLayout) view.findViewById(R.id.msg_content);

        userImg = (ImageView) view.findViewById(R.id.user_img);
        userWorkImg = (ImageView) view.findViewById(R.id.user_work_img);
        safeImg = (ImageView) view.findViewById(R.id.safe_img);

        work_num = (TextView) view.findViewById(R.id.work_num);
        work_type = (TextView) view.findViewById(R.id.work_type);
        work_start_date = (TextView) view.findViewById(R.id.work_start_date);
        work_end_date = (TextView) view.findViewById(R.id.work_end_date);

        workText.add(work_num);
        workText.add(work_type);
        workText.add(work_start_date);
        workText.add(work_end_date);

        safe_num = (TextView) view.findViewById(R.id.safe_num);
        start_date = (TextView) view.findViewById(R.id.start_date);
        safe_end_date = (TextView) view.findViewById(R.id.safe_end_date);

        safeList.add(safe_num);
        safeList.add(start_date);
        safeList.add(safe_end_date);

        rujing_num = (TextView) view.findViewById(R.id.rujing_num);
        qianfa_date = (TextView) view.findViewById(R.id.qianfa_date);
        jiezhi_date = (TextView) view.findViewById(R.id.jiezhi_date);
        yiliao_num = (TextView) view.findViewById(R.id.yiliao_num);
        medic_date1 = (TextView) view.findViewById(R.id.medic_date1);
        medic_date2 = (TextView) view.findViewById(R.id.medic_date2);
        insurance_date = (TextView) view.findViewById(R.id.insurance_date);
        insurance_date1 = (TextView) view.findViewById(R.id.insurance_date1);
        insurance_date2 = (TextView) view.findViewById(R.id.insurance_date2);
        insuranceText.add(rujing_num);
        insuranceText.add(qianfa_date);
        insuranceText.add(jiezhi_date);
        insuranceText.add(yiliao_num);
        insuranceText.add(medic_date1);
        insuranceText.add(medic_date2);
        insuranceText.add(insurance_date);
        insuranceText.add(insurance_date1);
        insuranceText.add(insurance_date2);

        // Each of the three photos opens its enlarged version through onClick.
        userImg.setOnClickListener(this);
        userWorkImg.setOnClickListener(this);
        safeImg.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each case passes the URL that showPersonMsg stored for that photo. The drawable argument
        // is not used by showImg.
        switch (v.getId()) {
            case R.id.user_img:
                showImg(v.getBackground(), faceImg);
                break;
            case R.id.user_work_img:
                showImg(v.getBackground(), WorkPermitPicture);
                break;
            case R.id.safe_img:
                showImg(v.getBackground(), safeConduct);
                break;
        }
    }

    /*
    * 显示审核人员基本信息
    * */
    private void showPersonMsg(Object object) throws Exception {
        // The block is made visible before the null check, so a null result still shows it with
        // empty fields.
        msgContentRelativeLayout.setVisibility(View.VISIBLE);
        if (object != null) {
            AuditPersonBean auditPersonBean = (AuditPersonBean) object;

            Log.e("result =", auditPersonBean.getBca_photo() + "");

            Log.e("result =", auditPersonBean.getCsoc_photo() + "");

            // Only the small face view gets the converted path, for example IMG_SHOW_URL plus the
            // converted form of the face path. The dialog gets the path as stored in the bean.
            String faceImgPath = Utils.OriginalUrlToThumbUrl(auditPersonBean.getFaceImg());

            faceImg1 = NetApi.IMG_SHOW_URL + faceImgPath;

            faceImg = NetApi.IMG_SHOW_URL + auditPersonBean.getFaceImg();

            GlideUtils.load(getActivity(), userImg, faceImg1);
            msgList.get(0).setText(auditPersonBean.getUserName());
            msgList.get(1).setText(auditPersonBean.getGender());
            msgList.get(2).setText(auditPersonBean.getPhone());
            msgList.get(3).setText(auditPersonBean.getNationality());

            // A version value of 0 selects getRoleName and getTeamName, and any other value
            // selects the En getters. The same test picks the toast text in the callback.
            if (Utils.GetSystemCurrentVersion() == 0) {
                msgList.get(4).setText(auditPersonBean.getRoleName());
                msgList.get(5).setText(auditPersonBean.getTeamName());
            } else {
                msgList.get(4).setText(auditPersonBean.getRoleNameEn());
                msgList.get(5).setText(auditPersonBean.getTeamNameEn());
            }

            msgList.get(6).setText(auditPersonBean.getContractorName());


            WorkPermitPicture = NetApi.IMG_SHOW_URL + auditPersonBean.getBca_photo();

            Log.e("WorkPermitPicture=", WorkPermitPicture);

            GlideUtils.load(getActivity(), userWorkImg, WorkPermitPicture);

            workText.get(0).setText(auditPersonBean.getBcaPassNo());
            workText.get(1).setText(auditPersonBean.getBcaPassType());

            // Each raw date from the bean passes through DateFormatUtils.FormatDate before it is
            // displayed, and all later dates follow the same pattern.
            String formatStartDate = DateFormatUtils.FormatDate(auditPersonBean.getBcaIssueDate());
            workText.get(2).setText(formatStartDate);

            String formatEndDate = DateFormatUtils.FormatDate(auditPersonBean.getBcaExpireDate());
            workText.get(3).setText(formatEndDate);

            safeConduct = NetApi.IMG_SHOW_URL + auditPersonBean.getCsoc_photo();
            Log.e("safeConduct=", safeConduct);

            GlideUtils.load(getActivity(), safeImg, safeConduct);

            safeList.get(0).setText(auditPersonBean.getCsocNo());

            // The end date is written to index 2 before the start date goes to index 1. Positions,
            // not call order, decide which view gets which value.
            String safeEndDate = DateFormatUtils.FormatDate(auditPersonBean.getCscoExpireDate());
            safeList.get(2).setText(safeEndDate);

            String safeStartDate = DateFormatUtils.FormatDate(auditPersonBean.getCscoIssueDate());
            safeList.get(1).setText(safeStartDate);

            // Each insurance type fills one consecutive triple: number, issue date, expiry date.
            insuranceText.get(0).setText(auditPersonBean.getInsScyNo());
            String formatIssueDate = DateFormatUtils.FormatDate(auditPersonBean.getInsScyIssueDate());
            insuranceText.get(1).setText(formatIssueDate);

            String formatExpirDate = DateFormatUtils.FormatDate(auditPersonBean.getInsScyExpireDate());
            insuranceText.get(2).setText(formatExpirDate);

            insuranceText.get(3).setText(auditPersonBean.getInsMedNo());
            String formatMedicDate = DateFormatUtils.FormatDate(auditPersonBean.getInsMedIssueDate());
            insuranceText.get(4).setText(formatMedicDate);

            String formatExpirMedicDate = DateFormatUtils.FormatDate(auditPersonBean.getInsMedExpireDate());
            insuranceText.get(5).setText(formatExpirMedicDate);

            insuranceText.get(6).setText(auditPersonBean.getInsAdtNo());
            String formatInsuranceDate = DateFormatUtils.FormatDate(auditPersonBean.getInsAdtIssueDate());
            insuranceText.get(7).setText(formatInsuranceDate);

            String formatExpirInsuranceDate = DateFormatUtils.FormatDate(auditPersonBean.getInsAdtExpireDate());
            insuranceText.get(8).setText(formatExpirInsuranceDate);

            if (auditPersonBean != null) {

                // Each role code maps to a fixed label, and null or "" shows "---". Any other
                // value leaves the view's previous text unchanged. For the meeting flag, "0" shows
                // YES and "1" shows NO.
                String meetFlag = auditPersonBean.getMeetFlag();
                if (meetFlag != null) {
                    if (meetFlag.equals("0")) {
                        roleList.get(0).setText("YES");
                    } else if (meetFlag.equals("1")) {
                        roleList.get(0).setText("NO");
                    } else if (meetFlag.equals("")) {
                        roleList.get(0).setText("---");
                    }
                } else {
                    roleList.get(0).setText("---");
                }

                // Example: a program role of "2" shows "PM", "1" shows "PD" and "0" shows "NO".
                String prorole = auditPersonBean.getProgramRole();
                if (prorole != null) {
                    if (prorole.equals("0")) {
                        roleList.get(1).setText("NO");
                    } else if (prorole.equals("1")) {
                        roleList.get(1).setText("PD");
                    } else if (prorole.equals("2")) {
                        roleList.get(1).setText("PM");
                    } else if (prorole.equals("")) {
                        roleList.get(1).setText("---");
                    }
                } else {
                    roleList.get(1).setText("---");
                }

                // The RA role maps "1" to APPROVER and "2" to LEADER.
                String leader = auditPersonBean.getRaRole();
                if (leader != null) {
                    if (leader.equals("0")) {
                        roleList.get(2).setText("NO");
                    } else if (leader.equals("1")) {
                        roleList.get(2).setText("APPROVER");
                    } else if (leader.equals("2")) {
                        roleList.get(2).setText("LEADER");
                    } else if (leader.equals("")) {
                        roleList.get(2).setText("---");
                    }
                } else {
                    roleList.get(2).setText("---");
                }

                // The PTW role maps "1" to SANCTIFIER and "2" to APPROVER.
                String permitttoworkrole = auditPersonBean.getPtwRole();
                if (permitttoworkrole != null) {
                    if (permitttoworkrole.equals("0")) {
                        roleList.get(3).setText("NO");
                    } else if (permitttoworkrole.equals("1")) {
                        roleList.get(3).setText("SANCTIFIER");
                    } else if (permitttoworkrole.equals("2")) {
                        roleList.get(3).setText("APPROVER");
                    } else if (permitttoworkrole.equals("")) {
                        roleList.get(3).setText("---");
                    }
                } else {
                    roleList.get(3).setText("---");
                }

                // The flags for this field and the training field below use "0" for NO and "1" for
                // YES.
                String worker = auditPersonBean.getWshMbrFlag();
                if (worker != null) {
                    if (worker.equals("0")) {
                        roleList.get(4).setText("NO");
                    } else if (worker.equals("1")) {
                        roleList.get(4).setText("YES");
                    } else if (worker.equals("")) {
                        roleList.get(4).setText("---");
                    }
                } else {
                    roleList.get(4).setText("---");
                }

                String roles = auditPersonBean.getTraningFlag();
                if (roles != null) {
                    if (roles.equals("0")) {
                        roleList.get(5).setText("NO");
                    } else if (roles.equals("1")) {
                        roleList.get(5).setText("YES");
                    } else if (roles.equals("")) {
                        roleList.get(5).setText("---");
                    }
                } else {
                    roleList.get(5).setText("---");
                }
            }
        }
    }

    /**
     * Opens a new dialog on every tap and loads the given URL into its PhotoView. Touching outside
     * the dialog closes it.
     */
    private void showImg(Drawable drawable, String path) {
        Logger.e("picUrl=", path);

        alertDialog = new AlertDialog.Builder(getActivity()).create();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_img, null);
        PhotoView img = (PhotoView) view.findViewById(R.id.img);
        // The window is taken from the dialog created just above and is used only after show().
        Window window = alertDialog.getWindow();

        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // The custom view is set after show(). AlertDialog installs its own layout when it is
        // first shown, so content set earlier would be replaced.
        window.setContentView(view);

        GlideUtils.load(getActivity(), img, path);

        // enable() is called on the PhotoView after its image load has been started.
        img.enable();

    }


    /**
     * Handles the queryAuditMsg response. The progress dialog is closed on the calling thread,
     * then the response is parsed and shown on the UI thread through the hosting activity. An
     * answer that arrives after the fragment has left its activity is dropped.
     */
    private final BaseApi.ResultCallBack basicMsgResultCallBack = new BaseApi.ResultCallBack() {

        @Override
        public void onSuccess(final JSONObject result) {
            Log.e("onSuccess=", result + "");
            Utils.dismissProgressDialog();
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Object object = queryAduitPersonMsgApi.response(result);
                        // The parser may return a person bean or a DataSuccessBean. Any other
                        // result is ignored.
                        if (object instanceof AuditPersonBean) {
                            showPersonMsg(object);
                        } else if (object instanceof DataSuccessBean) {
                            if (Utils.GetSystemCurrentVersion() == 0) {
                                ToastUtils.toastStr(activity, ((DataSuccessBean) object).getEttstrCn());
                            } else {
                                ToastUtils.toastStr(activity, ((DataSuccessBean) object).getErrStr());
                            }
                            // An error answer shows its message and then closes the hosting
                            // activity.
                            activity.finish();
                        }
                    } catch (Exception e) {
                        // A parse or display error is only printed, so the fields keep whatever
                        // they held before.
                        e.printStackTrace();
                    }
                }
            });
        }


        // A failure closes the progress dialog and shows the failure code. Nothing is retried.
        @Override
        public void OnFail(String code, String json) {
            Utils.dismissProgressDialog();
            Common.showToast(getActivity(), code);
        }
    };

    /**
     * Reassigned by each showImg call. Only the most recent dialog is referenced.
     */
    private AlertDialog alertDialog;

    //查询审核信息
    private void queryAuditMsg() {
        // The progress dialog opened here is closed by the callback on both success and failure.
        if (queryAduitPersonMsgApi == null) {
            queryAduitPersonMsgApi = new QueryAduitPersonMsgApi_0203(getActivity());
        }
        Utils.showProgressDialog(getActivity(), processing);

        queryAduitPersonMsgApi.request(userId, qrflag, basicMsgResultCallBack);
    }

}
