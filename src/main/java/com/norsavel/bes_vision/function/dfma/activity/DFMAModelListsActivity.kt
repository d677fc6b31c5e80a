/*
 * Lists the project's models, lets the user select some, and makes sure each selected model is on
 * local storage before opening them together in DFMABIMActivity. The list comes from one JSON POST
 * and fills mDataList, which the adapter displays. On submit, the selected rows are copied into
 * tempSelectModellists and walked one index at a time through the handler. At each index FileExist
 * builds the download URL, and getSubModel either skips a cached zip or calls GetToken and then
 * downloadFile. downloadFile saves the archive and calls UnZip, which moves selectCountPosition on
 * and sends message 9 again, or message 10 at the last index to open the viewer.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.norsavel.bes_vision.function.dfma.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsavel.bes_vision.function.dfma.adapter.DFMAModelListAdapter
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics.activity.DFMABIMActivity
import com.norsavel.cms.jtc.f_statistics.bean.GetTokenRequestBean
import com.norsavel.cms.jtc.f_statistics.bean.GetTokenResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryBIMBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryProjRevitModelListResultBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.utils.Config
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.lib_commons.R
import com.norsavel.lib_commons.utils.DirTraversal
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.Utils
import com.norsavel.lib_commons.utils.ZipUtils
import com.squareup.okhttp.Callback
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import com.zhy.http.okhttp.OkHttpUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.MediaType

/**
 * 模型加载列表
 */
class DFMAModelListsActivity :  BaseActivity(), View.OnClickListener {
    /**
     * Adapter created in initView over the same mDataList instance, so changing is_in or adding
     * items followed by notifyDataSetChanged redraws the rows.
     */
    private var mRvSubModelAdapter: DFMAModelListAdapter? = null
    /**
     * Every model returned by the query, in server order; each item's is_in flag is the row's
     * selection state.
     */
    private var mDataList: ArrayList<QueryProjRevitModelListResultBean.ResultBean>? = null
    /**
     * Response stream of the download in progress, kept as a field so closeStreams can close it
     * from either the success path or the finally block.
     */
    private var inputstream: InputStream? = null

    private var fileOutputStream: FileOutputStream? = null
    /**
     * Selected items copied out on each submit; selectCountPosition indexes into it while the
     * download/unzip chain runs.
     */
    private var tempSelectModellists: ArrayList<QueryProjRevitModelListResultBean.ResultBean>? = null

    /**
     * Taken from the launching Intent in initData and passed on unchanged to the query request and
     * to DFMABIMActivity.
     */
    private var projectId = ""
    private var projectName = ""
    private var besProjectId = ""

    override fun getLayoutResId(): Int {
        return com.norsavel.cms.jtc.R.layout.activity_dfmamodel_lists
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText(com.norsavel.cms.jtc.R.string.statitstics_dfma_statistics)
        val titleBarLeftMenu = findViewById<Button>(R.id.title_bar_left_menu)
        titleBarLeftMenu.visibility = View.VISIBLE
        titleBarLeftMenu.setOnClickListener(this)
        findViewById<TextView>(com.norsavel.cms.jtc.R.id.submit_btn).setOnClickListener(this)
        val functionText = findViewById<TextView>(com.norsavel.cms.jtc.R.id.function_text)
        functionText.text = resources.getString(com.norsavel.cms.jtc.R.string.dfma_select_all)
        functionText.visibility = View.VISIBLE
        functionText.setOnClickListener(this)

        val compileListRecyclerView = findViewById<RecyclerView>(R.id.rv_list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        compileListRecyclerView.layoutManager = layoutManager
        mDataList = ArrayList()
        // The adapter gets the list reference itself, not a copy, so later addAll calls on
        // mDataList show up after a notify.
        mRvSubModelAdapter = DFMAModelListAdapter(com.norsavel.cms.jtc.R.layout.adapter_dfma_model_list_item, mDataList)
        compileListRecyclerView.adapter = mRvSubModelAdapter
    }

    /**
     * Index into tempSelectModellists of the model now being checked, downloaded or unzipped;
     * reset to 0 on each submit.
     */
    private var selectCountPosition = 0
    /**
     * Text for every progress dialog this screen shows; set once in initData.
     */
    private var msg = ""

    override fun initData() {
        msg = if (Utils.GetSystemCurrentVersion()==0){
            getString(com.norsavel.cms.jtc.R.string.processing)
        }else{
            getString(com.norsavel.cms.jtc.R.string.processing)
        }

        // The !! means the Intent must carry projectId, projectName and besProjectId; if any one
        // is missing, initData throws here.
        projectId = intent.getStringExtra("projectId")!!
        projectName = intent.getStringExtra("projectName")!!
        besProjectId = intent.getStringExtra("besProjectId")!!

        // Runs only after the ids are read, because the request body sends projectId and
        // besProjectId.
        QueryProjRevitModelList()
    }

    @SuppressLint("SdCardPath")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_bar_left_menu->{
                finish()
            }
            com.norsavel.cms.jtc.R.id.function_text->{
                //已全部选中则全部取消,否则全部选中
                var selectcount = 0
                var totalCount = 0
                // Counts the rows and the selected rows so the button can tell whether everything
                // is already selected.
                for (i in 0 until mDataList!!.size) {
                    totalCount++

                    if (mDataList!![i].is_in) {
                        selectcount++
                    }

                }
                Logger.e("selectcount==", "selectcount==$selectcount")
                Logger.e("totalCount==", "totalCount==$totalCount")
                // Toggle rule: if all rows are selected, clear them all; otherwise select them
                // all. With 5 rows and 3 selected, all 5 become selected. An empty list gives 0 ==
                // 0 and nothing changes.
                if (selectcount == totalCount) {
                    for (i in 0 until mDataList!!.size) {
                        mDataList!![i].is_in = false
                    }
                } else {
                    for (i in 0 until mDataList!!.size) {
                        mDataList!![i].is_in = true
                    }
                }
                mRvSubModelAdapter!!.notifyDataSetChanged()
            }
            com.norsavel.cms.jtc.R.id.submit_btn->{
                //选择加载
                selectCountPosition = 0
                tempSelectModellists = ArrayList()
                for (i in 0 until mDataList!!.size) {
                    val tag = mDataList!![i].is_in
                    if (tag) {
                        tempSelectModellists!!.add(mDataList!![i])
                    }
                }
                Logger.e("tempSelectModellists==", "" + tempSelectModellists!!.size)
                Logger.e("tempSelectModellists==", "" + tempSelectModellists!!.toString())

                // With nothing selected no message is sent, so the chain only starts when there is
                // at least one model.
                if (tempSelectModellists!!.size>0){
                    showProgressDialog(msg)
                    handler.sendEmptyMessage(9)
                }else{
                    showToast(resources.getString(com.norsavel.cms.jtc.R.string.please_select_the_model))
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler during activity construction, so it is bound to the
     * main looper; messages sent from OkHttp worker threads therefore run FileExist and OpenModel
     * on the main thread.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Handle the model at the current selectCountPosition.
                9-> {
                    FileExist(selectCountPosition)
                }
                // Sent when the last index is done: close the dialog and open the viewer.
                10 -> {
                    Logger.e("下载完成", "下载完成")
                    dismissProgressDialog()
                    OpenModel()
                }
                // Codes 1 and 2 also open the viewer, but they leave the progress dialog as it is.
                1 -> {
                    Logger.e("下载完成", "下载完成")
                    OpenModel()
                }
                2 -> {
                    OpenModel()
                }
            }
        }
    }

    private fun OpenModel(){
        val intent = Intent(this, DFMABIMActivity::class.java)
        val bundle = Bundle()
        // The whole selected list goes to the viewer as one Serializable extra along with the
        // three project ids.
        bundle.putSerializable("tempSelectModellists", tempSelectModellists)
        bundle.putString("projectId", projectId)
        bundle.putString("projectName",projectName)
        bundle.putString("besProjectId",besProjectId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 文件是否存在
     * @param selectCountPosition Int
     */
    private fun FileExist(selectCountPosition: Int){
        //判断文件是否存在
        val path = tempSelectModellists!![selectCountPosition].model_id.toString()
        val version = tempSelectModellists!![selectCountPosition].version.toString()

        // Example: if NetApi.BIMAXModelDownLoadUrl ends with a slash and model_id is 42, the URL
        // is that prefix + "42/download".
        val tempdetail = NetApi.BIMAXModelDownLoadUrl
        val downloadPath = tempdetail + tempSelectModellists!![selectCountPosition].model_id + "/download"
        Logger.e("downloadPath=", downloadPath)
        getSubModel(path, version, downloadPath)
    }
    /**
     * 下载模型文件
     * @param path String
     * @param version String
     * @param downloadPath String
     */
    private fun getSubModel(path: String, version: String, downloadPath: String) {
        // Zips are cached under Config.SDStorageCache/Model; mkdir makes only that last folder, so
        // Config.SDStorageCache itself must already exist.
        val pdfFile = File(Config.SDStorageCache, "/Model/")
        Logger.e("pdfFile==", "" + pdfFile.toString())
        if (!pdfFile.exists()) {
            val b2 = pdfFile.mkdir()
            Logger.e("mkdir==", "" + b2)
            Logger.e("!exists", "!exists")
        } else {
            Logger.e("exists", "exists")
        }
        Logger.e("path==", path)
        // Only the text after the last "/" is used as the base name. A model_id of 42 gives "42".
        val fileName = path.split("/".toRegex()).toTypedArray()
        // Version is part of the name, so a new version downloads again rather than reusing the
        // cache. For id 42 and version 3 this gives 42_3.zip and 42_3.zip.temp.
        val fileNameStr = fileName[fileName.size - 1] + "_" + version + ".zip"
        val tempfileNameStr = fileName[fileName.size - 1] + "_" + version + ".zip.temp"

        val detailFileName = File(pdfFile, fileNameStr)
        val tempdetailFileName = File(pdfFile, tempfileNameStr)

        // A finished .zip counts as cached. The chain moves to the next index, or sends 10 at the
        // last one, without unzipping or checking the extracted folder.
        if (detailFileName.exists()) {
            Logger.e("model文件存在", "model文件存在")
            // Last-index test used across this class: with 3 selected items, indexes 0 and 1 send
            // 9 after incrementing, and index 2 sends 10.
            if (selectCountPosition == tempSelectModellists!!.size-1){
                handler.sendEmptyMessage(10)
            }else{
                this.selectCountPosition = selectCountPosition+1
                handler.sendEmptyMessage(9)
            }
        } else {
            Logger.e("model文件不存在", "model文件不存在")
            // A missing zip needs an access token first; GetToken continues into downloadFile.
            GetToken(detailFileName,tempdetailFileName,downloadPath)
        }
    }

    /**
     * 关闭流
     */
    private fun closeStreams() {
        // Each stream is closed in its own try so that an error closing the output stream does not
        // stop the input stream from being closed.
        try {
            if (fileOutputStream != null) {
                fileOutputStream!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (inputstream != null) {
                inputstream!!.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载文件
     * @param detailFileName File
     * @param tempdetailFileName File
     * @param url String
     */
    private fun downloadFile(detailFileName: File, tempdetailFileName: File, url: String,token: String) {
        showProgressDialog(msg)
        Logger.e("downloadFile--detailFileName==", "" + detailFileName.toString())
        Logger.e("downloadFile--tempdetailFileName==", "" + tempdetailFileName.toString())

        // The token from GetToken goes in the x-access-token header.
        val request = Request.Builder()
            .url(url)
            .addHeader("x-access-token", token)
            .get()
            .build()
        // A new client is built for each download, with a 3-minute connect timeout for a slow
        // server.
        val client = OkHttpClient()
        client.setConnectTimeout(3, TimeUnit.MINUTES)
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(request: Request, e: IOException) {
                dismissProgressDialog()
                Logger.e("error", "Model FAIL:" + e.message)
                tempdetailFileName.delete()
            }

            override fun onResponse(response: Response) {
                try {
                    if (!response.isSuccessful) {
                        dismissProgressDialog()
                        response.body().close()
                        return
                    }
                    // Bytes go to the .temp file first; only a complete read reaches the rename
                    // below, so a download cut off partway never gets the .zip name that
                    // getSubModel treats as cached.
                    inputstream = response.body().byteStream()
                    fileOutputStream = FileOutputStream(tempdetailFileName)
                    // Copies in 10 KB chunks until read returns -1.
                    val buffer = ByteArray(1024 * 10)
                    var len = -1
                    while (inputstream!!.read(buffer).also { len = it } != -1) {
                        Logger.e("readSize", "" + len)
                        fileOutputStream!!.write(buffer, 0, len)
                    }
                    dismissProgressDialog()
                    // The rename and unzip run here on the OkHttp worker thread, after the streams
                    // are closed.
                    run {
                        closeStreams()
                        Logger.e("detailFileName==", detailFileName.absolutePath)
                        Logger.e("tempdetailFileName==", tempdetailFileName.absolutePath)
                        val tempfile = File(tempdetailFileName.absolutePath)
                        // After this rename the zip is at the cached name that getSubModel looks
                        // for; the result is only logged.
                        val b1 = tempfile.renameTo(File(detailFileName.absolutePath))
                        Logger.e("b1", "" + b1)
                        Logger.e(
                            "解压的路径detailFileName",
                            tempfile.absolutePath
                        )
                        UnZip(detailFileName)
                    }
                } catch (e: IOException) {
                    // On a read or write error the partial .temp file is deleted so the next
                    // attempt starts fresh.
                    dismissProgressDialog()
                    e.printStackTrace()
                    if (tempdetailFileName.exists()) {
                        tempdetailFileName.delete()
                    }
                } finally {
                    // Runs on every path, so the streams are closed even when a copy fails
                    // partway.
                    closeStreams()
                }
            }
        })
    }

    /**
     * 解压文件
     * @param detailFileName File
     */
    private fun UnZip(detailFileName: File) {
        val downLoadFilePath = detailFileName.absolutePath
        try {
            val filePath = DirTraversal.getFilePath("", downLoadFilePath)!!
            val fileName = detailFileName.absolutePath
            // Example: /x/Model/42_3.zip gives fileNameStr 42_3.zip, and dropping the last 4
            // characters (".zip") gives the folder name 42_3.
            val fileNameStr = fileName.substring(fileName.lastIndexOf("/") + 1)
            Logger.e("fileNameStr", fileNameStr)
            val floderName = fileNameStr.substring(0,fileNameStr.length-4)
            Logger.e("floderName=文件夹名称", floderName)

            // The extracted model is expected at
            // Config.SDStorageCache/ModelFile/<folder>/model.yz; if that file is already present,
            // extraction is skipped.
            val tempModelStr = Config.SDStorageCache + "/ModelFile/" + floderName+"/model.yz"
            Logger.e("tempModelStr", tempModelStr)
            val bimFile = File(tempModelStr)
            if (bimFile.exists()) {
                Logger.e("model文件存在", "model文件存在")
                if (selectCountPosition == tempSelectModellists!!.size-1){
                    handler.sendEmptyMessage(10)
                }else{
                    this.selectCountPosition = selectCountPosition+1
                    handler.sendEmptyMessage(9)
                }
            } else {
                Logger.e("model文件不存在", "model文件不存在")
                Logger.e("floderName=", floderName)
                Logger.e("floderPath=", Config.SDStorageCache + "/ModelFile/" + floderName)
                // Extracts the archive into ModelFile/<folder>, the same folder whose model.yz is
                // checked above.
                val b = ZipUtils.upZipFile(
                    filePath,
                    Config.SDStorageCache+ "/ModelFile/" + floderName
                )
                Logger.e("unZipFinished==", "" + b)
                // Success and failure move on the same way, so one archive that fails to extract
                // does not stop the remaining models.
                if (b) {
                    if (selectCountPosition == tempSelectModellists!!.size-1){
                        handler.sendEmptyMessage(10)
                    }else{
                        this.selectCountPosition = selectCountPosition+1
                        handler.sendEmptyMessage(9)
                    }
                } else {
                    if (selectCountPosition == tempSelectModellists!!.size-1){
                        handler.sendEmptyMessage(10)
                    }else{
                        this.selectCountPosition = selectCountPosition+1
                        handler.sendEmptyMessage(9)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception also moves the chain on, with the same last-index test.
            e.printStackTrace()
            if (selectCountPosition == tempSelectModellists!!.size-1){
                handler.sendEmptyMessage(10)
            }else{
                this.selectCountPosition = selectCountPosition+1
                handler.sendEmptyMessage(9)
            }
        }
    }

    /**
     * 查询项目模型列表
     */
    private fun QueryProjRevitModelList() {
        // The dialog is closed in parseNetworkResponse or onError.
        showProgressDialog(msg)

        try {
            //先取登录数据
            val adminBean  = Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean
            val mGetTokenRequestBean = QueryBIMBean()
            mGetTokenRequestBean.uid = adminBean.uid
            mGetTokenRequestBean.token = Utils.getYYMMDDEEE()
            mGetTokenRequestBean.project_id = projectId
            mGetTokenRequestBean.bes_project_id = besProjectId
            // One page of up to 1000 models is requested, so this screen shows at most that many.
            mGetTokenRequestBean.page = "1"
            mGetTokenRequestBean.pagesize = "1000"
            val mGetTokenBean = GsonUtil.GsonString(mGetTokenRequestBean)
            Logger.e("ProjRevitModelList--查询项目模型列表--上传参数", mGetTokenBean)
            OkHttpUtils
                .postString()
                .url(NetApi.ProjRevitModelList)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(mGetTokenBean)
                .build()
                .execute(object : com.zhy.http.okhttp.callback.Callback<Any?>() {
                    override fun parseNetworkResponse(response: okhttp3.Response, id: Int): Any? {
                        dismissProgressDialog()
                        val string = response.body()!!.string()
                        Logger.e("ProjRevitModelList--查询项目模型列表--返回值", string)
                        return GsonUtil.GsonToBean(
                            string,
                            QueryProjRevitModelListResultBean::class.java
                        )
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        dismissProgressDialog()
                    }

                    override fun onResponse(response: Any?, id: Int) {
                        val resultBean = response as QueryProjRevitModelListResultBean?
                        try {
                            if (resultBean != null) {
                                // errno 0 means success; 2 opens the login dialog; any other code
                                // shows the server's errstr.
                                if (resultBean.errno == 0) {
                                    if (resultBean.result!= null) {
                                        // Items are appended to the existing list, and then every
                                        // row's is_in is set to false so the screen starts with
                                        // nothing selected.
                                        mDataList!!.addAll(resultBean.result!!)
                                        for (i in 0 until mDataList!!.size) {
                                            //重置是否选择
                                            mDataList!![i].is_in = false
                                        }
                                        mRvSubModelAdapter!!.notifyDataSetChanged()
                                    }
                                } else {
                                    if (resultBean.errno == 2) {
                                        Util.showDialogLogin(this@DFMAModelListsActivity as AppCompatActivity)
                                    } else if (resultBean.errno == 7) {
                                        showToast(resultBean.errstr)
                                    } else {
                                        showToast(resultBean.errstr)
                                    }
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

    /**
     * 获取token
     * @param detailFileName File
     * @param tempdetailFileName File
     * @param downloadPath String
     */
    private fun GetToken(detailFileName: File,tempdetailFileName: File,downloadPath: String) {
        try {
            // The token request posts the app key and secret from Config as JSON to
            // NetApi.BIMAXModelGetToken.
            val mGetTokenRequestBean = GetTokenRequestBean()
            mGetTokenRequestBean.appKey = Config.BIMAXModelappKey
            mGetTokenRequestBean.appSecret = Config.BIMAXModelappSecret
            val mGetTokenBean = GsonUtil.GsonString(mGetTokenRequestBean)
            OkHttpUtils
                .postString()
                .url(NetApi.BIMAXModelGetToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(mGetTokenBean)
                .build()
                .execute(object : com.zhy.http.okhttp.callback.Callback<Any?>() {
                    override fun parseNetworkResponse(response: okhttp3.Response, i: Int): Any? {
                        val string = response.body()!!.string()
                        return GsonUtil.GsonToBean(string, GetTokenResultBean::class.java)
                    }

                    override fun onError(call: Call, e: Exception, i: Int) {
                        dismissProgressDialog()
                        e.printStackTrace()
                        Logger.e("onError", "onError")
                    }

                    override fun onResponse(response: Any?, i: Int) {
                        val mGetTokenResultBean = response as GetTokenResultBean?
                        if (mGetTokenResultBean != null) {
                            try {
                                //获取token后再下载文件
                                val token = mGetTokenResultBean.data?.token
                                if (token != null) {
                                    downloadFile(detailFileName,tempdetailFileName,downloadPath, token.toString())
                                } else {
                                    dismissProgressDialog()
                                    showToast("UnFinished-Unknown Error")
                                }
                            } catch (e: Exception) {
                                showToast("UnFinished-Unknown Error")
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
