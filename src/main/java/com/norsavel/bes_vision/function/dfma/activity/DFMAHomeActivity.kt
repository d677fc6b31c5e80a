/*
 * Shows DFMA statistics for one project as a pie chart of stages plus a per-stage list across six
 * month columns. initView reads the project ids from the launching intent and wires the views,
 * adapter and model. initData then fills the month headers and requests the templates. The first
 * template's success picks that template and starts both the block query and the stage query. The
 * template, block and level dialogs each change the shared filters (templatedId, blockStr,
 * levelStr), reset the filters below them and run the stage query again, which posts JSON directly
 * and renders the reply.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.norsavel.bes_vision.function.dfma.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsavel.bes_vision.function.dfma.adapter.DFMAStageListAdapter
import com.norsavel.bes_vision.function.dfma.adapter.DFMATemplatedDialog
import com.norsavel.bes_vision.function.dfma.model.DFMAHomeModel
import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics.bean.QueryBlockResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryDBProjMilestones_T2ResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataResultBean
import com.norsavel.cms.jtc.f_statistics_aiva.adapter.DFMABlockdDialog
import com.norsavel.cms.jtc.f_statistics_aiva.bean.QueryPbuTemplatedDataRequestBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.utils.AAChartUtils
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.cms.jtc.view.SynchHorizonScrollView
import com.norsavel.lib_commons.interfaces.BESCallBack
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.MyLog
import com.norsavel.lib_commons.utils.Utils
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Response

/**
 * Screen controller and click listener for the title bar, refresh button and the three filter
 * fields.
 */
class DFMAHomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Runs the template, block and level queries; it is built in initView with the progress text.
     */
    private var dfmaHomeModel: DFMAHomeModel?=null
    private var dfma_type_chart_view : AAChartView ?= null
    private var pieChartModel: AAChartModel ?= null
    /**
     * Templates from the server, shown in the template dialog; the first entry becomes the default
     * selection.
     */
    private var mTemplatedLists:ArrayList<QueryPbuTemplatedDataResultBean.ResultBean>?=null
    /**
     * Currently selected template id, sent with the block, level and stage queries; it stays 0
     * until a template is chosen.
     */
    private var templatedId : Int = 0
    private var templatedName :String = ""

    /**
     * Taken from intent extras in initView and passed on unchanged to every query and to the
     * activities this screen opens.
     */
    private var projectId :String = ""
    private var projectName :String = ""
    private var besProjectId :String = ""
    /**
     * Progress text shown while a query runs.
     */
    private var msg: String? = null

    private var rvListAdapter: DFMAStageListAdapter? = null
    /**
     * The same list instance is handed to rvListAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private var mDataList: ArrayList<QueryDBProjMilestones_T2ResultBean.ResultBean.StageListBean>?= null
    /**
     * Block names offered by the block dialog; QueryDBProjBlocksCallBack replaces them after each
     * template change.
     */
    private var mBlockLists:ArrayList<String>?=null
    /**
     * Selected block and level, sent with the stage query; both are reset to "" when a parent
     * filter changes.
     */
    private var blockStr :String = ""
    private var mLevelLists:ArrayList<String>?=null
    private var levelStr :String = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_dfmahome
    }

    /**
     * Wires the views and creates the lists, chart model, adapter and model that later code
     * dereferences with !!, so it must run before initData and any callback.
     */
    override fun initView() {
        findViewById<Button>(R.id.title_bar_left_menu).setOnClickListener(this)
        findViewById<Button>(R.id.title_bar_left_menu).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_title).setText(resources.getText(R.string.statitstics_dfma_statistics))

        findViewById<ImageView>(R.id.title_bar_right_menu).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.title_bar_right_menu).setImageResource(R.mipmap.model_icon)
        findViewById<ImageView>(R.id.title_bar_right_menu).setOnClickListener(this)

        findViewById<ImageView>(R.id.refresh_btn).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_pbu_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_block).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_level).setOnClickListener(this)

        // Created here, before any callback appends to them or any dialog adapter reads them.
        mTemplatedLists = ArrayList()
        mBlockLists = ArrayList()
        mLevelLists = ArrayList()

        dfma_type_chart_view = findViewById<AAChartView>(R.id.dfma_type_chart_view)

        // The pie model is configured once; each later result only replaces its values and
        // redraws.
        pieChartModel = AAChartUtils.initPieChartModel(this)
        AAChartUtils.setPieChartLegend(pieChartModel!!)
        AAChartUtils.setPieChartcColor(pieChartModel!!)

        //横向滚动事件
        val hsTopContent = findViewById<SynchHorizonScrollView>(R.id.hs_top_content)
        val hsContent = findViewById<SynchHorizonScrollView>(R.id.hs_content)
        // Each scroll view is linked to the other, so the month header row and the content rows
        // scroll horizontally together.
        hsTopContent.setAnotherView(hsContent)
        hsContent.setAnotherView(hsTopContent)


        msg = if(Utils.GetSystemCurrentVersion() == 0){
            getString(R.string.processing)
        }else{
            getString(R.string.processing)
        }

        // All three extras are required: !! throws if the launching intent leaves any of them out.
        projectId = intent.getStringExtra("projectId")!!
        projectName = intent.getStringExtra("projectName")!!
        besProjectId = intent.getStringExtra("besProjectId")!!

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(linearLayoutManager)
        mDataList = ArrayList()
        // The adapter keeps the mDataList reference, which is why
        // setDFMADBProjMilestones_T2UIDetails mutates that list instead of assigning a new one.
        rvListAdapter = DFMAStageListAdapter(R.layout.adapter_dfma_stage_list_item, mDataList)
        findViewById<RecyclerView>(R.id.rv_list).adapter = rvListAdapter

        // Created last, because it needs msg, which is set above.
        dfmaHomeModel = DFMAHomeModel(this, msg)
    }

    /**
     * Labels the six month header columns with offsets 0 through -5 from Utils, then starts the
     * template query that drives every other load.
     */
    override fun initData() {
        //组织时间
        val month1 = Utils.getsTheYYMMSeveralMonthsBefore(0)
        val month2 = Utils.getsTheYYMMSeveralMonthsBefore(-1)
        val month3 = Utils.getsTheYYMMSeveralMonthsBefore(-2)
        val month4 = Utils.getsTheYYMMSeveralMonthsBefore(-3)
        val month5 = Utils.getsTheYYMMSeveralMonthsBefore(-4)
        val month6 = Utils.getsTheYYMMSeveralMonthsBefore(-5)

        findViewById<TextView>(R.id.tv_month1).text = month1
        findViewById<TextView>(R.id.tv_month2).text = month2
        findViewById<TextView>(R.id.tv_month3).text = month3
        findViewById<TextView>(R.id.tv_month4).text = month4
        findViewById<TextView>(R.id.tv_month5).text = month5
        findViewById<TextView>(R.id.tv_month6).text = month6

        // The template callback selects a template and chains into the block and stage queries.
        dfmaHomeModel!!.QueryPbuTemplatedData(projectId,
            besProjectId,
            QueryPbuTemplatedDataCallBack)
    }

    //获取数据，填充UI
    val QueryPbuTemplatedDataCallBack:BESCallBack = object: BESCallBack{
        // Appends the returned templates; when at least one arrives, it selects the first and
        // loads the data that depends on it.
        override fun onSuccess(name: String?, objectBean: Any?) {
            val returnBean = objectBean as QueryPbuTemplatedDataResultBean
            mTemplatedLists!!.addAll(returnBean.result!!)

            //填充数据
            if(mTemplatedLists!!.size > 0){
                // templatedId must be set before the two calls below, because both read it when
                // they build their requests.
                templatedId = mTemplatedLists!![0].template_id
                templatedName = mTemplatedLists!![0].template_name.toString()
                findViewById<TextView>(R.id.tv_pbu_type).text = templatedName

                QueryDBProjBlocks()

                QueryDBProjMilestones_T2()
            }
        }

        override fun onFaild(name: String?, faildStr: String?) {
            TODO("Not yet implemented")
        }
    }

    //获取Block数据，填充UI
    val QueryDBProjBlocksCallBack:BESCallBack = object: BESCallBack{
        // Replaces the block list with the server result, so blocks from a previously selected
        // template do not remain.
        override fun onSuccess(name: String?, objectBean: Any?) {
            val returnBean = objectBean as QueryBlockResultBean
            if(mBlockLists!!.size > 0){
                mBlockLists!!.clear()
            }

            mBlockLists!!.addAll(returnBean.result!!)
        }

        // On failure the list is emptied, so the block dialog shows nothing rather than another
        // template's blocks.
        override fun onFaild(name: String?, faildStr: String?) {
            if(mBlockLists!!.size > 0){
                mBlockLists!!.clear()
            }
        }
    }

    //获取Leveks数据，填充UI
    val QueryDBProjLevelsCallBack:BESCallBack = object: BESCallBack{
        // Same replace-or-empty handling as the block callback, applied to mLevelLists; the reply
        // is parsed as QueryBlockResultBean here too.
        override fun onSuccess(name: String?, objectBean: Any?) {
            val returnBean = objectBean as QueryBlockResultBean
            if(mLevelLists!!.size > 0){
                mLevelLists!!.clear()
            }

            mLevelLists!!.addAll(returnBean.result!!)
        }

        override fun onFaild(name: String?, faildStr: String?) {
            if(mLevelLists!!.size > 0){
                mLevelLists!!.clear()
            }
        }
    }

    /**
     * Requests the blocks for the current project and templatedId; the result lands in
     * QueryDBProjBlocksCallBack.
     */
    private fun QueryDBProjBlocks() {
        dfmaHomeModel!!.QueryDBProjBlocks(projectId,
            besProjectId,
            templatedId,
            QueryDBProjBlocksCallBack)
    }
    /**
     * Routes clicks on the title bar, the filter fields and the refresh button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //关闭
            R.id.title_bar_left_menu -> finish()
            //查看model
            R.id.title_bar_right_menu -> judgePerimission()
            //选择模板
            R.id.tv_pbu_type -> showTemplateTypeDialog()
            //选择block
            R.id.tv_block -> showBlockDialog()
            //选择level
            R.id.tv_level -> showLevelDialog()
            //查看Block图表
            R.id.refresh_btn ->{
                // Opens the block chart screen with the current template and project identifiers.
                val key_intent = Intent(this, DFMABlockChartActivity::class.java)
                key_intent.putExtra("templatedId", templatedId)
                key_intent.putExtra("templatedName", templatedName)
                key_intent.putExtra("projectId", projectId)
                key_intent.putExtra("projectName", projectName)
                key_intent.putExtra("besProjectId", besProjectId)
                startActivity(key_intent)
            }
        }
    }

    private fun judgePerimission() {
        intentToModelActivity()
    }

    /**
     * Opens the model list screen for the same project.
     */
    private fun intentToModelActivity() {
        val key_intent = Intent(this, DFMAModelListsActivity::class.java)
        key_intent.putExtra("projectId", projectId)
        key_intent.putExtra("projectName", projectName)
        key_intent.putExtra("besProjectId", besProjectId)
        startActivity(key_intent)
    }

    /**
     * Lets the user pick a template from mTemplatedLists; picking one resets the block and level
     * filters and reloads the dependent data.
     */
    private fun showTemplateTypeDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.list_dialog2, null)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val rv_list: RecyclerView = view.findViewById(R.id.rv_list)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.layoutManager = linearLayoutManager
        tv_title.setText(R.string.dfma_template_title)

        val dialogAdapter =
            DFMATemplatedDialog(R.layout.adapter_work_pass_expired_dialog_item,
                mTemplatedLists)
        rv_list.adapter = dialogAdapter

        dialogAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_content -> {
                    // position indexes mTemplatedLists, the same list the dialog adapter shows.
                    templatedId = mTemplatedLists!![position].template_id
                    templatedName = mTemplatedLists!![position].template_name.toString()
                    findViewById<TextView>(R.id.tv_pbu_type).text = templatedName

                    // Block and level belong to the old template, so both are cleared. The level
                    // list is emptied too, because levels are fetched only after a block is
                    // chosen.
                    blockStr = ""
                    levelStr = ""
                    findViewById<TextView>(R.id.tv_block).text = blockStr
                    findViewById<TextView>(R.id.tv_level).text = levelStr
                    mLevelLists!!.clear()

                    // Reloads the blocks for the new template, then the stage data with the
                    // cleared block and level.
                    QueryDBProjBlocks()

                    QueryDBProjMilestones_T2()

                    dialog.dismiss()
                }
            }
        }

        dialog.setView(view)
        dialog.show()

        Utils.setAlertDialogConner(dialog)
        // Sizing and corner styling are applied after show().
        Utils.setAlertDialogSize(this, dialog, 0.0)
    }

    /**
     * Lets the user pick a block. Picking one clears the level, fetches the levels for that block
     * and reloads the stage data.
     */
    private fun showBlockDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.list_dialog2, null)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val rv_list: RecyclerView = view.findViewById(R.id.rv_list)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.layoutManager = linearLayoutManager
        tv_title.setText(R.string.dfma_block_title)

        val dialogAdapter =
            DFMABlockdDialog(R.layout.adapter_work_pass_expired_dialog_item,
                mBlockLists)
        rv_list.adapter = dialogAdapter

        dialogAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_content -> {
                    blockStr = mBlockLists!![position]
                    findViewById<TextView>(R.id.tv_block).text = blockStr
                    levelStr = ""
                    findViewById<TextView>(R.id.tv_level).text = levelStr

                    // The level list for the chosen block arrives later in
                    // QueryDBProjLevelsCallBack; until then the level dialog shows the previous
                    // list.
                    dfmaHomeModel!!.QueryDBProjLevels(templatedId,
                        blockStr,
                        projectId,
                        besProjectId,
                        QueryDBProjLevelsCallBack)

                    // Runs with the new block and an empty level.
                    QueryDBProjMilestones_T2()

                    dialog.dismiss()
                }
            }
        }

        dialog.setView(view)
        dialog.show()

        Utils.setAlertDialogConner(dialog)
        Utils.setAlertDialogSize(this, dialog, 0.0)
    }

    /**
     * Lets the user pick a level from mLevelLists and reloads the stage data with it.
     */
    private fun showLevelDialog() {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.list_dialog2, null)
        val tv_title: TextView = view.findViewById(R.id.tv_title)
        val rv_list: RecyclerView = view.findViewById(R.id.rv_list)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_list.layoutManager = linearLayoutManager
        tv_title.setText(R.string.dfma_level_title)

        val dialogAdapter =
            DFMABlockdDialog(R.layout.adapter_work_pass_expired_dialog_item,
                mLevelLists)
        rv_list.adapter = dialogAdapter

        dialogAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_content -> {
                    levelStr = mLevelLists!![position]
                    findViewById<TextView>(R.id.tv_level).text = levelStr

                    QueryDBProjMilestones_T2()

                    dialog.dismiss()
                }
            }
        }

        dialog.setView(view)
        dialog.show()

        Utils.setAlertDialogConner(dialog)
        Utils.setAlertDialogSize(this, dialog, 0.0)
    }

    /**
     * Renders one stage query result. It reverses each stage's month_cnt order, feeds stage names
     * and totals to the pie chart, and refreshes the list.
     */
    private fun setDFMADBProjMilestones_T2UIDetails(resultBeans:QueryDBProjMilestones_T2ResultBean.ResultBean){
        // Gives each month entry a rank that falls from the front: for 6 entries, indices 0..5 get
        // 5,4,3,2,1,0.
        for(i in 0 until resultBeans.stage_list!!.size){
            for(j in 0 until resultBeans.stage_list!![i].month_cnt!!.size){
                resultBeans.stage_list!![i].month_cnt!![j].month_long = (resultBeans.stage_list!![i].month_cnt!!.size -j -1).toLong()
            }
        }
        Logger.e("----------------排序前")
        Logger.e(resultBeans.stage_list!!.firstOrNull()?.month_cnt.toString())
        //按照时间顺序进行排序
        //获取要排序的数据
        for(i in 0 until resultBeans.stage_list!!.size) {
            //在取出来的一个数据中再一次进行排序（每个数据没有排序过）
            for (j in 0 until (resultBeans.stage_list!![i].month_cnt!!.size - 1)) {
                //排序成对比/交换的循环次数
                val minPos = resultBeans.stage_list!![i].month_cnt!!.size - j - 1
                // Bubble sort by ascending month_long. The ranks fall strictly by index, so every
                // pair swaps and the list ends reversed. For example, [a=2, b=1, c=0] becomes [c,
                // b, a].
                for (k in 0 until minPos) {
                    val compareIndex = k + 1
                    if(resultBeans.stage_list!![i].month_cnt!![compareIndex].month_long!! < resultBeans.stage_list!![i].month_cnt!![k].month_long!!){           //进行对比
                        val score = resultBeans.stage_list!![i].month_cnt!![k]
                        resultBeans.stage_list!![i].month_cnt!![k] = resultBeans.stage_list!![i].month_cnt!![compareIndex]
                        resultBeans.stage_list!![i].month_cnt!![compareIndex] = score                 //交换
                    }
                }
            }
        }

        Logger.e("---------------排序后")
        Logger.e(resultBeans.stage_list!!.firstOrNull()?.month_cnt.toString())

        //饼图数据
        val pieChartValueDatas = arrayOfNulls<Any>(resultBeans.stage_list!!.size)
        Logger.e("pieChartValueDatas==" + pieChartValueDatas.size)
        for(i in 0 until resultBeans.stage_list!!.size){
            val pieChartNum = resultBeans.stage_list!![i].total
            val temp = arrayOf(
                resultBeans.stage_list!![i].stage_name.toString(),
                resultBeans.stage_list!![i].total
            ) as Array<Any>?
            pieChartValueDatas[i] = temp
        }

        // Replaces the chart values and redraws the chart view.
        AAChartUtils.setPieChartcValue(pieChartModel!!, pieChartValueDatas)
        dfma_type_chart_view!!.aa_drawChartWithChartModel(pieChartModel!!)

        //具体数据
        if (mDataList!!.size > 0) {
            mDataList!!.clear()
        }
        mDataList!!.addAll(resultBeans.stage_list!!)
        rvListAdapter!!.notifyDataSetChanged()
    }

    //查询DATA
    private fun QueryDBProjMilestones_T2() {
        showProgressDialog(msg)

        try {
            // The user id comes from the login bean stored in preferences; if it is missing, !!
            // throws into the outer catch.
            val loginBean =
                Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean?
            val requestBean = QueryPbuTemplatedDataRequestBean()
            requestBean.user = loginBean!!.uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            requestBean.bes_project_id = besProjectId
            requestBean.template_id = templatedId.toString()
            requestBean.block = blockStr
            requestBean.level = levelStr

            // The request bean is serialised to JSON and sent as the raw POST body.
            val requestStr = GsonUtil.GsonString(requestBean)
            Logger.e("DBProjMilestones_T2--查询task完成数列--上传参数", requestStr)
            OkHttpUtils.postString()
                .url(NetApi.DBProjMilestones_T2)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestStr)
                .build()
                .execute(object : Callback<Any>() {

                    // The progress dialog is dismissed here, once a response arrives. Before
                    // parsing, an empty-object result is rewritten as an empty array.
                    override fun parseNetworkResponse(response: Response, id: Int): Any? {
                        dismissProgressDialog()
                        val jsonStr = response.body()!!.string()
                        MyLog.loger("DBProjMilestones_T2--查询task完成数列--返回值", jsonStr)
                        return GsonUtil.GsonToBean(
                            jsonStr.replace("\"result\":{}", "\"result\":[]"),
                            QueryDBProjMilestones_T2ResultBean::class.java
                        )
                    }

                    // Network failures dismiss the progress dialog and show a fixed toast.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        dismissProgressDialog()
                        showToast("Network Error")
                    }

                    // errno 0 with a result renders the data, and errno 2 opens the login dialog.
                    // Any other errno shows the server's errstr. A null bean shows "NO DATA", and
                    // exceptions thrown while rendering are caught and shown as a toast.
                    override fun onResponse(response: Any?, id: Int) {
                        val resultBean = response as QueryDBProjMilestones_T2ResultBean?
                        try {
                            if (resultBean != null) {
                                if (resultBean.errno == 0) {
                                    if (resultBean.result != null) {
                                        setDFMADBProjMilestones_T2UIDetails(resultBean.result!!)
                                    }
                                } else if (resultBean.errno == 2) {
                                    Util.showDialogLogin(this@DFMAHomeActivity as AppCompatActivity)
                                }
                                else if (resultBean.errno == 7) {
                                    showToast(resultBean.errstr)
                                }else{
                                    showToast(resultBean.errstr)
                                }
                            } else {
                                showToast("NO DATA")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showToast("UnFinished-Unknown Error")
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
