/*
 * Shows documents for the page chosen by the "pagePosition" argument as a horizontal row of labels
 * over a vertical list of documents. initView creates a FilePlatformPercenter and asks it for the
 * document list (obtainListData) and the labels (obtainData). The presenter answers through the
 * FilePlatformView callbacks, which refill the shared backing lists on the UI thread and notify
 * the adapters. Picking a label re-queries documents for that label's type within projectId, and
 * tapping a document opens a PDF, image or video screen by its type. changeProgrom lets the host
 * switch project, clearing both lists and requesting fresh data.
 */
package com.norsavel.cms.jtc.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.activity.VideoActivity;
import com.norsavel.cms.jtc.home.adapter.LabelAdapter;
import com.norsavel.cms.jtc.home.adapter.LabelContentListAdapter;
import com.norsavel.cms.jtc.interfaces.FilePlatformView;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;
import com.norsavel.cms.jtc.interfaces.percenter.FilePlatformPercenter;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.lib_commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FileFragment_1 extends Fragment implements FilePlatformView, LabelAdapter.SelectedLabelListener, LabelContentListAdapter.ItemClick {

    private RecyclerView signRecyclerview;
    private RecyclerView contentRecyclerview;

    private FilePlatformPercenter filePlatformPercenter;

    private LabelAdapter labelAdapter;
    private LabelContentListAdapter labelContentListAdapter;

    /**
     * Holds -1 until initView reads the argument; page 3 is stored as 4, and that value is what
     * obtainData receives.
     */
    private int pagePosition = -1;

    /**
     * The adapters are built over these same list instances, so the callbacks clear and refill
     * them in place rather than replacing them.
     */
    private List<LabelBean> labelBeans2 = new ArrayList<>();

    private List<DocBean> docBean2Beans2 = new ArrayList<>();

    /**
     * Stays empty unless page 3 is opened with flag "1"; it is passed as the second argument to
     * obtainData.
     */
    private String progromId = "";

    private String projectId;

    /**
     * Makes the delayed initView in setUserVisibleHint run at most once per fragment instance.
     */
    private boolean firstShow = true;

    Runnable initDataTask = () -> {
        initView();
        System.out.println("initData()被执行了");
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 因为initDataTask实现了Runnable，所以可以直接用
        if (isVisibleToUser && firstShow) {
            firstShow = false;
            // Posts initView 20 ms later on a Handler bound to the calling thread's Looper;
            // initView needs the RecyclerViews that onCreateView finds.
            new Handler().postDelayed(initDataTask, 20);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.file_frag_1_layout, container, false);
        signRecyclerview = view.findViewById(R.id.sign_recyclerview);

        contentRecyclerview = view.findViewById(R.id.content_recyclerview);

        view.findViewById(R.id.devide_line);
        // initView sets layout managers and adapters on the two RecyclerViews, so they must be
        // found before this call.
        initView();
        return view;
    }

    private void initView() {

        filePlatformPercenter = new FilePlatformPercenter(this, getActivity());

        // The arguments must include "pagePosition"; page 3 also needs a non-null "flag", since
        // equals is called on it, and reads "projectId".
        Bundle bundle = getArguments();

        pagePosition = bundle.getInt("pagePosition");
        if (pagePosition == 1) {
            Logger.e("11111", "11111");

            progromId = "";
            // Pages 1 and 2 request the document list with type id "-1" or "-2" and an empty
            // project id; page 3 uses "-4" with the project id from the arguments.
            filePlatformPercenter.obtainListData("-1", "");

        } else if (pagePosition == 2) {
            Logger.e("22222", "22222");

            progromId = "";
            filePlatformPercenter.obtainListData("-2", "");
        } else if (pagePosition == 3) {
            Logger.e("33333", "33333");

            if (bundle.getString("flag").equals("1")) {
                progromId = bundle.getString("progromId");
            }
            projectId = bundle.getString("projectId");

            // From here on page 3 is handled as 4, so an argument of 3 leads to obtainData("4",
            // progromId).
            pagePosition = 4;

            filePlatformPercenter.obtainListData("-4", projectId);

        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        signRecyclerview.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        contentRecyclerview.setLayoutManager(layoutManager1);

        labelContentListAdapter = new LabelContentListAdapter(docBean2Beans2, getActivity());
        labelContentListAdapter.setItemClick(this);
        contentRecyclerview.setAdapter(labelContentListAdapter);

        labelAdapter = new LabelAdapter(labelBeans2);

        labelAdapter.setSelectedLabelListener(this);

        signRecyclerview.setAdapter(labelAdapter);

        // Requests the labels with the page as a string, for example 1 becomes "1"; a value
        // outside 1 to 3 skips the list request but still reaches this call.
        filePlatformPercenter.obtainData(pagePosition + "", progromId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void bindKLabelData(List<LabelBean> kDataModelList) {
        // The view work is posted with runOnUiThread; when the fragment is detached, getActivity
        // is null and the result is dropped.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // An empty result hides the label row instead of leaving a blank strip.
            if (kDataModelList.size() == 0) {
                signRecyclerview.setVisibility(View.GONE);
            } else {
                signRecyclerview.setVisibility(View.VISIBLE);
            }
            if (labelBeans2.size() > 0) {
                labelBeans2.clear();
            }
            labelBeans2.addAll(kDataModelList);
            labelAdapter.notifyDataSetChanged();
        });

    }

    @Override
    public void bindLabelFail(String error, String statusCode) {

    }

    @Override
    public void bindKLabelData_2(List<DocBean> kDataModelList) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (docBean2Beans2.size() > 0) {
                docBean2Beans2.clear();
            }
            docBean2Beans2.addAll(kDataModelList);
            labelContentListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void bindLabelFail_2(String error, String statusCode) {

    }

    @Override
    public void switchPage(int position) {

    }

    /**
     * A label tap only refreshes documents; projectId is null on pages 1 and 2 unless
     * changeProgrom has set it.
     */
    @Override
    public void onSelected(int position, String typeId) {

        filePlatformPercenter.obtainListData(typeId, projectId);
    }

    @Override
    public void itemClick(View view, int position) {
        // position indexes docBean2Beans2, the same list the adapter shows.
        DocBean docBean = docBean2Beans2.get(position);
        String docType = docBean.getDocType();
        String path = docBean.getDocPath();
        // docType must not be null. PDF and video paths are appended directly to the base URL,
        // while image paths get a "/" in between.
        if (docType.equals("pdf")) {
            Intent intent = new Intent(getActivity(), DataBasePDFDActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", NetApi.PDF_CATALOG_PATH_2 + path);
            bundle.putString("flag", "0");
            Log.e("URL", NetApi.PDF_CATALOG_PATH_2 + path);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (judgeColor(docType)) {
            Intent i = new Intent(getActivity(), DatabaseImgActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("img", NetApi.PDF_CATALOG_PATH_2 + "/" + path);
            i.putExtras(bundle);
            startActivity(i);
        } else if (docType.equals("mp4")) {
            Intent i = new Intent(getActivity(), VideoActivity.class);
            i.putExtra("video", NetApi.PDF_CATALOG_PATH_2 + path);
            Log.e("视频地址", NetApi.PDF_CATALOG_PATH_2 + path);
            startActivity(i);
        }
    }

    /**
     * 判断imgType 是否图片
     */
    private boolean judgeColor(String type) {

        // Compares the type against each entry of Config.img ignoring case; an empty array makes
        // every type non-image.
        for (int i = 0; i < Config.img.length; i++) {
            if (type.equalsIgnoreCase(Config.img[i])) {
                return true;

            }
        }
        return false;
    }

    /**
     * 切换项目同步切换文档文件类型Label
     */
    public void changeProgrom(int position, String progromId) {

        if (labelBeans2.size() > 0) {
            labelBeans2.clear();
        }
        // The chosen project's documents are what a label then filters.
        projectId = progromId;
        // Maps a position of 3 to 4, the same way initView does.
        int pagePosition1 = position;
        if (pagePosition1 == 3) {
            pagePosition1 = 4;
        }

        // The labels were cleared above and the adapter is notified right away, so the row shows
        // empty until bindKLabelData refills it.
        filePlatformPercenter.obtainData(pagePosition1 + "", progromId);
        labelAdapter.notifyDataSetChanged();

        if (docBean2Beans2.size() > 0) {
            docBean2Beans2.clear();
        }
        // Requests type "-4" documents for the new project; the list is emptied and the adapter
        // notified, so old documents disappear until bindKLabelData_2 delivers the new list.
        filePlatformPercenter.obtainListData("-4", progromId);

        labelContentListAdapter.notifyDataSetChanged();

    }

}
