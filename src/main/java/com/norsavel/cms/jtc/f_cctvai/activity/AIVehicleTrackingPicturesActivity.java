/*
 * Shows a vertical list of pictures handed over in one string extra and returns the one the user
 * taps. initView creates mDataList and gives that same list to the adapter; initData then fills it
 * from the "picStr" extra and notifies the adapter, so initData depends on initView having run
 * first. Tapping a row's picture finishes with result code ConstantValue.AIVehicleTrackingPic and
 * carries the entry's full text, path and type. The title bar's back button finishes with no
 * result set.
 */
package com.norsavel.cms.jtc.f_cctvai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_cctvai.adapter.AIVehicleTrackingPicturesRvListAdapter;
import com.norsavel.cms.jtc.f_cctvai.bean.AIVehicleTrackingPicturesBean;
import com.norsavel.cms.jtc.utils.ConstantValue;

import java.util.ArrayList;
import java.util.List;

public class AIVehicleTrackingPicturesActivity extends BaseActivity implements View.OnClickListener {
    private AIVehicleTrackingPicturesRvListAdapter rvListAdapter;
    private List<AIVehicleTrackingPicturesBean> mDataList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_aivehicle_tracking_pictures;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.home_vt);
        Button backButton = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        RecyclerView rvList = findViewById(com.norsavel.lib_commons.R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        mDataList = new ArrayList<>();
        // The adapter holds the same mDataList instance, which is why initData can add rows
        // straight to the list and then only call notifyDataSetChanged.
        rvListAdapter = new AIVehicleTrackingPicturesRvListAdapter(R.layout.adapter_ai_vehicle_tracking_pictures_list_item, mDataList);
        rvList.setAdapter(rvListAdapter);
        rvListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the iv_pic child return a result; position indexes mDataList directly
            // because it is the adapter's own list.
            if (view.getId() == R.id.iv_pic) {
                Intent intent = new Intent();
                intent.putExtra("pic_all_path", mDataList.get(position).getAll_path());
                intent.putExtra("pic_path", mDataList.get(position).getPic_path());
                intent.putExtra("pic_type", mDataList.get(position).getPic_type());

                setResult(ConstantValue.AIVehicleTrackingPic, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String picStr = getIntent().getStringExtra("picStr");
        // Entries are comma separated, each one in the form "path|type"
        String[] pictures = picStr.split(",");

        if (pictures.length > 0) {
            for (int i = 0; i < pictures.length; i++) {
                // The pipe is escaped because split takes a regex, in which a bare | matches the
                // empty string. For "a.jpg|2" this gives path "a.jpg" and type "2", and all_path
                // keeps the whole "a.jpg|2".
                String[] split = pictures[i].split("\\|");

                AIVehicleTrackingPicturesBean bean = new AIVehicleTrackingPicturesBean();

                bean.setPic_path(split[0]);
                bean.setPic_type(split[1]);
                bean.setAll_path(pictures[i]);

                mDataList.add(bean);
            }
        }

        rvListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }
}
