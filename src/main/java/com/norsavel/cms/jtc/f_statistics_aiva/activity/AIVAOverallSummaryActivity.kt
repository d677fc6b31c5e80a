/*
 * Shows, for one block of the stored project, the alert totals of the last six months, one row per
 * month. initData reads the project from preferences, fixes the month window and asks for the
 * block list. The first block that arrives becomes blockStr and starts the totals query, and
 * choosing another block in the dialog sets blockStr and queries again. mDataList and mBlockLists
 * are created once in initView and shared with the adapters, so they are cleared and refilled in
 * place. The callbacks dereference them, tv_block and rvListAdapter with !!, so initView must run
 * before any answer arrives.
 */
package com.norsavel.cms.jtc.f_statistics_aiva.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsavel.bes_vision.function.aiva.activity.AIVAMonthDatasActivity
import com.norsavel.bes_vision.function.aiva.adapter.AIVAHalfAYearListsAdapter
import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalRequestBean
import com.norsavel.bes_vision.function.aiva.bean.QueryAIVAAlertTotalResultBean
import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics_aiva.adapter.DFMABlockdDialog
import com.norsavel.cms.jtc.f_statistics_aiva.bean.QueryBlockResultBean
import com.norsavel.cms.jtc.f_statistics_aiva.bean.QueryPbuTemplatedDataRequestBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.home.bean.ProjectInfoBean
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.cms.jtc.view.SynchHorizonScrollView
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.Utils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response

/**
 * AI-VA overall summary: the alert totals of each of the last six months for one block, one row per
 * month. A row opens that month's analytics (AIVAMonthDatasActivity) for the block.
 */
class AIVAOverallSummaryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Progress-dialog text used by both queries; it is set in initData.
     */
    private var msg: String = ""

    private var tv_block: TextView? = null

    /**
     * projectId takes the bes_project_id of the stored project; if reading it fails it stays empty
     * and the queries are still sent with it.
     */
    private var projectId = ""
    private var projectName = ""
    /**
     * Empty until the first block list answer; that emptiness lets the first answer pick block 0,
     * and later answers leave a chosen block alone.
     */
    private var blockStr = ""
    private var mStartMonth = ""
    private var mEndMonth = ""

    /**
     * The same instance is handed to the adapter when the adapter is created, so the answers clear
     * and refill it instead of assigning a new list.
     */
    private var mDataList: ArrayList<QueryAIVAAlertTotalResultBean.ResultBean>? = null
    /**
     * Filled by QueryBlocks and given, as the same instance, to the dialog adapter each time the
     * dialog opens.
     */
    private var mBlockLists: ArrayList<String>? = null

    private var rvListAdapter: AIVAHalfAYearListsAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_aivaoverall_summary
    }

    override fun initView() {
        findViewById<Button>(R.id.title_bar_left_menu).setOnClickListener(this)
        findViewById<Button>(R.id.title_bar_left_menu).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text =
            resources.getText(R.string.ai_va_overall_summary)

        tv_block = findViewById(R.id.tv_block)
        tv_block!!.setOnClickListener(this)

        // The header row and the list scroll sideways together.
        val hsTopContent: SynchHorizonScrollView = findViewById(R.id.hs_top_content)
        val hsContent: SynchHorizonScrollView = findViewById(R.id.hs_content)
        hsTopContent.setAnotherView(hsContent)
        hsContent.setAnotherView(hsTopContent)

        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@AIVAOverallSummaryActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        mDataList = ArrayList()
        rvListAdapter = AIVAHalfAYearListsAdapter(
            R.layout.adapter_aiva_half_a_year_list_item,
            mDataList
        )
        findViewById<RecyclerView>(R.id.rv_list).adapter = rvListAdapter
        // A month row opens that month's analytics for the block shown.
        rvListAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_content) {
                val intent = Intent(this@AIVAOverallSummaryActivity, AIVAMonthDatasActivity::class.java)
                intent.putExtra("block", blockStr)
                // position indexes mDataList, the adapter's own list, so the extra is the tapped
                // month's row; rows exist only after a totals query, and each totals call runs
                // after blockStr has been assigned.
                intent.putExtra("month_data", mDataList!![position])
                startActivity(intent)
            }
        }

        // Until the block answer arrives this list is empty, and a dialog opened before then shows
        // no rows.
        mBlockLists = ArrayList()
    }

    override fun initData() {
        msg = if (Utils.GetSystemCurrentVersion() == 0) {
            getString(R.string.processing)
        } else {
            getString(R.string.processing)
        }

        try {
            //从Sp获取上次保存的Projects信息
            val obj = Preference.getSysparamFromSp("project_info")
            // A missing or different stored object makes the cast throw; the catch leaves
            // projectId and projectName empty and loading goes on.
            val projectInfoBean = Utils.stringToObject(obj) as ProjectInfoBean
            projectId = projectInfoBean.bes_project_id
            projectName = projectInfoBean.project_name
            Logger.e("projectId", "" + projectId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Half a year: this month and the five before it.
        mStartMonth = Utils.getsTheYYMMSeveralMonthsBefore(-5)
        mEndMonth = Utils.getsTheYYMMSeveralMonthsBefore(0)

        // The totals are asked for once the first block is known.
        QueryBlocks()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.norsavel.lib_commons.R.id.title_bar_left_menu -> finish()
            R.id.tv_block -> {
                showBlockDialog()
            }
        }
    }

    //切换Block对话框
    private fun showBlockDialog() {
        // A new dialog and a new adapter are built on every tap, both over mBlockLists, so the
        // dialog lists the latest loaded blocks.
        val mAlertDialog = AlertDialog.Builder(this@AIVAOverallSummaryActivity).create()

        val view = layoutInflater.inflate(R.layout.list_dialog2, null)
        val tv_title = view.findViewById<TextView>(com.norsavel.lib_commons.R.id.tv_title)
        val recyclerView = view.findViewById<View>(com.norsavel.lib_commons.R.id.rv_list) as RecyclerView

        val layoutManager = LinearLayoutManager(this@AIVAOverallSummaryActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        tv_title.setText(R.string.dfma_block_title)
        val mAdapter = DFMABlockdDialog(R.layout.adapter_work_pass_expired_dialog_item, mBlockLists)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rl_content) {
                blockStr = mBlockLists!![position]
                tv_block!!.text = blockStr

                // Totals are requested for the new block; the old month rows stay on screen until
                // that answer clears them.
                QueryAIVAAlertTotal()

                mAlertDialog.dismiss()
            }
        }

        mAlertDialog.setView(view)
        mAlertDialog.show()
        Utils.setAlertDialogConner(mAlertDialog)
        Utils.setAlertDialogSize(this@AIVAOverallSummaryActivity, mAlertDialog, 0.0)
    }

    //Query the list of Block under the project
    private fun QueryBlocks() {
        // The progress dialog is closed by parseNetworkResponse, onError or the outer catch,
        // whichever ends this call.
        showProgressDialog(msg)

        try {
            val objBean = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(objBean) as LoginBean
            val queryPbuTemplatedData = QueryPbuTemplatedDataRequestBean()
            // This request names the user field user, while the totals request uses uid; each bean
            // is filled through its own field names.
            queryPbuTemplatedData.user = loginBean.uid
            // token is not taken from the stored login; Utils.getYYMMDDEEE() produces it again on
            // each request.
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
                    override fun parseNetworkResponse(response: Response, i: Int): QueryBlockResultBean? {
                        // Closed before the body is read, so the dialog goes away even if reading
                        // or parsing then fails.
                        dismissProgressDialog()
                        val rest: String = response.body!!.string()
                        Logger.e("APP0032--查询项目下block列表--返回值", rest)
                        return GsonUtil.GsonToBean(rest, QueryBlockResultBean::class.java)
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                    }

                    override fun onResponse(response: QueryBlockResultBean?, i: Int) {
                        try {
                            if (response != null) {
                                // errno 0 loads the blocks, 2 opens the login dialog, and 7 or any
                                // other code shows errstr as a toast.
                                if (response.errno == 0) {
                                    if (response.result != null) {
                                        // Refilled in place so that a dialog adapter already
                                        // holding this list sees the new blocks.
                                        mBlockLists!!.clear()
                                        mBlockLists!!.addAll(response.result!!)
                                        // The first block is shown until another one is picked.
                                        if (blockStr.isEmpty() && mBlockLists!!.isNotEmpty()) {
                                            blockStr = mBlockLists!![0]
                                            tv_block!!.text = blockStr
                                            QueryAIVAAlertTotal()
                                        }
                                    }
                                } else if (response.errno == 2) {
                                    Util.showDialogLogin(this@AIVAOverallSummaryActivity)
                                } else if (response.errno == 7) {
                                    showToast(response.errstr)
                                } else {
                                    showToast(response.errstr)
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
            dismissProgressDialog()
        }
    }

    //查询半年内每月的alert总数
    private fun QueryAIVAAlertTotal() {
        // Called from the block answer and from the dialog; each call shows its own progress
        // dialog.
        showProgressDialog(msg)

        try {
            val objBean = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(objBean) as LoginBean
            val requestBean = QueryAIVAAlertTotalRequestBean()
            requestBean.uid = loginBean.uid
            requestBean.token = Utils.getYYMMDDEEE()
            requestBean.project_id = projectId
            // The block sent is blockStr at call time; the month window is the one fixed in
            // initData and does not move while the screen stays open.
            requestBean.block = blockStr
            requestBean.start_month = mStartMonth
            requestBean.end_month = mEndMonth

            val mSignJSON = GsonUtil.GsonString(requestBean)
            Logger.e("APP0031--查询项目报警总数--上传参数", mSignJSON)
            OkHttpUtils
                .postString()
                .url(NetApi.QueryAIVAAlertTotal)
                .mediaType("application/json; charset=utf-8".toMediaType())
                .content(mSignJSON)
                .build()
                .execute(object : Callback<QueryAIVAAlertTotalResultBean?>() {
                    @Throws(Exception::class)
                    override fun parseNetworkResponse(response: Response, i: Int): QueryAIVAAlertTotalResultBean? {
                        // Closed first so that a failure in reading or parsing cannot leave the
                        // dialog on screen.
                        dismissProgressDialog()
                        val rest: String = response.body!!.string()
                        Logger.e("APP0031--查询项目报警总数--返回值", rest)
                        return GsonUtil.GsonToBean(rest, QueryAIVAAlertTotalResultBean::class.java)
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                        Logger.e("Exception", e.toString())
                    }

                    override fun onResponse(response: QueryAIVAAlertTotalResultBean?, i: Int) {
                        try {
                            if (response != null) {
                                if (response.errno == 0) {
                                    // The list keeps its instance, the adapter holds it.
                                    mDataList!!.clear()
                                    // A success answer with a null result leaves the list cleared,
                                    // so the table shows no months rather than the previous
                                    // block's rows.
                                    if (response.result != null) {
                                        mDataList!!.addAll(response.result!!)
                                    }
                                    // The whole list is redrawn, since any number of rows may have
                                    // changed.
                                    rvListAdapter!!.notifyDataSetChanged()
                                } else if (response.errno == 2) {
                                    Util.showDialogLogin(this@AIVAOverallSummaryActivity)
                                } else if (response.errno == 7) {
                                    showToast(response.errstr)
                                } else {
                                    showToast(response.errstr)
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
            dismissProgressDialog()
        }
    }
}
