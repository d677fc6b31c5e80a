/*
 * Shows one month of AI video-analytics alerts for one project block: three per-type totals, a
 * boxplot of each type's spread and a daily line chart, with a block picker and a start/end date
 * picker. initData reads the project from preferences and the block and month totals from the
 * launching Intent, derives the default date range from the month, then starts the block-list,
 * boxplot and daily-alert queries. Picking a block, or a date range that passes the checks, reruns
 * the chart queries (and, for a block, the monthly totals); each query posts JSON with OkHttpUtils
 * and draws in its onResponse. The fields blockStr, mStartDate, mEndDate and mMonthStr are read
 * when each request is built, and the three data queries drop any reply whose block no longer
 * matches blockStr. Alert types are coded 0, 1 and 2 and are laid out in both charts in the order
 * 0, 2, 1.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.norsavel.bes_vision.function.aiva.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalRequestBean
import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalResultBean
import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAOneMonthDataResultBean
import com.norsavel.bes_vision.function.aiva.bean.QueryBoxplotDataResultBean
import com.norsavel.bes_vision.function.aiva.bean.QueryDayAlertDataResultBean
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
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartSymbolType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Response

/**
 * Implements View.OnClickListener itself, so every view registered in initView reaches onClick and
 * is told apart there by its id.
 */
class AIVAMonthDatasActivity : BaseActivity(), View.OnClickListener {
    /**
     * Text for every progress dialog the queries open; initData sets it to R.string.processing on
     * both branches before any query runs.
     */
    private var msg = ""

    private lateinit var iv_left: ImageView
    private lateinit var iv_right: ImageView
    /**
     * Calendar inside the date dialog; it is replaced each time showDateDialog inflates a new
     * layout, so it refers to the dialog currently open or the last one opened.
     */
    private var monthDateView: MonthDateView? = null
    /**
     * Assigned from builder.show() only after the date-click callback has been registered; that
     * callback dismisses it, which works because clicks can only arrive once the dialog is
     * showing.
     */
    private lateinit var Datedialog: AlertDialog
    /**
     * 0 while the start date is being picked and 1 for the end date; onClick sets it before
     * showDateDialog, and both Utils.initCalendarDefaultDate and the click callback read it to
     * choose which bound is edited.
     */
    private var dateFlag = 0

    private lateinit var tv_block:TextView
    /**
     * Backing list of the block picker; it starts empty and holds nothing until the QueryBlocks
     * response has been added to it.
     */
    private lateinit var mBlockLists:java.util.ArrayList<String>
    private lateinit var aiva_boxplot_chart_view: AAChartView
    /**
     * Kept as a field because setAlertTotalData sets categories and values on this same model and
     * redraws it on every response.
     */
    private lateinit var aivaBoxplotChartMode: AAChartModel
    private var aiva_line_chart_view: AAChartView? = null
    /**
     * Reused by setDayAlertData, which replaces its x axis and series on each successful daily
     * query.
     */
    private lateinit var aivaLineChartMode: AAChartModel

    private lateinit var tv_milestonest:TextView//月份
    private var tv_start_date: TextView? = null//开始日期
    private var tv_end_date: TextView? = null//结束日期
    private lateinit var tv_boundary_crossing:TextView//越界的总数
    private lateinit var tv_no_social_distancing:TextView//不遵守社交距离的总数
    private lateinit var tv_pass_stand_under_suspended_load:TextView//通过或站在吊装负载下的总数

    private var projectId = ""//项目id
    private var projectName = ""//项目名称
    /**
     * Block sent with every data query and compared in each onResponse to drop stale replies; it
     * starts as the Intent's block and changes only through the block picker.
     */
    private var blockStr = ""//选择的block的name
    /**
     * Month taken from the Intent's bean and never changed afterwards; it is sent as month in
     * every data query and passed on to AIVADayDatasActivity.
     */
    private var mMonthStr = ""//月
    /**
     * Bounds sent by the boxplot and daily queries in yyyy-MM-dd form after a pick; initData sets
     * both from Utils.getDayDate for the month, and the date dialog overwrites one of them at a
     * time.
     */
    private var mStartDate = ""//开始日期
    private var mEndDate = ""//结束日期

    override fun getLayoutResId(): Int {
        return R.layout.activity_aivamonth_datas
    }

    /**
     * initData and the query callbacks write to the lateinit views and chart models bound here, so
     * this must have run before them.
     */
    override fun initView() {
        findViewById<Button>(R.id.title_bar_left_menu).setOnClickListener(this)
        findViewById<Button>(R.id.title_bar_left_menu).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_title)).text =
            resources.getText(R.string.ai_va_overall_summary)
        tv_block=findViewById(R.id.tv_block)
        tv_block.setOnClickListener(this)
        tv_start_date= findViewById(R.id.tv_start_date)
        tv_end_date= findViewById(R.id.tv_end_date)
        tv_start_date?.setOnClickListener(this)
        tv_end_date?.setOnClickListener(this)
        // Both this header area and ll_content below open the same day-level screen with the
        // current block and month.
        findViewById<LinearLayout>(R.id.ll_title_content).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_content).setOnClickListener(this)
        tv_milestonest=findViewById(R.id.tv_milestonest)
        tv_boundary_crossing=findViewById(R.id.tv_boundary_crossing)
        tv_no_social_distancing=findViewById(R.id.tv_no_social_distancing)
        tv_pass_stand_under_suspended_load=findViewById(R.id.tv_pass_stand_under_suspended_load)

        //左右两边的SynchHorizonScrollView联动
        val hs_top_content: SynchHorizonScrollView =
            findViewById<View>(R.id.hs_top_content) as SynchHorizonScrollView
        val hs_content: SynchHorizonScrollView =
            findViewById<View>(R.id.hs_content) as SynchHorizonScrollView
        // Each scroll view is registered with the other, in both directions, so the header row and
        // the body can be linked whichever one the user scrolls.
        hs_top_content.setAnotherView(hs_content)
        hs_content.setAnotherView(hs_top_content)
        // Created here, not at declaration; QueryBlocks appends to it, so it must exist before
        // initData starts that query.
        mBlockLists= ArrayList()

        aiva_boxplot_chart_view = findViewById(R.id.aiva_boxplot_chart_view)
        aivaBoxplotChartMode = AAChartUtils.initBoxplotChartModel(this)
        aivaBoxplotChartMode.title = resources.getString(R.string.ai_va_boxplot_title)//设置标题
        aiva_line_chart_view=findViewById(R.id.aiva_line_chart_view)
        aivaLineChartMode=AAChartUtils.initLineChartModel(this)
        aivaLineChartMode.title = resources.getString(R.string.ai_va_line_title)//设置标题
        // Three colours, listed in the same order as the three series that setDayAlertData adds:
        // type 0, then 2, then 1.
        AAChartUtils.setLineColor(aivaLineChartMode, arrayOf("#1F77B4","#FF7F0E", "#2CA02C"))
        aivaLineChartMode.markerSymbol(AAChartSymbolType.Circle)
    }

    override fun initData() {
        if (Utils.GetSystemCurrentVersion()==0){
            msg = getString(R.string.processing)
        }else{
            msg = getString(R.string.processing)
        }
        // A missing or unreadable project_info is only printed, which leaves projectId and
        // projectName as empty strings for every later request.
        try {
            val projectInfoBean: ProjectInfoBean =
                Utils.stringToObject(Preference.getSysparamFromSp("project_info")) as ProjectInfoBean
            projectId = projectInfoBean.bes_project_id
            projectName = projectInfoBean.project_name
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stored as text in both the label and blockStr; the block picker later replaces both
        // together.
        blockStr = "${intent.getStringExtra("block")}"
        Logger.e("blockStr==" + blockStr)
        tv_block.text=blockStr
        //获取选中月份的所有事件数据
        val data: QueryAIVAAlertTotalResultBean.ResultBean = intent.getSerializableExtra("month_data") as QueryAIVAAlertTotalResultBean.ResultBean
        mMonthStr="${data.month}"
        // The result is split on "|" into start and end; fewer than two parts makes split[1] throw
        // an index error.
        val getDayDate: String = Utils.getDayDate("${data.month}")
        Logger.e("getDayDate=" + getDayDate)
        val split: List<String> = getDayDate.split("|")
        mStartDate = split[0]//开始日期
        mEndDate = split[1]//结束日期

        // The labels first show the dates as getDayDate returned them, while the date dialog later
        // writes the English form produced by CNStr2ENStrNoTime.
        tv_start_date?.text=mStartDate
        tv_end_date?.text=mEndDate

        ///将String类型的日期转成英式String类型的日期“yyyyMM-->MMMMMMMMMM yyyy”
        val enDate1: String = DateFormatUtils.DatetoEnDateYYMM(DateFormatUtils.CN2DateYYMM(data.month))
        tv_milestonest.text=enDate1
        // The first totals come straight from the Intent, so no request is needed to fill them:
        // type 0 goes to boundary crossing, 2 to no social distancing and 1 to the suspended-load
        // label, each count passed through toInt. Any other type is skipped and leaves its label
        // unchanged.
        for (i in data.datas!!.indices){
            if (data.datas!!.get(i).type==0){
                tv_boundary_crossing.text="${data.datas?.get(i)?.count?.toInt()}"
            }else if (data.datas!!.get(i).type==2){
                tv_no_social_distancing.text="${data.datas?.get(i)?.count?.toInt()}"
            }else if (data.datas!!.get(i).type==1){
                tv_pass_stand_under_suspended_load.text="${data.datas?.get(i)?.count?.toInt()}"
            }
        }


        // QueryAIVAOneMonthData is not started here because the totals already came with the
        // Intent; the two chart queries use the month-wide range set above.
        QueryBlocks()//查询项目下block列表
        QueryBoxplotData()//指定月份每个类型的箱线图数据
        QueryDayAlertData()//指定月份每天的alert类型数据
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_bar_left_menu -> {
                finish()
            }
            R.id.tv_block -> {//block列表
                showBlockDialog()
            }

            // Only the block and the month are passed on; the chosen start and end dates are not
            // put in the Intent.
            R.id.ll_title_content -> {//左上角全屏
                val intent = Intent(this, AIVADayDatasActivity::class.java)
                intent.putExtra("block", blockStr)
                intent.putExtra("mMonthStr", mMonthStr)
                startActivity(intent)
            }

            R.id.ll_content -> {//左下角全屏
                val intent = Intent(this, AIVADayDatasActivity::class.java)
                intent.putExtra("block", blockStr)
                intent.putExtra("mMonthStr", mMonthStr)
                startActivity(intent)
            }

            // dateFlag must be set before showDateDialog, because the dialog and its callback both
            // read it.
            R.id.tv_start_date -> {//选择日期--开始
                dateFlag = 0
                showDateDialog()
            }

            R.id.tv_end_date->{//选择日期--结束
                dateFlag = 1
                showDateDialog()
            }
        }
    }

    /**
     * 查询block列表，弹出选择dialog
     */
    private fun showBlockDialog() {
        // A new dialog and adapter are built on every call over the shared mBlockLists, so the
        // list shows whatever QueryBlocks has added by that time.
        val dialog = AlertDialog.Builder(this@AIVAMonthDatasActivity).create()
        val dialogView: View = layoutInflater.inflate(R.layout.list_dialog2, null)
        val title = dialogView.findViewById<TextView>(R.id.tv_title)
        val rv_list: RecyclerView = dialogView.findViewById(R.id.rv_list)
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this@AIVAMonthDatasActivity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv_list.layoutManager = linearLayoutManager
        title.setText(R.string.dfma_block_title)

        val adapter = DFMABlockdDialog(
            R.layout.adapter_work_pass_expired_dialog_item,
            mBlockLists
        )
        rv_list.adapter = adapter
        // 设置条目里控件的点击监听
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // blockStr is updated before the queries start, so any reply still pending for the
                // previous block fails its requestBlock check and is dropped. The totals and both
                // charts are then requested for the new block with the current date range.
                R.id.rl_content -> {
                    val showStr = mBlockLists[position]
                    blockStr = showStr
                    tv_block.text=blockStr
                    QueryAIVAOneMonthData()
                    QueryBoxplotData()//指定月份每个类型的箱线图数据
                    QueryDayAlertData()//指定月份每天的alert类型数据
                    dialog.dismiss()
                }
            }
        }

        dialog.setView(dialogView)
        dialog.show()
        Utils.setAlertDialogConner(dialog)
        Utils.setAlertDialogSize(this@AIVAMonthDatasActivity, dialog, 0.0)
    }

    /**
     * 显示日期选择弹出框
     */
    private fun showDateDialog() {
        // Each call inflates a fresh calendar and rebinds iv_left, iv_right and monthDateView to
        // it, so setOnlistener further down must run after these lookups.
        val view = LayoutInflater.from(this@AIVAMonthDatasActivity)
            .inflate(R.layout.date_select, null)
        val builder = AlertDialog.Builder(this@AIVAMonthDatasActivity)
        builder.setView(view)
        // 初始化控件
        iv_left = view.findViewById(R.id.iv_left)
        iv_right = view.findViewById(R.id.iv_right)
        monthDateView = view.findViewById(R.id.monthDateView)
        val date_text: TextView = view.findViewById(R.id.date_text)
        val week_text: TextView = view.findViewById(R.id.week_text)
        //设置日历日期
        monthDateView?.setTextView(date_text, week_text)
        //根据条件设置日历的max或min值
        Utils.initCalendarDefaultDate(dateFlag, mStartDate, mEndDate)
        //监听点击的日期
        monthDateView?.setDateClick {
            // 回调点击的日期
            Logger.e(
                "日期",
                monthDateView?.getmSelYear().toString() + "-" + (monthDateView!!.getmSelMonth() + 1) + "-" + monthDateView?.getmSelDay()
            )
            // getmSelMonth counts from zero, hence the +1. Day and month are padded to two digits,
            // so day 5 becomes "05" and month index 2 becomes "03", giving a yyyy-MM-dd string.
            var day = monthDateView!!.getmSelDay()
            var dayStr = ""
            dayStr = if (day < 10) "0" + day else day.toString()
            var mont = monthDateView!!.getmSelMonth() + 1
            var monthStr = ""
            monthStr = if (mont < 10) "0" + mont else mont.toString()

            //月份+1 日期是正常的
            when (dateFlag) {
                // Only the bound named by dateFlag changes; the stored value keeps the yyyy-MM-dd
                // form used by the requests while the label gets the English form.
                0 -> { //开始日期
                    mStartDate = "${monthDateView?.getmSelYear()}" + "-" + monthStr + "-" + dayStr
                    val dateTonEn: String = DateFormatUtils.CNStr2ENStrNoTime(mStartDate)
                    tv_start_date!!.text = dateTonEn
                }
                1 -> {// 结束日期
                    mEndDate = "${monthDateView?.getmSelYear()}" + "-" + monthStr + "-" + dayStr
                    val dateTonEn: String = DateFormatUtils.CNStr2ENStrNoTime(mEndDate)
                    tv_end_date!!.text = dateTonEn
                }
            }
            Logger.e("mStartDate=" + mStartDate)
            Logger.e("mEndDate=" + mEndDate)

            // The new bound is stored before it is checked, so a rejected choice still remains in
            // mStartDate or mEndDate and is what the next pick is compared against; only the
            // queries are skipped.
            val judgeMonthSame: Boolean = Utils.judgeMonthSame(mStartDate, mEndDate)
            if (judgeMonthSame == false) {//不同月
                //计算两个日期跨度的天数
                val daysOfTwoMonthCount: Long =
                    Utils.DaysOfTwoMonth(mStartDate, mEndDate)
                Logger.e("daysOfTwoMonthCount=" + daysOfTwoMonthCount)
                // A count of zero or less is treated as the start not being before the end, so
                // nothing is queried and only the toast is shown.
                if (daysOfTwoMonthCount > 0) {//开始日期在结束日期之前，查询的范围才正确
                    if (daysOfTwoMonthCount <= 30) {
                        QueryBoxplotData()//查询箱线图
                        QueryDayAlertData()//查询折线图
                    } else {
                        //只能查询30天内的数据
                        Logger.e("只能查询30天内的数据")
                        showToast(resources.getString(R.string.ai_va_you_can_query_only_the_data_generated_within_days))
                    }
                } else {
                    //开始日期不能大于结束日期
                    Logger.e("开始日期不能大于结束日期")
                    showToast(resources.getString(R.string.ai_va_the_start_date_cannot_be_later_than_the_end_date))
                }
            } else {

                //相同月
                //计算两个日期跨度的天数
                val daysOfTwoMonthCount: Long =
                    Utils.DaysOfTwoMonth(mStartDate, mEndDate)
                Logger.e("daysOfTwoMonthCount=" + daysOfTwoMonthCount)
                if (daysOfTwoMonthCount > 0) {//开始日期在结束日期之前，查询的范围才正确
                    QueryBoxplotData()//查询箱线图
                    QueryDayAlertData()//查询折线图
                } else {
                    //开始日期不能大于结束日期
                    Logger.e("开始日期不能大于结束日期")
                    showToast(resources.getString(R.string.ai_va_the_start_date_cannot_be_later_than_the_end_date))
                }
            }
            // The dialog closes after every pick, whether it passed the checks or not, so
            // correcting a date means opening the dialog again.
            Datedialog.dismiss()
        }

        // 监听上下月切换按钮
        setOnlistener()
        // builder.show() both creates and shows the dialog; its result is kept in Datedialog for
        // the click callback above to dismiss.
        Datedialog = builder.show()
        Utils.setAlertDialogConner(Datedialog)
        Utils.setAlertDialogSize(this@AIVAMonthDatasActivity, Datedialog, 0.96)
    }

    /**
     * 监听上下月切换按钮
     */
    private fun setOnlistener() {
        // monthDateView is non-null here because showDateDialog assigned it just before this call;
        // the two buttons page the calendar back and forward by month.
        iv_left.setOnClickListener { monthDateView!!.onLeftClick() }
        iv_right.setOnClickListener { monthDateView!!.onRightClick() }
    }


    /**
     * Boxes go to the chart as the boxes of type 0, 2 and 1 (data1, data3, data2), in the order
     * of names, whatever the order of result. A missing type throws and the catch in onResponse
     * leaves the old chart on screen.
     */
    private fun setAlertTotalData(result: List<QueryBoxplotDataResultBean.ResultBean>) {//类型 0-越界 1-站在吊物下2-不遵守社交距离
//设置横轴分类数据
        val names =
            arrayOf<String>(resources.getString(R.string.ai_va_boundary_crossing), resources.getString(R.string.ai_va_no_social_distancing), resources.getString(R.string.ai_va_pass_stand_under_suspended_load))
        // Category names are given in the order type 0, 2, 1, and the boxes passed below follow
        // that same order.
        aivaBoxplotChartMode.categories(names)
        // 设置图表数据
        val box0 = result.first { it.type == "0" }
        val box2 = result.first { it.type == "2" }
        val box1 = result.first { it.type == "1" }
        // Each box holds five numbers in the order min, first quartile, median, third quartile,
        // max; for example, type 0 with min 0, Q1 1, median 2, Q3 4 and max 7 becomes data1 = [0,
        // 1, 2, 4, 7].
        val data1 = arrayOfNulls<Number>(5)
        data1[0] = box0.min
        data1[1] = box0.first_quartile
        data1[2] = box0.median
        data1[3] = box0.third_quartile
        data1[4] = box0.max
        val data2 = arrayOfNulls<Number>(5)
        data2[0] = box1.min
        data2[1] = box1.first_quartile
        data2[2] = box1.median
        data2[3] = box1.third_quartile
        data2[4] = box1.max
        val data3 = arrayOfNulls<Number>(5)
        data3[0] = box2.min
        data3[1] = box2.first_quartile
        // This median is passed as returned, like the other values, so a fractional median keeps
        // its fraction (2.5 shows as 2.5).
        data3[2] = box2.median
        data3[3] = box2.third_quartile
        data3[4] = box2.max
        AAChartUtils.setBoxplotChartValue(
            aivaBoxplotChartMode, arrayOf(
                data1,
                data3,
                data2
            )
        )
        // The same model is drawn again each time, so the chart shows the latest reply that
        // reached this point.
        aiva_boxplot_chart_view.aa_drawChartWithChartModel(aivaBoxplotChartMode)
    }
    
    ////每天的告警数据//类型 0-越界 1-站在吊物下2-不遵守社交距离
    private fun setDayAlertData(result: List<QueryDayAlertDataResultBean.ResultBean>) {
//设置横轴分类数据
        // The x axis takes its length and dates from the first type only; each series is drawn by
        // index against these dates, so every type is expected to carry the same days in the same
        // order.
        val xAxis: Array<String?> = arrayOfNulls<String>(result[0].data!!.size)
        for (i in result[0].data!!.indices) {//日期
            xAxis[i] = DateFormatUtils.CNStr2ENStrNoTime(result[0].data!![i].date)
        }
        AAChartUtils.setLineChartName(aivaLineChartMode, xAxis)

        // One list per type, filled in the day order of result; the order of the series in the
        // chart is fixed further down, not by the order of result.
        val  boundaryCrossing: ArrayList<Int> =ArrayList()//越界的数据
        val noSocialDistancing: ArrayList<Int> =ArrayList()//不遵守社交距离的数据
        val passStandUnderSuspendedLoad: ArrayList<Int> =ArrayList()//通过或站在吊装负载下的数据
        // Two entries of the same type have their counts appended one after the other to one list;
        // types other than 0, 1 and 2 are skipped.
        for (i in result.indices){

            if (result[i].type=="0"){//越界
                for (j in result[i].data!!.indices){
                    // Each count is asserted non-null and converted with toInt; for example, three
                    // days with counts 2, 0 and 5 give boundaryCrossing = [2, 0, 5].
                    boundaryCrossing.add(result[i].data!![j].count!!.toInt())
                }
            }else if (result[i].type=="2"){//不遵守社交距离
                for (j in result[i].data!!.indices){
                    noSocialDistancing.add(result[i].data!![j].count!!.toInt())
                }
            }else if (result[i].type=="1"){//通过或站在吊装负载下
                for (j in result[i].data!!.indices){
                    passStandUnderSuspendedLoad.add(result[i].data!![j].count!!.toInt())
                }
            }
        }

        // The three series are fixed as type 0, then 2, then 1, and each takes the name of its own
        // type in result, whatever the order the server returns them in. With a known type missing
        // the lookup throws, and the try in onResponse swallows it, so the chart is not redrawn.
        AAChartUtils.setLineChartValue(aivaLineChartMode, arrayOf(AASeriesElement()
            .name(result.first { it.type == "0" }.type_name.toString())
            .lineWidth(2f)
            .data(boundaryCrossing.toArray()),
            AASeriesElement()
                .name(result.first { it.type == "2" }.type_name.toString())
                .lineWidth(2f)
                .data(noSocialDistancing.toArray()),
            AASeriesElement()
                .name(result.first { it.type == "1" }.type_name.toString())
                .lineWidth(2f)
                .data(passStandUnderSuspendedLoad.toArray()),
        ))
        // The view is nullable, so the safe call draws only if findViewById found it in initView.
        aiva_line_chart_view?.aa_drawChartWithChartModel(aivaLineChartMode)
    }

    /**
     * 查询项目下block列表
     */
    private fun QueryBlocks() {
        // Opened here and closed in parseNetworkResponse or onError, whichever the request
        // reaches.
        showProgressDialog(msg)
        try {
            // login_bean must hold a serialized LoginBean; if it does not, the outer catch only
            // prints the exception and no request is sent.
            val loginBean: LoginBean =
                Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean
            val requestBean = QueryPbuTemplatedDataRequestBean()
            requestBean.user = loginBean.uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            val request = GsonUtil.GsonString(requestBean)
            Logger.e(
                "APP0032--查询项目下block列表--上传参数",
                request
            )

            OkHttpUtils.postString()
                .url(NetApi.QueryAIVABlock)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request)
                .build()
                .execute(object : Callback<Any?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): Any {
                        // Closed as soon as the body arrives, before the JSON is parsed and before
                        // any errno check runs.
                        dismissProgressDialog()
                        val string: String = response.body()!!.string()
                        Logger.e(
                            "APP0032--查询项目下block列表--返回值",
                            string
                        )
                        return GsonUtil.GsonToBean(
                            string,
                            QueryBlockResultBean::class.java
                        )
                    }

                    override fun onError(
                        call: Call,
                        e: Exception,
                        i: Int
                    ) {
                        dismissProgressDialog()
                    }

                    override fun onResponse(
                        response: Any?,
                        i: Int
                    ) {
                        // Only errno 0 fills the list; 2 opens the login dialog and every other
                        // code shows errstr. The list is appended to, not replaced, and in this
                        // class this query is started only from initData.
                        val result: QueryBlockResultBean? =
                            response as QueryBlockResultBean?
                        try {
                            if (result != null) {
                                if (result.errno == 0) {
                                    if (result.result != null) {
                                        mBlockLists!!.addAll(result.result!!)
                                    }
                                } else if (result.errno == 2) {
                                    Util.showDialogLogin(this@AIVAMonthDatasActivity)
                                } else if (result.errno == 7) {
                                    showToast(result.errstr)
                                } else {
                                    showToast(result.errstr)
                                }
                            } else {
                                showToast("NO DATA")
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            showToast("UnFinished-Unknown Error")
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查询一个月的alert数据
     */
    private fun QueryAIVAOneMonthData() {
        showProgressDialog(msg)
        try {
            val loginBean: LoginBean =
                Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean
            val requestBean = QueryAIVAAlertTotalRequestBean()
            requestBean.uid = loginBean.uid//用户uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            requestBean.month = mMonthStr//月份
            requestBean.block = blockStr//block
            // Snapshot of the block this request was built for, compared in onResponse with
            // blockStr as it is when the reply arrives.
            val requestBlock = blockStr
            val request = GsonUtil.GsonString(requestBean)
            Logger.e(
                "APP0036--查询一个月的alert数据--上传参数",
                request
            )

            OkHttpUtils.postString()
                .url(NetApi.QueryAIVAOneMonthData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request)
                .build()
                .execute(object : Callback<Any?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): Any {
                        dismissProgressDialog()
                        val string: String = response.body()!!.string()
                        Logger.e(
                            "APP0036--查询一个月的alert数据--返回值",
                            string
                        )
                        return GsonUtil.GsonToBean(
                            string,
                            QueryAIVAOneMonthDataResultBean::class.java
                        )
                    }

                    override fun onError(
                        call: Call,
                        e: Exception,
                        i: Int
                    ) {
                        dismissProgressDialog()
                    }

                    override fun onResponse(
                        response: Any?,
                        i: Int
                    ) {
                        // If a reply for block A arrives after block B has been chosen, blockStr
                        // is B, so the reply is ignored and the labels stay as they were.
                        if (requestBlock != blockStr) return
                        val result: QueryAIVAOneMonthDataResultBean? =
                            response as QueryAIVAOneMonthDataResultBean?
                        try {
                            if (result != null) {
                                if (result.errno == 0) {//类型 0-越界 1-站在吊物下2-不遵守社交距离
                                    // Only types present in the result update a label; a type
                                    // missing from the reply keeps the total shown for the
                                    // previous block.
                                    if (result.result != null) {
                                        for (i in result.result!!.indices){
                                            if (result.result!![i].type=="0"){//越界
                                                // Here count goes into the text as returned, without
                                                // the toInt that initData applies.
                                                tv_boundary_crossing.text="${result?.result?.get(i)?.count}"
                                            }else if (result.result!![i].type=="2"){//不遵守社交距离
                                                tv_no_social_distancing.text="${result?.result?.get(i)?.count}"
                                            }else if (result.result!![i].type=="1"){//通过或站在吊装负载下
                                                tv_pass_stand_under_suspended_load.text="${result?.result?.get(i)?.count}"
                                            }
                                        }
                                    }
                                } else if (result.errno == 2) {
                                    Util.showDialogLogin(this@AIVAMonthDatasActivity)
                                } else if (result.errno == 7) {
                                    showToast(result.errstr)
                                } else {
                                    showToast(result.errstr)
                                }
                            } else {
                                showToast("NO DATA")
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            showToast("UnFinished-Unknown Error")
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 指定月份每个类型的箱线图数据
     */
    private fun QueryBoxplotData() {
        showProgressDialog(msg)
        try {
            val loginBean: LoginBean =
                Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean
            val requestBean = QueryAIVAAlertTotalRequestBean()
            requestBean.uid = loginBean.uid//用户uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            requestBean.block = blockStr//block
            // Same snapshot as in QueryAIVAOneMonthData, used by the block check in onResponse.
            val requestBlock = blockStr
            requestBean.month = mMonthStr//月份
            // Unlike the monthly totals, this request also carries the chosen start and end, so
            // the boxplot depends on the date range as well as the block and month.
            requestBean.start_date = mStartDate//开始日期
            requestBean.end_date = mEndDate//结束日期
            val request = GsonUtil.GsonString(requestBean)
            Logger.e(
                "APP0034--指定月份每个类型的箱线图数据--上传参数",
                request
            )

            OkHttpUtils.postString()
                .url(NetApi.QueryAIVADataAccordingToMonth)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request)
                .build()
                .execute(object : Callback<Any?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): Any {
                        // Closed before parsing, so the dialog is gone even when the block check
                        // below discards the reply.
                        dismissProgressDialog()
                        val string: String = response.body()!!.string()
                        MyLog.loger(
                            "APP0034--指定月份每个类型的箱线图数据--返回值",
                            string
                        )
                        return GsonUtil.GsonToBean(
                            string,
                            QueryBoxplotDataResultBean::class.java
                        )
                    }

                    override fun onError(
                        call: Call,
                        e: Exception,
                        i: Int
                    ) {
                        dismissProgressDialog()
                        Logger.e(
                            "Exception",
                            e.toString()
                        )
                    }

                    override fun onResponse(
                        response: Any?,
                        i: Int
                    ) {
                        // The reply is dropped when the block has changed since the request was
                        // built; only blockStr is compared here.
                        if (requestBlock != blockStr) return
                        val result: QueryBoxplotDataResultBean =
                            response as QueryBoxplotDataResultBean
                        try {
                            // Only codes 0 and 2 are acted on; any other errno is dropped without
                            // a message, and a null result throws at the !! into the catch below.
                            if (result.errno == 0) {//成功
                                setAlertTotalData(result.result!!)
                            } else if (result.errno == 2) {
                                Util.showDialogLogin(this@AIVAMonthDatasActivity)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 指定月份每天的alert数据
     */
    private fun QueryDayAlertData() {
        showProgressDialog(msg)
        try {
            val loginBean: LoginBean =
                Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean
            val requestBean = QueryAIVAAlertTotalRequestBean()
            requestBean.uid = loginBean.uid//用户uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            requestBean.block = blockStr//block
            // Snapshot of the block for the same stale-reply check as in the boxplot query.
            val requestBlock = blockStr
            requestBean.month = mMonthStr//月份
            // The daily series is requested for mStartDate to mEndDate, so its x axis spans the
            // chosen range and not always the whole month.
            requestBean.start_date = mStartDate//开始日期
            requestBean.end_date = mEndDate//结束日期
            val request = GsonUtil.GsonString(requestBean)
            Logger.e(
                "APP0033--指定月份每天的alert数据--上传参数",
                request
            )

            OkHttpUtils.postString()
                .url(NetApi.QueryDayAlertData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request)
                .build()
                .execute(object : Callback<Any?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(
                        response: Response,
                        i: Int
                    ): Any {
                        dismissProgressDialog()
                        val string: String = response.body()!!.string()
                        MyLog.loger(
                            "APP0033--指定月份每天的alert数据--返回值",
                            string
                        )
                        return GsonUtil.GsonToBean(
                            string,
                            QueryDayAlertDataResultBean::class.java
                        )
                    }

                    override fun onError(
                        call: Call,
                        e: Exception,
                        i: Int
                    ) {
                        dismissProgressDialog()
                        Logger.e(
                            "Exception",
                            e.toString()
                        )
                    }

                    override fun onResponse(
                        response: Any?,
                        i: Int
                    ) {
                        // Replies for a block that is no longer selected are ignored before the
                        // cast and before any drawing.
                        if (requestBlock != blockStr) return
                        val result: QueryDayAlertDataResultBean =
                            response as QueryDayAlertDataResultBean
                        try {
                            // errno 0 with an empty result list throws at result[0] inside
                            // setDayAlertData, and this catch only prints it, so the chart is left
                            // as it was.
                            if (result.errno == 0) {//成功
                            setDayAlertData(result.result!!)
                            } else if (result.errno == 2) {
                                Util.showDialogLogin(this@AIVAMonthDatasActivity)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
