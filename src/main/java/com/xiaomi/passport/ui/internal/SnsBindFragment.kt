/*
 * Shows an SNS account-binding page in a PassportWebView inside a login fragment. A successful
 * login or bind reported by the page is passed to loginSuccess. newInstance puts the bind
 * parameter from a NeedBindSnsException into the fragment arguments.
 */
package com.xiaomi.passport.ui.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.xiaomi.accountsdk.account.data.AccountInfo

class SnsBindFragment : BaseLoginFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // context!! throws if the fragment is not attached when the view is created.
        webView = object : PassportWebView(context!!) {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Hides the progress indicator each time a page finishes loading.
                dismissProgress()
            }

            override fun onLoginSuccess(accountInfo: AccountInfo?): Boolean {
                // A null account is ignored, but true is still returned, so the event counts as
                // handled either way.
                accountInfo?.let { loginSuccess(it) }
                return true
            }

            override fun onBindSuccess(accountInfo: AccountInfo?): Boolean {
                // A completed bind leads to the same loginSuccess path as a direct login.
                accountInfo?.let { loginSuccess(it) }
                return true
            }
        }
        initWebView()
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(e: NeedBindSnsException): SnsBindFragment {
            val arguments = Bundle()
            // The parameter is stored under the key sns_bind_parameter, where it can later be read
            // from arguments.
            arguments.putParcelable("sns_bind_parameter", e.snsBindParameter)
            val fragment = SnsBindFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
