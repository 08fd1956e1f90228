/*
 * Wires DownloadFragment's layout to its fields and click handlers, and later undoes that wiring.
 * bind looks up six views in the given source by id and casts each into the matching fragment
 * field. It attaches debounced click listeners to five of them, each forwarding to one handler
 * method on the fragment. Those five views are kept in a Bindings object, which is returned as the
 * Unbinder; calling its unbind once removes the listeners and nulls every bound field.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CustomViewPager;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    view = finder.findRequiredView(source, R.id.download_explore, "field 'mDownloadExplore' and method 'onExplore'");
    target.mDownloadExplore = finder.castView(view, R.id.download_explore, "field 'mDownloadExplore'");
    bindings.exploreView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a fast
    // double tap does not run onExplore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExplore();
      }
    });
    view = finder.findRequiredView(source, R.id.download_downloading, "field 'mDownloadDownloading' and method 'onDownloading'");
    target.mDownloadDownloading = finder.castView(view, R.id.download_downloading, "field 'mDownloadDownloading'");
    bindings.downloadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloading();
      }
    });
    view = finder.findRequiredView(source, R.id.download_downloaded, "field 'mDownloadDownloaded' and method 'onDownloaded'");
    target.mDownloadDownloaded = finder.castView(view, R.id.download_downloaded, "field 'mDownloadDownloaded'");
    bindings.downloadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloaded();
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_more, "field 'mTitleBarMore' and method 'onMore'");
    target.mTitleBarMore = finder.castView(view, R.id.title_bar_more, "field 'mTitleBarMore'");
    bindings.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    view = finder.findRequiredView(source, R.id.title_bar_xunlei, "");
    target.mXunleiBtn = finder.castView(view, R.id.title_bar_xunlei, "");
    bindings.xunleiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXunleiClick();
      }
    });
    // The view pager gets no listener, so it is not stored in Bindings; only its field has to be
    // cleared on unbind.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    return bindings;
  }

  /**
   * Overridable hook, so a subclass can return its own Bindings subclass with extra fields to
   * clear.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  /**
   * Holds the target and each view that received a listener, so unbind can detach listeners
   * without looking the views up again.
   */
  protected static class Bindings<T extends DownloadFragment> implements Unbinder {
    private T target;

    View exploreView;

    View downloadingView;

    View downloadedView;

    View moreView;

    View xunleiView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target doubles as the cleared flag: it is nulled after clearing, so a second unbind throws
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Removing the listeners drops the anonymous listeners' references to the fragment; nulling
     * the fields releases the views from it.
     */
    protected void clearFields(T target) {
      exploreView.setOnClickListener(null);
      target.mDownloadExplore = null;

      downloadingView.setOnClickListener(null);
      target.mDownloadDownloading = null;

      downloadedView.setOnClickListener(null);
      target.mDownloadDownloaded = null;

      moreView.setOnClickListener(null);
      target.mTitleBarMore = null;

      xunleiView.setOnClickListener(null);
      target.mXunleiBtn = null;

      target.mViewPager = null;
    }
  }
}
