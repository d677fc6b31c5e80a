/* Stand-in for zxing-lite (com.king.zxing): the full-screen QR scan page. It shows the subclass's layout
 * (getLayoutId) and sets up a CameraScan (initCameraScan) whose results come to onScanResultCallback; there is no camera
 * preview, a scanned text is fed in through getCameraScan().feedScanText. */
package com.king.zxing;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {
    private CameraScan mCameraScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initCameraScan();
    }

    /** Creates the scanner and sends its results to this page. */
    public void initCameraScan() {
        mCameraScan = new CameraScan();
        mCameraScan.setOnScanResultCallback(this);
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    /** The page's layout; 0 shows none. */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
