/*
 * Displays the models passed in through the intent in a BIM surface view and colors their
 * components by a DFMA template fetched from the server. initView builds the BIMData/BIMView pair
 * and the empty lists. initData then opens the models and calls QueryPbuTemplatedData, which picks
 * a default template and calls QueryDBProjModels. That query returns guid groups with colors, and
 * setDBProjModelsUIDetails draws them. Picking another template closes and reopens the models
 * before querying again, and the title-bar alpha toggle only has an effect when the template type
 * is "1".
 */
@file:Suppress("DEPRECATION_ERROR")
package com.norsavel.cms.jtc.f_statistics.activity

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsavel.bes_vision.function.dfma.adapter.DFMABlockdMultipleDialog
import com.norsavel.bes_vision.function.dfma.adapter.DFMATemplatedDialog
import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.f_statistics.bean.BlockMultipleBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryBlockResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryDBProjModelsCopyResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataRequestBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryPbuTemplatedDataResultBean
import com.norsavel.cms.jtc.f_statistics.bean.QueryProjRevitModelListResultBean
import com.norsavel.cms.jtc.home.bean.LoginBean
import com.norsavel.cms.jtc.utils.Config
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.cms.jtc.utils.Preference
import com.norsavel.cms.jtc.utils.Util
import com.norsavel.lib_commons.utils.GsonUtil
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.MyLog
import com.norsavel.lib_commons.utils.Utils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

import net.sollavia.layer.BIMData
import net.sollavia.layer.BIMDataLoad
import net.sollavia.layer.BIMGLSurfaceView
import net.sollavia.layer.BIMView

import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Response

/**
 * DFMA统计（BIM模型展示）
 */
class DFMABIMActivity : BaseActivity(), View.OnClickListener, BIMView.ViewCallback {

	private var bimData: BIMData? = null //处理、加载、读取模型数据
	private var bimView: BIMView? = null //对视角进行控制
	/**
	 * Model beans from the intent bundle; each one yields both a model id for the request and a
	 * local load path.
	 */
	private var tempSelectModellists: ArrayList<QueryProjRevitModelListResultBean.ResultBean>? = null
	/**
	 * Model ids sent as model_list with every QueryDBProjModels request; filled once in initData
	 * and never cleared.
	 */
	private var mModellists: ArrayList<QueryPbuTemplatedDataRequestBean.ModelListBean>? = null
	/**
	 * Templates from the server, appended on each successful template query; the template dialog's
	 * adapter reads this same list.
	 */
	private var mTemplatedLists: ArrayList<QueryPbuTemplatedDataResultBean.ResultBean>? = null
	/**
	 * Entries for the block multi-select dialog; QueryDBProjBlocks rebuilds it with every is_in
	 * set to false.
	 */
	private var mBlockLists: ArrayList<BlockMultipleBean>? = null //block
	/**
	 * Kept after initData so a template change can reopen exactly the same models; stays null when
	 * no models were passed in.
	 */
	private var loadLists: MutableList<BIMDataLoad.BIMModelInfo>? = null //模型地址
	/**
	 * True while the model is shown semi-transparent; every template pick resets it to false.
	 */
	private var modelTranslateFlag = false
	/**
	 * Sent to the server as a string in template_id.
	 */
	private var templatedId: Int = 0
	private var templatedName:String=""
	/**
	 * Only the value "1" enables the transparency button and real transparency.
	 */
	private var pbu_type: String = ""
	private var blockStr: String = ""
	private val guidList = ArrayList<String>()
	/**
	 * Progress-dialog text used by all three queries.
	 */
	private var msg: String = ""
	private var projectId = ""
	private var projectName = ""
	private var besProjectId = ""
	override fun getLayoutResId(): Int {
		return R.layout.activity_dfmabimactivity
	}

	/**
	 * Allocates the lists that later code dereferences with !!, and sets the viewer language
	 * before initModelView creates the view.
	 */
	override fun initView() {


		findViewById<Button>(R.id.title_bar_left_menu).setOnClickListener(this)
		findViewById<Button>(R.id.title_bar_left_menu).visibility = View.VISIBLE
		findViewById<TextView>(R.id.tv_title).text = resources.getText(R.string.statitstics_dfma_statistics)
		findViewById<ImageView>(R.id.title_bar_right_menu).setOnClickListener(this)
		findViewById<ImageView>(R.id.title_bar_right_menu).setImageResource(R.mipmap.alpha_icon)

		findViewById<TextView>(R.id.tv_pbu_type).setOnClickListener(this)
		findViewById<TextView>(R.id.tv_block).setOnClickListener(this)

		mTemplatedLists = ArrayList()
		mBlockLists = ArrayList()
		tempSelectModellists = ArrayList()
		mModellists = ArrayList()

		BIMData.setLanguageType(BIMData.LanguageType.Language_English);//设置语言
		initModelView()
	}

	/**
	 * The intent must carry projectId, projectName, besProjectId and a serializable
	 * tempSelectModellists extra; any missing string throws at its !!. bimData is dereferenced
	 * here, so initModelView must already have run.
	 */
	override fun initData() {
		//设置此警报对象的消息。
		msg = if (Utils.GetSystemCurrentVersion() == 0) {
			getString(R.string.processing)
		} else {
			getString(R.string.processing)
		}
		this.projectId = intent.getStringExtra("projectId")!!
		this.projectName = intent.getStringExtra("projectName")!!
		this.besProjectId = intent.getStringExtra("besProjectId")!!

		val bundle = intent.extras!!
		// The extra is cast unchecked to the bean list type; a list of another type fails only
		// when an element is read.
		tempSelectModellists!!.addAll(bundle.getSerializable("tempSelectModellists") as ArrayList<QueryProjRevitModelListResultBean.ResultBean>)
		Logger.e("tempSelectModellists.size()==", "tempSelectModellists.size()==" + tempSelectModellists!!.size)
		Logger.e("tempSelectModellists.toString()=", tempSelectModellists.toString())
		// The template query at the end runs even when no models were passed in.
		if (tempSelectModellists!!.size > 0) {
			//先加载所有模型
			loadLists = ArrayList()
			for (i in tempSelectModellists!!.indices) {
				val modelBean = QueryPbuTemplatedDataRequestBean.ModelListBean()
				modelBean.model_id = tempSelectModellists!![i].model_id
				mModellists!!.add(modelBean)

				val pathBean = BIMDataLoad.BIMModelInfo()
				pathBean.id = tempSelectModellists!![i].model_id //模型ID
				pathBean.name = tempSelectModellists!![i].model_name //模型名称
				// Example: model_id "12" with version "3" gives SDStorageCache +
				// "/ModelFile/12_3/model.yz".
				pathBean.path = Config.SDStorageCache + "/ModelFile/" + tempSelectModellists!![i].model_id + "_" + tempSelectModellists!![i].version + "/model.yz" //模型下载到手机中的本地路径
				// An empty version string still leaves "12_/model.yz" in the path but loads as
				// version 1. A null version throws at this length check.
				if (tempSelectModellists!![i].version!!.length == 0) {
					pathBean.version = 1
				} else {
					pathBean.version =tempSelectModellists!![i].version?.toInt() ?: 0
				} //模型版本
				loadLists!!.add(pathBean)
			}
			// All models open in one call; the boolean result is only logged here, unlike the
			// reopen after a template change.
			Logger.e("openflag==", "" + bimData!!.dataLoad().openModelDatas(loadLists))
		}
		QueryPbuTemplatedData()



	}

	/**
	 * The view in the layout must be a BIMGLSurfaceView, or the cast throws; the view is bound to
	 * the data object before the callback and navigation assist are added.
	 */
	private fun initModelView(){

		val modelView = findViewById<View>(R.id.yz_model_view) as BIMGLSurfaceView
		bimData = BIMData(applicationContext)
		bimView = BIMView(applicationContext, modelView)
		bimView!!.bindBIMData(bimData)
		bimView!!.addViewCallback("viewCallback",this)
		bimView!!.viewAssist().openNavigateAssist()
	}

	/**
	 * Required by BIMView.ViewCallback; every callback type is ignored.
	 */
	override fun onViewCallback(callbackType: BIMView.CallbackType?, data: Any?) {

	}

	/**
	 * Closes the model data before the base class tears down the activity.
	 */
	override fun onDestroy() {
		// All opened model data is closed however the screen is left.
		bimData?.dataLoad()?.closeAllModelDatas()
		super.onDestroy()
	}

	override fun onClick(v: View?) {

		when (v?.id) {

			R.id.title_bar_left_menu -> {
				finish()
			}

			R.id.tv_pbu_type -> {
				showTemplateTypeDialog()
			}

			R.id.tv_block -> {
				showBlockDialog()
			}

			R.id.title_bar_right_menu -> {


				// Toggles between opaque (1.0) and 0.6. setModelAlpha ignores the value unless
				// pbu_type is "1", so the flag still flips for other types without a visible
				// change.
				if (modelTranslateFlag) {
					modelTranslateFlag = false
					setModelAlpha(1.0f)
				} else {
					modelTranslateFlag = true
					setModelAlpha(0.6f)
				}

			}

		}

	}

	/**
	 * Builds a fresh dialog on every open, showing mTemplatedLists directly, so it lists whatever
	 * the template query has appended so far.
	 */
	private fun showTemplateTypeDialog() {
		val builder = AlertDialog.Builder(this)

		val dialog = builder.create()
		val view = layoutInflater.inflate(R.layout.list_dialog2, null)
		val titleTV = view.findViewById<TextView>(R.id.tv_title)
		val consumesRV = view.findViewById<RecyclerView>(R.id.rv_list)
		val layoutManager1 = LinearLayoutManager(this)
		layoutManager1.orientation = LinearLayoutManager.VERTICAL
		consumesRV.layoutManager = layoutManager1

		titleTV.setText(R.string.dfma_template_title)

		val adapter = DFMATemplatedDialog(R.layout.adapter_work_pass_expired_dialog_item, mTemplatedLists)
		consumesRV.adapter = adapter

		adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
			when (view.id) {
				R.id.rl_content -> {
					// Only a tap on the rl_content child selects a template; other child clicks
					// fall through to the empty branch.
					templatedId = mTemplatedLists!![i].template_id
					templatedName = mTemplatedLists!![i].template_name.toString()
					pbu_type = mTemplatedLists!![i].type!!
					modelTranslateFlag = false
					findViewById<TextView>(R.id.tv_pbu_type).text = templatedName
					// The alpha button's visibility and the opaque state are reset before
					// reloading, so the new template starts from the opaque state.
					setAlaphBtnShow()
					setModelAlpha(1.0f)

					blockStr = ""
					// Closing and reopening all models drops the batches and colors drawn for the
					// previous template; the coloring query is sent only if the reopen reports
					// success.
					bimData!!.dataLoad().closeAllModelDatas()
					if (bimData!!.dataLoad().openModelDatas(loadLists)) {
						QueryDBProjModels()
					}
					dialog.dismiss()
				}
				else -> {
				}
			}
		}

		dialog.setView(view)
		dialog.show()

		Utils.setAlertDialogConner(dialog)
		Utils.setAlertDialogSize(this, dialog, 0.0)
	}

	/**
	 * Selection state lives in the is_in flags of mBlockLists, which the adapter shares, so Cancel
	 * does not undo toggles already made in the list.
	 */
	private fun showBlockDialog() {
		val builder = AlertDialog.Builder(this)

		val dialog = builder.create()
		val view = layoutInflater.inflate(R.layout.list_dialog2, null)
		val titleTV = view.findViewById<TextView>(R.id.tv_title)
		view.findViewById<LinearLayout>(R.id.ll_bottom_content).visibility = View.VISIBLE//显示底部按钮
		val cancelTV = view.findViewById<TextView>(R.id.tv_cancle)
		val confirmTV = view.findViewById<TextView>(R.id.tv_confirm)

		val recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
		val layoutManager1 = LinearLayoutManager(this)
		layoutManager1.orientation = LinearLayoutManager.VERTICAL
		recyclerView.layoutManager = layoutManager1

		titleTV.setText(R.string.dfma_block_title)
		val adapter = DFMABlockdMultipleDialog(R.layout.adapter_dfma_model_list_item, mBlockLists)
		recyclerView.adapter = adapter


		cancelTV.setOnClickListener {
			dialog.dismiss()
		}

		confirmTV.setOnClickListener {

			// Builds the label from the selected blocks with a trailing comma, e.g. A and C
			// selected gives "A,C,"; none selected leaves the label empty. No query is sent from
			// here.
			val conut = mBlockLists!!.size
			var blockName = ""
			for (index in 0 until conut) {
				val block = mBlockLists!![index];
				if (block.is_in) {
					blockName += block.block_name + ","
				}
			}

			findViewById<TextView>(R.id.tv_block).text = blockName
			Logger.e("block--" + mBlockLists)
			dialog.dismiss()
		}


		dialog.setView(view)
		dialog.show()

		Utils.setAlertDialogConner(dialog)
		Utils.setAlertDialogSize(this, dialog, 0.0)
	}

	/**
	 * For type "1" the transparency value is applied, then every component is made transparent or
	 * opaque according to modelTranslateFlag. Every other type is forced to 1.0 whatever alpha is
	 * passed.
	 */
	private fun setModelAlpha(alpha: Float) {
		Logger.e("pbu_type==" + pbu_type)
		if (pbu_type == "1") {
			Logger.e("alpha==" + alpha)
			bimView!!.viewSetting().setTransparency(alpha) //模型透明度
			if (modelTranslateFlag) {
				bimView!!.viewControl().transparentAllComponents() //模型设为半透明
			} else {
				bimView!!.viewControl().untransparentAllComponents() //模型设为不透明
			}
		} else {
			bimView!!.viewSetting().setTransparency(1.0f)
		}

	}

	/**
	 * INVISIBLE rather than GONE keeps the title bar's layout unchanged for types other than "1".
	 */
	private fun setAlaphBtnShow() {
		if (pbu_type == "1") {
			findViewById<ImageView>(R.id.title_bar_right_menu).visibility = View.VISIBLE
		} else {
			findViewById<ImageView>(R.id.title_bar_right_menu).visibility = View.INVISIBLE
		}
	}

	/**
	 * Group i becomes a batch named by its index ("0", "1", ...) and is colored from its color
	 * string. Color.parseColor throws IllegalArgumentException on a malformed value; that lands in
	 * the caller's catch, leaving earlier groups already colored.
	 */
	private fun setDBProjModelsUIDetails(result: java.util.ArrayList<QueryDBProjModelsCopyResultBean.ResultBean>){
		val componentNum = result.size
		for (i in 0 until componentNum) {
			// 每组构件以序号为名建块，再按返回的颜色上色
			val blockName = i.toString()

			bimView!!.viewControl().createBatchEntities(blockName, result[i].guid_list)
			bimView!!.viewControl().coloringBatchEntities(blockName, Color.parseColor(result[i].color))

		}
	}

	/**
	 * The login bean is restored from preferences; if it is absent, the !! throws into the outer
	 * catch, which only logs and hides the progress dialog. This request sets uid, while the other
	 * two queries set user.
	 */
	private fun QueryPbuTemplatedData() {
		showProgressDialog(msg)
		try {
			val bean: LoginBean? = Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean?
			val dataBean = QueryPbuTemplatedDataRequestBean()
			dataBean.uid = bean!!.uid
			dataBean.token = Utils.getYYMMDDEEE()
			dataBean.project_id = projectId
			dataBean.bes_project_id = besProjectId
			//转成JSON字符串
			val json: String = GsonUtil.GsonString(dataBean)
			Logger.e("CMSC0411--查询模板--上传参数", json)

			//设置请求的url，mediaType以及要发送的内容
			OkHttpUtils
					.postString()
					.url(NetApi.QueryPbuTemplatedData)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(json)
					.build()
					.execute(object : Callback<Any>() {
						override fun parseNetworkResponse(response: Response, id: Int): Any? {

							// The progress dialog is dismissed before the body is read, so a parse
							// failure does not leave it showing.
							dismissProgressDialog()
							val string: String = response.body()!!.string()
							Logger.e("CMSC0411--查询模板--返回值", string)

							return GsonUtil.GsonToBean(string, QueryPbuTemplatedDataResultBean::class.java)
						}

						override fun onError(call: Call, e: Exception, id: Int) {
							dismissProgressDialog()
							showToast("UnFinished-Unknown Error")
						}

						// errno 0 means success, 2 opens the login dialog, and 7 or any other code
						// shows errstr.
						override fun onResponse(res: Any?, id: Int) {
							val response: QueryPbuTemplatedDataResultBean? = res as QueryPbuTemplatedDataResultBean?

							try {
								if (response == null) {
									showToast("NO DATA")
								} else {
									if (response.errno == 0) {
										if (response.result != null) {

											mTemplatedLists!!.addAll(response.result!!)

											// Defaults to the second template when there is more
											// than one: size 3 gives index 1, size 1 gives index
											// 0.
											if (mTemplatedLists!!.size>0){
												// The second template by default, the only one when there is just one.
												val index = if (mTemplatedLists!!.size > 1) 1 else 0
												templatedId=mTemplatedLists!![index].template_id
												templatedName = mTemplatedLists!![index].template_name.toString()
												pbu_type = mTemplatedLists!![index].type!!

												findViewById<TextView>(R.id.tv_pbu_type)!!.text = templatedName
												setAlaphBtnShow()
												setModelAlpha(1.0f)

												// Colors the models for the default template; this
												// is the only automatic call to QueryDBProjModels.
												QueryDBProjModels()
											}

										}
									} else if (response.errno == 2) {
										Util.showDialogLogin(this@DFMABIMActivity)
									} else if (response.errno == 7) {
										showToast(response.errstr)
									} else {
										showToast(response.errstr)
									}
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

	/**
	 * Posts the project and current template id, then replaces mBlockLists with one unselected
	 * entry per result item, using each item's toString as the name. A network error only hides
	 * the progress dialog and shows no message.
	 */
	private fun QueryDBProjBlocks() {
		showProgressDialog(msg)
		try {
			val bean: LoginBean? = Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean?
			val dataBean = QueryPbuTemplatedDataRequestBean()
			dataBean.user = bean!!.uid
			dataBean.token = Utils.getYYMMDDEEE()
			dataBean.project_id = projectId
			dataBean.bes_project_id = besProjectId
			dataBean.template_id = templatedId.toString()
			//转成JSON字符串
			val json: String = GsonUtil.GsonString(dataBean)
			Logger.e("DBProjBlocks--查询block--上传参数", json)

			//设置请求的url，mediaType以及要发送的内容
			OkHttpUtils
					.postString()
					.url(NetApi.DBProjBlocks)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(json)
					.build()
					.execute(object : Callback<Any>() {
						override fun parseNetworkResponse(response: Response, id: Int): Any? {

							dismissProgressDialog()
							val string: String = response.body()!!.string()
							Logger.e("DBProjBlocks--查询block--返回值", string)

							return GsonUtil.GsonToBean(string, QueryBlockResultBean::class.java)
						}

						override fun onError(call: Call, e: Exception, id: Int) {
							dismissProgressDialog()
						}

						override fun onResponse(res: Any?, id: Int) {
							val response: QueryBlockResultBean? = res as QueryBlockResultBean?

							try {
								if (response == null) {
									showToast("NO DATA")
								} else {
									if (response.errno == 0) {
										if (response.result != null) {

											if (mBlockLists!!.size > 0) {
												mBlockLists!!.clear()
											}

											for (element in response.result!!) {
												val blockBean = BlockMultipleBean()
												blockBean.block_name = element.toString()
												blockBean.is_in = false
												mBlockLists!!.add(blockBean)
											}

										}
									} else if (response.errno == 2) {
										Util.showDialogLogin(this@DFMABIMActivity)
									} else if (response.errno == 7) {
										// On errno 7 the old block entries are cleared, so the
										// dialog shows an empty list.
										if (mBlockLists!!.size > 0) {
											mBlockLists!!.clear()
										}
										showToast(response.errstr)
									} else {
										showToast(response.errstr)
									}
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

	/**
	 * Sends the current template id plus every model id, and hands the returned guid/color groups
	 * to setDBProjModelsUIDetails. A template change reaches this method only after the models
	 * have been reopened.
	 */
	private fun QueryDBProjModels() {
		showProgressDialog(msg)
		try {
			val bean: LoginBean? = Utils.stringToObject(Preference.getSysparamFromSp("login_bean")) as LoginBean?
			val dataBean = QueryPbuTemplatedDataRequestBean()
			dataBean.user = bean!!.uid
			dataBean.token = Utils.getYYMMDDEEE()
			dataBean.project_id = projectId
			dataBean.bes_project_id = besProjectId
			dataBean.template_id = templatedId.toString()
			dataBean.model_list = mModellists
			//转成JSON字符串
			val json: String = GsonUtil.GsonString(dataBean)
			Logger.e("DBProjModels--查询构件上色--上传参数", json)

			//设置请求的url，mediaType以及要发送的内容
			OkHttpUtils
					.postString()
					.url(NetApi.DBProjModelsCopy)
					.mediaType(MediaType.parse("application/json; charset=utf-8"))
					.content(json)
					.build()
					.execute(object : Callback<Any>() {
						override fun parseNetworkResponse(response: Response, id: Int): Any? {

							dismissProgressDialog()
							val string: String = response.body()!!.string()
							MyLog.loger("DBProjModels--查询构件上色--返回值", string)

							return GsonUtil.GsonToBean(string, QueryDBProjModelsCopyResultBean::class.java)
						}

						override fun onError(call: Call, e: Exception, id: Int) {
							Logger.e("onError==" + e)
							dismissProgressDialog()
							showToast("UnFinished-Unknown Error")
						}

						override fun onResponse(res: Any?, id: Int) {
							val response: QueryDBProjModelsCopyResultBean? = res as QueryDBProjModelsCopyResultBean?

							try {
								if (response == null) {
									showToast("NO DATA")
								} else {
									if (response.errno == 0) {
										if (response.result != null) {

											val beans = response.result!!

											setDBProjModelsUIDetails(beans)

										}
									} else if (response.errno == 2) {
										Util.showDialogLogin(this@DFMABIMActivity)
									} else if (response.errno == 7) {
										// On errno 7 this query also empties the block list before
										// showing the server message.
										if (mBlockLists!!.size > 0) {
											mBlockLists!!.clear()
										}
										showToast(response.errstr)
									} else {
										showToast(response.errstr)
									}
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
