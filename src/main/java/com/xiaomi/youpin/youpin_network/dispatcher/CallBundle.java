/*
 * Carries the request, response and call of a JS-side request together with its RnSender. The
 * dispatcher holds bundles while the serviceToken refreshes and then calls sendRnRequest on each
 * RnSender.
 */
package com.xiaomi.youpin.youpin_network.dispatcher;

import com.xiaomi.youpin.youpin_network.RnSender;

import okhttp3.aa;
import okhttp3.ad;
import okhttp3.f;

/**
 * 回调汇总
 */
public class CallBundle {
    public f call;
    public aa request;
    public ad response;
    public RnSender rnSender;

    public CallBundle() {
    }

    public CallBundle(aa request, ad response, f call, RnSender rnSender) {
        this.request = request;
        this.response = response;
        this.call = call;
        this.rnSender = rnSender;
    }
}
