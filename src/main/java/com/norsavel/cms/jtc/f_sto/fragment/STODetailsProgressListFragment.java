/*
 * Shows the progress steps of an STO record in a vertical list. initView builds the adapter over
 * mDataList, and refreshUI replaces that list's contents and notifies the adapter.
 */
package com.norsavel.cms.jtc.f_sto.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.f_sto.adapter.STODetailsProgressAdapter;
import com.norsavel.cms.jtc.f_sto.bean.QuerySTODetailsDataResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class STODetailsProgressListFragment extends BaseFragment {

    private STODetailsProgressAdapter rvStepListAdapter;
    private List<QuerySTODetailsDataResultBean.ResultBean.DetailBean> mDataList;

    @Override
    public int getContentViewLayoutId() {
        return com.norsavel.cms.jtc.R.layout.fragment_sto_details_progress_list;
    }

    @Override
    public void initView(View view) {

        // This id comes from the library's R, imported above. The layouts are fully qualified to
        // the app's R.
        RecyclerView rv_step_list = view.findViewById(R.id.rv_list);
        LinearLayoutManager mlayoutManager = new LinearLayoutManager(getActivity());
        mlayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_step_list.setLayoutManager(mlayoutManager);

        mDataList = new ArrayList<>();

        rvStepListAdapter = new STODetailsProgressAdapter(com.norsavel.cms.jtc.R.layout.adapter_sto_progress_item, mDataList);

        rv_step_list.setAdapter(rvStepListAdapter);
    }

    @Override
    public void initData() {

    }

    /**
     * Repeated calls replace the rows rather than append them. detail must not be null, or addAll
     * throws.
     */
    public void refreshUI(List<QuerySTODetailsDataResultBean.ResultBean.DetailBean> detail) {

        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(detail);

        rvStepListAdapter.notifyDataSetChanged();

    }
}
