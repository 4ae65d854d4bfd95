/*
 * Shows a privacy-agreement web page with a title bar and a progress bar. start passes the URL and
 * title as intent extras, and onCreate applies the orientation, status bar and layout from the
 * global qUIConfig.privacyPage before loading the URL. The Chrome client feeds load progress to
 * the bar, while the view client shows the bar when a page starts and hides it when the page
 * finishes. The back key steps through web history before it closes the page.
 */
package com.qiniu.qlogin_core

import statusbar.StatusBarUtil
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qiniu.qlogin.R

class PrivacyActivity : AppCompatActivity() {

    private var url = ""

    private var title = ""

    private lateinit var webView: WebView

    private lateinit var progressBar: ProgressBar

    companion object {

        /**
         * The extra keys "uri" and "title" must match the keys read back in onCreate.
         */
        fun start(context: Context, uri: String, title: String) {
            val intent: Intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("uri", uri)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 未配置隐私页时默认竖屏
        if (qUIConfig?.privacyPage?.isVerticalActivity != false) {
            // The orientation is assigned only when it differs from the current value.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        // This runs before super.onCreate and only when a status bar config exists. The
        // light-status-bar call receives the inverse of isLightColor.
        qUIConfig?.privacyPage?.statusBarConfig?.let {
            StatusBarUtil.setStatusBarColor(this, it.statusBarColor)
            StatusBarUtil.setLightStatusBar(this, !it.isLightColor)
        }
        super.onCreate(savedInstanceState)
        // Elvis binds tighter than ==, so the test is (customLayoutID ?: -1) == -1. A missing
        // config or an id of -1 picks the built-in layout. Any other id, such as 0x7f0b0010, is
        // used as given, which is why the !! branch runs only when privacyPage is non-null.
        val layoutId = if (qUIConfig?.privacyPage?.customLayoutID
                ?: -1 == -1) R.layout.qlogin_activity_privacy
        else qUIConfig?.privacyPage!!.customLayoutID
        setContentView(layoutId)

        // A missing extra becomes an empty string, so loadUrl then receives "".
        this.url = intent.getStringExtra("uri") ?: ""
        this.title = intent.getStringExtra("title") ?: ""

        // A custom layout must contain the back, title, webView and progressBar ids, because these
        // lookups are not null-checked.
        findViewById<View>(R.id.qn_iv_navigationbar_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.qn_tv_tittle).text = title

        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        // Both clients are attached before loadUrl, so the first page's start, progress and finish
        // events reach the progress bar.
        webView.setWebChromeClient(webChromeClient)
        webView.setWebViewClient(webViewClient)
        val settings = webView.getSettings()
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true


        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the activity's own teardown.
        webView.destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.i("PrivacyWeb", "是否有上一个页面:${webView.canGoBack()}")
        // Back navigates inside the WebView while it has history. Only once the history is empty
        // does the key fall through and close the activity.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键 时的操作
            webView.goBack() //后退
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onJsAlert(
            webView: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {

            // Returning false leaves JavaScript alerts to the WebView's default handling.
            return false
        }

        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            // The progress value runs from 0 to 100.
            progressBar.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            Log.i("PrivacyWeb", "网页标题:$title")
        }

    }

    private val webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            progressBar.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            progressBar.visibility = View.VISIBLE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.i("PrivacyWeb", "拦截url:$url")
            // The URL is only logged. Because the default result is used, the link loads inside
            // this WebView.
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
