/*
 * Lets a screen supply its layout id, plus hooks that set up its views and data.
 */
package com.norsavel.cms.jtc.interfaces;

import android.view.View;

public interface UiOpration {
    int getContentViewLayoutId();

    void initView(View view);
    void initData();
}
