/*
 * Shows a settings screen with a title-bar back button and, on Android O and later only, a row for
 * the install-unknown-apps permission. A check icon reflects whether
 * PackageManager.canRequestPackageInstalls returns true. Tapping the row requests
 * REQUEST_INSTALL_PACKAGES with code 10010. If that is not granted, the system unknown-sources
 * settings screen opens with code 10011, and on return checkOreo reads the state again to update
 * the icon.
 */
package com.norsavel.cms.jtc.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;

public class PermissionsActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Check icon beside the install row. It is assigned in initView and toggled by checkOreo and
     * the permission result, so initView must run before either of them.
     */
    private ImageView mIvUnknownPermission;
    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_permissions;
    }
    @Override
    public void initView()
    {
        TextView mTvTitle = (TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title);
        mTvTitle.setText(getResources().getString(R.string.setting_permissions));
        Button mLeftMenu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        mLeftMenu.setVisibility(View.VISIBLE);
        mLeftMenu.setOnClickListener(this);

        LinearLayout mLlUnknownPermission=(LinearLayout)findViewById(R.id.ll_unknown_permission);
        mLlUnknownPermission.setOnClickListener(this);
        mIvUnknownPermission=(ImageView)findViewById(R.id.iv_permisson_completed);
        // The row and the first state check exist only from API 26 up, where
        // canRequestPackageInstalls is available; older devices hide the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mLlUnknownPermission.setVisibility(View.VISIBLE);
            checkOreo();
        }
        else
        {
            mLlUnknownPermission.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ll_unknown_permission)
        {
            String[] permissionList={
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,
            };
            // The answer arrives in onRequestPermissionsResult under the same code 10010.
            ActivityCompat.requestPermissions(this ,permissionList,10010);
        }
        else if (id == com.norsavel.lib_commons.R.id.title_bar_left_menu)
        {
            finish();
        }
    }

    /**
     * Shows the icon when installs from this app are allowed and hides it otherwise; below Oreo it
     * always shows it.
     */
    public void checkOreo()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (installAllowed)
            {
                mIvUnknownPermission.setVisibility(View.VISIBLE);
            }
            else
            {
                mIvUnknownPermission.setVisibility(View.GONE);
            }
        }
        else
        {
            mIvUnknownPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            case 10010:
                // An empty grantResults array, as when the request is cancelled, falls to the else
                // branch the same way a denial does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    mIvUnknownPermission.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The settings screen reports back through onActivityResult with code 10011.
                    Intent packageURI = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(packageURI, 10011);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 10011:
                checkOreo();
                break;
            default:
                break;
        }
    }
}
