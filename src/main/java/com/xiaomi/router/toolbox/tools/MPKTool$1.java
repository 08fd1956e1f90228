/*
 * Click handler for the okay button of the busy dialog in MPKTool.launch. It only dismisses that
 * dialog and leaves the tool untouched.
 */
package com.xiaomi.router.toolbox.tools;

import android.view.View;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class MPKTool$1 implements View.OnClickListener {
    final MPKTool tool;
    final MLAlertDialog dialog;

    MPKTool$1(MPKTool tool, MLAlertDialog dialog) {
        this.tool = tool;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
