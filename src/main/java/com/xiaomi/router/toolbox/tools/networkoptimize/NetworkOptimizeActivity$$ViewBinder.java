/*
 * Connects NetworkOptimizeActivity's view fields to the views in its layout, and its action
 * button's click to onDoActionBtnClick. bind looks up each view by id through the Finder, casting
 * it when the field has a narrower type than View. It returns a Binding that keeps the target and
 * the button view. Calling unbind on that Binding nulls every field bind set and removes the
 * button's listener; it may be called only once.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkOptimizeActivity$$ViewBinder<T extends NetworkOptimizeActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, final T target, Object source)
  {
    // The Binding is made before any lookup so the button view can be stored in it for later
    // listener removal; createBinding is a protected hook a subclass can override to return its
    // own Binding.
    Binding<T> binding = createBinding(target);
    // findRequiredView fails when the id is not found in source, and the quoted description names
    // the field in that failure; plain View fields need no castView step.
    target.mProgressView = ((View)finder.findRequiredView(source, R.id.progress_view, "field 'mProgressView'"));
    target.mScanResultView = ((View)finder.findRequiredView(source, R.id.scan_result_view, "field 'mScanResultView'"));
    target.mCenterBarView = ((View)finder.findRequiredView(source, R.id.center_bar_view, "field 'mCenterBarView'"));
    target.mStatusBarView = ((View)finder.findRequiredView(source, R.id.status_bar, "field 'mStatusBarView'"));
    target.mOptimizeResultView = ((View)finder.findRequiredView(source, R.id.optimize_result_view, "field 'mOptimizeResultView'"));
    // castView checks the found view against the field's type and reuses the same description if
    // the types do not match.
    target.mOptimizeResultHint = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.optimize_result_hint, "field 'mOptimizeResultHint'"), R.id.optimize_result_hint, "field 'mOptimizeResultHint'"));
    target.mTitleBar = ((TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'"));
    target.listview = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'"));
    // One lookup serves both the field and the click handler, so its description names both.
    View view = (View)finder.findRequiredView(source, R.id.do_action_btn, "field 'mDoActionBtn' and method 'onDoActionBtnClick'");
    target.mDoActionBtn = ((TextView)finder.castView(view, R.id.do_action_btn, "field 'mDoActionBtn'"));
    // Kept on the Binding so clearFields can still reach this view to detach its listener.
    binding.doActionView = view;
    // The anonymous listener captures target, so it keeps the activity reachable until clearFields
    // removes it; DebouncingOnClickListener filters repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onDoActionBtnClick();
      }
    });
    target.mCurrentScanItem = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.current_scan_item, "field 'mCurrentScanItem'"), R.id.current_scan_item, "field 'mCurrentScanItem'"));
    target.mProgressNum0 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.progress_0, "field 'mProgressNum0'"), R.id.progress_0, "field 'mProgressNum0'"));
    target.mProgressNum1 = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.progress_1, "field 'mProgressNum1'"), R.id.progress_1, "field 'mProgressNum1'"));
    target.mProgressBar = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'"), R.id.progressbar, "field 'mProgressBar'"));
    target.mLanSpeedItem = ((View)finder.findRequiredView(source, R.id.lan_speed_item, "field 'mLanSpeedItem'"));
    target.mLanSpeedTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.lan_speed, "field 'mLanSpeedTextView'"), R.id.lan_speed, "field 'mLanSpeedTextView'"));
    target.mSpace = ((View)finder.findRequiredView(source, R.id.space, "field 'mSpace'"));
    target.mWanSpeedItem = ((View)finder.findRequiredView(source, R.id.wan_speed_item, "field 'mWanSpeedItem'"));
    target.mWanSpeedTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.wan_speed, "field 'mWanSpeedTextView'"), R.id.wan_speed, "field 'mWanSpeedTextView'"));
    target.mWanSpeedBandWidthTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.bandwidth, "field 'mWanSpeedBandWidthTextView'"), R.id.bandwidth, "field 'mWanSpeedBandWidthTextView'"));
    target.mOptimizeCount = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.optimize_count, "field 'mOptimizeCount'"), R.id.optimize_count, "field 'mOptimizeCount'"));
    return binding;
  }
  
  protected Binding<T> createBinding(T target)
  {
    return new Binding<>(target);
  }
  
  /**
   * Holds the target between bind and unbind; a null target means the binding has already been
   * cleared.
   */
  protected static class Binding<T extends NetworkOptimizeActivity>
    implements Unbinder
  {
    View doActionView;
    private T target;
    
    protected Binding(T target)
    {
      this.target = target;
    }
    
    @Override
    public final void unbind()
    {
      // A second unbind throws instead of clearing the fields again.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // Fields are cleared before target is dropped, because clearFields needs the reference.
      clearFields(this.target);
      this.target = null;
    }
    
    protected void clearFields(T target)
    {
      target.mProgressView = null;
      target.mScanResultView = null;
      target.mCenterBarView = null;
      target.mStatusBarView = null;
      target.mOptimizeResultView = null;
      target.mOptimizeResultHint = null;
      target.mTitleBar = null;
      target.listview = null;
      // Detaching the listener drops the button's reference to the activity held through the
      // captured target.
      this.doActionView.setOnClickListener(null);
      target.mDoActionBtn = null;
      target.mCurrentScanItem = null;
      target.mProgressNum0 = null;
      target.mProgressNum1 = null;
      target.mProgressBar = null;
      target.mLanSpeedItem = null;
      target.mLanSpeedTextView = null;
      target.mSpace = null;
      target.mWanSpeedItem = null;
      target.mWanSpeedTextView = null;
      target.mWanSpeedBandWidthTextView = null;
      target.mOptimizeCount = null;
    }
  }
}
