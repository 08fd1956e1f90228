/*
 * Runs a web sign-in page inside an activity and hands an authorization code back to the caller.
 * onCreate sets up the toolbar and a close button, adds a WebView to the layout container, shows
 * progress and loads the "url" extra. The first navigation whose URL has a "code" query parameter
 * finishes the activity with RESULT_OK and the code under the extra "code". Closing through the
 * button or the back key finishes without setting a result. Back presses step through the WebView
 * history first.
 */
package com.xiaomi.passport.ui.internal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xiaomi.passport.ui.ResourceIds

class SnsAuthActivity : AppCompatActivity() {

    private val progressHolder = ProgressHolder()
    /**
     * Set in onCreate; onBackPressed depends on it being assigned.
     */
    lateinit var mWebView:WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIds.layout.passport_webview_layout)
        val toolbar = findViewById<Toolbar>(ResourceIds.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        findViewById<TextView>(ResourceIds.id.close_btn).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.id.close_btn).setOnClickListener {
            finish()
        }

        mWebView = object : ProgressWebViewClient(this){
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                val uri = Uri.parse(url)
                // A URL carrying a "code" parameter ends the flow and hands the code back to the caller
                val authCode = uri.getQueryParameter("code")
                if (authCode != null) {
                    val intent = Intent()
                    intent.putExtra("code",authCode)
                    setResult(RESULT_OK, intent)
                    finish()
                    return true
                }else{
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressHolder.dismissProgress()
            }
        }
        // Match-parent sizing lets the WebView fill the container it is added to below.
        mWebView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val webViewContainer = findViewById<RelativeLayout>(ResourceIds.id.webview_container)
        webViewContainer.addView(mWebView)

        progressHolder.showProgress(this)

        val url = intent.getStringExtra("url")
        mWebView.loadUrl(url)
    }

    /**
     * Leaves the activity only once the page history has no earlier entry.
     */
    override fun onBackPressed() {
        if(this.mWebView.canGoBack()){
            this.mWebView.goBack()
        }else{
            super.onBackPressed()
        }
    }

}
