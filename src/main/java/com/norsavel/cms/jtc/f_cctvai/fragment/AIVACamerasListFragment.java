/*
 * Shows a vertical list of camera entries under a label row. initView builds the RecyclerView, the
 * backing list and its adapter. setData works only after initView has run: it appends the given
 * cameras, marks each as item type 1, puts a type-0 header bean at index 0 whose name and status
 * hold two localized strings, then redraws the list.
 */
package com.norsavel.cms.jtc.f_cctvai.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.f_cctvai.adapter.AIVADeviceCamerasListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeDeviceListsResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AIVACamerasListFragment extends BaseFragment {

    private AIVADeviceCamerasListAdapter rvListAdapter;
    private List<QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean> mDataList;

    @Override
    public int getContentViewLayoutId() {
        return com.norsavel.cms.jtc.R.layout.fragment_aiva_device_list;
    }

    @Override
    public void initView(View rootView) {

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mDataList=new ArrayList<>();
        rvListAdapter = new AIVADeviceCamerasListAdapter(mDataList);
        recyclerView.setAdapter(rvListAdapter);
    }

    @Override
    public void initData() {
    }

    public void setData(List<QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean> camerasList) {

        mDataList.addAll(camerasList);

        // Every entry present at this point gets item type 1, so the header added after the loop
        // is the only entry with type 0.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setItemType(1);
        }

        QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean bean = new QueryAIVAHomeDeviceListsResultBean.ResultBean.CamerasBean();
        bean.setItemType(0);
        bean.setCamera_name(getResources().getString(com.norsavel.cms.jtc.R.string.ai_va_location));
        bean.setOnline_status(getResources().getString(com.norsavel.cms.jtc.R.string.ai_va_alerts_total));

        // Inserting at index 0 shifts the data rows down by one. With three cameras the list holds
        // four entries, header first, so adapter positions run one ahead of the input list's
        // indexes.
        mDataList.add(0, bean);

        rvListAdapter.notifyDataSetChanged();
    }
}
