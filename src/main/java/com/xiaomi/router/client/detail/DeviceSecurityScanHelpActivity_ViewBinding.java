/*
 * Connects a DeviceSecurityScanHelpActivity to a title bar and five question and answer text
 * pairs. Each question view is stored in the activity and given a debounced click listener. All
 * five listeners call the same onClickQA with the clicked view, so that handler must tell the
 * questions apart from its argument. Answer views are stored without listeners. unbind nulls every
 * field and detaches the five listeners, and a second call throws.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DeviceSecurityScanHelpActivity_ViewBinding implements Unbinder {
  private DeviceSecurityScanHelpActivity target;

  /**
   * Question views are kept here only so that unbind can remove their listeners.
   */
  private View question1View;

  private View question2View;

  private View question3View;

  private View question4View;

  private View question5View;

  @UiThread
  public DeviceSecurityScanHelpActivity_ViewBinding(DeviceSecurityScanHelpActivity target) {
    // Searches the whole window through its decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSecurityScanHelpActivity_ViewBinding(final DeviceSecurityScanHelpActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    // Lookup and cast are split so the same object becomes both the tvQuestion1 field and the
    // click target. A missing view, or one that is not a TextView, throws with a message naming
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.tvQuestion1, "field 'tvQuestion1' and method 'onClickQA'");
    target.tvQuestion1 = Utils.castView(view, R.id.tvQuestion1, "field 'tvQuestion1'", TextView.class);
    question1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through. Five questions share one method, so this argument is
        // the only way for the handler to know which question was tapped.
        target.onClickQA(p0);
      }
    });
    // Each answer is bound right after its question but gets no listener.
    target.tvAnswer1 = Utils.findRequiredViewAsType(source, R.id.tvAnswer1, "field 'tvAnswer1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQuestion2, "field 'tvQuestion2' and method 'onClickQA'");
    target.tvQuestion2 = Utils.castView(view, R.id.tvQuestion2, "field 'tvQuestion2'", TextView.class);
    question2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    target.tvAnswer2 = Utils.findRequiredViewAsType(source, R.id.tvAnswer2, "field 'tvAnswer2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQuestion3, "field 'tvQuestion3' and method 'onClickQA'");
    target.tvQuestion3 = Utils.castView(view, R.id.tvQuestion3, "field 'tvQuestion3'", TextView.class);
    question3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    target.tvAnswer3 = Utils.findRequiredViewAsType(source, R.id.tvAnswer3, "field 'tvAnswer3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQuestion4, "field 'tvQuestion4' and method 'onClickQA'");
    target.tvQuestion4 = Utils.castView(view, R.id.tvQuestion4, "field 'tvQuestion4'", TextView.class);
    question4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    target.tvAnswer4 = Utils.findRequiredViewAsType(source, R.id.tvAnswer4, "field 'tvAnswer4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvQuestion5, "field 'tvQuestion5' and method 'onClickQA'");
    target.tvQuestion5 = Utils.castView(view, R.id.tvQuestion5, "field 'tvQuestion5'", TextView.class);
    question5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    target.tvAnswer5 = Utils.findRequiredViewAsType(source, R.id.tvAnswer5, "field 'tvAnswer5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSecurityScanHelpActivity target = this.target;
    // The null check on target is the only guard against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's question, answer and title fields read as null.
    target.mTitlebar = null;
    target.tvQuestion1 = null;
    target.tvAnswer1 = null;
    target.tvQuestion2 = null;
    target.tvAnswer2 = null;
    target.tvQuestion3 = null;
    target.tvAnswer3 = null;
    target.tvQuestion4 = null;
    target.tvAnswer4 = null;
    target.tvQuestion5 = null;
    target.tvAnswer5 = null;

    // Each question listener captures the activity, so it is removed before its reference is
    // dropped.
    question1View.setOnClickListener(null);
    question1View = null;
    question2View.setOnClickListener(null);
    question2View = null;
    question3View.setOnClickListener(null);
    question3View = null;
    question4View.setOnClickListener(null);
    question4View = null;
    question5View.setOnClickListener(null);
    question5View = null;
  }
}
