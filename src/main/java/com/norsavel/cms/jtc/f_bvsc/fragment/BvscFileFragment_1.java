/*
 * Shows a horizontal strip of labels above a vertical list of documents. Both are filled by
 * callbacks from a FilePlatformPercenter that this fragment creates with itself as the view.
 * initView reads pagePosition and any preselected files from the arguments, asks the presenter for
 * a first document list, attaches both adapters to the lists they share, and finally requests the
 * labels. Tapping a label reloads documents for its typeId, and tapping a document opens it only
 * if its type is pdf. The selection held by the content adapter is read back through
 * getFragment1Data and replaced through changeDocFile.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.adapter.BvscLabelContentListSelectedAdapter;
import com.norsavel.cms.jtc.home.adapter.LabelAdapter;
import com.norsavel.cms.jtc.interfaces.FilePlatformView;
import com.norsavel.cms.jtc.interfaces.model.DocBean;
import com.norsavel.cms.jtc.interfaces.model.LabelBean;
import com.norsavel.cms.jtc.interfaces.percenter.FilePlatformPercenter;
import com.norsavel.cms.jtc.utils.Config;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.pdf2img.MuPDFToImgActivity;
import com.norsavel.lib_commons.utils.ToastUtils;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 拿出的labelBeans2和docBean2Beans2是从网上获取来的默认显示在第一个表格里面的数据；
 * docBeanListSelected是作为选中时的存数据源
 */

public class BvscFileFragment_1 extends Fragment implements FilePlatformView, LabelAdapter.SelectedLabelListener, BvscLabelContentListSelectedAdapter.ItemClick{
    private View devideLine;
    private RecyclerView signRecyclerview,contentRecyclerview;
    /**
     * Stays -1 until the arguments are read; an incoming 3 is rewritten to 4 before the label
     * request.
     */
    private int pagePosition = -1;
    private LinearLayoutManager signLinearLayoutManager, contentLinearLayoutManager;
    private LabelAdapter labelAdapter;
    private BvscLabelContentListSelectedAdapter labelContentListAdapter;
    private List<LabelBean> labelBeans2 = new ArrayList<>();
    private List<DocBean> docBean2Beans2 = new ArrayList<>();
    /**
     * Handed to the content adapter at construction, so changeDocFile refills this same object
     * instead of assigning a new list.
     */
    private List<DocBean> docBeanListSelected = new ArrayList<>();
    private List<DocBean> getBundleDocData = new ArrayList<>();
    private String progromId = "";
    private String projectId;
    private FilePlatformPercenter filePlatformPercenter;
    /**
     * Makes the delayed initView in setUserVisibleHint run at most once per fragment instance.
     */
    private boolean firstShow = true;

    public BvscFileFragment_1() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.trainandmettingfile_frag_1_layout,container,false);
        signRecyclerview = (RecyclerView) view.findViewById(R.id.sign_recyclerview);
        contentRecyclerview = (RecyclerView) view.findViewById(R.id.content_recyclerview);
        devideLine = view.findViewById(R.id.devide_line);
        initView();
        return view;
    }


    private void initView() {
        filePlatformPercenter = new FilePlatformPercenter(this,getActivity());
        Bundle bundle = getArguments();
        // getArguments must not be null here; getInt gives 0 when the key is absent, and then no
        // document list is requested.
        pagePosition = bundle.getInt("pagePosition");
        if ((ArrayList)bundle.getParcelableArrayList("allFiles") != null){
            ArrayList<DocBean> getViewData =(ArrayList) bundle.getParcelableArrayList("allFiles");
            getBundleDocData.addAll(getViewData);
            // The HashSet drops duplicates by DocBean equals/hashCode, and the order of the
            // incoming list is not kept.
            HashSet docBean2HashSet = new HashSet(getBundleDocData);
            docBeanListSelected = new ArrayList<>(docBean2HashSet);
        }
        // Page 1 requests list type "-1" and page 2 requests "-2", both with an empty id; page 3
        // requests "-4" with projectId.
        if (pagePosition == 1){
            progromId = "";
            filePlatformPercenter.obtainListData("-1",""); // 第二个表格数据间做接口，下面的
        }else if (pagePosition == 2){
            progromId = "";
            filePlatformPercenter.obtainListData("-2","");
        }else if (pagePosition == 3){
            final String flag = bundle.getString("flag");
            projectId = bundle.getString("projectId");
            // The flag argument must be present; only "1" takes progromId from the arguments, and
            // any other value leaves it empty.
            if (!flag.equals("0")){
                if (flag.equals("1")){//有研修计划
                    progromId = bundle.getString("progromId");
                }
            }
            // Later code sees 4, so obtainData below asks for labels with "4", matching the 3→4
            // mapping in changeProgrom.
            pagePosition = 4;
            filePlatformPercenter.obtainListData("-4",projectId);// 第二个表格数据间做接口，下面的
        }
        //设置label水平滑动
        signLinearLayoutManager = new LinearLayoutManager(getActivity());
        signLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signRecyclerview.setLayoutManager(signLinearLayoutManager);

        contentLinearLayoutManager = new LinearLayoutManager(getActivity());
        contentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerview.setLayoutManager(contentLinearLayoutManager);
        // The adapter gets the displayed list and the selected list by reference; later binds
        // change their contents and then notify.
        labelContentListAdapter = new BvscLabelContentListSelectedAdapter(docBean2Beans2,getActivity(),docBeanListSelected);
        labelContentListAdapter.setItemClick(this);
        contentRecyclerview.setAdapter(labelContentListAdapter);



        labelAdapter = new LabelAdapter(labelBeans2);
        labelAdapter.setSelectedLabelListener(this);
        signRecyclerview.setAdapter(labelAdapter);
        // Runs after both adapters exist, because bindKLabelData calls
        // labelAdapter.notifyDataSetChanged.
        filePlatformPercenter.obtainData(pagePosition+"", progromId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The Handler posts to the looper of the calling thread, and initView runs 20 ms later.
        if (isVisibleToUser && firstShow) {
            firstShow = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    initView();
                    System.out.println("initData()被执行了");
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(runnable, 20);
        }
    }



    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void switchPage(int position) {

    }

    @Override
    public void bindKLabelData(final List<LabelBean> labelBeans) {

        // The list update and the adapter notification are posted through runOnUiThread.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty label list hides the strip instead of showing an empty row.
                if (labelBeans.size() == 0) {
                    signRecyclerview.setVisibility(View.GONE);
                } else {
                    signRecyclerview.setVisibility(View.VISIBLE);
                }
                if (labelBeans2.size() > 0) {
                    labelBeans2.clear();
                }
                labelBeans2.addAll(labelBeans);
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindLabelFail(String code, String msg) {

    }

    @Override
    public void bindKLabelData_2(final List<DocBean> docBean2) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and refilled in place so the adapter, which holds this
                // object, renders the new rows.
                if (docBean2Beans2.size() > 0) {
                    docBean2Beans2.clear();
                }
                docBean2Beans2.addAll(docBean2);
                labelContentListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void bindLabelFail_2(String code, String msg) {

    }

    @Override
    public void onSelected(int position, String typeId) {// 其实就是labelId 根据id去查数据
        // projectId is assigned only for page 3, so on other pages it is null in this request.
        filePlatformPercenter.obtainListData(typeId,projectId);
    }


    /**
     * Returns true when a equals any entry of Config.img, ignoring case, and false when none
     * match.
     */
    private boolean judgeColor(String a){
        for (int i = 0 ; i < Config.img.length ; i++){
            if (a.equalsIgnoreCase(Config.img[i])){
                return true;
            }
        }
        return false;
    }

    @Override
    public void itemClick(View v, int pos) {
        // pos indexes docBean2Beans2, the same list the content adapter renders.
        DocBean docBean = docBean2Beans2.get(pos);
        String docType = docBean.getDocType();
        String path = docBean.getDocPath();
        if (!docType.equals("pdf")){
			ToastUtils.toastStr(getActivity(), getResources().getString(R.string.bvsc_pdf_un_support));



            return;
        }
        if (docType.equals("pdf")){
            Intent intent = new Intent(getActivity(), MuPDFToImgActivity.class);
            Bundle bundle = new Bundle();
            // The server path is prefixed with PDF_CATALOG_PATH_2. The result comes back to the
            // host activity under request code chooseNetPDFPhotoImg.
            bundle.putString("path", NetApi.PDF_CATALOG_PATH_2+path);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, ConstantValue.chooseNetPDFPhotoImg);
        }
    }

    /**
     * Both lists are emptied and their adapters notified right away, so old rows vanish before the
     * new requests answer. A pagePosition of 3 maps to label type 4, and documents are requested
     * as "-4" with progromId.
     */
    public void changeProgrom(int pagePosition,String progromId){
        if (labelBeans2.size() > 0) {
            labelBeans2.clear();
        }
        int pagePos = pagePosition;
        if (pagePosition == 3){
            pagePos = 4;
        }
        filePlatformPercenter.obtainData(pagePos+"", progromId);
        labelAdapter.notifyDataSetChanged();
        if (docBean2Beans2.size() > 0) {
            docBean2Beans2.clear();
        }
        filePlatformPercenter.obtainListData("-4",progromId);
        labelContentListAdapter.notifyDataSetChanged();
    }


    /**
     * Returns whatever the content adapter reports as its files, so this reflects what that
     * adapter has built from its lists.
     */
    public List<DocBean> getFragment1Data(){
        return labelContentListAdapter.getAllFile();
    }

    public void changeDocFile(ArrayList<DocBean> docBeanList){
        if (docBeanList != null ){
            // A null argument leaves the current selection untouched; otherwise the deduplicated
            // files replace it in place.
            HashSet docBean2HashSet = new HashSet(docBeanList);
            docBeanListSelected.clear();
            docBeanListSelected.addAll(docBean2HashSet);//经过去重的
            labelContentListAdapter.notifyDataSetChanged();
        }
    }

}
