/*
 * Connects a TunnelTestActivity to its layout. The binding constructor looks up six required views
 * by id in a source view and stores them in the activity's fields. It also attaches debounced
 * click listeners to the download and upload buttons, which call onDownload and
 * onBtnUploadClicked. The two button views are kept in this object so unbind can later detach
 * their listeners. unbind clears the activity reference, the six fields and both listeners, and it
 * can be called only once.
 */
package com.xiaomi.router.tunnel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.xiaomi.router.R;

public class TunnelTestActivity_ViewBinding implements Unbinder {
    private TunnelTestActivity target;
    private View downloadButton;
    private View uploadButton;

    @UiThread
    public TunnelTestActivity_ViewBinding(TunnelTestActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        TunnelTestActivity tunnelTestActivity = target;
        // A null target marks an object that is already unbound, so a second unbind call throws
        // instead of passing silently.
        if (tunnelTestActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        tunnelTestActivity.testImageView = null;
        tunnelTestActivity.tunnelMessage = null;
        tunnelTestActivity.info = null;
        tunnelTestActivity.mUploadParamView = null;
        tunnelTestActivity.mUploadProgress = null;
        tunnelTestActivity.mUploadStateView = null;
        // Listeners are removed before the stored views are dropped, so the buttons no longer hold
        // callbacks that reach the activity.
        this.downloadButton.setOnClickListener(null);
        this.downloadButton = null;
        this.uploadButton.setOnClickListener(null);
        this.uploadButton = null;
    }

    @UiThread
    public TunnelTestActivity_ViewBinding(final TunnelTestActivity target, View source) {
        this.target = target;
        target.testImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tunnel_test_image, "field 'testImageView'", ImageView.class);
        target.tunnelMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tunnel_message_text, "field 'tunnelMessage'", TextView.class);
        target.info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tunnel_info_text, "field 'info'", TextView.class);
        target.mUploadParamView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_params, "field 'mUploadParamView'", TextView.class);
        target.mUploadProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'mUploadProgress'", ProgressBar.class);
        target.mUploadStateView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.upload_state, "field 'mUploadStateView'", TextView.class);
        // Button views are looked up untyped because only their click listener is needed; the
        // description names the handler method for the error raised if the id is missing.
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.test_download, "method 'onDownload'");
        this.downloadButton = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownload();
            }
        });
        View view2 = butterknife.internal.Utils.findRequiredView(source, R.id.btn_upload, "method 'onBtnUploadClicked'");
        this.uploadButton = view2;
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnUploadClicked();
            }
        });
    }
}
