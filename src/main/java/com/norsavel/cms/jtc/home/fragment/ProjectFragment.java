package com.norsavel.cms.jtc.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_attendance.activity.AttendanceGuidActivity;
import com.norsavel.cms.jtc.f_bvsc.activity.BvscGuideActivity;
import com.norsavel.cms.jtc.f_cat.activity.CATListActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIServerActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVAHomeActivity;
import com.norsavel.cms.jtc.f_cctvai.activity.AIVehicleTrackingListActivity;
import com.norsavel.cms.jtc.f_checklist.activity.CheckListTypeActivity1;
import com.norsavel.cms.jtc.f_ctscan.activity.CTScanGuideActivity;
import com.norsavel.cms.jtc.f_env.guide.EnvGuideActivity;
import com.norsavel.cms.jtc.f_inspection.activity.InspectionGuideActivity;
import com.norsavel.cms.jtc.f_member.activity.MemberActivity;
import com.norsavel.cms.jtc.f_observation.activity.ObsGuideActivity;
import com.norsavel.cms.jtc.f_statistics.activity.StatisticsGuidActivity;
import com.norsavel.cms.jtc.f_sto.activity.STOGuideActivity;
import com.norsavel.cms.jtc.home.activity.Fileplatform;
import com.norsavel.cms.jtc.home.activity.VRListActivity;
import com.norsavel.cms.jtc.home.adapter.RvFunctionItemAdapter;
import com.norsavel.cms.jtc.home.bean.AppFunction;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.ProjectListDataBean;
import com.norsavel.cms.jtc.home.bean.ProjectListRequestBean;
import com.norsavel.cms.jtc.home.bean.QueryProjectListMessageResultBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.utils.AppInfo;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.UIUtils;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class ProjectFragment extends BaseVisibleInitFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {


    private Banner mBanner;
    private List<String> images = new ArrayList<>();
    private TextView tv_project_name,tv_develop_name;
    private SwipeRefreshLayout mSwiplayout;
    private RvFunctionItemAdapter rvProjectListAdapter;

    private String projectId = "", projectName = "",contractor_id="",compType="",bes_project_id = "";
    private String msg;
    private List<AppFunction> allAppFunctions;
    private  List<ProjectListDataBean.ResultBean> projectList;

    @Override
    public void initView(View view) {

        mSwiplayout = view.findViewById(R.id.srl_refresh);
        RecyclerView rvProjectList = view.findViewById(R.id.rv_project_list);
        mSwiplayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwiplayout.setProgressViewOffset(true, 0, 80);
        mSwiplayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        mSwiplayout.setOnRefreshListener(this);

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        List<AppFunction> InitAppFunctions = initFuncitonData("0",null);
        allAppFunctions = new ArrayList<>();
        allAppFunctions.addAll(InitAppFunctions);
        Logger.e( "allAppFunctions==", "" + allAppFunctions.size());

        rvProjectList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        View view_header = getActivity().getLayoutInflater().inflate(R.layout.fragment_project_rv_header, (ViewGroup) rvProjectList.getParent(), false);
        mBanner =  view_header.findViewById(R.id.banner);
        tv_project_name = view_header.findViewById(R.id.tv_project_name);
        tv_develop_name =view_header.findViewById(R.id.tv_develop_name);
        mBanner =  view_header.findViewById(R.id.banner);

        rvProjectListAdapter = new RvFunctionItemAdapter(R.layout.adapter_grid_item,allAppFunctions );

        rvProjectList.setAdapter(rvProjectListAdapter);
        rvProjectListAdapter.setOnItemChildClickListener(this);
        rvProjectListAdapter.addHeaderView(view_header,1);

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_project;
    }
    @Override
    public void onRefresh() {

        QueryProjectListMessage();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        switch ((String) view.getTag()) {
            case "VR":
                intent = new Intent(getActivity(), VRListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "VT":
                intent = new Intent(getActivity(), AIVehicleTrackingListActivity.class);
                intent.putExtra("projectId", bes_project_id);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "CAT":
                intent = new Intent(getActivity(), CATListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "CLT":
                intent = new Intent(getActivity(), CheckListTypeActivity1.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;

            case "CTC":
                intent = new Intent(getActivity(), CTScanGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "DOC":
                intent = new Intent(getActivity(), Fileplatform.class);
                intent.putExtra("projectId", projectId);
                startActivity(intent);
                break;

            case "ENV":
                intent = new Intent(getActivity(), EnvGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "INS":
                intent = new Intent(getActivity(), InspectionGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "MEM":
                intent = new Intent(getActivity(), MemberActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "OBS":
                intent = new Intent(getActivity(), ObsGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "STO":
                intent = new Intent(getActivity(), STOGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;

            case "BVSC":
                intent = new Intent(getActivity(), BvscGuideActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "CATTD":
                intent = new Intent(getActivity(), AttendanceGuidActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("projectName", projectName);
                intent.putExtra("company_type", compType);
                startActivity(intent);
                break;
            case "CMS_RPT":
                intent = new Intent(getActivity(), StatisticsGuidActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("besProjectId", bes_project_id);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            case "AICCTV": {
                intent = new Intent(getActivity(), AIVAHomeActivity.class);
                intent.putExtra("projectId", bes_project_id);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            }
            case "AI_SERVER": {
                intent = new Intent(getActivity(), AIServerActivity.class);
                intent.putExtra("projectId", bes_project_id);
                intent.putExtra("projectName", projectName);
                startActivity(intent);
                break;
            }


            default:
                break;

        }

    }

    public void  QueryMessageToRemind( String projectId, String projectName,String contractor_id,String developName, String compType, ProjectListDataBean.ResultBean projectDataBean,String bes_project_id) {
        this.projectId = projectId;
        Logger.e("projectId==" + projectId);
        this.projectName = projectName;
        this.contractor_id = contractor_id;
        this.compType = compType;
        this.bes_project_id = bes_project_id;

        tv_project_name.setText(projectName);
        tv_develop_name.setText(developName);

        if(allAppFunctions.size()>0){
            allAppFunctions.clear();
        }

        List<AppFunction> InitAppFunctions = initFuncitonData("1",projectDataBean);
        allAppFunctions.addAll(InitAppFunctions);
        rvProjectListAdapter.notifyDataSetChanged();

        QueryProjectListMessage();
    }

    public void setBannerPic(String picUrls){

        if(!TextUtils.isEmpty(picUrls)){
            if(images.size()>0){
                images.clear();
            }
            String[] pics = picUrls.split("\\|");
            for(int i = 0; i<pics.length;i++){
                if(!TextUtils.isEmpty(pics[i])){
                    images.add(NetApi.IMG_SHOW_URL+pics[i]);
                    Logger.e("images[" + i + "]", NetApi.IMG_SHOW_URL+pics[i]);
                }
            }

            android.view.ViewGroup.LayoutParams params = mBanner.getLayoutParams();
            params.width = UIUtils.getScreenWidth(getActivity());
            DecimalFormat df = new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US));//设置保留位数
            float radio = Float.parseFloat(df.format(16f / 9f));
            params.height = (int) (params.width / radio);
            mBanner.setLayoutParams(params);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(images);
            mBanner.start();

        }else{
            if(images.size()>0){
                images.clear();
            }
            //默认图片
            images.add(NetApi.IMG_SHOW_URL + "/opt/www-nginx/web/filedev/pic/8137c8b0815a0c21bcd5934760b612c5.jpg");
            images.add(NetApi.IMG_SHOW_URL + "/opt/www-nginx/web/filedev/pic/222a95d77cfd2ca652bb7d59bdb8c4dc.jpg");
            android.view.ViewGroup.LayoutParams params = mBanner.getLayoutParams();
            params.width = UIUtils.getScreenWidth(getActivity());
            DecimalFormat df = new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US));//设置保留位数
            float radio = Float.valueOf(df.format(16f / 9f));
            params.height = (int) (params.width / radio);
            mBanner.setLayoutParams(params);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(images);
            mBanner.start();
        }
    }


    /*
                初始化功能列表
            */
    private List<AppFunction> initFuncitonData(String flag, ProjectListDataBean.ResultBean projectDataBean) {
        List<AppFunction> AppFunctions = new ArrayList<>();
        if (flag.equals("0")) {
            AppFunction appFunction0 = new AppFunction();
            appFunction0.setFunction_id(AppInfo.functionId[0]);
            appFunction0.setFunction_icon(AppInfo.functionIcon[0]);
            appFunction0.setFunction_name(AppInfo.functionName[0]);
            AppFunctions.add(appFunction0);

            AppFunction appFunction6 = new AppFunction();
            appFunction6.setFunction_id(AppInfo.functionId[6]);
            appFunction6.setFunction_icon(AppInfo.functionIcon[6]);
            appFunction6.setFunction_name(AppInfo.functionName[6]);
            AppFunctions.add(appFunction6);

            AppFunction appFunction9 = new AppFunction();
            appFunction9.setFunction_id(AppInfo.functionId[9]);
            appFunction9.setFunction_icon(AppInfo.functionIcon[9]);
            appFunction9.setFunction_name(AppInfo.functionName[9]);
            AppFunctions.add(appFunction9);

            AppFunction appFunction5 = new AppFunction();
            appFunction5.setFunction_id(AppInfo.functionId[5]);
            appFunction5.setFunction_icon(AppInfo.functionIcon[5]);
            appFunction5.setFunction_name(AppInfo.functionName[5]);
            AppFunctions.add(appFunction5);
        }else{
            AppFunction appFunction0 = new AppFunction();
            appFunction0.setFunction_id(AppInfo.functionId[0]);
            appFunction0.setFunction_icon(AppInfo.functionIcon[0]);
            appFunction0.setFunction_name(AppInfo.functionName[0]);
            AppFunctions.add(appFunction0);

            AppFunction appFunction6 = new AppFunction();
            appFunction6.setFunction_id(AppInfo.functionId[6]);
            appFunction6.setFunction_icon(AppInfo.functionIcon[6]);
            appFunction6.setFunction_name(AppInfo.functionName[6]);
            AppFunctions.add(appFunction6);

            AppFunction appFunction9 = new AppFunction();
            appFunction9.setFunction_id(AppInfo.functionId[9]);
            appFunction9.setFunction_icon(AppInfo.functionIcon[9]);
            appFunction9.setFunction_name(AppInfo.functionName[9]);
            AppFunctions.add(appFunction9);

            AppFunction appFunction5 = new AppFunction();
            appFunction5.setFunction_id(AppInfo.functionId[5]);
            appFunction5.setFunction_icon(AppInfo.functionIcon[5]);
            appFunction5.setFunction_name(AppInfo.functionName[5]);
            AppFunctions.add(appFunction5);

            // 按项目开通的应用追加功能入口
            if (projectDataBean.getApp_id().size() > 0) {
                for (int i = 0; i < projectDataBean.getApp_id().size(); i++) {
                    if (projectDataBean.getApp_id().get(i).getApp_id().equals("INS")) {
                        //INS
                        AppFunction appFunction3 = new AppFunction();
                        appFunction3.setFunction_id(AppInfo.functionId[3]);
                        appFunction3.setFunction_icon(AppInfo.functionIcon[3]);
                        appFunction3.setFunction_name(AppInfo.functionName[3]);
                        AppFunctions.add(appFunction3);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("OBS")){
                        //OBS
                        AppFunction appFunction4 = new AppFunction();
                        appFunction4.setFunction_id(AppInfo.functionId[4]);
                        appFunction4.setFunction_icon(AppInfo.functionIcon[4]);
                        appFunction4.setFunction_name(AppInfo.functionName[4]);
                        AppFunctions.add(appFunction4);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("CTC")){
                        //CTC
                        AppFunction appFunction7 = new AppFunction();
                        appFunction7.setFunction_id(AppInfo.functionId[7]);
                        appFunction7.setFunction_icon(AppInfo.functionIcon[7]);
                        appFunction7.setFunction_name(AppInfo.functionName[7]);
                        AppFunctions.add(appFunction7);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("CLT")){
                        //CLT
                        AppFunction appFunction8 = new AppFunction();
                        appFunction8.setFunction_id(AppInfo.functionId[8]);
                        appFunction8.setFunction_icon(AppInfo.functionIcon[8]);
                        appFunction8.setFunction_name(AppInfo.functionName[8]);
                        AppFunctions.add(appFunction8);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("CMS_RPT")){
                        //CMS_RPT 不加入列表
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("CAT")){
                        //CAT
                        AppFunction appFunction10 = new AppFunction();
                        appFunction10.setFunction_id(AppInfo.functionId[10]);
                        appFunction10.setFunction_icon(AppInfo.functionIcon[10]);
                        appFunction10.setFunction_name(AppInfo.functionName[10]);
                        AppFunctions.add(appFunction10);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("CATTD")){
                        //CATTD
                        AppFunction appFunction11 = new AppFunction();
                        appFunction11.setFunction_id(AppInfo.functionId[11]);
                        appFunction11.setFunction_icon(AppInfo.functionIcon[11]);
                        appFunction11.setFunction_name(AppInfo.functionName[11]);
                        AppFunctions.add(appFunction11);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("BVSC")){
                        //BVSC
                        AppFunction appFunction12 = new AppFunction();
                        appFunction12.setFunction_id(AppInfo.functionId[12]);
                        appFunction12.setFunction_icon(AppInfo.functionIcon[12]);
                        appFunction12.setFunction_name(AppInfo.functionName[12]);
                        AppFunctions.add(appFunction12);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("ENV")){
                        //ENV
                        AppFunction appFunction13 = new AppFunction();
                        appFunction13.setFunction_id(AppInfo.functionId[13]);
                        appFunction13.setFunction_icon(AppInfo.functionIcon[13]);
                        appFunction13.setFunction_name(AppInfo.functionName[13]);
                        AppFunctions.add(appFunction13);
                    }else if(projectDataBean.getApp_id().get(i).getApp_id().equals("AICCTV")){
                        //AICCTV
                        AppFunction appFunction14 = new AppFunction();
                        appFunction14.setFunction_id(AppInfo.functionId[14]);
                        appFunction14.setFunction_icon(AppInfo.functionIcon[14]);
                        appFunction14.setFunction_name(AppInfo.functionName[14]);
                        AppFunctions.add(appFunction14);
                    }
                    else if(projectDataBean.getApp_id().get(i).getApp_id().equals("STO")){
                        //STO
                        AppFunction appFunction16 = new AppFunction();
                        appFunction16.setFunction_id(AppInfo.functionId[16]);
                        appFunction16.setFunction_icon(AppInfo.functionIcon[16]);
                        appFunction16.setFunction_name(AppInfo.functionName[16]);
                        AppFunctions.add(appFunction16);
                    }
                    else if(projectDataBean.getApp_id().get(i).getApp_id().equals("Spoil Disposal")){
                        //Spoil Disposal
                        AppFunction appFunction17 = new AppFunction();
                        appFunction17.setFunction_id(AppInfo.functionId[17]);
                        appFunction17.setFunction_icon(AppInfo.functionIcon[17]);
                        appFunction17.setFunction_name(AppInfo.functionName[17]);
                        AppFunctions.add(appFunction17);
                    }
                }
            }
        }
        return AppFunctions;
    }

    private void initFunMsg(List<QueryProjectListMessageResultBean.ResultBean> result ) {
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getAppno().equals("OBS")) {
                    setFunMsg("OBS", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("CTC")) {
                    setFunMsg("CTC", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("CLT")) {
                    setFunMsg("CLT", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("CAT")) {
                    setFunMsg("CAT", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("CATTD")) {
                    setFunMsg("CATTD", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("BVSC")) {
                    setFunMsg("BVSC", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("ENV")) {
                    setFunMsg("ENV", "" + result.get(i).getNum());
                }
                else if (result.get(i).getAppno().equals("STO")) {
                    setFunMsg("STO", "" + result.get(i).getNum());
                }else if (result.get(i).getAppno().equals("AICCTV")) {
                    setFunMsg("AICCTV", "" + result.get(i).getNum());
                }
            }
            rvProjectListAdapter.notifyDataSetChanged();
        }
    }

    private void setFunMsg(String functionAppno,String msgNum) {
        for (int i = 0; i < allAppFunctions.size(); i++) {
            if(allAppFunctions.get(i).getFunction_id().equals(functionAppno)){
                allAppFunctions.get(i).setFunction_msg_num(msgNum);
            }
        }

    }

    public class GlideImageLoader extends ImageLoader{
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.load(context, imageView, "" + path);
        }

        private static final long serialVersionUID = 7369256521744285865L;
    }


    public void QueryProjectListMessage() {
        try {
            showProgressDialog(msg);
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userBean = (UserInfoBean) Utils.stringToObject(Preference.getSysparamFromSp("userInfo"));
            ProjectListRequestBean listRequestBean = new ProjectListRequestBean();

            listRequestBean.setUid(loginBean.getUid());
            listRequestBean.setToken(loginBean.getToken());
            listRequestBean.setProject_id(projectId);
            listRequestBean.setCompany_id(userBean.getCompany_id());

            String jsonListStr = GsonUtil.GsonString(listRequestBean);
            // 日志中隐藏token
            Logger.e("CMSC0112--查询通知数量--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? jsonListStr : jsonListStr.replace(loginBean.getToken(), "***"));
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryFunctionMsgCount)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonListStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();
                            // 空对象result替换为空数组，便于解析为列表
                            string = string.replace("\"result\":{}", "\"result\":[]");
                            Logger.e("CMSC0112--查询通知数量--返回值",string);
                            return GsonUtil.GsonToBean(string, QueryProjectListMessageResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            mSwiplayout.setRefreshing(false);
                        }

                        @Override
                        public void onResponse(Object response, int id) {

                            mSwiplayout.setRefreshing(false);
                            QueryProjectListMessageResultBean msgCountResultBean = (QueryProjectListMessageResultBean) response;
                            GsonUtil.GsonString(msgCountResultBean);

                            int sysVersionFlag = Utils.GetSystemCurrentVersion();

                            if (msgCountResultBean != null) {
                                if (msgCountResultBean.getErrno() == 0) {
                                    if (msgCountResultBean.getResult() != null) {
                                        initFunMsg(msgCountResultBean.getResult());
                                    }
                                } else if (msgCountResultBean.getErrno() == 2) {
                                    Util.showDialogLogin((AppCompatActivity) getActivity());
                                }  else if(msgCountResultBean.getErrno() == 7){
                                    if (sysVersionFlag == 0) {
                                        showToast(msgCountResultBean.getErrstr_cn());
                                    } else {
                                        showToast(msgCountResultBean.getErrstr());
                                    }
                                } else {
                                    if (sysVersionFlag == 0) {
                                        showToast(msgCountResultBean.getErrstr_cn());
                                    } else {
                                        showToast(msgCountResultBean.getErrstr());
                                    }
                                }
                            } else {
                                showToast("NO DATA");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    }
