/*
 * Shows today's clock-in and clock-out record for one project and lets the user add either one by
 * scanning a QR code, sending the device's latest location with it. initData reads the project id
 * from the intent, starts QuerySignIn to fetch today's record, and calls getGPSService to get
 * location permission and start the location service. The location listener fills mLatitude,
 * mLongitude and mLocation, sets both location labels, and then stops the service. A card tap sets
 * signInFlag and opens the scanner. When the scan result is "1", onActivityResult calls
 * AttendanceSignIn, and a successful reply re-runs QuerySignIn so that SetUI redraws both cards.
 */
package com.norsavel.cms.jtc.f_attendance.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.norsavel.cms.jtc.CMSJTCApplication;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceRequestBean;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceSginInResultBean;
import com.norsavel.cms.jtc.f_attendance.bean.AttendanceTodaySignInResultBean;
import com.norsavel.cms.jtc.f_attendance.bean.BDLocationBean;
import com.norsavel.cms.jtc.home.activity.CustomFullScanActivity;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.home.bean.UserInfoBean;
import com.norsavel.cms.jtc.service.LocationService;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The top card is for clock-in. The record group shows a stored time and place, while the
     * child and reset groups take a new clock-in; SetUI shows one side and makes the other
     * invisible.
     */
    private RelativeLayout mRlTopRecordContent;
    private TextView mTvTopRecordTime;
    private TextView mtvTopRecordLocation;
    private RelativeLayout mRlClockInTopChildContent;
    private RelativeLayout mRlTopResetLocationContent;
    private TextView mTvTopLocation;
    private TextView mTvTopResetLocation;

    /**
     * The bottom card mirrors the top card for clock-out, and SetUI chooses its visible side from
     * out_location.
     */
    private RelativeLayout mRlBottomRecordContent;
    private TextView tvBottomRecordTime;
    private TextView tvBottomRecordLocation;
    private RelativeLayout mRlClockInBottomChildContent;
    private RelativeLayout mRlBottomResetLocationContent;
    private TextView mTvBottomLocation;
    private TextView mTvBottomResetLocation;

    /**
     * Holds the progress dialog text that both network requests show; it must be set in initData
     * before QuerySignIn first runs.
     */
    private String msg;
    //签到标记 0上班 1下班
    private String signInFlag = "0";

    private String projectName;
    /**
     * Read from the intent extras. The project id goes into the scanner intent and into both
     * request bodies.
     */
    private String projectId;

    /**
     * Only SetUI changes this: it becomes true once today's record has a non-empty in_location. It
     * decides whether a bottom-card tap goes straight to the scanner or shows the confirm dialog
     * first.
     */
    private boolean isAllowClockOut = false;

    private boolean isFirstIn = true;

    /**
     * The three location fields stay null until the listener accepts a fix. AttendanceSignIn sends
     * whatever they hold when the scan returns, so a clock action before any fix sends nulls.
     * mLocation changes only when a fix carries POIs.
     */
    private String mLatitude;
    private String mLongitude;
    private String mLocation;

    // GPS服务
    private boolean GPSOpen = false;
    /**
     * Taken from the application object in openLocation, so null means the listener was never
     * registered. The permission array next to it holds only fine location and is used for the
     * check, the request and the rationale query.
     */
    private LocationService locationService;
    //权限组
    private String[] PERMISSION_SHOWCONTACTS = {
            ACCESS_FINE_LOCATION
    };

    /**
     * Step markers. SetUI switches their backgrounds between the finished and unfinished shapes.
     */
    private TextView mTvTop1;
    private TextView mTvBottom1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attendance;
    }

    /**
     * Only the back button, the two clock groups and the two reset labels are wired to onClick.
     * The title views come from the shared commons layout.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.attendance_title);
        Button title_bar_left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        title_bar_left_menu.setVisibility(View.VISIBLE);
        title_bar_left_menu.setOnClickListener(this);

        mRlTopRecordContent = (RelativeLayout) findViewById(R.id.rl_top_record_content);
        mTvTopRecordTime = (TextView) findViewById(R.id.tv_top_record_time);
        mtvTopRecordLocation = (TextView) findViewById(R.id.tv_top_record_location);
        mRlClockInTopChildContent = (RelativeLayout) findViewById(R.id.rl_clock_in_top_child_content);
        mRlClockInTopChildContent.setOnClickListener(this);
        mRlTopResetLocationContent = (RelativeLayout) findViewById(R.id.rl_top_reset_location_content);
        mTvTopLocation = (TextView) findViewById(R.id.tv_top_location);
        mTvTopResetLocation = (TextView) findViewById(R.id.tv_top_reset_location);
        mTvTopResetLocation.setOnClickListener(this);

        mRlBottomRecordContent = (RelativeLayout) findViewById(R.id.rl_bottom_record_content);
        tvBottomRecordTime = (TextView) findViewById(R.id.tv_bottom_record_time);
        tvBottomRecordLocation = (TextView) findViewById(R.id.tv_bottom_record_location);
        mRlClockInBottomChildContent = (RelativeLayout) findViewById(R.id.rl_clock_in_bottom_child_content);
        mRlClockInBottomChildContent.setOnClickListener(this);
        mRlBottomResetLocationContent = (RelativeLayout) findViewById(R.id.rl_bottom_reset_location_content);
        mTvBottomLocation = (TextView) findViewById(R.id.tv_bottom_location);
        mTvBottomResetLocation = (TextView) findViewById(R.id.tv_bottom_reset_location);
        mTvBottomResetLocation.setOnClickListener(this);

        mTvTop1 = (TextView) findViewById(R.id.tv_top_1);
        mTvBottom1 = (TextView) findViewById(R.id.tv_bottom_1);
    }

    /**
     * The record query runs before location starts, and each call has its own try, so a failure in
     * one does not prevent the other.
     */
    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        //获取工程id
        Bundle bd = getIntent().getExtras();
        // Assumes the starting intent carries extras. They are read outside both try blocks, so
        // missing extras would fail here before any request.
        projectName = bd.getString("projectName");
        projectId = bd.getString("projectId");

        // QuerySignIn catches its own request-building errors, so this outer catch only covers
        // anything thrown around them.
        try {
            //执行考勤查询
            QuerySignIn();

        } catch (Exception e) {
            e.printStackTrace();
        }

        //定位
        try {
            // When permission is missing, this only requests it; the location service then starts
            // from onRequestPermissionsResult.
            getGPSService();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        // Both reset labels act the same way: they restart an existing service, or else go through
        // the permission path.
        switch (view.getId()) {
            case com.norsavel.lib_commons.R.id.title_bar_left_menu:
                finish();
                break;
            case R.id.tv_bottom_reset_location:
                //重置GPS定位
                if (locationService != null) {
                    // The listener stops the service after each accepted fix, so a reset is how
                    // the user gets a fresh location.
                    locationService.start();// 定位SDK
                } else {
                    getGPSService();
                }

                break;
            case R.id.tv_top_reset_location:
                //重置GPS定位
                if (locationService != null) {
                    locationService.start();// 定位SDK
                } else {
                    getGPSService();
                }
                break;
            // Clocking out before clocking in first asks in a dialog. Its confirm button opens
            // the scanner, as every clock action does.
            case R.id.rl_clock_in_bottom_child_content:
                // isAllowClockOut reflects the last SetUI call. It stays false if the query failed
                // or has not replied yet, so clock-out then goes through the dialog.
                Logger.e("isAllowClockOut==", "" + isAllowClockOut);
                if (isAllowClockOut) {
                    signInFlag = "1";
                    OpenQAScan();
                } else {
                    showClockOutDialog();
                }
                break;
            case R.id.rl_clock_in_top_child_content:
                // The flag must be set before scanning, because onActivityResult and
                // AttendanceSignIn read it only after the scanner returns.
                signInFlag = "0";//签到标记 0上班 1下班
                OpenQAScan();
                break;
        }
    }

    /**
     * Opens the scanner with flag "cattd" and the project id, and waits for its reply under
     * CATTDQRScanCode, which onActivityResult checks.
     */
    private void OpenQAScan() {
        Intent intent = new Intent(this, CustomFullScanActivity.class);
        intent.putExtra("flag", "cattd");
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, ConstantValue.CATTDQRScanCode);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstIn) {
            isFirstIn = false;
        }


    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * locationService becomes non-null only in openLocation, where the listener is registered, so
     * unregistering and stopping happen only when there is something to undo.
     */
    @Override
    protected void onDestroy() {
        if (locationService != null) {
            unregistBDLocationListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal CATTDQRScanCode. Any other result
        // code, for example a cancelled scan, does nothing, and results from the location settings
        // screen are ignored too.
        if (requestCode == ConstantValue.CATTDQRScanCode) {
            if (resultCode == ConstantValue.CATTDQRScanCode) {
                // A "1" result submits the record. Any other value shows a failure toast chosen by
                // the pending flag: for example, flag "1" with result "0" gives the clock-out
                // failure text.
                if (data.getStringExtra("result").equals("1")) {
                    //执行考勤签到
                    AttendanceSignIn();
                } else {
                    if (signInFlag.equals("0")) {
                        showToast(getResources().getString(R.string.attendance_clock_in_fail));

                    } else if (signInFlag.equals("1")) {
                        showToast(getResources().getString(R.string.attendance_clock_out_fail));
                    }

                }
            }

        }

    }


    /**
     * The first granted call goes through openLocation to register the listener; later calls only
     * restart the service. Without permission it asks with request code 1, and the answer arrives
     * in onRequestPermissionsResult.
     */
    void getGPSService() {

        if (PermissionUtils.hasSelfPermissions(AttendanceActivity.this,
                PERMISSION_SHOWCONTACTS)) {

            if (locationService == null) {
                openLocation(this);//开启定位
            } else {
                locationService.start();// 定位SDK
            }

        } else {
            ActivityCompat.requestPermissions(this,
                    PERMISSION_SHOWCONTACTS, 1);
        }

    }

    /**
     * Only logs; no rationale is shown to the user here.
     */
    void showRationaleForCamera(PermissionRequest request) {
        //提示用户为什么需要这个权限
        Logger.e("showRationaleForCamera");
    }

    /**
     * Reached when the permission is denied but may still be asked again. It only logs, and the
     * user can ask again through either reset label, which calls getGPSService.
     */
    void onCameraDenied() {
        //权限被拒绝时进行提示
        Logger.e("onCameraDenied");


    }

    /**
     * Reached when the system will no longer show the permission prompt. The user is sent to the
     * settings dialog instead.
     */
    void onCameraNeverAskAgain() {
        //点击了权限被拒绝同时不在询问
        Logger.e("onCameraNeverAskAgain");
        //提示用户手动重新授权
        showConfirmDialog();


    }

    /**
     * Built from gps_service_remind_dialog. Its single button opens the system location-source
     * settings. That reply is not handled in onActivityResult, so after returning, location starts
     * only once the user taps a reset label.
     */
    private void showConfirmDialog() {

        View mLayout = LayoutInflater.from(this)
                .inflate(
                        R.layout.gps_service_remind_dialog, null);
        AlertDialog.Builder mDialog = new AlertDialog.Builder(
                this);
        mDialog.setView(mLayout);

        TextView mTvDildogName = (TextView) mLayout
                .findViewById(R.id.tv_dialog_title);
        mTvDildogName.setText(getResources().getString(R.string.gps_dialog_title));


        TextView mTvDialogContent = (TextView) mLayout
                .findViewById(R.id.tv_dialog_content);
        mTvDialogContent.setText(getResources().getString(R.string.gps_dialog_content));

        TextView mTvDialogCancle = (TextView) mLayout
                .findViewById(R.id.tv_dialog_confirm);
        mTvDialogCancle.setText(getResources().getString(R.string.gps_dialog_confirm));

        // show() returns the dialog instance, and the click listener needs it to dismiss the
        // dialog after launching settings.
        final AlertDialog dialog = mDialog.show();

        mTvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开系统定位服务
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, ConstantValue.GPSLocationServiceCode);

                dialog.dismiss();
            }
        });
        // Touching outside does not close it, so the dialog closes only through its button or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Confirm sets the flag to "1" and opens the QR scan. An accepted scan submits the clock-out
     * with whatever coordinates and address are held at that moment.
     */
    private void showClockOutDialog() {
        View mLayout = LayoutInflater.from(this)
                .inflate(
                        R.layout.dialog_attendance_hint, null);
        AlertDialog.Builder mDialog = new AlertDialog.Builder(
                this);
        mDialog.setView(mLayout);

        TextView mTvDildogName = (TextView) mLayout
                .findViewById(R.id.tv_dialog_title);
        mTvDildogName.setText(getResources().getString(R.string.attendance_clock_out_hint));

        TextView mTvDialogCancle = (TextView) mLayout
                .findViewById(R.id.tv_dialog_cancle);
        TextView mTvDialogConfirm = (TextView) mLayout
                .findViewById(R.id.tv_dialog_confirm);

        // The dialog is shown first so both listeners can capture the instance and dismiss it.
        final AlertDialog dialog = mDialog.show();

        mTvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mTvDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom-card path that led here did not set the flag, so it is set now,
                // before the scanner opens.
                signInFlag = "1";
                OpenQAScan();
                dialog.dismiss();
            }
        });
    }

    /**
     * Each card is decided on its own, with an empty location string meaning not recorded.
     * Example: in_location "Gate A" and out_location "" show the top record and the bottom
     * clock-out controls, set isAllowClockOut to true, give the top marker the unfinished shape
     * and give the bottom marker the finished shape. Both getters are dereferenced directly; if
     * one is null, the exception ends in onResponse's catch and shows the unknown-error toast.
     */
    private void SetUI(AttendanceTodaySignInResultBean.ResultBean resultBean) {
        if (resultBean.getIn_location().isEmpty()) {
            mRlClockInTopChildContent.setVisibility(View.VISIBLE);
            mRlTopResetLocationContent.setVisibility(View.VISIBLE);
            mRlTopRecordContent.setVisibility(View.INVISIBLE);
            isAllowClockOut = false;

            mTvTop1.setBackgroundResource(R.drawable.conner_finished_shape);
            mTvBottom1.setBackgroundResource(R.drawable.conner_unfinished_shape);

        } else {
            mRlClockInTopChildContent.setVisibility(View.INVISIBLE);
            mRlTopResetLocationContent.setVisibility(View.INVISIBLE);
            mRlTopRecordContent.setVisibility(View.VISIBLE);
            mTvTopRecordTime.setText(resultBean.getIn_time());
            mtvTopRecordLocation.setText(resultBean.getIn_location());
            isAllowClockOut = true;

            mTvTop1.setBackgroundResource(R.drawable.conner_unfinished_shape);
            mTvBottom1.setBackgroundResource(R.drawable.conner_finished_shape);
        }

        // The bottom card does not depend on the top card, so a record with only out_location
        // filled still shows it.
        if (resultBean.getOut_location().isEmpty()) {
            mRlClockInBottomChildContent.setVisibility(View.VISIBLE);
            mRlBottomResetLocationContent.setVisibility(View.VISIBLE);
            mRlBottomRecordContent.setVisibility(View.INVISIBLE);
        } else {
            mRlClockInBottomChildContent.setVisibility(View.INVISIBLE);
            mRlBottomResetLocationContent.setVisibility(View.INVISIBLE);
            mRlBottomRecordContent.setVisibility(View.VISIBLE);
            tvBottomRecordTime.setText(resultBean.getOut_time());
            tvBottomRecordLocation.setText(resultBean.getOut_location());
        }

        // When both are recorded, this overrides the marker choice made above, and both markers
        // get the unfinished shape.
        if (!resultBean.getIn_location().isEmpty() && !resultBean.getOut_location().isEmpty()) {

            mTvTop1.setBackgroundResource(R.drawable.conner_unfinished_shape);
            mTvBottom1.setBackgroundResource(R.drawable.conner_unfinished_shape);
        }
    }

    /**
     * The whole result is forwarded to the permissions dispatcher first. The code below then acts
     * whatever the request code, since this activity only asks for location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AttendanceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

        // When granted, this follows the same choice as getGPSService: register on first use,
        // otherwise just restart.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (locationService == null) {
                openLocation(this);//开启定位
            } else {
                locationService.start();// 定位SDK
            }
        } else {
            Logger.e("-----------------------");
            // A false rationale answer after a denial means the prompt will not appear again, so
            // the settings dialog is shown. Otherwise it only logs.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, PERMISSION_SHOWCONTACTS)) {
                onCameraNeverAskAgain();
            } else {
                onCameraDenied();
            }
        }
    }

    /**
     * Uses the application-wide location service, registers this activity's listener, applies the
     * service's default client option and starts it. Later starts skip this method because
     * locationService is then non-null, so the listener is registered once.
     */
    private void openLocation(Activity activity) {
        locationService = ((CMSJTCApplication) activity.getApplication()).locationService;

        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * The listener is removed before the shared service is stopped, so no fix reaches this
     * activity after it is destroyed.
     */
    private void unregistBDLocationListener() {
        // -----------location config ------------
        // 注销掉监听
        locationService.unregisterListener(mListener);
        // 停止定位服务
        locationService.stop();
    }

    //回调
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        // A new BDLocationBean is built for each callback. The fix fills its coordinates, plus its
        // address when POIs exist.
        @Override
        public void onReceiveLocation(BDLocation location) {
            BDLocationBean mBDLocationBean = new BDLocationBean();
            // Only GPS, network, offline and cached results reach the coordinate assignments
            // below. Any other result, failure types included, leaves the previous values and does
            // not stop the service.
            if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                // This text is built only for the log line below and has no effect on the stored
                // values.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\nStreetNumber:");
                sb.append(location.getStreetNumber());//街道门牌号
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果当前定位结果包含海拔信息，则获取信息********
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                Logger.e("定位信息", sb.toString());
                // Coordinates are stored as the decimal text of the doubles, for example 31.2304
                // becomes "31.2304". These strings are what AttendanceSignIn sends.
                mLatitude = location.getLatitude() + "";
                mLongitude = location.getLongitude() + "";
                mBDLocationBean.setLatitude(location.getLatitude() + "");
                mBDLocationBean.setLontitude(location.getLongitude() + "");
                // The address is rebuilt only when the fix carries POIs. It uses the street and
                // the first POI: street "Main Rd" with POI "City Park" gives "Main Rd,Near by City
                // Park". Without POIs the coordinates update, but mLocation and both labels keep
                // their earlier text.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {

                    Poi poi = location.getPoiList().get(0);
                    mLocation = location.getStreet() + "," + "Near by " + poi.getName().toString();

                    mBDLocationBean.setAddress(location.getStreet() + "," + "Near by " + poi.getName().toString());

                    mTvTopLocation.setText(location.getStreet() + "," + "Near by " + poi.getName().toString());
                    mTvBottomLocation.setText(location.getStreet() + "," + "Near by " + poi.getName().toString());

                }
                // The service stops after one accepted fix, so each start or reset yields at most
                // one update.
                locationService.stop();

            }

        }

    };

    /**
     * Posts uid, token and project id, then redraws both cards from the result. The login bean is
     * read from preferences, and any exception while building the request is printed and closes
     * the progress dialog.
     */
    private void QuerySignIn() {
        // The dialog is closed in parseNetworkResponse, in onError, or in the catch below,
        // depending on where the request ends.
        showProgressDialog(msg);
        try {

            // The stored login is deserialized each time. If it is absent and loginBean is null,
            // the exception goes to the outer catch and no request is sent.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));

            AttendanceRequestBean mAttendanceRequestBean = new AttendanceRequestBean();
            mAttendanceRequestBean.setUid(loginBean.getUid());
            mAttendanceRequestBean.setToken(loginBean.getToken());
            //项目id
            mAttendanceRequestBean.setProject_id(projectId);
            // The body is the request bean as JSON: uid, token and project_id.
            String QuerySignIn_json = GsonUtil.GsonString(mAttendanceRequestBean);


            OkHttpUtils
                    .postString()
                    .url(NetApi.QuerySignIn)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(QuerySignIn_json)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();

                            Logger.e("CMSC0903--查询签到--返回值", string);
                            // The parsed bean becomes the Object passed to onResponse. A body that
                            // does not parse leaves that to the library's error path.
                            return GsonUtil.GsonToBean(string, AttendanceTodaySignInResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AttendanceTodaySignInResultBean mAttendanceTodaySignInResultBean = (AttendanceTodaySignInResultBean) response;

                            try {
                                // Version 0 selects the Chinese error text, and any other value
                                // selects the default text.
                                int version = Utils.GetSystemCurrentVersion();
                                if (mAttendanceTodaySignInResultBean != null) {
                                    // Errno 0 with a result redraws the cards, and errno 2 opens
                                    // the login dialog. Errno 7 and every other code show the same
                                    // localized toast, so for example errno 5 with version 1 shows
                                    // getErrstr().
                                    if (mAttendanceTodaySignInResultBean.getErrno() == 0) {
                                        if (mAttendanceTodaySignInResultBean.getResult() != null) {
                                            //进行页面设置
                                            SetUI(mAttendanceTodaySignInResultBean.getResult());
                                        }
                                    } else if (mAttendanceTodaySignInResultBean.getErrno() == 2) {
                                        //Token失效,重新登录
                                        Util.showDialogLogin(AttendanceActivity.this);
                                    } else if (mAttendanceTodaySignInResultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(mAttendanceTodaySignInResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mAttendanceTodaySignInResultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(mAttendanceTodaySignInResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mAttendanceTodaySignInResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    // A null bean shows this fixed toast instead of any server
                                    // text.
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Exceptions thrown inside SetUI end here too, so a malformed
                                // record leaves the cards as they were.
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
     * Sends one clock record with the user, company, project, signInFlag and the location fields
     * as they are now. It does not wait for a fresh fix.
     */
    private void AttendanceSignIn() {

        showProgressDialog(msg);
        try {

            // Both stored objects must deserialize. If either is null, the exception is caught
            // below, the dialog closes and nothing is sent.
            LoginBean loginBean = (LoginBean) Utils
                    .stringToObject(Preference.getSysparamFromSp("login_bean"));
            UserInfoBean userInfoBean = (UserInfoBean) Utils
                    .stringToObject(Preference.getSysparamFromSp("userInfo"));

            // Fields are copied in at call time, so a location fix that arrives after this point
            // is not included.
            AttendanceRequestBean mAttendanceRequestBean = new AttendanceRequestBean();
            mAttendanceRequestBean.setUid(loginBean.getUid());
            mAttendanceRequestBean.setToken(loginBean.getToken());
            //公司id
            mAttendanceRequestBean.setCompany_id(userInfoBean.getCompany_id());
            //工程id
            mAttendanceRequestBean.setProject_id(projectId);
            //签到标记 0上班 1下班
            mAttendanceRequestBean.setAtd_type(signInFlag);
            //经纬度
            mAttendanceRequestBean.setLatitude(mLatitude);
            //经纬度
            mAttendanceRequestBean.setLongitude(mLongitude);
            //具体地址
            mAttendanceRequestBean.setLocation(mLocation);

            String AttendanceSignIn_json = GsonUtil
                    .GsonString(mAttendanceRequestBean);


            OkHttpUtils
                    .postString()
                    .url(NetApi.AttendanceSignIn)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(AttendanceSignIn_json)
                    .build()
                    .execute(new Callback() {
                        // Closes the progress dialog before reading the body; QuerySignIn, called
                        // on success, opens its own dialog.
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            dismissProgressDialog();
                            String string = response.body().string();

                            Logger.e("CMSC0901--打卡签到--返回值", string);
                            // Parsed into the sign-in result bean, which onResponse casts back.
                            return GsonUtil.GsonToBean(string, AttendanceSginInResultBean.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            AttendanceSginInResultBean mAttendanceSginInResultBean = (AttendanceSginInResultBean) response;

                            try {
                                // Same language rule as the query: version 0 uses errstr_cn.
                                int version = Utils.GetSystemCurrentVersion();
                                if (mAttendanceSginInResultBean != null) {
                                    if (mAttendanceSginInResultBean.getErrno() == 0) {
                                        // On success the screen is not updated locally. It
                                        // re-queries today's record so the cards show the server's
                                        // stored time and place. Errno 0 with a null result shows
                                        // nothing.
                                        if (mAttendanceSginInResultBean.getResult() != null) {
                                            QuerySignIn();
                                        }
                                    } else if (mAttendanceSginInResultBean.getErrno() == 2) {
                                        //Token失效,重新登录
                                        Util.showDialogLogin(AttendanceActivity.this);
                                    } else if (mAttendanceSginInResultBean.getErrno() == 7) {
                                        if (version == 0) {
                                            showToast(mAttendanceSginInResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mAttendanceSginInResultBean.getErrstr());
                                        }
                                    } else {
                                        if (version == 0) {
                                            showToast(mAttendanceSginInResultBean.getErrstr_cn());
                                        } else {
                                            showToast(mAttendanceSginInResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Unlike the query callback, this prints no stack trace; only the
                                // toast appears.
                                showToast("UnFinished-Unknown Error");
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

}
