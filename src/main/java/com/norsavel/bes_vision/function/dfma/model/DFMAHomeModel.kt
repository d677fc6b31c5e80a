/*
 * Runs three JSON POST queries for templates, blocks and levels, all in the same sequence. Each
 * one shows a progress dialog on the held activity, then builds a QueryPbuTemplatedDataRequestBean
 * from the login bean stored in preferences plus the caller's ids. It serializes that bean with
 * Gson and posts it with OkHttpUtils. The reply body is parsed into a result bean, and onResponse
 * branches on errno: 0 hands the bean to the BESCallBack, 2 opens the login dialog, and other
 * codes show errstr. The activity and msg given at construction are shared by every call.
 */
@file:Suppress("DEPRECATION_ERROR")
package com.norsavel.bes_vision.function.dfma.model

import androidx.appcompat.app.AppCompatActivity

import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics.bean.QueryBlockResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataRequestBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataResultBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.lib_commons.interfaces.BESCallBack
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.Utils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Response

/**
 * The activity owns the progress dialog, the toasts and the login dialog for all three requests.
 * msg is the progress text and may be null.
 */
class DFMAHomeModel(private var activity: BaseActivity, private var msg: String?) {


    /**
     * Asks for a project's templates. Unlike the other two queries, it fills uid rather than user,
     * and errno 7 only shows a toast without calling onFaild.
     */
    fun QueryPbuTemplatedData(
        projectId: String,
        besProjectId: String,
        besCallBack: BESCallBack
    ) {
        // Shown before the try. If building the request throws, the outer catch prints the
        // trace and dismisses it.
        activity.showProgressDialog(msg)
        try {
            //1.获取本地保存的登录账号信息
            val sysparam = Preference.getSysparamFromSp("login_bean")
            // Utils.stringToObject must yield a LoginBean, or the cast throws before any network
            // call is made.
            val loginBean = Utils.stringToObject(sysparam) as LoginBean
            //2.设置上传的bean数据
            var bean = QueryPbuTemplatedDataRequestBean()
            bean.uid = loginBean.uid
            // token is filled from Utils.getYYMMDDEEE() on every call, not taken from the stored
            // login bean.
            bean.token = Utils.getYYMMDDEEE()
            bean.project_id = projectId
            bean.bes_project_id = besProjectId

            //3.获取上传Json串
            var json = GsonUtil.GsonString(bean)
            Logger.e("CMSC0411--查询模板--上传参数", json)

            //4.提交数据到网络(Post提交json格式数据)
            OkHttpUtils.postString()
                .url(NetApi.QueryPbuTemplatedData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(object : Callback<Any>() {
                    // Closes the dialog as soon as a response arrives, before the body is read, so
                    // the dialog goes away even if reading or parsing then fails. The returned
                    // bean is what onResponse later receives as Any.
                    override fun parseNetworkResponse(response: Response, id: Int): Any {
                        activity.dismissProgressDialog()
                        // OkHttp's string() consumes the body and can be called only once, so the
                        // same text is kept for both the log and the parse.
                        val jsonValue = response.body()!!.string()
                        Logger.e("CMSC0411--查询模板--返回值", jsonValue)

                        return GsonUtil.GsonToBean(
                            jsonValue,
                            QueryPbuTemplatedDataResultBean::class.java
                        )
                    }

                    // Network failures only log and close the dialog. besCallBack is not told, so
                    // the caller receives neither onSuccess nor onFaild.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        Logger.e("e.$e")
                        activity.dismissProgressDialog()
                        e.printStackTrace()
                    }

                    override fun onResponse(response: Any?, id: Int) {
                        // Cast back to the type produced by parseNetworkResponse. A null parse
                        // result leads to the NO DATA toast below.
                        var queryPbuTemplatedDataResultBean = response as QueryPbuTemplatedDataResultBean?
                        try {
                            if (queryPbuTemplatedDataResultBean != null) {
                                // errno 0 with a null result does nothing at all: no callback and
                                // no toast.
                                if (queryPbuTemplatedDataResultBean.errno == 0) {
                                    if (queryPbuTemplatedDataResultBean.result != null) {
                                        // The endpoint constant goes in as the first argument,
                                        // which lets a callback shared with the block and level
                                        // queries tell which request answered.
                                        besCallBack.onSuccess(
                                            NetApi.QueryPbuTemplatedData,
                                            queryPbuTemplatedDataResultBean
                                        )
                                    }
                                } else if (queryPbuTemplatedDataResultBean.errno == 2) {
                                    // The cast to AppCompatActivity throws if the activity is not
                                    // one. The catch below then only prints the trace, with no
                                    // message to the user.
                                    Util.showDialogLogin(activity as AppCompatActivity)
                                } else if (queryPbuTemplatedDataResultBean.errno == 7) {
                                    // errno 7 and every other nonzero code take the same path
                                    // here: errstr is toasted and no failure callback is made.
                                    activity.showToast(queryPbuTemplatedDataResultBean.errstr)
                                } else {
                                    activity.showToast(queryPbuTemplatedDataResultBean.errstr)
                                }
                            } else {
                                activity.showToast("NO DATA")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })

        } catch (e: Exception) {
            e.printStackTrace()
            activity.dismissProgressDialog()
        }
    }


    /**
     * Asks for the blocks of one template. The login uid goes into user and templatedId into
     * template_id. The flow matches the template query, except that errno 7 also reports through
     * onFaild and an exception in onResponse shows a toast.
     */
    fun QueryDBProjBlocks(
        projectId: String, besProjectId: String, templatedId: Int,
        besCallBack: BESCallBack

    ) {
        activity.showProgressDialog(msg)
        try {
            //1.获取本地保存的登录账号信息
            val sysparam = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(sysparam) as LoginBean
            //2.设置上传的bean数据
            var bean = QueryPbuTemplatedDataRequestBean()
            bean.user = loginBean.uid
            bean.token = Utils.getYYMMDDEEE()
            bean.project_id = projectId
            bean.bes_project_id = besProjectId
            // Int becomes text, e.g. 12 is sent as "12", since template_id takes a string.
            bean.template_id = templatedId.toString()

            //3.获取上传Json串
            var json = GsonUtil.GsonString(bean)
            Logger.e("DBProjBlocks--查询block--上传参数", json)

            //4.提交数据到网络(Post提交json格式数据)
            OkHttpUtils.postString()
                .url(NetApi.DBProjBlocks)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(object : Callback<Any>() {
                    override fun parseNetworkResponse(response: Response, id: Int): Any? {
                        activity.dismissProgressDialog()
                        val jsonValue = response.body()!!.string()
                        Logger.e("DBProjBlocks--查询block--返回值", jsonValue)
                        var queryBlockResultBean: QueryBlockResultBean =
                            GsonUtil.GsonToBean(jsonValue, QueryBlockResultBean::class.java)

                        return queryBlockResultBean
                    }

                    // Unlike the template query, the error is neither logged nor printed here;
                    // only the dialog is closed, and the caller is not notified.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        activity.dismissProgressDialog()
                    }

                    override fun onResponse(response: Any?, id: Int) {
                        var queryBlockResultBean = response as QueryBlockResultBean?
                        try {
                            if (queryBlockResultBean != null) {
                                if (queryBlockResultBean.errno == 0) {
                                    // As with templates, a zero errno with a null result is
                                    // silently ignored.
                                    if (queryBlockResultBean.result != null) {
                                        besCallBack.onSuccess(
                                            NetApi.DBProjBlocks,
                                            queryBlockResultBean
                                        )
                                    }
                                } else if (queryBlockResultBean.errno == 2) {
                                    Util.showDialogLogin(activity as AppCompatActivity)
                                } else if (queryBlockResultBean.errno == 7) {
                                    activity.showToast(queryBlockResultBean.errstr)
                                    // errno 7 both toasts errstr and tells the caller through
                                    // onFaild, keyed by the same endpoint constant as onSuccess.
                                    besCallBack.onFaild(
                                        NetApi.DBProjBlocks,
                                        queryBlockResultBean.errstr
                                    )
                                } else {
                                    activity.showToast(queryBlockResultBean.errstr)
                                }
                            } else {
                                activity.showToast("NO DATA")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception from the branches above, such as a failed activity
                            // cast, ends here with a generic toast instead of only a printed
                            // trace.
                            activity.showToast("UnFinished-Unknown Error")
                        }
                    }

                })

        } catch (e: Exception) {
            e.printStackTrace()
            activity.dismissProgressDialog()
        }
    }


    /**
     * Asks for the levels of the chosen blocks under one template. The request is the block
     * request plus the block field, and the reply is parsed into QueryBlockResultBean as well.
     * errno handling, failure reporting and dialog closing all match QueryDBProjBlocks.
     */
    fun QueryDBProjLevels(
        templatedId: Int,
        blockStr: String,
        projectId: String,
        besProjectId: String,
        besCallBack: BESCallBack
    ) {
        activity.showProgressDialog(msg)
        try {
            //1.获取本地保存的登录账号信息
            val sysparam = Preference.getSysparamFromSp("login_bean")
            val loginBean = Utils.stringToObject(sysparam) as LoginBean
            //2.设置上传的bean数据
            var bean = QueryPbuTemplatedDataRequestBean()
            bean.user = loginBean.uid
            bean.token = Utils.getYYMMDDEEE()
            bean.project_id = projectId
            bean.bes_project_id = besProjectId
            bean.template_id = templatedId.toString()
            // blockStr goes into block unchanged; no splitting or checking happens here.
            bean.block = blockStr

            //3.获取上传Json串
            var json = GsonUtil.GsonString(bean)
            Logger.e("DBProjLevels--查询Level--上传参数", json)

            //4.提交数据到网络(Post提交json格式数据)
            OkHttpUtils.postString()
                .url(NetApi.DBProjLevels)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(object : Callback<Any>() {
                    override fun parseNetworkResponse(response: Response, id: Int): Any? {
                        activity.dismissProgressDialog()
                        val jsonValue = response.body()!!.string()
                        Logger.e("DBProjLevels--查询Level--返回值", jsonValue)
                        // Parsed with the block result type, so levels reach onSuccess as a
                        // QueryBlockResultBean, keyed by NetApi.DBProjLevels to tell them apart
                        // from blocks.
                        var queryLevelResultBean: QueryBlockResultBean =
                            GsonUtil.GsonToBean(jsonValue, QueryBlockResultBean::class.java)

                        return queryLevelResultBean
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        activity.dismissProgressDialog()
                    }

                    override fun onResponse(response: Any?, id: Int) {
                        var queryLevelResultBean = response as QueryBlockResultBean?
                        try {
                            if (queryLevelResultBean != null) {
                                if (queryLevelResultBean.errno == 0) {
                                    if (queryLevelResultBean.result != null) {
                                        besCallBack.onSuccess(
                                            NetApi.DBProjLevels,
                                            queryLevelResultBean
                                        )
                                    }
                                } else if (queryLevelResultBean.errno == 2) {
                                    Util.showDialogLogin(activity as AppCompatActivity)
                                } else if (queryLevelResultBean.errno == 7) {
                                    activity.showToast(queryLevelResultBean.errstr)
                                    // As for blocks, errno 7 reaches the caller through onFaild as
                                    // well as the toast, while other nonzero codes only toast.
                                    besCallBack.onFaild(
                                        NetApi.DBProjLevels,
                                        queryLevelResultBean.errstr
                                    )
                                } else {
                                    activity.showToast(queryLevelResultBean.errstr)
                                }
                            } else {
                                activity.showToast("NO DATA")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Exceptions in the errno handling, such as the activity cast for
                            // errno 2, end with this generic toast.
                            activity.showToast("UnFinished-Unknown Error")
                        }
                    }

                })

        } catch (e: Exception) {
            e.printStackTrace()
            activity.dismissProgressDialog()
        }
    }

}
