/*
 * Adds a line chart to the base mode-fragment binding. The super constructor binds the shared
 * views first, then the chart is found by id. unbind() nulls the chart before calling
 * super.unbind(). The rent and social-mode bindings extend this class.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.xiaomi.router.R;

public class ShareModeFragment_ViewBinding extends BaseModeFragment_ViewBinding {
    private ShareModeFragment target;

    @UiThread
    public ShareModeFragment_ViewBinding(ShareModeFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    }

    @Override
    public void unbind() {
        ShareModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChart = null;

        super.unbind();
    }
}
