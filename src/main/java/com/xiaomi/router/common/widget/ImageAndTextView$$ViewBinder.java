/*
 * Connects the four child views of an ImageAndTextView to its fields and disconnects them again.
 * bind resolves the ids image, text_title, text_description and text_tip, casts each view to its
 * field's type, stores it on the target, and returns an unbinder that remembers the target. unbind
 * sets all four fields to null and can run only once per bind.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ImageAndTextView$$ViewBinder<T extends ImageAndTextView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ImageAndTextViewUnbinder<T> unbinder = createBinding(target);
    // castView casts the found View to the field's declared type, here ImageView, so a view of
    // another type under this id makes the bind fail.
    target.mImage = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_title, "field 'mTitle'"), R.id.text_title, "field 'mTitle'");
    target.mDescription = finder.castView((View) finder.findRequiredView(source, R.id.text_description, "field 'mDescription'"), R.id.text_description, "field 'mDescription'");
    target.mTip = finder.castView((View) finder.findRequiredView(source, R.id.text_tip, "field 'mTip'"), R.id.text_tip, "field 'mTip'");
    return unbinder;
  }

  protected ImageAndTextViewUnbinder<T> createBinding(T target) {
    return new ImageAndTextViewUnbinder<T>(target);
  }

  protected static class ImageAndTextViewUnbinder<T extends ImageAndTextView> implements Unbinder {
    private T target;

    protected ImageAndTextViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks an unbinder that has already been used, so a repeat call throws rather
      // than clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mImage = null;
      target.mTitle = null;
      target.mDescription = null;
      target.mTip = null;
    }
  }
}
