/*
 * Binds the title bar, loading view, status text, help text and option button of the MiNET add
 * screen onto the activity's fields. It also wires the help and option views to onHelpClick and
 * onOptClick through debouncing listeners. The returned cleaner keeps references to those two
 * clickable views. On unbind it removes their listeners and nulls all five fields.
 */
package com.xiaomi.router.module.minet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MiNETAddActivity$$ViewBinder<T extends MiNETAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingCleaner<T> _binding = newCleaner(target);
    target.mAddTitleBar = finder.castView(finder.findRequiredView(source, R.id.add_title_bar, "field 'mAddTitleBar'"), R.id.add_title_bar, "field 'mAddTitleBar'");
    target.mMiNETAddLoadingView = finder.castView(finder.findRequiredView(source, R.id.minet_add_loading_layout, "field 'mMiNETAddLoadingView'"), R.id.minet_add_loading_layout, "field 'mMiNETAddLoadingView'");
    target.mStatusTv = finder.castView(finder.findRequiredView(source, R.id.minet_add_status_tv, "field 'mStatusTv'"), R.id.minet_add_status_tv, "field 'mStatusTv'");
    View view;
    // Help and option views each serve as a field and a click source, so each is found once and
    // the shared local view is reused.
    view = finder.findRequiredView(source, R.id.minet_add_help_tv, "field 'mHelpTv' and method 'onHelpClick'");
    target.mHelpTv = finder.castView(view, R.id.minet_add_help_tv, "field 'mHelpTv'");
    // Kept on the cleaner so its listener can be detached even after mHelpTv is cleared.
    _binding.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHelpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.minet_add_opt_tv, "field 'mOptTv' and method 'onOptClick'");
    target.mOptTv = finder.castView(view, R.id.minet_add_opt_tv, "field 'mOptTv'");
    // Same reason as helpView: the cleaner needs this reference to remove the option listener.
    _binding.optView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOptClick();
      }
    });
    return _binding;
  }

  protected BindingCleaner<T> newCleaner(T target) {
    return new BindingCleaner<T>(target);
  }

  protected static class BindingCleaner<T extends MiNETAddActivity> implements Unbinder {
    private T target;

    View helpView;

    View optView;

    protected BindingCleaner(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind is single-use; after the first call the target is null and any further call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mAddTitleBar = null;
      target.mMiNETAddLoadingView = null;
      target.mStatusTv = null;
      // Listeners are removed in the same order the views were bound, each just before its field
      // is nulled.
      helpView.setOnClickListener(null);
      target.mHelpTv = null;
      optView.setOnClickListener(null);
      target.mOptTv = null;
    }
  }
}
