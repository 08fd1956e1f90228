/*
 * Optimize step that asks the router to switch QoS on and reports the request's outcome through
 * its listener class. Its title and summary reuse the resources that QosAction.buildConfig sets as
 * name and description.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.util.api.DeviceApi;

import java.util.concurrent.TimeUnit;

public class QosAction$QosOptimizeAction extends OptimizeAction {
    public QosAction$QosOptimizeAction(Context context, BaseAction$ActionConfig config, String message) {
        super(context, config);
        this.message = message;
    }

    @Override
    public float getWeight() {
        return TimeUnit.SECONDS.toMillis(2L);
    }

    @Override
    public String[] getSteps() {
        return new String[]{this.context.getString(2131232128)};
    }

    @Override
    public String getTitle() {
        return this.context.getString(2131232135);
    }

    @Override
    public String getSummary() {
        return this.context.getString(2131232134);
    }

    @Override
    public int notifyListener() {
        return 20;
    }

    @Override
    public void start() {
        super.start();
        // Completion is asynchronous: start returns before onSuccess or onFailure is called.
        DeviceApi.setQosSwitch(1, new QosAction$QosOptimizeAction$1(this));
    }
}
