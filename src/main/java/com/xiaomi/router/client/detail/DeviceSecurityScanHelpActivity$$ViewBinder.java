/*
 * Binds the help screen's title bar and its five question and five answer text views into the
 * activity, and makes each question view call onClickQA through a debouncing listener. The five
 * question views are also kept in the holder, so unbind can remove their listeners as well as null
 * the activity's fields. bind must run after the layout is set. A missing view, or one of the
 * wrong type, fails the lookup with the quoted description in its message.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DeviceSecurityScanHelpActivity$$ViewBinder<T extends DeviceSecurityScanHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is made before any lookup so that each question view can be stored in it as soon
    // as it is found.
    HelpActivityBindingHolder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitlebar'");
    target.mTitlebar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitlebar'");
    // The description names both the field and the method, because this one view serves both.
    view = (View) finder.findRequiredView(source, R.id.tvQuestion1, "field 'tvQuestion1' and method 'onClickQA'");
    target.tvQuestion1 = (TextView) finder.castView(view, R.id.tvQuestion1, "field 'tvQuestion1'");
    // Kept so that clearFields can later take the listener off this exact view.
    unbinder.question1Root = view;
    // DebouncingOnClickListener drops further clicks until the earlier one has gone through, so a
    // quick double tap toggles an answer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onClickQA tells the five questions apart by its id.
        target.onClickQA(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAnswer1, "field 'tvAnswer1'");
    target.tvAnswer1 = (TextView) finder.castView(view, R.id.tvAnswer1, "field 'tvAnswer1'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestion2, "field 'tvQuestion2' and method 'onClickQA'");
    target.tvQuestion2 = (TextView) finder.castView(view, R.id.tvQuestion2, "field 'tvQuestion2'");
    unbinder.question2Root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAnswer2, "field 'tvAnswer2'");
    target.tvAnswer2 = (TextView) finder.castView(view, R.id.tvAnswer2, "field 'tvAnswer2'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestion3, "field 'tvQuestion3' and method 'onClickQA'");
    target.tvQuestion3 = (TextView) finder.castView(view, R.id.tvQuestion3, "field 'tvQuestion3'");
    unbinder.question3Root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAnswer3, "field 'tvAnswer3'");
    target.tvAnswer3 = (TextView) finder.castView(view, R.id.tvAnswer3, "field 'tvAnswer3'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestion4, "field 'tvQuestion4' and method 'onClickQA'");
    target.tvQuestion4 = (TextView) finder.castView(view, R.id.tvQuestion4, "field 'tvQuestion4'");
    unbinder.question4Root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAnswer4, "field 'tvAnswer4'");
    target.tvAnswer4 = (TextView) finder.castView(view, R.id.tvAnswer4, "field 'tvAnswer4'");
    view = (View) finder.findRequiredView(source, R.id.tvQuestion5, "field 'tvQuestion5' and method 'onClickQA'");
    target.tvQuestion5 = (TextView) finder.castView(view, R.id.tvQuestion5, "field 'tvQuestion5'");
    unbinder.question5Root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQA(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAnswer5, "field 'tvAnswer5'");
    target.tvAnswer5 = (TextView) finder.castView(view, R.id.tvAnswer5, "field 'tvAnswer5'");
    return unbinder;
  }

  protected HelpActivityBindingHolder<T> createUnbinder(T target) {
    return new HelpActivityBindingHolder<T>(target);
  }

  /**
   * Holds the target and the five question views between bind and unbind.
   */
  protected static class HelpActivityBindingHolder<T extends DeviceSecurityScanHelpActivity> implements Unbinder {
    private T target;

    /**
     * Set during bind. clearFields expects all five question views to be set, which holds once
     * bind has returned.
     */
    View question1Root;

    View question2Root;

    View question3Root;

    View question4Root;

    View question5Root;

    protected HelpActivityBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one drops the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Removes each question's click listener before nulling the matching fields, so those views no
     * longer call into the activity.
     */
    protected void clearFields(T target) {
      target.mTitlebar = null;
      question1Root.setOnClickListener(null);
      target.tvQuestion1 = null;
      target.tvAnswer1 = null;
      question2Root.setOnClickListener(null);
      target.tvQuestion2 = null;
      target.tvAnswer2 = null;
      question3Root.setOnClickListener(null);
      target.tvQuestion3 = null;
      target.tvAnswer3 = null;
      question4Root.setOnClickListener(null);
      target.tvQuestion4 = null;
      target.tvAnswer4 = null;
      question5Root.setOnClickListener(null);
      target.tvQuestion5 = null;
      target.tvAnswer5 = null;
    }
  }
}
