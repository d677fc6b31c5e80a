/*
 * Shows project feedback statistics as a text line with the total and a chart drawn by a web page
 * in the X5WebView. initData loads the statistics page, and each time a page finishes loading, the
 * WebViewClient calls QueryStatistics, which posts the uid, token and projectId. On success the
 * total goes into the text and the counts go to the page as JSON through a javascript: URL calling
 * getData with '4' as its first argument. A Jscript object is exposed to the page under the name
 * android.
 */
package com.norsavel.cms.jtc.f_bvsc.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscCasesStatisticRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscFeedbackStatisticsRequestBean;
import com.norsavel.cms.jtc.f_bvsc.bean.BvscStatisticsDatasBean;
import com.norsavel.cms.jtc.home.bean.LoginBean;
import com.norsavel.cms.jtc.utils.Jscript;
import com.norsavel.cms.jtc.utils.NetApi;
import com.norsavel.cms.jtc.utils.Preference;
import com.norsavel.cms.jtc.utils.Util;
import com.norsavel.cms.jtc.view.X5WebView;
import com.norsavel.lib_commons.base.BaseVisibleInitFragment;
import com.norsavel.lib_commons.utils.GsonUtil;
import com.norsavel.lib_commons.utils.Logger;
import com.norsavel.lib_commons.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class BvscFeedbackStatisticsFragment extends BaseVisibleInitFragment {
    /**
     * Shows the total label followed by getTotle() after a successful query.
     */
    private TextView mTvItem1;

    private X5WebView mX5WebView; //h5交互
    private String msg; //处理中
    private String projectName; //项目名称
    private String projectId;   //项目编号

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_bvsc_feedback_statistics;
    }

    @Override
    public void initView(View view) {
        mTvItem1 = (TextView) view.findViewById(R.id.tv_item1);
        mX5WebView =(X5WebView) view.findViewById(R.id.wv_webview);
        // Registered in initView, before initData loads any URL, so scripts on the page can reach
        // it under the name android.
        mX5WebView.addJavascriptInterface(new Jscript(getActivity()), "android");
    }

    @Override
    public void initData() {

        if (Utils.GetSystemCurrentVersion() == 0) {
            msg = getString(R.string.processing);
        } else {
            msg = getString(R.string.processing);
        }

        // Expects arguments holding projectName and projectId; both are read later by the request
        // and by setFeedbackStatistics.
        Bundle extras = getArguments();
        projectName = extras.getString("projectName");
        projectId = extras.getString("projectId");

        // The client is set before loadUrl, so the first page load already goes through it.
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog(msg);
                Logger.e("onPageStarted", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
                Logger.e("onPageFinished", "onPageFinished");

                // The query starts only after the page has finished loading, so the result is
                // always sent to a page that is in place. Each later page finish, including a
                // reload, starts another query.
                QueryStatistics();

            }
        });
        mX5WebView.loadUrl(NetApi.BvscStatistics);
    }

    /**
     * Fills the text first, then hands the same result to the chart.
     */
    private void setUIStatisticsDeatils(BvscFeedbackStatisticsRequestBean.ResultBean statisticsBean) {

        //个数
        mTvItem1.setText(getResources().getString(R.string.bvsc_feedback_statistics_total_feedback)+statisticsBean.getTotle());

        //Feedback
        setFeedbackStatistics(statisticsBean);
    }

    //Feedback B
    private void setFeedbackStatistics(BvscFeedbackStatisticsRequestBean.ResultBean statisticsBean) {
        // data 的数据

        BvscStatisticsDatasBean mFeedbackStatisticsfilterBean = new BvscStatisticsDatasBean();
        // Project fields and class_name go into the JSON sent to the page; title, subtitle, legend
        // and both axis texts are sent as empty strings.
        mFeedbackStatisticsfilterBean.setProject_id(projectId);
        mFeedbackStatisticsfilterBean.setProject_name(projectName);
        mFeedbackStatisticsfilterBean.setClass_name("com.norsavel.cms.jtc.f_bvsc.activity.BvscFeedbackListActivity");//跳转的类名
        mFeedbackStatisticsfilterBean.setTitle("");//title
        mFeedbackStatisticsfilterBean.setSubtitle("");//subtitle
        mFeedbackStatisticsfilterBean.setLegend("");//legend
        mFeedbackStatisticsfilterBean.setXtext("");//XTEXT

        mFeedbackStatisticsfilterBean.setYtext("");        //YTEXT

        // Three entries in fixed order (reported, responded, deleted), each pairing a localized
        // label in xlist with the matching count from the result's feedback object in ylist. A
        // null feedback object throws here, and the catch in onResponse shows the error toast.
        List<BvscStatisticsDatasBean.StatisticsListBean> StatisticsList = new ArrayList<>();
        BvscStatisticsDatasBean.StatisticsListBean StatisticsListBeanFeedBack1 = new BvscStatisticsDatasBean.StatisticsListBean();

        StatisticsListBeanFeedBack1.setXlist(getResources().getString(R.string.bvsc_feeedback_list_reported));             //feedback k
        StatisticsListBeanFeedBack1.setYlist(statisticsBean.getFeedback().getReported());   //v

        BvscStatisticsDatasBean.StatisticsListBean StatisticsListBeanFeedBack2 = new BvscStatisticsDatasBean.StatisticsListBean();
        StatisticsListBeanFeedBack2.setXlist(getResources().getString(R.string.bvsc_feeedback_list_Responded));             //feedback k
        StatisticsListBeanFeedBack2.setYlist(statisticsBean.getFeedback().getResponded());   //v

        BvscStatisticsDatasBean.StatisticsListBean StatisticsListBeanFeedBack3 = new BvscStatisticsDatasBean.StatisticsListBean();
        StatisticsListBeanFeedBack3.setXlist(getResources().getString(R.string.bvsc_feeedback_list_Deleted));             //feedback k
        StatisticsListBeanFeedBack3.setYlist(statisticsBean.getFeedback().getDeleted());   //v

        StatisticsList.add(StatisticsListBeanFeedBack1);
        StatisticsList.add(StatisticsListBeanFeedBack2);
        StatisticsList.add(StatisticsListBeanFeedBack3);

        mFeedbackStatisticsfilterBean.setStatistics_list(StatisticsList);

        String bStatisticFeedback = GsonUtil.GsonString(mFeedbackStatisticsfilterBean);
        Logger.e("A===", "javascript:getData('4','" + bStatisticFeedback + "')");
        // 转义后放入单引号的JS字符串中
        String jsArgument = bStatisticFeedback.replace("\\", "\\\\").replace("'", "\\'");
        mX5WebView.loadUrl("javascript:getData('4','" + jsArgument + "')");

    }


    //查询统计数据
    private void QueryStatistics() {
        // Opens the dialog again after onPageFinished closed it; parseNetworkResponse, onError or
        // the outer catch closes it.
        showProgressDialog(msg);
        try {

            // This assumes a LoginBean is stored under "login_bean". Any exception while building
            // the request is caught at the end, which closes the dialog and shows an error.
            LoginBean loginBean = (LoginBean) Utils.stringToObject(Preference.getSysparamFromSp("login_bean"));
            final BvscCasesStatisticRequestBean bvscStatisticRequestBean = new BvscCasesStatisticRequestBean();

            bvscStatisticRequestBean.setUid(loginBean.getUid());     //获取用户ID
            bvscStatisticRequestBean.setToken(loginBean.getToken()); //获取用户Token
            bvscStatisticRequestBean.setProject_id(projectId );

            // The isEmpty check in the log call below stops String.replace with an empty target
            // from inserting the mask between every character.
            String queryString = GsonUtil.GsonString(bvscStatisticRequestBean);

            // 日志中不输出用户Token
            Logger.e("CMSC1066--查询项目FEEDBACK统计数据--上传参数",
                    TextUtils.isEmpty(loginBean.getToken()) ? queryString : queryString.replace(loginBean.getToken(), "***"));

            // Asynchronous post: the parsed bean reaches onResponse as an Object and is cast back
            // there.
            OkHttpUtils.postString()
                    .url(NetApi.QueryCasesFeedbackStatistics)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(queryString)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public BvscFeedbackStatisticsRequestBean parseNetworkResponse(Response response , int id) throws Exception {
                            // Closes the dialog before the body is read and parsed.
                            dismissProgressDialog();
                            String rspString = response.body().string();
                            Logger.e("CMSC1066--查询项目FEEDBACK统计数据--返回值",rspString);
                            return GsonUtil.GsonToBean(rspString, BvscFeedbackStatisticsRequestBean.class);
                        }


                        @Override
                        public void onError(Call call, Exception e , int id) {

                            dismissProgressDialog();
                            e.printStackTrace();
                            showToast("UnFinished-Unknown Error");

                        }
                        @Override
                        public void onResponse(Object response , int id) {



                            BvscFeedbackStatisticsRequestBean bvscStatisticsResultBean = (BvscFeedbackStatisticsRequestBean) response;

                            try {
                                int version = Utils.GetSystemCurrentVersion();
                                if (bvscStatisticsResultBean != null) {
                                    // Errno 0 with a result updates the text and chart, and errno
                                    // 0 with a null result changes nothing on screen. Errno 2
                                    // opens the login dialog. Any other errno shows errstr_cn when
                                    // version is 0, otherwise errstr.
                                    if (bvscStatisticsResultBean.getErrno() == 0) {
                                        if (bvscStatisticsResultBean.getResult() != null) {

                                            setUIStatisticsDeatils(bvscStatisticsResultBean.getResult());    //界面显示

                                        }
                                    }else if(bvscStatisticsResultBean.getErrno() ==2) {
                                        Util.showDialogLogin((AppCompatActivity)getActivity());
                                    }  else {
                                        if (version == 0) {
                                            showToast(bvscStatisticsResultBean.getErrstr_cn());
                                        } else {
                                            showToast(bvscStatisticsResultBean.getErrstr());
                                        }
                                    }
                                } else {
                                    showToast("NO DATA");
                                }
                            } catch (Exception e) {
                                // Also catches failures inside setUIStatisticsDeatils, such as a
                                // null feedback object, and reports them with the same toast as a
                                // network error.
                                e.printStackTrace();
                                showToast("UnFinished-Unknown Error");
                            }
                        }

                    });

        } catch (Exception ex) {
            // No callback runs for this attempt, so the chart gets no data until a later page
            // finish starts the query again.
            ex.printStackTrace();
            dismissProgressDialog();
            showToast("UnFinished-Unknown Error");
        }

    }
}
