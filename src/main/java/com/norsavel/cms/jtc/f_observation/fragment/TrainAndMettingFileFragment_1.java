/*
 * Shows a horizontal strip of labels above a vertical list of documents, where
 * LabelContentListSelectedAdapter also receives the already-selected documents, and opens a tapped
 * document in a PDF, image or video screen. The page number in the arguments picks the first list
 * query (1 gives "-1", 2 gives "-2", 3 gives "-4" with a projectId). FilePlatformPercenter results
 * arrive in bindKLabelData and bindKLabelData_2, which refill the lists the adapters were built
 * on. Tapping a label runs a new list query, and the host can switch project with changeProgrom,
 * replace the selection with changeDocFile and read it back with getFragment1Data.
 */
package com.norsavel.cms.jtc.f_observation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_observation.adapter.LabelContentListSelectedAdapter;
import com.norsavel.cms.jtc.home.activity.DataBasePDFDActivity;
import com.norsavel.cms.jtc.home.activity.DatabaseImgActivity;
import com.norsavel.cms.jtc.home.activity.VideoActivity;
import com.norsavel.cms.jtc.home.adapter.LabelAdapter;
import com.norsavel.cms.jtc.interfaces.FilePlatformView;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;
import com.norsavel.cms.jtc.interfaces.percenter.FilePlatformPercenter;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.NetApi;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the view for FilePlatformPercenter and as the listener of both adapters, so label taps
 * and document taps both come back to this fragment.
 */
public class TrainAndMettingFileFragment_1 extends Fragment implements FilePlatformView, LabelAdapter.SelectedLabelListener, LabelContentListSelectedAdapter.ItemClick {

    /**
     * Stays -1 only until initView reads the arguments, where a missing key gives 0 and starts no
     * list query; page 3 is turned into 4 before obtainData runs.
     */
    private int pagePosition = -1;
    private RecyclerView signRecyclerview;
    private RecyclerView contentRecyclerview;
    private View devideLine;

    private FilePlatformPercenter filePlatformPercenter;
    private LinearLayoutManager signLinearLayoutManager;
    private LinearLayoutManager contentLinearLayoutManager;

    private LabelAdapter labelAdapter;
    private LabelContentListSelectedAdapter labelContentListAdapter;

    /**
     * labelBeans2 and docBean2Beans2 are handed to the adapters and afterwards only cleared and
     * refilled, never reassigned.
     */
    private List<LabelBean> labelBeans2 = new ArrayList<>();
    private List<DocBean> docBean2Beans2 = new ArrayList<>();
    private List<DocBean> docBeanListSelected = new ArrayList<>();
    /**
     * Raw "allFiles" argument; each initView run appends the argument list to it again, and
     * docBeanListSelected is built through a HashSet that drops entries equal to ones already
     * present.
     */
    private List<DocBean> getBundleDocData = new ArrayList<>();
    /**
     * Empty for pages 1 and 2; on page 3 it is taken from the arguments only when flag is "1",
     * otherwise it keeps its earlier value.
     */
    private String progromId = "";
    /**
     * Only set on page 3, so onSelected passes null on pages 1 and 2.
     */
    private String projectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trainandmettingfile_frag_1_layout, container, false);
        signRecyclerview = view.findViewById(R.id.sign_recyclerview);
        contentRecyclerview = view.findViewById(R.id.content_recyclerview);
        devideLine = view.findViewById(R.id.devide_line);
        initView();
        return view;
    }

    private void initView() {
        filePlatformPercenter = new FilePlatformPercenter(this, getActivity());
        Bundle b = getArguments();
        // getArguments() must be non-null here.
        pagePosition = b.getInt("pagePosition");
        if (b.<DocBean>getParcelableArrayList("allFiles") != null) {
            ArrayList<DocBean> docBeanListGet = b.getParcelableArrayList("allFiles");
            getBundleDocData.addAll(docBeanListGet);
            //数据去重。
            HashSet<DocBean> set = new HashSet<>(getBundleDocData);
            // A HashSet has no fixed order, so the selected list does not keep the order of the
            // arguments.
            docBeanListSelected = new ArrayList<>(set);

        }
        if (pagePosition == 1) {
            progromId = "";
            filePlatformPercenter.obtainListData("-1", "");
        } else if (pagePosition == 2) {
            progromId = "";
            filePlatformPercenter.obtainListData("-2", "");
        } else if (pagePosition == 3) {
            String flag = b.getString("flag");
            projectId = b.getString("projectId");
            if (flag.equals("1")) {
                progromId = b.getString("progromId");
            }
            // Example: page 3 with flag "1" and progromId "p7" queries the list with ("-4",
            // projectId) and later calls obtainData("4", "p7").
            pagePosition = 4;
            filePlatformPercenter.obtainListData("-4", projectId);
        }
        //初始化常用签RecyclerView
        signLinearLayoutManager = new LinearLayoutManager(getActivity());
        signLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signRecyclerview.setLayoutManager(signLinearLayoutManager);

        //内容列表
        contentLinearLayoutManager = new LinearLayoutManager(getActivity());
        contentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerview.setLayoutManager(contentLinearLayoutManager);
        labelContentListAdapter = new LabelContentListSelectedAdapter(docBean2Beans2, getActivity(), docBeanListSelected);
        labelContentListAdapter.setItemClick(this);
        contentRecyclerview.setAdapter(labelContentListAdapter);
        //适配
        labelAdapter = new LabelAdapter(labelBeans2);
        labelAdapter.setSelectedLabelListener(this);
        signRecyclerview.setAdapter(labelAdapter);

        // Runs after both adapters exist, because the label results are applied through
        // labelAdapter.
        filePlatformPercenter.obtainData(pagePosition + "", progromId);
    }

    private boolean firstShow = true;//是否第一次显示

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible call acts: it posts initView 20 ms later, a second run after the
        // one from onCreateView, creating a new presenter and new adapters and repeating both
        // queries.
        if (isVisibleToUser && firstShow) {
            firstShow = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    initView();
                    System.out.println("initData()被执行了");
                }
            };
            new Handler().postDelayed(runnable, 20);
        }
    }

    @Override
    public void switchPage(int position) {
    }

    @Override
    public void bindKLabelData(final List<LabelBean> labelBeans) {
        // Posted to the UI thread because the RecyclerView and adapter are touched.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result hides the label strip instead of showing an empty row.
                if (labelBeans.size() == 0) {
                    signRecyclerview.setVisibility(View.GONE);
                } else {
                    signRecyclerview.setVisibility(View.VISIBLE);
                }
                if (labelBeans2.size() > 0) {//先清空，后加载
                    labelBeans2.clear();
                }
                labelBeans2.addAll(labelBeans);
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Failures leave the labels already shown unchanged.
     */
    @Override
    public void bindLabelFail(String errorCode, String modelMsg) {

    }

    @Override
    public void bindKLabelData_2(final List<DocBean> docBean2) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (docBean2Beans2.size() > 0) {
                    docBean2Beans2.clear();
                }
                docBean2Beans2.addAll(docBean2);
                labelContentListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindLabelFail_2(String errorCode, String modelMsg) {

    }

    //适配器的回调接口
    @Override
    public void onSelected(int position, String progromId) {
        // The tapped label's id becomes the first argument of the list query.
        filePlatformPercenter.obtainListData(progromId, projectId);
    }

    @Override
    public void itemClick(View view, int position) {
        Intent intent;
        // position indexes docBean2Beans2, the list the content adapter was built on.
        DocBean bean = docBean2Beans2.get(position);
        String type = bean.getDocType();
        String path = bean.getDocPath();
        // "pdf" and "mp4" are compared case-sensitively and image types ignoring case; any other
        // type opens nothing.
        if (type.equals("pdf")) {
            intent = new Intent(getActivity(), DataBasePDFDActivity.class);
            Bundle b = new Bundle();
            b.putString("path", NetApi.PDF_CATALOG_PATH_2 + path);
            b.putString("flag", "0");
            Log.e("URL", NetApi.PDF_CATALOG_PATH_2 + path);
            intent.putExtras(b);
            startActivity(intent);
        } else if (judgeColor(type)) {
            intent = new Intent(getActivity(), DatabaseImgActivity.class);
            Bundle b = new Bundle();
            // Unlike the PDF and video paths, an extra "/" is put between the base path and the
            // file path here.
            b.putString("img", NetApi.PDF_CATALOG_PATH_2 + "/" + path);
            intent.putExtras(b);
            startActivity(intent);
        } else if (type.equals("mp4")) {
            intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("video", NetApi.PDF_CATALOG_PATH_2 + path);
            Log.e("视频地址", NetApi.PDF_CATALOG_PATH_2 + path);
            startActivity(intent);
        }
    }

    /*
    * 判断文件类型是否是图片文件
    */
    private boolean judgeColor(String str) {
        boolean flag = false;
        // Returns true on the first case-insensitive match in Config.img, and false when nothing
        // matches or the array is empty.
        for (int i = 0; i < Config.img.length; i++) {
            if (str.equalsIgnoreCase(Config.img[i])) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    //改变页面
    public void changeProgrom(int position, String projectId) {
        if (labelBeans2.size() > 0) {
            labelBeans2.clear();
        }
        // Example: changeProgrom(3, "p") calls obtainData("4", "p"), while any other position is
        // passed through unchanged.
        if (position == 3) {
            position = 4;
        }
        filePlatformPercenter.obtainData(position + "", projectId);
        labelAdapter.notifyDataSetChanged();
        if (docBean2Beans2.size() > 0) {
            docBean2Beans2.clear();
        }
        // The list query is always "-4" with the given projectId, whatever the position.
        filePlatformPercenter.obtainListData("-4", projectId);
        // Both lists are emptied and refreshed at once, and new rows appear only when the bind
        // callbacks deliver results.
        labelContentListAdapter.notifyDataSetChanged();
    }

    public List<DocBean> getFragment1Data() {
        // Reads the selection from the adapter, not from docBeanListSelected.
        return labelContentListAdapter.getAllFile();
    }

    public void changeDocFile(ArrayList<DocBean> docBeanListGet) {
        // A null list is ignored; otherwise the contents are replaced in place, so the list the
        // adapter was built with is the one that gets refreshed.
        if (docBeanListGet != null) {
            HashSet<DocBean> ds = new HashSet<>(docBeanListGet);
            docBeanListSelected.clear();
            docBeanListSelected.addAll(ds);
            labelContentListAdapter.notifyDataSetChanged();
        }
    }
}
