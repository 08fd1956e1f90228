/*
 * Connects a NewCollectionMovieActivity to the views in its layout. bind looks up each required
 * view by id, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's button handlers. The returned Binding keeps the four clickable views
 * so that unbind can detach their listeners and clear the activity's fields. unbind may run only
 * once: afterwards the stored target is null and a second call throws.
 */
package com.xiaomi.router.file.movie;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class NewCollectionMovieActivity$$ViewBinder<T extends NewCollectionMovieActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The Binding is created first so that each clickable view can be recorded on it as it is
        // bound; createBinding lets a subclass supply its own Binding type.
        Binding<T> unbinder = createBinding(target);
        // findRequiredView raises an error that includes the given description when the id is
        // missing; castView checks the view's type before it is assigned to the field.
        View view = (View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = (TextView) finder.castView(view, R.id.title, "field 'mTitleView'");
        view = (View) finder.findRequiredView(source, R.id.movie_list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.movie_list, "field 'mListView'");
        target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mLoadingFailView = (View) finder.findRequiredView(source, R.id.file_movie_loading_fail, "field 'mLoadingFailView'");
        view = (View) finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onBtnDownloadClicked'");
        target.mBtnDownload = view;
        unbinder.downloadButton = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDownloadClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onBtnPlayClicked'");
        target.mBtnPlay = view;
        unbinder.playButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlayClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onBtnDeleteeClicked'");
        target.mBtnDelete = view;
        unbinder.deleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDeleteeClicked();
            }
        });
        // The close button has no field on the activity; it is kept only on the Binding so that
        // its listener can be removed later.
        view = (View) finder.findRequiredView(source, R.id.btn_close, "method 'onBtnCloseClicked'");
        unbinder.closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCloseClicked();
            }
        });
        return unbinder;
    }

    protected Binding<T> createBinding(T target) {
        return new Binding<T>(target);
    }

    /**
     * Holds the target and the clickable views between bind and unbind, so unbind needs no second
     * view lookup.
     */
    protected static class Binding<T extends NewCollectionMovieActivity> implements Unbinder {
        View downloadButton;
        View playButton;
        View deleteButton;
        View closeButton;
        private T target;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is read into a local so the check and the call use the same reference; a
            // null target means unbind has already run.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            this.target = null;
        }

        /**
         * Detaches every listener so the views can no longer call into the activity, and nulls the
         * bound fields. The close button is only detached because it has no field.
         */
        protected void unbind(T target) {
            target.mTitleView = null;
            target.mListView = null;
            target.mLoadingView = null;
            target.mLoadingFailView = null;
            downloadButton.setOnClickListener(null);
            target.mBtnDownload = null;
            playButton.setOnClickListener(null);
            target.mBtnPlay = null;
            deleteButton.setOnClickListener(null);
            target.mBtnDelete = null;
            closeButton.setOnClickListener(null);
        }
    }
}
