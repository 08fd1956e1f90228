/*
 * Chooses the step after a successful extend scan: the password step when the activity has no
 * router name and extendMode is not "2", otherwise the creating step.
 */
package com.xiaomi.router.module.mesh.ui;

import android.text.TextUtils;

public class MeshExtendScanFragment extends BaseMeshScanFragment {
    @Override
    protected int getSuccessPage() {
        if (TextUtils.isEmpty(this.activity.routerName) && !this.activity.extendMode.equals("2")) {
            return STEP_EXTEND_PASSWORD;
        }
        return STEP_CREATING;
    }

    @Override
    public int getStepIndex() {
        return STEP_EXTEND_SCAN;
    }
}
