/*
 * Shows one month of daily alert data for a project and block as a three-series line chart and a
 * list of per-day rows. initData reads the project from saved preferences and the block and month
 * from the intent, then fires three independent POST requests: the block list, the chart data and
 * the list data. Picking a block in the dialog changes blockStr and re-runs the two data queries.
 * Each data callback compares the block it was sent with against the current blockStr and drops
 * the reply if they differ, so a slow reply for an earlier block cannot overwrite newer data. The
 * chart model, adapter and backing lists are built in initView, which must run before any reply
 * arrives.
 */
package com.norsavel.bes_vision.function.aiva.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsavel.bes_vision.function.aiva.adapter.AIVAMonthofDayListAdapter
import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalRequestBean
import com.norsavel.bes_vision.function.aiva.bean.QueryDayAlertDataResultBean
import com.norsavel.bes_vision.function.aiva.bean.QueryDayAlertDataResultBean1
import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics_aiva.adapter.DFMABlockdDialog
import com.norsavel.cms.jtc.f_statistics_aiva.bean.QueryBlockResultBean
import com.norsavel.cms.jtc.f_statistics_aiva.bean.QueryPbuTemplatedDataRequestBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean
import com.norsavel.cms.jtc.utils.AAChartUtils
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.cms.jtc.view.SynchHorizonScrollView
import com.norsavel.lib_commons.utils.DateFormatUtils
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.MyLog
import com.norsavel.lib_commons.utils.Utils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response

/**
 * Acts as its own click listener, so the title-bar back button and the block label share one
 * onClick dispatch.
 */
class AIVADayDatasActivity : BaseActivity(), View.OnClickListener {

    /**
     * Progress dialog text shown by every query; set in initData before any query starts.
     */
    private var msg: String = ""

    private var tv_block: TextView? = null

    /**
     * Read from the saved project info in initData; if that read fails, projectId and projectName
     * keep their initial values and requests still go out.
     */
    private var projectId = ""
    private var projectName = ""
    /**
     * Current block filter, sent in both data requests and compared in their callbacks to discard
     * replies for a block no longer selected.
     */
    private var blockStr = ""
    /**
     * Month sent with both data requests; it comes from the intent and is never changed here.
     */
    private var mMonthStr = ""

    /**
     * Backing list shared by reference with the list adapter, so replies must clear and refill it
     * in place rather than assign a new list.
     */
    private var mDataList: ArrayList<QueryDayAlertDataResultBean1.ResultBean>? = null
    /**
     * Filled by QueryBlocks and read by the block dialog; a dialog opened before that reply
     * arrives shows an empty list.
     */
    private var mBlockLists: ArrayList<String>? = null

    private var aivaLineChartMode: AAChartModel? = null
    private var aiva_line_chart_view: AAChartView? = null

    private var rvListAdapter: AIVAMonthofDayListAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_aivaday_datas
    }

    override fun initView() {
        findViewById<Button>(R.id.title_bar_left_menu).setOnClickListener(this)
        findViewById<Button>(R.id.title_bar_left_menu).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text =
            resources.getText(R.string.ai_va_overall_summary)

        findViewById<TextView>(R.id.tv_alert_date).text =
            resources.getString(R.string.ai_va_alerts_date)

        tv_block = findViewById(R.id.tv_block)
        tv_block!!.setOnClickListener(this)

        val hsTopContent: SynchHorizonScrollView = findViewById(R.id.hs_top_content)
        val hsContent: SynchHorizonScrollView = findViewById(R.id.hs_content)
        // Each scroll view is linked to the other so the header row and the content scroll
        // horizontally together.
        hsTopContent.setAnotherView(hsContent)
        hsContent.setAnotherView(hsTopContent)

        //list
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@AIVADayDatasActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // Created before the adapter so the adapter and the list-data callback work on the same
        // instance.
        mDataList = ArrayList()
        rvListAdapter = AIVAMonthofDayListAdapter(
            R.layout.adapter_aiva_half_a_year_list_item,
            mDataList
        )
        findViewById<RecyclerView>(R.id.rv_list).adapter = rvListAdapter

        mBlockLists = ArrayList()

        aiva_line_chart_view = findViewById(R.id.aiva_type_chart_view)
        aivaLineChartMode = AAChartUtils.initLineChartModel(this@AIVADayDatasActivity)
        // Colours are supplied in series order, matching the order element, element1, element2
        // passed to setLineChartValue in setDayAlertData.
        val lineColor = arrayOf<Any>(
            "#1F77B4", //数据点1的颜色:
            "#FF7F0E", //数据点2的颜色:
            "#2CA02C",
        )
        AAChartUtils.setLineColor(aivaLineChartMode!!, lineColor)
        aivaLineChartMode!!.markerSymbol(AAChartSymbolType.Circle)
    }

    override fun initData() {
        // Both branches choose the same string resource.
        msg = if (Utils.GetSystemCurrentVersion() == 0) {
            getString(R.string.processing)
        } else {
            getString(R.string.processing)
        }

        // A missing or wrongly typed project_info entry throws here; the catch only prints it, and
        // loading continues with the old field values.
        try {
            //从Sp获取上次保存的Projects信息
            val obj = Preference.getSysparamFromSp("project_info")
            val projectInfoBean = Utils.stringToObject(obj) as ProjectInfoBean
            projectId = projectInfoBean.bes_project_id
            projectName = projectInfoBean.project_name
            Logger.e("projectId", "" + projectId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // getStringExtra returns null for an absent extra, and Kotlin's toString on null gives the
        // text "null", which is then sent as the block or month.
        blockStr = intent.getStringExtra("block").toString()
        mMonthStr = intent.getStringExtra("mMonthStr").toString()

        // The three requests start back to back without waiting; replies can arrive in any order,
        // and each call shows the progress dialog that its own reply or error dismisses.
        QueryBlocks()
        QueryDayAlertData()
        QueryDayAlertData1()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Back button closes the screen; tapping the block label opens the block picker.
            com.norsavel.lib_commons.R.id.title_bar_left_menu -> finish()
            R.id.tv_block -> {
                showBlockDialog()
            }

        }
    }

    //切换Block对话框
    private fun showBlockDialog() {
        // A new dialog and adapter are built on every open, so the list shown is whatever
        // mBlockLists holds at that moment.
        val mAlertDialog = AlertDialog.Builder(this@AIVADayDatasActivity).create()

        //获取要嵌入的视图
        val view = layoutInflater.inflate(R.layout.list_dialog2, null)
        val tv_title = view.findViewById<TextView>(com.norsavel.lib_commons.R.id.tv_title)
        val recyclerView = view.findViewById<View>(com.norsavel.lib_commons.R.id.rv_list) as RecyclerView

        val layoutManager = LinearLayoutManager(this@AIVADayDatasActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        tv_title.setText(R.string.dfma_block_title)
        val mAdapter = DFMABlockdDialog(R.layout.adapter_work_pass_expired_dialog_item, mBlockLists)
        recyclerView.adapter = mAdapter
        // Only taps on the row's rl_content child change the block.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rl_content) {
                // blockStr is set before the queries so the new requests carry it, and any older
                // request still in flight fails its requestBlock check when it returns.
                blockStr = mBlockLists!![position]
                tv_block!!.setText(blockStr)

                QueryDayAlertData()
                QueryDayAlertData1()

                // Closes the dialog after both queries are started, without waiting for their
                // replies.
                mAlertDialog.dismiss()
            }

        }

        //将要显示的视图交给AlertDialog
        mAlertDialog.setView(view)
        mAlertDialog.show()
        // Corner and size styling are applied to the dialog after show.
        Utils.setAlertDialogConner(mAlertDialog)
        Utils.setAlertDialogSize(this@AIVADayDatasActivity, mAlertDialog, 0.0)

    }

    /**
     * Rebuilds the chart from the per-type reply; any exception here reaches the try in
     * QueryDayAlertData's onResponse and leaves the previous chart in place.
     */
    private fun setDayAlertData(result: List<QueryDayAlertDataResultBean.ResultBean>) {

        // X-axis labels come only from result[0]'s dates; an empty result throws here, and a type
        // with more or fewer days than result[0] still adds all its points.
        val daysData = Array(result[0].data!!.size) {
            ""
        }
        for (i in result[0].data!!.indices) {
            // Each date string is converted by DateFormatUtils.CNStr2ENStrNoTime before being used
            // as a label.
            daysData[i] = (DateFormatUtils.CNStr2ENStrNoTime(result[0].data!![i].date))
        }
        // Labels are set on the model first; nothing is drawn until aa_drawChartWithChartModel is
        // called.
        AAChartUtils.setLineChartName(aivaLineChartMode!!, daysData)

        val dataBlackValue = ArrayList<Int>()
        val dataGreenValue = ArrayList<Int>()
        val dataRedValue = ArrayList<Int>()
        // Values are grouped by type, not by position. Type "0" fills dataBlackValue, "2" fills
        // dataGreenValue and "1" fills dataRedValue; any other type adds no values. For example,
        // entries of types "0", "2" and "1" with 30 days each give 30 labels and three series of
        // 30 points.
        for (i in result.indices) {

            if (result[i].type == "0") {
                for (j in result[i].data!!.indices) {
                    // A null count throws from the !! and aborts the whole redraw, not just this
                    // point.
                    dataBlackValue.add(
                        result[i].data!![j].count!!.toInt()
                    )
                }
            } else if (result[i].type == "2") {
                for (j in result[i].data!!.indices) {
                    dataGreenValue.add(
                        result[i].data!![j].count!!.toInt()
                    )
                }
            } else {

                if (result[i].type == "1") {

                    for (j in result[i].data!!.indices) {
                        dataRedValue.add(
                            result[i].data!![j].count!!.toInt()
                        )
                    }
                }
            }
        }

        // Names are looked up by type in result, so each name matches its values. A missing
        // recognised type makes this lookup throw, which the caller's catch swallows.
        val element = AASeriesElement()
            .name(result.first { it.type == "0" }.type_name.toString())
            .lineWidth(2.0f)
            .data(dataBlackValue.toArray())
        val element1 = AASeriesElement()
            .name(result.first { it.type == "2" }.type_name.toString())
            .lineWidth(2.0f)
            .data(dataGreenValue.toArray())
        val element2 = AASeriesElement()
            .name(result.first { it.type == "1" }.type_name.toString())
            .lineWidth(2.0f)
            .data(dataRedValue.toArray())
        // The three series are passed in this order, which decides which line colour each one
        // gets.
        AAChartUtils.setLineChartValue(
            aivaLineChartMode!!, arrayOf(
                element, element1, element2
            )
        )

        //折线图刷新
        if (aiva_line_chart_view != null) {
            // The model is redrawn into the view only when the view was found in initView.
            aiva_line_chart_view!!.aa_drawChartWithChartModel(aivaLineChartMode!!)
        }
    }


    //Query the list of Block under the project
    private fun QueryBlocks() {
        // Runs only from initData, so the block list is requested once per activity.
        showProgressDialog(msg)

        try {
            //从Sp中获取登录的参数
            val objBean = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(
                objBean
            ) as LoginBean
            // Login data comes from the saved login_bean; a failure to read or cast it is caught
            // below and no request is sent.
            val queryPbuTemplatedData = QueryPbuTemplatedDataRequestBean()
            queryPbuTemplatedData.user = loginBean.uid
            queryPbuTemplatedData.token = Utils.getYYMMDDEEE()
            queryPbuTemplatedData.project_id = projectId
            val mSignJSON = GsonUtil.GsonString(queryPbuTemplatedData)
            Logger.e("APP0032--查询项目下block列表--上传参数", mSignJSON)
            OkHttpUtils
                .postString()
                .url(NetApi.QueryAIVABlock)
                .mediaType("application/json; charset=utf-8".toMediaType())
                .content(mSignJSON)
                .build()
                .execute(object : Callback<QueryBlockResultBean?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): QueryBlockResultBean? {
                        // Dismissed as soon as the raw body is read, before it is parsed or handed
                        // to onResponse.
                        dismissProgressDialog()
                        val rest: String = response.body!!.string()
                        Logger.e("APP0032--查询项目下block列表--返回值", rest)
                        return GsonUtil.GsonToBean(
                            rest,
                            QueryBlockResultBean::class.java
                        )
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                    }

                    override fun onResponse(response: QueryBlockResultBean?, i: Int) {
                        try {
                            if (response != null) {
                                if (response.errno == 0) {
                                    if (response.result != null) {
                                        // Blocks are appended, not replaced; this is safe only
                                        // because the request is made once.
                                        mBlockLists!!.addAll(response.result!!)
                                    }
                                } else if (response.errno == 2) {
                                    // errno 2 opens the login dialog; every other non-zero errno,
                                    // 7 included, shows the server's errstr.
                                    Util.showDialogLogin(this@AIVADayDatasActivity)
                                } else if (response.errno == 7) {
                                    showToast(response.errstr)
                                } else {
                                    showToast(response.errstr)
                                }
                            } else {
                                // A null parsed reply shows a fixed message instead of the
                                // server's text.
                                showToast("NO DATA")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception while handling the reply is reported with a fixed
                            // toast.
                            showToast("UnFinished-Unknown Error")
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //查询某月的数据
    private fun QueryDayAlertData() {
        // Fetches the chart data for blockStr and mMonthStr; called from initData and after each
        // block pick.
        showProgressDialog(msg)

        try {
            val objBean = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(
                objBean
            ) as LoginBean
            val signInTotal = QueryAIVAAlertTotalRequestBean()
            signInTotal.uid = loginBean.uid
            signInTotal.token = Utils.getYYMMDDEEE()
            signInTotal.project_id = projectId
            signInTotal.block = blockStr

            signInTotal.month = mMonthStr

            // The block is captured when the request is built so onResponse can tell whether the
            // user has picked another block since.
            val requestBlock = blockStr
            val mSignJSON = GsonUtil.GsonString(signInTotal)
            Logger.e("APP0033--指定月份每天的alert数据--上传参数", mSignJSON)
            OkHttpUtils
                .postString()
                .url(NetApi.QueryDayAlertData)
                .mediaType("application/json; charset=utf-8".toMediaType())
                .content(mSignJSON)
                .build()
                .execute(object : Callback<QueryDayAlertDataResultBean?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): QueryDayAlertDataResultBean? {
                        // Dismissed when the body is read, so a parse failure still closes the
                        // progress dialog.
                        dismissProgressDialog()
                        val rest: String = response.body!!.string()
                        MyLog.loger("APP0033--指定月份每天的alert数据--返回值", rest)
                        return GsonUtil.GsonToBean(
                            rest,
                            QueryDayAlertDataResultBean::class.java
                        )
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                        Logger.e("Exception", e.toString())
                    }

                    override fun onResponse(response: QueryDayAlertDataResultBean?, i: Int) {
                        // A reply for an earlier block is dropped before any check of errno or
                        // content.
                        if (requestBlock != blockStr) return
                        try {
                            // A null reply throws here and is swallowed by the catch, so nothing
                            // is shown for it.
                            response!!
                            if (response.errno == 0) {
                                // A null result also throws inside this try; errno values other
                                // than 0 and 2 are ignored without a message.
                                setDayAlertData(response.result!!)
                            } else if (response.errno == 2) {
                                Util.showDialogLogin(this@AIVADayDatasActivity)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same request fields and stale-reply check as QueryDayAlertData, but a different endpoint
     * whose reply fills the list instead of the chart.
     */
    private fun QueryDayAlertData1() {
        showProgressDialog(msg)

        try {
            val objBean = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(
                objBean
            ) as LoginBean
            val signInTotal = QueryAIVAAlertTotalRequestBean()
            signInTotal.uid = loginBean.uid
            signInTotal.token = Utils.getYYMMDDEEE()
            signInTotal.project_id = projectId
            signInTotal.block = blockStr

            signInTotal.month = mMonthStr

            // Captured for the same stale-reply comparison in onResponse.
            val requestBlock = blockStr
            val mSignJSON = GsonUtil.GsonString(signInTotal)
            Logger.e("APP0037--指定月份每天的alert数据--上传参数", mSignJSON)
            OkHttpUtils
                .postString()
                .url(NetApi.QueryDayAlertData1)
                .mediaType("application/json; charset=utf-8".toMediaType())
                .content(mSignJSON)
                .build()
                .execute(object : Callback<QueryDayAlertDataResultBean1?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): QueryDayAlertDataResultBean1? {
                        // Dismissed when the body is read, before onResponse runs.
                        dismissProgressDialog()
                        val rest: String = response.body!!.string()
                        MyLog.loger("APP0037--指定月份每天的alert数据--返回值", rest)
                        return GsonUtil.GsonToBean(
                            rest,
                            QueryDayAlertDataResultBean1::class.java
                        )
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                        Logger.e("Exception", e.toString())
                    }

                    override fun onResponse(response: QueryDayAlertDataResultBean1?, i: Int) {
                        // A reply for an earlier block leaves the list as it is.
                        if (requestBlock != blockStr) return
                        try {
                            response!!
                            if (response.errno == 0) {
                                // The list is cleared and refilled in place because the adapter
                                // holds this same ArrayList.
                                if (mDataList!!.isNotEmpty()) {
                                    mDataList!!.clear()
                                }

                                mDataList!!.addAll(response.result!!)

                                // A full refresh is used because the whole list may have changed.
                                rvListAdapter!!.notifyDataSetChanged()
                            } else if (response.errno == 2) {
                                // errno 2 opens the login dialog; other non-zero values are
                                // ignored.
                                Util.showDialogLogin(this@AIVADayDatasActivity)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
