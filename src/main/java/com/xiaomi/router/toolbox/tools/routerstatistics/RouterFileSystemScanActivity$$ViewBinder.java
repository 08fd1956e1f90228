/*
 * Connects the scan activity's widgets to its fields once its layout is set, and disconnects them
 * later. bind looks up each view by id in the given source through the Finder, casts it where the
 * field type is narrower than View, stores it in the matching field of the target, and returns the
 * unbinder from createUnbinder. That unbinder keeps the target until unbind nulls the fields and
 * then drops its own reference. Calling unbind a second time therefore throws.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RouterFileSystemScanActivity$$ViewBinder<T extends RouterFileSystemScanActivity> implements butterknife.internal.ViewBinder<T> {
  /**
   * Must run after the target's content view is set, since every lookup here is a required one;
   * the quoted field name in each call is only the label the Finder uses when it reports a missing
   * or wrongly typed view.
   */
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    // Created before any lookup so the returned unbinder always refers to the same target that the
    // lookups fill in.
    FileSystemScanUnbinder<T> unbinder = createUnbinder(target);
    // castView narrows the found View to the field's declared type, here TitleBar; the plain View
    // fields below skip this step.
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mBottomBtn = finder.castView((View) finder.findRequiredView(source, R.id.bottom_btn, "field 'mBottomBtn'"), R.id.bottom_btn, "field 'mBottomBtn'");
    target.mInitView = finder.findRequiredView(source, R.id.state_check_init, "field 'mInitView'");
    target.mScaningView = finder.findRequiredView(source, R.id.state_check_ing, "field 'mScaningView'");
    target.mScaningCircle = finder.findRequiredView(source, R.id.state_check_ing_circle, "field 'mScaningCircle'");
    target.mScanResultView = finder.findRequiredView(source, R.id.state_check_result, "field 'mScanResultView'");
    target.mScanResultIcon = finder.castView((View) finder.findRequiredView(source, R.id.scan_result_disk_icon, "field 'mScanResultIcon'"), R.id.scan_result_disk_icon, "field 'mScanResultIcon'");
    target.mScanResultIndicatorIcon = finder.castView((View) finder.findRequiredView(source, R.id.scan_result_indicator_icon, "field 'mScanResultIndicatorIcon'"), R.id.scan_result_indicator_icon, "field 'mScanResultIndicatorIcon'");
    target.mScanResultDesc1 = finder.castView((View) finder.findRequiredView(source, R.id.state_check_result_desc1, "field 'mScanResultDesc1'"), R.id.state_check_result_desc1, "field 'mScanResultDesc1'");
    target.mScanResultDesc2 = finder.castView((View) finder.findRequiredView(source, R.id.state_check_result_desc2, "field 'mScanResultDesc2'"), R.id.state_check_result_desc2, "field 'mScanResultDesc2'");
    target.mFixingView = finder.findRequiredView(source, R.id.state_fixing, "field 'mFixingView'");
    target.mFixingCircle = finder.findRequiredView(source, R.id.fixing_circle, "field 'mFixingCircle'");
    target.mFixResultView = finder.findRequiredView(source, R.id.state_fix_result, "field 'mFixResultView'");
    target.mFixFailIcon = finder.findRequiredView(source, R.id.fix_fail_icon, "field 'mFixFailIcon'");
    target.mFixOkIcon = finder.findRequiredView(source, R.id.fix_ok_icon, "field 'mFixOkIcon'");
    target.mFixResultDesc1 = finder.castView((View) finder.findRequiredView(source, R.id.state_fix_result_desc1, "field 'mFixResultDesc1'"), R.id.state_fix_result_desc1, "field 'mFixResultDesc1'");
    target.mFixResultDesc2 = finder.castView((View) finder.findRequiredView(source, R.id.state_fix_result_desc2, "field 'mFixResultDesc2'"), R.id.state_fix_result_desc2, "field 'mFixResultDesc2'");
    return unbinder;
  }

  /**
   * Kept as a separate protected factory so a subclass can return its own unbinder type with extra
   * cleanup in clearFields.
   */
  protected FileSystemScanUnbinder<T> createUnbinder(T target) {
    return new FileSystemScanUnbinder<T>(target);
  }

  /**
   * Holds the bound target between bind and unbind; it is static so it keeps no reference to the
   * binder that created it.
   */
  protected static class FileSystemScanUnbinder<T extends RouterFileSystemScanActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind, which is how a repeated unbind is detected.
     */
    private T target;

    protected FileSystemScanUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice: the second call finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropped after clearFields so this unbinder no longer keeps the target alive.
      target = null;
    }

    /**
     * Must null the same seventeen fields that bind sets; a field added to bind but not here would
     * keep its view after unbind.
     */
    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mBottomBtn = null;
      target.mInitView = null;
      target.mScaningView = null;
      target.mScaningCircle = null;
      target.mScanResultView = null;
      target.mScanResultIcon = null;
      target.mScanResultIndicatorIcon = null;
      target.mScanResultDesc1 = null;
      target.mScanResultDesc2 = null;
      target.mFixingView = null;
      target.mFixingCircle = null;
      target.mFixResultView = null;
      target.mFixFailIcon = null;
      target.mFixOkIcon = null;
      target.mFixResultDesc1 = null;
      target.mFixResultDesc2 = null;
    }
  }
}
