/*
 * Handles the reply to the rename request from onRename, which wrote the new name into the scene
 * before sending it. Success dismisses the progress dialog and shows the new name in the title.
 * Failure dismisses the dialog, restores oldName on the scene and shows a toast; the title was
 * never changed, so it still matches.
 */
package com.xiaomi.router.smarthome.v2;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SmartHomeSceneOperationActivityV2$7 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2 activity;
    final String oldName;
    final XQProgressDialog pd;


    SmartHomeSceneOperationActivityV2$7(SmartHomeSceneOperationActivityV2 activity, XQProgressDialog pd, String oldName) {
        this.activity = activity;
        this.pd = pd;
        this.oldName = oldName;
    }

    @Override
    public void onSuccess(Object o) {
        onRenameSuccess((Void) o);
    }

	public void onRenameSuccess(Void var) {
        pd.dismiss();
        activity.mModuleA4ReturnMoreTitle.setText(activity.scene.name);
    }

    @Override
    public void onFailure(RouterError error) {
        pd.dismiss();
        activity.scene.name = oldName;
        Toast.makeText(activity.context, R.string.smarthome_rename_failed, Toast.LENGTH_SHORT).show();
    }
}
