/*
 * Binds a FileActivity's edit action bar and bottom edit menu to the activity's fields with
 * ButterKnife, and nulls both fields on unbind.
 */
package com.xiaomi.router.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

public class FileActivity_ViewBinding implements Unbinder {
    private FileActivity target;

    @UiThread
    public FileActivity_ViewBinding(FileActivity target) {
        // Searches the whole window starting from its decor view. The content view must already be
        // set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileActivity_ViewBinding(FileActivity target, View source) {
        this.target = target;

        target.mCommonEditActionBar = Utils.findRequiredViewAsType(source, R.id.remote_download_action_bar, "field 'mCommonEditActionBar'", ActionBarEditTop.class);
        target.mCommonEditActionMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_menu, "field 'mCommonEditActionMenu'", ActionBarEditBottomMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileActivity target = this.target;
        // A second unbind throws rather than silently succeeding, since the first call already
        // cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonEditActionBar = null;
        target.mCommonEditActionMenu = null;
    }
}
