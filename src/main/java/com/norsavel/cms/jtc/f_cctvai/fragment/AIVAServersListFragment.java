/*
 * Shows a vertical list of server entries with a header row, built the same way as the camera
 * list. initView creates the RecyclerView, the backing list and an adapter given the location-item
 * layout. setData can be called only after initView: it appends the servers, tags each as item
 * type 1, inserts a type-0 header bean at position 0 and redraws.
 */
package com.norsavel.cms.jtc.f_cctvai.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.f_cctvai.adapter.AIVADeviceServersListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeDeviceListsResultBean;
import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AIVAServersListFragment extends BaseFragment {

    private AIVADeviceServersListAdapter rvListAdapter;
    private List<QueryAIVAHomeDeviceListsResultBean.ResultBean.ServersBean> mDataList;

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
        mDataList = new ArrayList<>();
        rvListAdapter = new AIVADeviceServersListAdapter(com.norsavel.cms.jtc.R.layout.adapter_aiva_home_location_item, mDataList);
        recyclerView.setAdapter(rvListAdapter);
    }

    @Override
    public void initData() {
    }

    public void setData(List<QueryAIVAHomeDeviceListsResultBean.ResultBean.ServersBean> serversList) {

        mDataList.addAll(serversList);

        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setItemType(1);
        }

        // The header row's name and status are set to empty strings here rather than to localized
        // labels.
        QueryAIVAHomeDeviceListsResultBean.ResultBean.ServersBean bean = new QueryAIVAHomeDeviceListsResultBean.ResultBean.ServersBean();
        bean.setItemType(0);
        bean.setServer_name("");
        bean.setOnline_status("");

        // With two servers the list ends up as header, server, server, so each server sits one
        // position later than in the input list.
        mDataList.add(0, bean);

        rvListAdapter.notifyDataSetChanged();
    }
}
