/*
 * Binds a TunnelTestActivity's annotated view fields and click handlers to views found by id in a
 * source, and returns an unbinder that reverses the binding. bind looks up each required view
 * through the Finder, casts it into the matching activity field, and wires two buttons to the
 * activity's download and upload methods. The two button views are kept on the returned
 * BoundViews, so that unbind can detach their listeners after it clears the activity's fields.
 */
package com.xiaomi.router.tunnel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TunnelTestActivity$$ViewBinder<T extends TunnelTestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so the button views found below can be stored on it for later
    // unbinding.
    BoundViews<T> view = createBindings(target);
    View view_;
    // The description string names the target field or method and goes into the Finder's error
    // message if a required view is missing.
    view_ = finder.findRequiredView(source, R.id.tunnel_test_image, "field 'testImageView'");
    target.testImageView = finder.castView(view_, R.id.tunnel_test_image, "field 'testImageView'");
    view_ = finder.findRequiredView(source, R.id.tunnel_message_text, "field 'tunnelMessage'");
    target.tunnelMessage = finder.castView(view_, R.id.tunnel_message_text, "field 'tunnelMessage'");
    view_ = finder.findRequiredView(source, R.id.tunnel_info_text, "field 'info'");
    target.info = finder.castView(view_, R.id.tunnel_info_text, "field 'info'");
    view_ = finder.findRequiredView(source, R.id.upload_params, "field 'mUploadParamView'");
    target.mUploadParamView = finder.castView(view_, R.id.upload_params, "field 'mUploadParamView'");
    view_ = finder.findRequiredView(source, R.id.upload_progress, "field 'mUploadProgress'");
    target.mUploadProgress = finder.castView(view_, R.id.upload_progress, "field 'mUploadProgress'");
    view_ = finder.findRequiredView(source, R.id.upload_state, "field 'mUploadStateView'");
    target.mUploadStateView = finder.castView(view_, R.id.upload_state, "field 'mUploadStateView'");
    view.downloadButton = finder.findRequiredView(source, R.id.test_download, "method 'onDownload'");
    // Clicks reach target.onDownload through a debouncing listener; the upload button below is
    // wired the same way.
    view.downloadButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownload();
      }
    });
    view.uploadButton = finder.findRequiredView(source, R.id.btn_upload, "method 'onBtnUploadClicked'");
    view.uploadButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnUploadClicked();
      }
    });
    return view;
  }

  protected BoundViews<T> createBindings(T target) {
    return new BoundViews<T>(target);
  }

  protected static class BoundViews<T extends TunnelTestActivity> implements Unbinder {
    private T target;

    View downloadButton;

    View uploadButton;

    protected BoundViews(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.testImageView = null;

      target.tunnelMessage = null;

      target.info = null;

      target.mUploadParamView = null;

      target.mUploadProgress = null;

      target.mUploadStateView = null;

      // Removing the listeners drops the views' references to the anonymous classes that call back
      // into the activity.
      downloadButton.setOnClickListener(null);
      uploadButton.setOnClickListener(null);
    }
  }
}
