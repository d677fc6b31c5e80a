/*
 * Shows one project's web page inside a WebView. BaseActivity calls initView before initData, so
 * the WebView and its client are set up before initData reads the project from the launching
 * Intent and loads the URL built from it. Each page load, including links followed inside the
 * view, raises the progress dialog until the page finishes. The back key walks the page history
 * before it leaves the screen.
 */
package com.norsavel.bes_vision.function.dfma.activity

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import com.norsavel.cms.jtc.R
import com.norsavel.cms.jtc.base.BaseActivity
import com.norsavel.cms.jtc.utils.NetApi
import com.norsavel.lib_commons.utils.Logger
import com.norsavel.lib_commons.utils.Utils

/**
 * DFMA block chart: the web page at NetApi.DFMABlockChartUrl for the project given by DFMAHomeActivity.
 */
class DFMABlockChartActivity : BaseActivity(), View.OnClickListener {

    private var wvWebview: WebView? = null
    /**
     * Text of the progress dialog. initData sets it before it calls loadUrl, so onPageStarted
     * already has the text when the first page starts.
     */
    private var msg: String = ""
    private var projectId = ""
    private var projectName = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_rpt_list
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = resources.getText(R.string.statitstics_dfma_statistics)
        val leftBtn = findViewById<Button>(R.id.title_bar_left_menu)
        leftBtn.visibility = View.VISIBLE
        leftBtn.setOnClickListener(this)

        wvWebview = findViewById(R.id.wv_webview)
        val settings = wvWebview!!.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        // Each page load shows the progress dialog until the page has finished.
        wvWebview!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgressDialog(msg)
            }

            // Loading the URL here and returning true keeps followed links inside this WebView, so
            // they also pass through onPageStarted and onPageFinished.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                dismissProgressDialog()
            }
        }
    }

    override fun initData() {
        msg = if (Utils.GetSystemCurrentVersion() == 0) {
            getString(R.string.processing)
        } else {
            getString(R.string.processing)
        }
        // Both extras must be present: if either is missing, !! throws and the screen fails to
        // open.
        projectId = intent.getStringExtra("projectId")!!
        projectName = intent.getStringExtra("projectName")!!
        findViewById<TextView>(R.id.choiceSpinner).text = projectName

        // The id is appended as is, with no separator or encoding, so the base URL has to end
        // where the id belongs.
        val url = NetApi.DFMABlockChartUrl + projectId
        Logger.e("DFMABlockChartUrl=", url)
        wvWebview!!.loadUrl(url)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the title bar's left button is handled, and it closes the screen at once,
            // without going back through the page history.
            R.id.title_bar_left_menu -> finish()
        }
    }

    // The back key goes back in the page's history first.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && wvWebview!!.canGoBack()) {
            wvWebview!!.goBack()
            return true
        }
        // Other keys, and back once no page history is left, get the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
