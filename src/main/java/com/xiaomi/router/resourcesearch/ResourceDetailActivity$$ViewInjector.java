/*
 * Binds ResourceDetailActivity's view fields and click handlers to views found in the given source
 * through the ButterKnife finder. inject looks up each id in turn. When a view is absent, it
 * throws IllegalStateException naming the id and the field or method; otherwise it assigns the
 * view with a cast to the field's type. Four views get click listeners that call back into the
 * activity. reset clears the eight view fields but leaves the click listeners in place. inject
 * must run after the layout is set, because each lookup needs the views to exist.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class ResourceDetailActivity$$ViewInjector {

    /**
     * The lookups run in field order, then the click bindings, so the first absent view stops
     * binding and every later field stays unset.
     */
    public static void inject(ButterKnife.Finder finder, final ResourceDetailActivity activity, Object source) {
        View view;
        view = finder.findById(source, R.id.normal_header);
        if (view == null) {
            // Every binding here is required, so a layout without this id fails at inject time
            // rather than later with a null field.
            throw new IllegalStateException("Required view with id '" + R.id.normal_header + "' for field 'mNormalHeader' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        activity.mNormalHeader = view;
        view = finder.findById(source, R.id.batch_download_header);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.batch_download_header + "' for field 'mBatchDownloadHeader' was not found. If " +
                    "this view is optional add '@Optional' annotation.");
        }
        activity.mBatchDownloadHeader = view;
        view = finder.findById(source, R.id.normal_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.normal_title + "' for field 'mNormalTitle' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the view with this id is not a TextView; the plain
        // View fields above accept any view type.
        activity.mNormalTitle = (TextView) view;
        view = finder.findById(source, R.id.batch_download_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.batch_download_title + "' for field 'mBatchDownloadTitle' was not found. If " +
                    "this view is optional add '@Optional' annotation.");
        }
        activity.mBatchDownloadTitle = (TextView) view;
        view = finder.findById(source, R.id.video_list);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.video_list + "' for field 'mVideoList' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        // The adapter and the choice-mode logic in the activity work through this field, so the id
        // must name a ListView.
        activity.mVideoList = (ListView) view;
        view = finder.findById(source, R.id.bottom_bar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.bottom_bar + "' for field 'mBottomBar' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        activity.mBottomBar = view;
        view = finder.findById(source, R.id.bottom_bar_icon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.bottom_bar_icon + "' for field 'mBottomBarIcon' was not found. If this view " +
                    "is optional add '@Optional' annotation.");
        }
        activity.mBottomBarIcon = (ImageView) view;
        view = finder.findById(source, R.id.bottom_bar_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.bottom_bar_text + "' for field 'mBottomBarText' was not found. If this view " +
                    "is optional add '@Optional' annotation.");
        }
        activity.mBottomBarText = (TextView) view;
        view = finder.findById(source, R.id.close);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.close + "' for method 'onClose' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        // The listener holds the final activity parameter and forwards each click to onClose.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onClose();
            }
        });
        // This id triggers onCancelBatchDownload, which leaves batch mode.
        view = finder.findById(source, R.id.batch_download);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.batch_download + "' for method 'onCancelBatchDownload' was not found. If " +
                    "this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onCancelBatchDownload();
            }
        });
        view = finder.findById(source, R.id.select_all);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.select_all + "' for method 'onSelectAll' was not found. If this view is " +
                    "optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onSelectAll();
            }
        });
        // The bottom bar's button triggers onBatchDownload, which enqueues the checked videos.
        view = finder.findById(source, R.id.bottom_bar_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.bottom_bar_button + "' for method 'onBatchDownload' was not found. If this " +
                    "view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBatchDownload();
            }
        });
    }

    /**
     * Only the fields are cleared; listeners set by inject stay attached to their views and still
     * refer to the activity.
     */
    public static void reset(ResourceDetailActivity activity) {
        activity.mNormalHeader = null;
        activity.mBatchDownloadHeader = null;
        activity.mNormalTitle = null;
        activity.mBatchDownloadTitle = null;
        activity.mVideoList = null;
        activity.mBottomBar = null;
        activity.mBottomBarIcon = null;
        activity.mBottomBarText = null;
    }
}
