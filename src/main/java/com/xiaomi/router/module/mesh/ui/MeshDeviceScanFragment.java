/*
 * Scan step page: reports STEP_SCAN as its index and returns STEP_EXTEND as its success page.
 */
package com.xiaomi.router.module.mesh.ui;

public class MeshDeviceScanFragment extends BaseMeshScanFragment {

    @Override
    protected int getSuccessPage() {
        return BaseMeshFragment.STEP_EXTEND;
    }

    @Override
    public int getStepIndex() {
        return BaseMeshFragment.STEP_SCAN;
    }
}
