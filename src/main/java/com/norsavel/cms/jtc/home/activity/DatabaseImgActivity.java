/*
 * Shows one image in a zoomable PhotoView under the shared title bar, with the back button shown.
 * The image address comes from the "img" extra, and GlideUtils does the loading.
 */
package com.norsavel.cms.jtc.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.GlideUtils;
import com.norsavel.lib_commons.utils.Logger;

public class DatabaseImgActivity extends BaseActivity {
    private TextView titleText;
    private Button leftBtn;
    private PhotoView imageView;

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_title);
        leftBtn = findViewById(R.id.title_bar_left_menu);
        imageView = findViewById(com.norsavel.cms.jtc.R.id.img);
        // PhotoView gestures such as pinch zoom work only after enable() is called.
        imageView.enable();
        titleText.setText(getResources().getString(com.norsavel.cms.jtc.R.string.database));
        leftBtn.setVisibility(View.VISIBLE);
        String picUrl = getIntent().getExtras().getString("img");
        Logger.e("picUrl=", picUrl);
        showImg(picUrl);
    }

    @Override
    public void initData() {

    }

    public void onFinish(View view) {
        finish();
    }

    private void showImg(String picUrl) {
        // The view is looked up again by id here; it is the same PhotoView already held in
        // imageView.
        GlideUtils.load(DatabaseImgActivity.this, (PhotoView) findViewById(com.norsavel.cms.jtc.R.id.img), picUrl);
    }

    @Override
    protected int getLayoutResId() {
        return com.norsavel.cms.jtc.R.layout.activity_database_img;
    }
}
