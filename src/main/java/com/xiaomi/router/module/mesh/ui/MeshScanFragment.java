/*
 * Reports STEP_IDLE as its step type and STEP_JOIN as the next step, inheriting everything else
 * from BaseMeshScanFragment.
 */
package com.xiaomi.router.module.mesh.ui;

public class MeshScanFragment extends BaseMeshScanFragment {

    @Override
    public int getStepType() {
        return BaseMeshBluetoothFragment.STEP_IDLE;
    }

    @Override
    protected int getNextStep() {
        return STEP_JOIN;
    }
}
