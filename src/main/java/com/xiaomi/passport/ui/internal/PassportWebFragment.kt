/*
 * Shows one web page in a fragment whose whole view is a WebView, with a progress indicator
 * dismissed when page loading finishes. The URL goes into the argument bundle in newInstance and
 * is read back in onCreateView. goBack and canGoBack forward to the WebView's history, so they
 * work only after onCreateView has run.
 */
package com.xiaomi.passport.ui.internal

import android.os.Bundle
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.xiaomi.passport.ui.settings.utils.ActivityUtils

class PassportWebFragment : Fragment(), WebViewBack {

    companion object {
        /**
         * Stores the URL under "url", the key onCreateView reads; a fragment built without this
         * factory has null arguments and fails there.
         */
        fun newInstance(url: String): PassportWebFragment {
            val fragment = PassportWebFragment()
            val args = Bundle()
            args.putString("url", url)
            fragment.arguments = args
            return fragment
        }
    }

    private val progressHolder = ProgressHolder()
    /**
     * Assigned only in onCreateView; calling goBack or canGoBack earlier throws because the
     * property is uninitialized.
     */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.initActivity(activity)
    }

    override fun onCreateView(@NonNull inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        webView = object : ProgressWebViewClient(context!!) {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressHolder.dismissProgress()
            }
        }

        // Shown before loadUrl so the indicator is up for the whole first load.
        progressHolder.showProgress(context!!)
        webView.loadUrl(arguments!!.get("url") as String)

        return webView
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

}
