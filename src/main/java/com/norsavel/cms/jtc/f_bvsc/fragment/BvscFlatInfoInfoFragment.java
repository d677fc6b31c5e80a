/*
 * Runs a form for one housing unit: block, storey and units are picked from server lists that
 * narrow each other, a title comes from a fixed list, contact details are typed in, and renovation
 * and lock options are single-choice toggles. If a unitId argument is given, the stored record is
 * fetched first and copied into the form by setUIDetails. The chosen values live in string fields
 * that the click handlers, the dialog listeners and the request builders all share. Submitting
 * posts them with the saved login uid and token; on success it sets a result code and finishes the
 * host activity. Every request branches on errno the same way.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoAppellationAdapter;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscFlatInfoLocationAdapter;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscBlockRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoInfoResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoInfoRquestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFlatInfoLocationResultBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscQueryHousingInfoResultBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * All taps reach onClick, which branches on the view id. Only the views that initView registers
 * with setOnClickListener can trigger a case there.
 */
public class BvscFlatInfoInfoFragment extends BaseVisibleInitFragment implements View.OnClickListener {

    private TextView mTvBlock;
    private TextView mTvStorey;
    private TextView mTvUnits;
    private TextView mTvAppellation;
    private EditText mEtUsername;
    private EditText mEtPhone;
    private EditText mEtEmail;
    private TextView mTvBeforeRenovation;
    private TextView mTvAfterRenovation;
    private TextView mTvPadlock;
    private TextView mTvNumberLock;
    /**
     * The password text is only visible when the number lock is chosen. Choosing the padlock
     * clears it, so it is sent as an empty string.
     */
    private EditText mEtLockPwd;
    /**
     * This row holds the lock password field. It is set to GONE for the padlock and VISIBLE for
     * the number lock, both from onClick and from setUIDetails.
     */
    private LinearLayout mllLockPwdContent;
    private TextView mTvSubmit;

    /**
     * Each of these starts as "" and is sent as "" if the user never picks a value. mBlock and
     * mStorey also act as filters for the next location query, so the block chosen narrows the
     * storey list, and both narrow the units list.
     */
    private String mBlock="";
    private String mStorey="";
    private String mUnits="";
    private String mAppellation="";
    /**
     * The value is "0" for before renovation and "1" for after. It stays "" until a toggle is
     * tapped or the server record sets it.
     */
    private String mRenovationType="";
    /**
     * The value is "0" for the padlock and "1" for the number lock, with "" meaning unset. This is
     * the value submitted as padlock.
     */
    private String mlockType="";

    /**
     * A new list is made each time a location dialog opens. QueryLocation's callback fills
     * whichever list this field holds when the response arrives, so it always feeds the most
     * recently opened dialog.
     */
    private List<BvscFlatInfoLocationResultBean.ResultBean> mLocationList;
    private BvscFlatInfoLocationAdapter mBvscFlatInfoLocationAdapter;
    /**
     * It holds three titles read from string resources. It is built in initData and shared by
     * every appellation dialog.
     */
    private List<String> mAppellationDatas;
    private BvscFlatInfoAppellationAdapter mBvscFlatInfoAppellationAdapter;


    /**
     * These are read once from the fragment arguments in initData. projectId and unitId go into
     * every request body.
     */
    private String projectName;
    private String projectId;
    private String unitId;

    @Override
    public void initView(View rootView) {
        // Views are looked up once and kept in fields so that later clicks and setUIDetails can
        // restyle them. Listeners are registered only on the title, renovation, lock and submit
        // views.
        mTvBlock=rootView.findViewById(R.id.tv_block);
        mTvStorey=rootView.findViewById(R.id.tv_storey);
        mTvUnits=rootView.findViewById(R.id.tv_units);
        mTvAppellation=rootView.findViewById(R.id.tv_appellation);
        mTvAppellation.setOnClickListener(this);
        mEtUsername=rootView.findViewById(R.id.et_username);
        mEtPhone=rootView.findViewById(R.id.et_phone);
        mEtEmail=rootView.findViewById(R.id.et_email);
        mTvBeforeRenovation=rootView.findViewById(R.id.tv_before_renovation);
        mTvBeforeRenovation.setOnClickListener(this);
        mTvAfterRenovation=rootView.findViewById(R.id.tv_after_renovation);
        mTvAfterRenovation.setOnClickListener(this);
        mTvPadlock=rootView.findViewById(R.id.tv_padlock);
        mTvPadlock.setOnClickListener(this);
        mTvNumberLock=rootView.findViewById(R.id.tv_number_lock);
        mTvNumberLock.setOnClickListener(this);
        mllLockPwdContent=rootView.findViewById(R.id.ll_lock_pwd_content);
        mEtLockPwd=rootView.findViewById(R.id.et_lock_pwd);
        mTvSubmit=rootView.findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
    }

    /**
     * This is the progress text shown by every request. Both branches of the version check pick
     * the same string resource.
     */
    private String msg;
    @Override
    public void initData() {
        if(Utils.GetSystemCurrentVersion()==0){
            msg=getString(R.string.processing);
        }else {
            msg=getString(R.string.processing);
        }

        // unitId must be present in the arguments, because isEmpty is called on it straight away.
        projectName = getArguments().getString("projectName");
        projectId=getArguments().getString("projectId");
        unitId=getArguments().getString("unitId");
        // A non-empty unitId marks an existing unit. The title is first set to the first list
        // entry, then the fetched record overwrites it and the rest of the form when setUIDetails
        // runs.
        if(!unitId.isEmpty()){
            mAppellation=getActivity().getResources().getString(R.string.bvsc_mr);
            QueryHousingInfo();//请求房屋信息
        }
        // The title list is built after the fetch starts. It must exist before
        // showAppellationDialog hands it to an adapter.
        initAppellationData();
    }

    private void initAppellationData() {
        mAppellationDatas=new ArrayList<>();
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_mr));
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_ms));
        mAppellationDatas.add(getActivity().getResources().getString(R.string.bvsc_dr));

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_flatinfo_info;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The three location cases map to flags 1, 2 and 3 in showLocationDialog, which pick
            // both the query type and the field that receives the choice.
            case R.id.tv_block:
                showLocationDialog(1);
                break;
            case R.id.tv_storey:
                showLocationDialog(2);
                break;
            case R.id.tv_units:
                showLocationDialog(3);
                break;
            case R.id.tv_appellation:
                showAppellationDialog();//显示title选择弹框
                break;
            case R.id.tv_before_renovation:
                // The selected toggle gets white text and a blue border, and its partner goes back
                // to black text and a plain border. setUIDetails repeats exactly this styling for
                // server values, so both places must change together.
                mRenovationType="0";
                mTvBeforeRenovation.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
                mTvBeforeRenovation.setBackgroundResource(R.drawable.textview_blue_border);
                mTvAfterRenovation.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
                mTvAfterRenovation.setBackgroundResource(R.drawable.textview_border);
                break;
            case R.id.tv_after_renovation:
                mRenovationType="1";
                mTvBeforeRenovation.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
                mTvBeforeRenovation.setBackgroundResource(R.drawable.textview_border);
                mTvAfterRenovation.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
                mTvAfterRenovation.setBackgroundResource(R.drawable.textview_blue_border);
                break;
            case R.id.tv_padlock:
                // Choosing the padlock hides the password row and empties it. This way a code
                // typed earlier is not submitted with padlock "0".
                mlockType="0";
                mTvPadlock.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
                mTvPadlock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_blue_border));
                mTvNumberLock.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
                mTvNumberLock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_border));
                mllLockPwdContent.setVisibility(View.GONE);
                mEtLockPwd.setText("");
                break;
            case R.id.tv_number_lock:
                // Choosing the number lock shows the password row but keeps whatever text is
                // already in it.
                mlockType="1";
                mTvPadlock.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
                mTvPadlock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_border));
                mTvNumberLock.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
                mTvNumberLock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_blue_border));
                mllLockPwdContent.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit:
                SubmitFlatInfoData();
                break;
        }

    }

    /**
     * locationFlag: 1 block, 2 storey, 3 units
     */
    private void showLocationDialog(int locationFlag){//1block ,2storey, 3units
        // A new dialog and inflated layout are made on each call. The builder variable is captured
        // by the item listener so that a pick can dismiss it.
        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        View inflate = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);
        builder.setView(inflate);

        TextView title=inflate.findViewById(R.id.title);
        RecyclerView lv_dialog_list=(RecyclerView)inflate.findViewById(R.id.rv_dialog_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_dialog_list.setLayoutManager(manager);
        // The adapter receives the flag along with the fresh list. The list starts empty until the
        // query callback fills it.
        mLocationList=new ArrayList<>();
        mBvscFlatInfoLocationAdapter=new BvscFlatInfoLocationAdapter(R.layout.rv_list_dialog_item,mLocationList, locationFlag);
        lv_dialog_list.setAdapter(mBvscFlatInfoLocationAdapter);
        // The flag picks the type string and the current filters. For example, after choosing
        // block "A" and storey "3", opening units sends type "units", block "A" and storey "3".
        if(locationFlag==1){
            title.setText(getResources().getString(R.string.bvsc_flat_info_block));
            QueryLocation("block",mBlock,mStorey);
        }else if(locationFlag==2){
            title.setText(getResources().getString(R.string.bvsc_flat_info_storey));
            QueryLocation("storey",mBlock,mStorey);
        }else if(locationFlag==3){
            title.setText("#"+getResources().getString(R.string.bvsc_flat_info_units));
            QueryLocation("units",mBlock,mStorey);
        }
        // The dialog is shown before data arrives. It displays an empty list until the callback
        // adds rows and notifies the adapter.
        builder.show();

        // Only taps on the rl_content child count as a pick. The flag decides which field and view
        // receive the row. Units are stored without a prefix but displayed with "#" in front.
        mBvscFlatInfoLocationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_content) {
                    if(locationFlag==1){
                        mBlock=mLocationList.get(position).getBlock();
                        mTvBlock.setText(mLocationList.get(position).getBlock());
                    }else if(locationFlag==2){
                        mStorey=mLocationList.get(position).getStorey();
                        mTvStorey.setText(mLocationList.get(position).getStorey());
                    }else if(locationFlag==3){
                        mUnits=mLocationList.get(position).getUnits();
                        mTvUnits.setText("#"+mLocationList.get(position).getUnits());
                    }
                    builder.dismiss();
                }
            }
        });
    }


    /**
     * A new adapter is made on each call, over the shared title list. No request is involved, so
     * the list appears at once.
     */
    private void showAppellationDialog(){
        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        View inflate = getLayoutInflater().inflate(R.layout.rv_list_dialog, null);
        builder.setView(inflate);

        TextView title=inflate.findViewById(R.id.title);
        RecyclerView lv_dialog_list=(RecyclerView)inflate.findViewById(R.id.rv_dialog_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_dialog_list.setLayoutManager(manager);
        mBvscFlatInfoAppellationAdapter=new BvscFlatInfoAppellationAdapter(R.layout.rv_list_dialog_item,mAppellationDatas);
        lv_dialog_list.setAdapter(mBvscFlatInfoAppellationAdapter);
        title.setText(getResources().getString(R.string.bvsc_appellation));
        builder.show();

        mBvscFlatInfoAppellationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rl_content) {
                    // The same list entry is stored and displayed. mAppellation is the value sent
                    // as title.
                    mAppellation=mAppellationDatas.get(position);
                    mTvAppellation.setText(mAppellationDatas.get(position));
                    builder.dismiss();
                }
            }
        });
    }

    /**
     * Copies one server record into the selection fields and views, as if the user had made each
     * choice. A renovation or padlock value other than "0" or "1" leaves that toggle and its field
     * as they were. The lock number is filled only when padlock is "1".
     */
    public void setUIDetails(BvscQueryHousingInfoResultBean.ResultBean resultBean) {
        mBlock=resultBean.getBlock();
        mTvBlock.setText(resultBean.getBlock());
        mStorey=resultBean.getStorey();
        mTvStorey.setText(resultBean.getStorey());
        mUnits=resultBean.getUnits();
        mTvUnits.setText("#"+resultBean.getUnits());
        mAppellation=resultBean.getTitle();
        mTvAppellation.setText(resultBean.getTitle());
        mEtUsername.setText(resultBean.getName());
        mEtPhone.setText(resultBean.getPhone());
        mEtEmail.setText(resultBean.getEmail());
        // Comparing with equals on the result means a null renovation value throws here. That
        // throw lands in the catch in QueryHousingInfo's onResponse.
        if(resultBean.getRenovation().equals("0")){
            mRenovationType="0";
            mTvBeforeRenovation.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
            mTvBeforeRenovation.setBackgroundResource(R.drawable.textview_blue_border);
            mTvAfterRenovation.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
            mTvAfterRenovation.setBackgroundResource(R.drawable.textview_border);
        }else if(resultBean.getRenovation().equals("1")){
            mRenovationType="1";
            mTvBeforeRenovation.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
            mTvBeforeRenovation.setBackgroundResource(R.drawable.textview_border);
            mTvAfterRenovation.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
            mTvAfterRenovation.setBackgroundResource(R.drawable.textview_blue_border);
        }
        // For "0", the password is cleared and its row hidden, as in onClick. For "1", the row is
        // shown and filled with the stored lock number.
        if(resultBean.getPadlock().equals("0")){
            mlockType="0";
            mTvPadlock.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
            mTvPadlock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_blue_border));
            mTvNumberLock.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
            mTvNumberLock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_border));
            mllLockPwdContent.setVisibility(View.GONE);
            mEtLockPwd.setText("");
        }else if(resultBean.getPadlock().equals("1")){
            mlockType="1";
            mTvPadlock.setTextColor(getActivity().getResources().getColor(R.color.black_textcolor));
            mTvPadlock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_border));
            mTvNumberLock.setTextColor(getActivity().getResources().getColor(R.color.white_textcolor));
            mTvNumberLock.setBackground(getActivity().getResources().getDrawable(R.drawable.textview_blue_border));
            mllLockPwdContent.setVisibility(View.VISIBLE);
            mEtLockPwd.setText(resultBean.getLock_number());
        }

    }


    /*----------------根据类型和数据联动查询下一个block,storey,units等数据列表信息--------------*/
    private void QueryLocation(String type,String block,String storey){
        showProgressDialog(msg);
        try {
            // The login bean is read back from preferences. If that read or the cast throws, the
            // outer catch closes the progress dialog and no request is sent.
            String sysparam = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(sysparam);
            BvscBlockRequestBean bvscBlockRequestBean = new BvscBlockRequestBean();
            bvscBlockRequestBean.setUid(loginBean.getUid());
            bvscBlockRequestBean.setToken(loginBean.getToken());
            bvscBlockRequestBean.setProject_id(projectId);
            bvscBlockRequestBean.setType(type);//查询类型，block storey units
            bvscBlockRequestBean.setBlock(block);
            bvscBlockRequestBean.setStorey(storey);
            // Units is always sent empty, so the query never filters on it.
            bvscBlockRequestBean.setUnits("");
            String jsonStr = GsonUtil.GsonString(bvscBlockRequestBean);
            Logger.e("CMSC1002--房屋级联筛选（block,storey,units）--上传参数",jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryBlockStoreyUnits)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Dismissing here, before the body is read and parsed, means the
                            // dialog closes even if parsing throws.
                            dismissProgressDialog();
                            String body = response.body().string();
                            Logger.e("CMSC1002--房屋级联筛选（block,storey,units）--返回值",body);
                            return GsonUtil.GsonToBean(body, BvscFlatInfoLocationResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The cast result is null when the parser returned null. That case is
                            // handled by the "NO DATA" branch.
                            BvscFlatInfoLocationResultBean resultBean = (BvscFlatInfoLocationResultBean) response;
                            try {
                                int currentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {// 获取成功
                                        if (resultBean.getResult() != null) {
                                            // Clearing and then adding replaces the list contents
                                            // in place. notifyDataSetChanged makes the adapter,
                                            // which holds this same list, redraw the rows.
                                            if(mLocationList.size()>0){
                                                mLocationList.clear();
                                            }
                                            mLocationList.addAll(resultBean.getResult());
                                            mBvscFlatInfoLocationAdapter.notifyDataSetChanged();
                                        }
                                    }else if (resultBean.getErrno() == 2) {// 没有登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else { // 获取失败
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception in the handling above, including a bad cast or
                                // null list, ends here with a fixed toast.
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /*-----------------提交房屋信息--------------*/
    private void SubmitFlatInfoData() {
        showProgressDialog(msg);
        try {
            String sysparam = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(sysparam);
            BvscFlatInfoInfoRquestBean bvscFlatInfoInfoRquestBean = new BvscFlatInfoInfoRquestBean();
            bvscFlatInfoInfoRquestBean.setUid(loginBean.getUid());
            bvscFlatInfoInfoRquestBean.setToken(loginBean.getToken());
            bvscFlatInfoInfoRquestBean.setProject_id(projectId);
            // unitId is passed through exactly as received in the arguments.
            bvscFlatInfoInfoRquestBean.setUnit_id(unitId);
            bvscFlatInfoInfoRquestBean.setTitle(mAppellation);
            bvscFlatInfoInfoRquestBean.setName(mEtUsername.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setPhone(mEtPhone.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setEmail(mEtEmail.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setRenovation(mRenovationType);
            bvscFlatInfoInfoRquestBean.setPadlock(mlockType);
            // After the padlock is chosen this is "", because onClick empties the field.
            bvscFlatInfoInfoRquestBean.setLock_number(mEtLockPwd.getText().toString().trim());
            String jsonStr = GsonUtil.GsonString(bvscFlatInfoInfoRquestBean);
            Logger.e("CMSC1012--编辑房屋信息--上传参数",jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.EditHousingInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String body = response.body().string();
                            Logger.e("CMSC1012--编辑房屋信息--返回值",body);
                            return GsonUtil.GsonToBean(body, BvscFlatInfoInfoResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                            // Of the three requests, only this one tells the user about a failed
                            // call. The others just close the progress dialog.
                            showToast("Network Error");
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscFlatInfoInfoResultBean resultBean = (BvscFlatInfoInfoResultBean) response;
                            try {
                                int currentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    // Success needs both errno 0 and a non-null result. A success
                                    // with a null result does nothing, and the activity stays
                                    // open.
                                    if (resultBean.getErrno() == 0) {// 获取成功
                                        if (resultBean.getResult() != null) {
                                            // The re-query is started before the activity
                                            // finishes. Its callback later calls setUIDetails on
                                            // this fragment.
                                            QueryHousingInfo();
                                            // ConstantValue.BvscEditInfoCode is set as the
                                            // activity result, so the screen that launched this
                                            // one can react to a saved edit.
                                            getActivity().setResult(ConstantValue.BvscEditInfoCode);
                                            getActivity().finish();
                                        }
                                    }else if (resultBean.getErrno() == 2) {// 没有登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else { // 获取失败
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Unlike the other two callbacks, this catch does not print the
                                // stack trace.
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * Builds the same request bean as SubmitFlatInfoData from the current form state, without
     * sending it, for any caller that needs to read the form.
     */
    public BvscFlatInfoInfoRquestBean getInfoData() {
        try {
            String sysparam = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(sysparam);
            BvscFlatInfoInfoRquestBean bvscFlatInfoInfoRquestBean = new BvscFlatInfoInfoRquestBean();
            bvscFlatInfoInfoRquestBean.setUid(loginBean.getUid());
            bvscFlatInfoInfoRquestBean.setToken(loginBean.getToken());
            bvscFlatInfoInfoRquestBean.setProject_id(projectId);
            bvscFlatInfoInfoRquestBean.setUnit_id(unitId);
            bvscFlatInfoInfoRquestBean.setTitle(mAppellation);
            bvscFlatInfoInfoRquestBean.setName(mEtUsername.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setPhone(mEtPhone.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setEmail(mEtEmail.getText().toString().trim());
            bvscFlatInfoInfoRquestBean.setRenovation(mRenovationType);
            bvscFlatInfoInfoRquestBean.setPadlock(mlockType);
            bvscFlatInfoInfoRquestBean.setLock_number(mEtLockPwd.getText().toString().trim());
            return bvscFlatInfoInfoRquestBean;
        } catch (Exception e) {
            e.printStackTrace();
            // null is returned when the login bean cannot be read or any setter throws. Callers
            // must check for it.
            return null;
        }
    }


    /*-------------查询房屋信息-----------*/
    public void QueryHousingInfo(){
        showProgressDialog(msg);
        try {
            String sysparam = Preference.getSysparamFromSp("login_bean");
            LoginBean loginBean = (LoginBean) Utils.stringToObject(sysparam);
            BvscQueryHousingInfoRequestBean bvscQueryHousingInfoRequestBean = new BvscQueryHousingInfoRequestBean();
            bvscQueryHousingInfoRequestBean.setUid(loginBean.getUid());
            bvscQueryHousingInfoRequestBean.setToken(loginBean.getToken());
            bvscQueryHousingInfoRequestBean.setProject_id(projectId);
            bvscQueryHousingInfoRequestBean.setUnit_id(unitId);
            String jsonStr = GsonUtil.GsonString(bvscQueryHousingInfoRequestBean);
            Logger.e("CMSC1011--查询房屋信息--上传参数",jsonStr);
            OkHttpUtils
                    .postString()
                    .url(NetApi.QueryHousingInfo)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonStr)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String body = response.body().string();
                            // Only the body length is logged here, while the other two requests
                            // log the full body.
                            Logger.e("CMSC1011--查询房屋信息--返回值","length="+body.length());
                            return GsonUtil.GsonToBean(body, BvscQueryHousingInfoResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            BvscQueryHousingInfoResultBean resultBean = (BvscQueryHousingInfoResultBean) response;
                            try {
                                int currentVersion = Utils.GetSystemCurrentVersion();
                                if (resultBean != null) {
                                    if (resultBean.getErrno() == 0) {// 获取成功
                                        // A success with a null result leaves the form untouched.
                                        if (resultBean.getResult() != null) {
                                            setUIDetails(resultBean.getResult());//查询到数据了，赋值UI
                                        }
                                    }else if (resultBean.getErrno() == 2) {// 没有登录
                                        Util.showDialogLogin((AppCompatActivity) getActivity());
                                    } else if (resultBean.getErrno() == 7) {
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    } else { // 获取失败
                                        if (currentVersion == 0) {
                                            showToast(resultBean.getErrstr_cn());
                                        } else {
                                            showToast(resultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }


    /**
     * A public entry point for re-fetching the record and refilling the form. It does exactly what
     * QueryHousingInfo does.
     */
    public void RefreshUI(){
        QueryHousingInfo();
    }



}
