/*
 * Shows a page number in one TextView: setTv_page stores the number, the saved instance state
 * carries it across recreation, and initView and initData both write it into tv_page.
 */
package com.norsavel.cms.jtc.f_env.audit_chkl.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.Logger;

public class MulityPageFragment  extends BaseVisibleInitFragment {

    private static final String KEY_CURRENT_PAGE = "currentPage";

    private int currentPage = 0;

    private TextView tv_page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the current value, which is 0 unless setTv_page already ran, when the
            // bundle lacks the key.
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, currentPage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_PAGE, currentPage);
    }

    @Override
    public void initView(View view) {
        Logger.e("initView");

        tv_page = view.findViewById(R.id.tv_page);
        // Must follow the lookup above, since getTv_page writes to tv_page.
        getTv_page();
    }

    @Override
    public void initData() {
        Logger.e("initData");
        Logger.e("currentPage=="+currentPage);
        // Joining with an empty string passes text; a bare int would be read as a string resource
        // id.
        tv_page.setText(""+currentPage);
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_mulity_page;
    }


    public void getTv_page() {
        tv_page.setText(""+currentPage);
        Logger.e("currentPage=="+currentPage);
    }

    public void setTv_page(int position) {
        currentPage = position;
    }
}
