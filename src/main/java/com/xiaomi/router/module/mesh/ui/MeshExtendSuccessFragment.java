/*
 * Final step of a successful extend: reuses the base finish screen, sets the success subtitle as
 * the title after the base initData runs, and returns the fixed step code 15.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;

import com.xiaomi.router.R;

public class MeshExtendSuccessFragment extends BaseMeshFinishFragment {
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.titleBar.setTitle(getString(R.string.mesh_extending_sub_title_success));
    }

    @Override
    protected int getStepCode() {
        return 15;
    }

    @Override
    public void onStepShown() {
    }

    @Override
    public int getStepIndex() {
        return STEP_EXTEND_SUCCESS;
    }
}
