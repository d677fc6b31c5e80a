/*
 * Scans QR codes full screen and sends each result on by its text prefix. A code of the form
 * "uid|<id>" opens ResourceAduitMsgActivity and "did|<id>" opens AudioEquipmentActivity. For
 * "proj|<id>", when the caller passed flag "cattd", the id is compared with the projectId extra
 * and "1" or "0" goes back through setResult. Empty, malformed or unknown codes show a toast and
 * close the screen. The parent CaptureActivity drives the camera, inflates the layout from
 * getLayoutId and hands decoded results to onScanResultCallback.
 */
package com.norsavel.cms.jtc.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_shell_info.activity.AudioEquipmentActivity;
import com.norsavel.cms.jtc.f_shell_info.activity.ResourceAduitMsgActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.StatusBarUtils;
import com.norsavel.lib_commons.utils.Logger;
import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;

/**
 * 自定义全屏扫码
 */
public class CustomFullScanActivity extends CaptureActivity implements CameraScan.OnScanResultCallback, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets the content view from getLayoutId, and the
        // toolbar and back arrow looked up below exist only after that.
        super.onCreate(savedInstanceState);
        StatusBarUtils.immersiveStatusBar(this, (Toolbar) findViewById(R.id.toolbar), 0.2f);
        ImageView ivLeft = findViewById(R.id.ivLeft);
        ivLeft.setOnClickListener(this);
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        // After this, each successful decode plays a beep and vibrates.
        getCameraScan().setPlayBeep(true)//播放音效
            .setVibrate(true);//震动
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivLeft) {
            finish();
        }
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        final String content = result.getText();
        Logger.e("result-->",content + "");
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.identify_a_qr_code_failure, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return false;
        }
        if (content.startsWith("uid") || content.startsWith("did")) {
            // String.split takes a regular expression, so the pipe is escaped. A code with no "|"
            // yields one element and is rejected just below.
            final String[] split = content.split("\\|");
            if (split.length < 2) {
                Toast.makeText(this, R.string.this_type_of_qr_code_is_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }
            final String type = split[0];
            Log.e("type",""+type);
            final String typeNum = split[1];
            Log.e("typeNum",""+typeNum);
            // Example: "uid|42" splits into ["uid", "42"], so "42" is sent as userId with qrflag
            // "0", and "did|7" sends "7" as device_id the same way. Text like "uidx|5" passes the
            // prefix test above but matches neither branch, so nothing is opened and finish is not
            // called.
            if (type.equals("uid")) {
                Intent intent = new Intent(CustomFullScanActivity.this, ResourceAduitMsgActivity.class);
                intent.putExtra("userId", typeNum);
                intent.putExtra("qrflag", "0");
                startActivity(intent);
                finish ();
            } else if (type.equals("did")) {
                Intent intent = new Intent(CustomFullScanActivity.this, AudioEquipmentActivity.class);
                intent.putExtra("device_id",""+typeNum);
                intent.putExtra("qrflag","0");
                startActivity(intent);
                finish ();
            }
        } else if (content.startsWith("proj")) {
            String[] split = content.split("\\|");
            if (split.length < 2) {
                Toast.makeText(this, R.string.this_type_of_qr_code_is_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }
            final String type = split[0];
            Logger.e("type",""+type);
            final String typeNum = split[1];
            Logger.e("typeNum",""+typeNum);
            // Both extras come from the caller that opened the scanner. The comparison runs only
            // when flag is "cattd"; for any other flag this method opens nothing and does not
            // finish.
            final String flag = getIntent().getStringExtra("flag");
            final String projectId = getIntent().getStringExtra("projectId");
            if (flag.equals("cattd")) {
                //判断输入的项目id与扫码结果是否一致
                JudgeProjectYesOrNo(typeNum, projectId);
            }
        } else {
            Toast.makeText(this, R.string.this_type_of_qr_code_is_not_supported,
                    Toast.LENGTH_SHORT)
                    .show();
            finish();
        }

        return false;

    }

    private void JudgeProjectYesOrNo(String typeNum, String projectId) {
        // The match is exact on the strings: scanning "proj|77" with projectId "77" gives "1", and
        // any other projectId gives "0". ConstantValue.CATTDQRScanCode is passed as the result
        // code, which the caller's onActivityResult receives in place of RESULT_OK.
        String result = typeNum.equals(projectId) ? "1" : "0";
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(ConstantValue.CATTDQRScanCode, intent);
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_full_scan;
    }
}
