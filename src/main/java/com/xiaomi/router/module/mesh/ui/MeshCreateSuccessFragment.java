package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;

import com.xiaomi.router.R;

/**
 * Mesh网络创建成功页
 */
public class MeshCreateSuccessFragment extends BaseMeshFinishFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base finish setup runs before this page's fields are used.
        super.initData(savedInstanceState);
        activity.isConfigured = true;
        titleBar.setTitle(getString(R.string.crate_mesh_create_success));
        meshLocationTv.setText(activity.gateway + "（" + getString(R.string.wan_static_gateway) + ")");
    }

    @Override
    protected int getStepCode() {
        // Step code 7 and step index STEP_CREATE_SUCCESS are separate values, so changing one does not change
        // the other.
        return 7;
    }

    @Override
    public int getStepIndex() {
        return STEP_CREATE_SUCCESS;
    }

    @Override
    public void onStepShown() {

    }
}
