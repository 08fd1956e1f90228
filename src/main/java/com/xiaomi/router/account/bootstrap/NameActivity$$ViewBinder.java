/*
 * Connects NameActivity to its layout. bind looks up each required view by id and casts it into
 * the matching field of the target. It wires the next and previous buttons to the target's onNext
 * and onPrev through debouncing click listeners. The returned Bindings remembers those two button
 * views, so its unbind can null the fields and detach the listeners; unbind may be called once per
 * bind.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NameActivity$$ViewBinder<T extends NameActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so the button views can be recorded on it as they are wired.
    Bindings<T> unbinding = createBindings(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_name_input_container, "field 'mInputContainer'");
    target.mInputContainer = (LinearLayout) finder.castView(view, R.id.bootstrap_name_input_container, "field 'mInputContainer'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_name_editor, "field 'mEditor'");
    target.mEditor = (EditText) finder.castView(view, R.id.bootstrap_name_editor, "field 'mEditor'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_name_error, "field 'mError'");
    target.mError = (TextView) finder.castView(view, R.id.bootstrap_name_error, "field 'mError'");
    // One view serves both the mNext field and the onNext handler, so it is looked up once and
    // then cast into the field.
    view = (View) finder.findRequiredView(source, R.id.bootstrap_name_next_button, "field 'mNext' and method 'onNext'");
    target.mNext = (BottomButtonV6) finder.castView(view, R.id.bootstrap_name_next_button, "field 'mNext'");
    unbinding.nextButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNext();
      }
    });
    // The previous button has no field; only its listener is bound, so Bindings holds the only
    // reference used later to detach it.
    view = (View) finder.findRequiredView(source, R.id.bootstrap_name_prev_button, "method 'onPrev'");
    unbinding.prevButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrev();
      }
    });
    return unbinding;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends NameActivity> implements Unbinder {
    private T target;

    View nextButtonView;

    View prevButtonView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared at the end of the first unbind, so a second call fails here instead of
      // touching the activity's fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mInputContainer = null;
      target.mEditor = null;
      target.mError = null;

      // Listeners are removed through the stored views because the previous button cannot be
      // reached through any target field.
      nextButtonView.setOnClickListener(null);
      target.mNext = null;
      prevButtonView.setOnClickListener(null);
    }
  }
}
