/*
 * Shows one piece of equipment's audit details inside a fragment. initView reads the device id and
 * qrflag from the arguments, sets the progress text, and only then calls queryAuditMsg, which
 * shows a progress dialog and sends both values through QueryAudioEquipmentApi_0303. The callback
 * parses the reply with the same API instance on the main thread. An AudioEquipmentBean result
 * fills the text fields and the thumbnail. A DataSuccessBean result shows its error text and
 * closes the host activity. Tapping the thumbnail opens the full-size image URL saved by
 * showDeviceMsg in a borderless dialog.
 */
package com.norsavel.cms.jtc.f_shell_info.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.api.BaseApi;
import com.norsavel.cms.jtc.f_shell_info.api.QueryAudioEquipmentApi_0303;
import com.norsavel.cms.jtc.f_shell_info.bean.AudioEquipmentBean;
import com.norsavel.cms.jtc.home.bean.DataSuccessBean;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.Common;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Description:壳体审核详情
 */

public class EquipmentBasicMsgFragment extends Fragment implements View.OnClickListener {
    private ImageView deviceImg;
    private TextView nameText, startTimeText, endTimeText, deviceTypeText, deviceContentText, teamText, tvDeviceId;
    private QueryAudioEquipmentApi_0303 queryAudioEquipmentApi;
    /**
     * Full-size image URL, without the thumbnail conversion. It stays null until showDeviceMsg
     * sees a non-empty image path, and onClick passes whatever it holds to showImg.
     */
    private String deviceImage;
    private String deviceId, qrflag;
    /**
     * Replaced by a new dialog on every showImg call.
     */
    private AlertDialog alertDialog;
    private String msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(container.getContext()).
                inflate(R.layout.fragment_equipment_basic_msg, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        deviceImg = (ImageView) view.findViewById(R.id.user_img);
        deviceImg.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.name);//设备名称
        startTimeText = (TextView) view.findViewById(R.id.gender);//起始时间
        endTimeText = (TextView) view.findViewById(R.id.phone);//结束时间
        deviceTypeText = (TextView) view.findViewById(R.id.country);//设备类型
        deviceContentText = (TextView) view.findViewById(R.id.post);//应用范围
        teamText = (TextView) view.findViewById(R.id.team);//承办人
        tvDeviceId = (TextView) view.findViewById(R.id.tv_device_id);
        // msg must be set here, before queryAuditMsg below, because that method uses it as the
        // progress dialog text.
        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }
        //获取传过来的设备id以及是否刚扫码
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with a
        // bundle holding device_id and, optionally, qrflag.
        deviceId = bundle.getString("device_id");
        qrflag = bundle.getString("qrflag");
        //判断设备id是否刚扫码
        if (deviceId != null) {
            // A null qrflag is still passed on unchanged. Only a missing device id stops the
            // request.
            queryAuditMsg();
        } else {
            Toast.makeText(getActivity(), "Query Failed", Toast.LENGTH_SHORT).show();
        }
    }

    //请求审核数据后返回的数据显示在界面上
    private void showDeviceMsg(AudioEquipmentBean equipmentBean) {
        // An empty image path skips loading and leaves deviceImage unchanged. getDeviceImg()
        // itself must not be null.
        if (equipmentBean.getDeviceImg().length() > 0) {
            // The list view shows the thumbnail variant of the path, while the tap-to-enlarge
            // dialog gets the original path built on the next lines.
            String userImage = Utils.OriginalUrlToThumbUrl(equipmentBean.getDeviceImg());
            GlideUtils.load(getActivity(), deviceImg, NetApi.IMG_SHOW_URL + userImage);
            deviceImage = NetApi.IMG_SHOW_URL + equipmentBean.getDeviceImg();
            Logger.e("deviceImage==", deviceImage);
        }
        if (equipmentBean.getPermitStartdate() != null && !equipmentBean.getPermitStartdate().equals("")) {
            // The server's yyyy-MM-dd string is parsed from index 0 and reformatted as two-digit
            // day, English short month name and four-digit year, whatever the device locale is.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition p = new ParsePosition(0);
            Date startTime = s.parse(equipmentBean.getPermitStartdate(), p);
            String startTimeStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(startTime);
            startTimeText.setText(startTimeStr);
        }
        if (equipmentBean.getPermitEnddate() != null && !equipmentBean.getPermitEnddate().equals("")) {
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition p = new ParsePosition(0);
            Date endTime = s.parse(equipmentBean.getPermitEnddate(), p);
            String endTimeStr = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(endTime);
            endTimeText.setText(endTimeStr);
        }
        nameText.setText(equipmentBean.getDeviceName());
        deviceContentText.setText(equipmentBean.getDeviceContent());
        teamText.setText(equipmentBean.getContractorName());
        // GetSystemCurrentVersion() value 0 selects getDeviceTypeCh. Any other value selects
        // getDeviceTypeEn.
        if (Utils.GetSystemCurrentVersion() == 0) {
            deviceTypeText.setText(equipmentBean.getDeviceTypeCh());
        } else {
            deviceTypeText.setText(equipmentBean.getDeviceTypeEn());
        }
        tvDeviceId.setText(equipmentBean.getDevice_no());

    }

    private void queryAuditMsg() {
        // The API object is created once and reused, because the callback parses the reply with
        // queryAudioEquipmentApi.response() and needs that same instance.
        if (queryAudioEquipmentApi == null) {
            queryAudioEquipmentApi = new QueryAudioEquipmentApi_0303(getActivity());
        }
        Utils.showProgressDialog(getActivity(), msg);
        queryAudioEquipmentApi.request(deviceId, qrflag, basicMsgResultCallBack);
    }

    private final BaseApi.ResultCallBack basicMsgResultCallBack = new BaseApi.ResultCallBack() {


        @Override
        public void onSuccess(JSONObject jsonObject) {
            // The dialog is dismissed before the activity check, so it closes even when the
            // fragment has already been detached.
            Utils.dismissProgressDialog();
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // runOnUiThread runs the parsing and view updates on the main thread. If the callback
            // is already on that thread, they run immediately.
            activity.runOnUiThread(() -> {
                try {
                    // Any result type other than the two beans is ignored silently. An exception
                    // whose message is exactly "NO DATA" gets its own toast, and every other
                    // exception gets the parse-error text.
                    Object obj = queryAudioEquipmentApi.response(jsonObject);
                    if (obj instanceof AudioEquipmentBean) {
                        AudioEquipmentBean equipmentBean = (AudioEquipmentBean) obj;
                        showDeviceMsg(equipmentBean);
                    }else if (obj instanceof DataSuccessBean){
                        DataSuccessBean bean = (DataSuccessBean) obj;
                        Common.showToast(activity, bean.getErrStr());
                        // This closes the whole host activity, not only the fragment.
                        activity.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "设备信息：" + e.getMessage());
                    if ("NO DATA".equals(e.getMessage())) {
                        Toast.makeText(activity, "NO Data", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.data_parse_exception), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void OnFail(String errorCode, String msg) {
            Utils.dismissProgressDialog();
            // The toast shows the error code, not the msg parameter, which hides the field of the
            // same name here.
            Common.showToast(getActivity(), errorCode);
        }
    };

    //设置全屏显示图片
    private void showImg(String imgUrl) {
        // The content view is set on the window after show(), so it replaces the layout the dialog
        // installs when it is first shown.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_img, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.img);
        Window window = alertDialog.getWindow();
        // A transparent background leaves only the image visible, and a touch outside it cancels
        // the dialog.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(true);//点击屏幕取消
        alertDialog.show();
        window.setContentView(view);
        GlideUtils.load(getActivity(), photoView, imgUrl);
        photoView.enable();//photoview显示图片
    }

    @Override
    public void onClick(View view) {

        // The thumbnail is the only view in this fragment registered with this listener.
        if (view.getId() == R.id.user_img) {
            showImg(deviceImage);
        }
    }

}
