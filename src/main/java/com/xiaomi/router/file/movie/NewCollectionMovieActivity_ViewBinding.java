/*
 * Wires a NewCollectionMovieActivity to its layout. A title, a list and two status views are
 * stored in activity fields, and four buttons get debounced click listeners that call
 * argument-less handlers on the activity. Three of the buttons are also exposed as activity
 * fields; the close button is not. Every listener view is also kept in this binding, so unbind can
 * detach it after the activity's fields are nulled.
 */
package com.xiaomi.router.file.movie;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class NewCollectionMovieActivity_ViewBinding implements Unbinder {
    private NewCollectionMovieActivity target;

    /**
     * Private copies of the listener views. unbind needs them because it nulls the activity's own
     * button fields before detaching listeners, and the close button never had an activity field.
     */
    private View viewDownload;

    private View viewPlay;

    private View viewDelete;

    private View viewClose;

    @UiThread
    public NewCollectionMovieActivity_ViewBinding(NewCollectionMovieActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewCollectionMovieActivity_ViewBinding(final NewCollectionMovieActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.movie_list, "field 'mListView'", ListView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mLoadingFailView = Utils.findRequiredView(source, R.id.file_movie_loading_fail, "field 'mLoadingFailView'");
        // The error text covers both roles, so a missing btn_download is reported as both the
        // field and the handler.
        view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onBtnDownloadClicked'");
        target.mBtnDownload = view;
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is discarded because the handler takes no arguments.
                target.onBtnDownloadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onBtnPlayClicked'");
        target.mBtnPlay = view;
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlayClicked();
            }
        });
        // The handler name matches the activity's declaration exactly, onBtnDeleteeClicked;
        // renaming only one side stops the code from compiling.
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onBtnDeleteeClicked'");
        target.mBtnDelete = view;
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDeleteeClicked();
            }
        });
        // Close is bound only as a click target, so the activity gets no field for it and
        // viewClose is the sole reference to it.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewCollectionMovieActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mListView = null;
        target.mLoadingView = null;
        target.mLoadingFailView = null;
        target.mBtnDownload = null;
        target.mBtnPlay = null;
        target.mBtnDelete = null;

        // Listeners are removed through the binding's copies because the target's button fields
        // are already null at this point.
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
