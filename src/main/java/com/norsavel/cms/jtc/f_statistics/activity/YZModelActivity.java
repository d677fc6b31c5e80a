package com.norsavel.cms.jtc.f_statistics.activity;

import android.view.View;

import com.norsavel.cms.jtc.base.BaseActivity;

/**
 * Every override is empty, and getLayoutResId returns 0 instead of a layout resource.
 */
public class YZModelActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
