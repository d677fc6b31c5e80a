package com.norsavel.lib_commons.base;

/**
 * Base of the pager pages that load lazily: initView(root) runs when the view is made, initData()
 * once, the first time the page is shown to the user (at once for a fragment that is not in a
 * pager). isVisibleToUser follows the pager's setUserVisibleHint.
 */
public abstract class BaseVisibleInitFragment extends BaseFragment {
    /** True while the pager shows this page. */
    protected boolean isVisibleToUser;
    private boolean viewCreated;
    private boolean dataInitialized;

    @Override
    protected void loadData() {
        viewCreated = true;
        dataInitialized = false;
        isVisibleToUser = getUserVisibleHint();
        initDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        initDataIfVisible();
    }

    private void initDataIfVisible() {
        if (viewCreated && isVisibleToUser && !dataInitialized) {
            dataInitialized = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }
}
