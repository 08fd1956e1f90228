/*
 * Binds the detail screen's views into a GroupDetailActivity. inject finds the upload-path text,
 * the path selector and the action button by resource id, casts each to its widget type and writes
 * it into the activity's package-visible field. It then attaches click forwarders to the selector
 * and the button. reset sets the same three fields back to null and leaves the listeners on the
 * views.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GroupDetailActivity$$ViewInjector<T extends GroupDetailActivity> implements ButterKnife.Injector<T> {

      @Override
      public void inject(ButterKnife.Finder finder, T target, Object source){
        // findRequiredView throws with the quoted description when an id is missing, so all three
        // ids must be present in the layout already set on the activity.
        target.uploadPathText = ((TextView)finder.castView((View)finder.findRequiredView(source, com.xiaomi.router.R.id.file_update_to_path, "field 'mUploadPathText'"), com.xiaomi.router.R.id.file_update_to_path, "field 'mUploadPathText'"));
        View pathSelectorView = (View)finder.findRequiredView(source, com.xiaomi.router.R.id.file_upload_to_path_selector, "field 'mUploadPathSelector' and method 'onPathSelectorClicked'");
        target.uploadPathSelector = ((LinearLayout)finder.castView(pathSelectorView, com.xiaomi.router.R.id.file_upload_to_path_selector, "field 'mUploadPathSelector'"));
        pathSelectorView.setOnClickListener(new GroupDetailActivity$$ViewInjector$1(this, target));
        View actionButtonView = (View)finder.findRequiredView(source, com.xiaomi.router.R.id.btn_action, "field 'mBtnAction' and method 'onActionBtnClicked'");
        target.actionButton = ((Button)finder.castView(actionButtonView, com.xiaomi.router.R.id.btn_action, "field 'mBtnAction'"));
        actionButtonView.setOnClickListener(new GroupDetailActivity$$ViewInjector$2(this, target));
      }

      @Override
      public void reset(T target){
        target.uploadPathText = null;
        target.uploadPathSelector = null;
        target.actionButton = null;
      }

}
