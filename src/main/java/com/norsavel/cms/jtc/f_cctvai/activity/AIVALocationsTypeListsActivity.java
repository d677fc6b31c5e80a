/*
 * Lists alert totals by type for one location, using the project, location and date range passed
 * in the launching intent. initData sends those extras unchanged to AIVAHomeModel's location-type
 * query, and the reply comes back to onSuccess. There the returned types are appended to the list
 * the adapter holds, marked as item type 1, topped with a heading row of type 0, and the adapter
 * is refreshed.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVALocationsTypeListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.QueryAIVAHomeLocationTypleListsResultBean;
import com.norsavel.cms.jtc.f_cctvai.model.AIVAHomeModel;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.interfaces.BESCallBack;
import com.norsavel.lib_commons.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 智能鉴伪-各地点分类列表项
 */
public class AIVALocationsTypeListsActivity extends BaseActivity implements View.OnClickListener, BESCallBack {

    private AIVALocationsTypeListAdapter rvListAdapter;
    /**
     * The adapter shares this list instance, so onSuccess changes it in place.
     */
    private List<QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean> mDataList;

    @Override
    public void initView() {

        //标题栏
        ((TextView) findViewById(com.norsavel.lib_commons.R.id.tv_title)).setText(R.string.cctv_ai_title);
        Button left_menu = (Button) findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        left_menu.setVisibility(View.VISIBLE);
        left_menu.setOnClickListener(this);

        //地点分类列表
        RecyclerView rv_list = (RecyclerView) findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        mDataList = new ArrayList<>();
        rvListAdapter = new AIVALocationsTypeListAdapter(mDataList);
        rv_list.setAdapter(rvListAdapter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivalocations_type_lists;
    }

    @Override
    public void initData() {
        // Both branches of the conditional pick the same string, so msg is always the processing
        // text.
        String msg = Utils.GetSystemCurrentVersion()==0?getString(R.string.processing):getString(R.string.processing);
        AIVAHomeModel model = new AIVAHomeModel(msg, this);
        //获取Intent传入的查询参数
        Bundle bundle = getIntent().getExtras();
        bundle.getString("projectName");
        // The date strings are passed through as received and can be empty if no dates were chosen
        // on the home screen.
        model.QueryAIVAHomeLocationTypleLists(
                bundle.getString("projectId"),
                bundle.getString("location_name"),
                bundle.getString("start_date"),
                bundle.getString("end_date"),
                this
        );
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            this.finish();
        }
    }


    @Override
    public void onSuccess(String tag, Object json) {
        if (tag.equals(NetApi.QueryAIVAHomeLocationTypleLists)) {
            QueryAIVAHomeLocationTypleListsResultBean mData = (QueryAIVAHomeLocationTypleListsResultBean) json;
            // Appends without clearing first. The query is issued only from initData, so this
            // normally runs once per screen.
            mDataList.addAll(mData.getResult().getTypes());
            for (int i = 0; i < mDataList.size(); i++) {
                // Every row is marked as a data row before the heading row is inserted at index 0,
                // so the heading keeps item type 0.
                mDataList.get(i).setItemType(1);
            }
            //增加一条固定标题数据
            QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean typesBean = new QueryAIVAHomeLocationTypleListsResultBean.ResultBean.TypesBean();
            typesBean.setItemType(0);
            // The heading reuses the home screen's location and alert-total labels as column
            // titles.
            typesBean.setType_name(getResources().getString(R.string.ai_va_location));
            typesBean.setAlert_count(getResources().getString(R.string.ai_va_alerts_total));
            mDataList.add(0, typesBean);
            rvListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed query leaves the list empty.
     */
    @Override
    public void onFaild(String tag, String json) {

    }
}
