/*
 * Binds the naming step of a NameActivity: the title bar, input container, editor and error text,
 * plus next and previous buttons that call onNext and onPrev. The next button is both a field,
 * typed as BottomButtonV6, and a click target; the previous button is only a click target. unbind
 * nulls the five fields, removes both click listeners through the views saved here, and throws on
 * a second call.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NameActivity_ViewBinding implements Unbinder {
  private NameActivity target;

  /**
   * Kept because unbind nulls target.mNext before it clears this listener.
   */
  private View nextView;

  /**
   * The previous button has no activity field, so this is the only reference to it.
   */
  private View prevView;

  @UiThread
  public NameActivity_ViewBinding(NameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameActivity_ViewBinding(final NameActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_name_input_container, "field 'mInputContainer'", LinearLayout.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_name_editor, "field 'mEditor'", EditText.class);
    target.mError = Utils.findRequiredViewAsType(source, R.id.bootstrap_name_error, "field 'mError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bootstrap_name_next_button, "field 'mNext' and method 'onNext'");
    // castView checks that the view is a BottomButtonV6; any other view type with this id throws.
    target.mNext = Utils.castView(view, R.id.bootstrap_name_next_button, "field 'mNext'", BottomButtonV6.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.bootstrap_name_prev_button, "method 'onPrev'");
    prevView = view;
    // Like the next button, it gets a debouncing listener, so rapid repeat taps are suppressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrev();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mInputContainer = null;
    target.mEditor = null;
    target.mError = null;
    target.mNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
