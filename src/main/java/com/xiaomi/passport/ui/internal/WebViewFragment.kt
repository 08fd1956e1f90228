/*
 * Shows one URL in a PassportWebView, with a progress indicator from view creation until a page
 * finishes loading. newInstance stores the URL in the arguments under "url", and onCreateView
 * reads it back from there. Back navigation goes through WebViewBack, so a host can call canGoBack
 * before goBack.
 */
package com.xiaomi.passport.ui.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.NonNull
import androidx.fragment.app.Fragment
import com.xiaomi.passport.ui.settings.utils.ActivityUtils

internal class WebViewFragment : Fragment(), WebViewBack {
    private val mProgressHolder = ProgressHolder()
    /**
     * Because this is lateinit, canGoBack and goBack throw if called before onCreateView has
     * assigned it.
     */
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtils.initActivity(activity)
    }

    override fun onCreateView(
        @NonNull inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mWebView = object : PassportWebView(context!!) {
            override fun onPageFinished(view: WebView?, url: String?) {
                mProgressHolder.dismissProgress()
            }
        }
        mProgressHolder.showProgress(context!!)
        // The !! and the cast throw if the arguments are missing or have no String under url, so
        // build instances with newInstance.
        mWebView.loadUrl(arguments!!.get("url") as String)
        return mWebView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canGoBack(): Boolean = mWebView.canGoBack()

    override fun goBack() {
        mWebView.goBack()
    }

    companion object {
        fun newInstance(url: String): WebViewFragment {
            val arguments = Bundle()
            arguments.putString("url", url)
            val fragment = WebViewFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
