/*
 * Opens the model.yz files whose paths arrive in the Intent in a 3D view, then groups and colours
 * the components of each passed state. initView must run first: it binds a new BIMData to a
 * BIMView on the surface view and turns on navigation assist. initData then loads all models
 * through bimData and creates and colours batches through bimView. onDestroy closes every model
 * opened through bimData before the activity is torn down.
 */
package com.norsavel.cms.jtc.f_statistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.base.BaseActivity;
import com.norsavel.cms.jtc.f_statistics.bean.QuerySubModelDataResultBean;
import com.norsavel.lib_commons.utils.Logger;

import net.sollavia.layer.BIMData;
import net.sollavia.layer.BIMDataLoad;
import net.sollavia.layer.BIMGLSurfaceView;
import net.sollavia.layer.BIMView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计报表--查看模型
 * Shows the downloaded model files that SubModelActivity hands over ("model_path", the paths of
 * their model.yz) and colours the components of each picked state ("list") in that state's colour.
 */
public class YZModelActivity extends BaseActivity implements View.OnClickListener {

    private BIMData bimData; //处理、加载、读取模型数据
    private BIMView bimView; //对视角进行控制

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yzmodel;
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(com.norsavel.lib_commons.R.id.tv_title);
        tvTitle.setText(R.string.statistics_view_model);
        Button btnLeft = findViewById(com.norsavel.lib_commons.R.id.title_bar_left_menu);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);

        // The language is set statically before the BIMData instance is created.
        BIMData.setLanguageType(BIMData.LanguageType.Language_English);//设置语言
        BIMGLSurfaceView modelView = findViewById(R.id.yz_model_view);
        // The application context is passed, so both objects are tied to the app rather than to
        // this activity.
        bimData = new BIMData(getApplicationContext());
        bimView = new BIMView(getApplicationContext(), modelView);
        bimView.bindBIMData(bimData);
        bimView.viewAssist().openNavigateAssist();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Unchecked casts. Both "model_path" and "list" must be present, or the loops below fail
        // on a null list.
        List<String> modelPaths = (List<String>) bundle.getSerializable("model_path");
        List<QuerySubModelDataResultBean.ResultBean.StateListBean> states =
                (List<QuerySubModelDataResultBean.ResultBean.StateListBean>) bundle.getSerializable("list");

        // 模型地址: each path is ".../ModelFile/<model file>/model.yz"; the folder names the model
        List<BIMDataLoad.BIMModelInfo> loadLists = new ArrayList<>();
        for (String path : modelPaths) {
            // The parent folder name serves as both id and name. For example,
            // ".../ModelFile/A12/model.yz" gives "A12".
            String modelFile = new File(path).getParentFile().getName();
            BIMDataLoad.BIMModelInfo pathBean = new BIMDataLoad.BIMModelInfo();
            pathBean.id = modelFile;
            pathBean.name = modelFile;
            pathBean.path = path;
            // Every model is opened with version fixed at 1.
            pathBean.version = 1;
            loadLists.add(pathBean);
        }
        // All models are opened in one call, and only its return value is logged.
        Logger.e("openflag==", "" + bimData.dataLoad().openModelDatas(loadLists));

        // 每个选中的状态以其ID为名建块，再按其颜色上色
        for (QuerySubModelDataResultBean.ResultBean.StateListBean state : states) {
            // Each batch is keyed by the state id, so later calls with that id refer to this group
            // of uuids.
            bimView.viewControl().createBatchEntities(state.get_id(), state.getUuids());
            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named colour, and throws
            // IllegalArgumentException for anything else.
            bimView.viewControl().coloringBatchEntities(state.get_id(), Color.parseColor(state.getColor()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norsavel.lib_commons.R.id.title_bar_left_menu) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Model data is closed before the superclass teardown.
        bimData.dataLoad().closeAllModelDatas();
        super.onDestroy();
    }
}
