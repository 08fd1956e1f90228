/*
 * Breadcrumb bar for a directory path. setPath splits the path on the file separator into
 * name/path pairs, shows the first crumb in a fixed root view, and inflates one clickable view for
 * each remaining crumb into a horizontally scrolling container. Each crumb view carries its
 * cumulative path as its tag, and a click passes that path to the registered
 * IPathItemClickListener. The layout must already contain views with the ids root, scroller and
 * container.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FilePathGallery extends LinearLayout implements View.OnClickListener {
    public FilePathGallery(Context context) {
        this(context, null);
    }

    public FilePathGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last value given to setPath; splitPath reads this field directly.
     */
    private String path;
    /**
     * Crumbs in order: the name is the path segment, and the value is the path up to and including
     * that segment.
     */
    private List<NameValuePair> crumbs = new ArrayList<NameValuePair>();

    private IPathItemClickListener clickListener = null;

    public void setPathItemClickListener(IPathItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Order matters: the crumbs must be rebuilt before the root view and the remaining items are
     * bound from them.
     */
    public void setPath(String path) {
        this.path = path;

        splitPath();
        bindRootItem();
        addPathItems();
    }

    /**
     * Walks the separators from left to right. With "/" as separator, "/a/b" gives ("", ""), then
     * ("a", "/a"), then the tail ("b", "/a/b"). "/a/" gives only the first two, because pos
     * reaches the length and no empty last crumb is added.
     */
    private void splitPath() {
        if (!android.text.TextUtils.isEmpty(path)) {
            crumbs.clear();
        }

        int pos = 0;

        while (true) {
            int index = path.indexOf(File.separator, pos);

            if (index < 0) {
                if (pos < path.length()) {
                    crumbs.add(new BasicNameValuePair(path.substring(pos), path));
                }

                break;
            }

            String name = path.substring(pos, index);
            String p = path.substring(0, index);
            crumbs.add(new BasicNameValuePair(name, p));

            pos = index + 1;
        }
    }

    /**
     * Crumb zero goes to the fixed root view rather than into the scroller; with no crumbs the
     * root view is left as it was.
     */
    private void bindRootItem() {
        if (crumbs.size() > 0) {
            TextView rootView = (TextView) findViewById(R.id.root);
            rootView.setText(crumbs.get(0).getName());
            rootView.setTag(crumbs.get(0).getValue());
            rootView.setOnClickListener(this);
        }
    }

    /**
     * Rebuilds the scroller from crumb 1 onward; the last crumb gets the highlight color that
     * marks the current directory.
     */
    public void addPathItems() {
        final HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.scroller);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        container.removeAllViews();

        for (int i = 1; i < crumbs.size(); i++) {
            TextView pathView = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.file_browser_path_view, null, false);
            if (i == crumbs.size() - 1) {
                pathView.setTextColor(getResources().getColor(R.color.share_secure_sub_title_color));
            }
            String dirName = crumbs.get(i).getName();
            pathView.setText(dirName);

            String dirPath = crumbs.get(i).getValue();
            pathView.setTag(dirPath);
            pathView.setOnClickListener(this);

            container.addView(pathView);

            // The scroll to the right end is delayed so the newly added children are laid out
            // first, which keeps the deepest crumb visible.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.fullScroll(View.FOCUS_RIGHT);
                }
            }, 100);
        }
    }

    /**
     * Shared by the root view and every crumb view; the tag holds the target path, and views whose
     * tag is null are ignored.
     */
    @Override
    public void onClick(View v) {
        String dirPath = (String) v.getTag();
        if (clickListener != null && dirPath != null) {
            clickListener.onPathItemClick(dirPath);
        }
    }

    public interface IPathItemClickListener {
        void onPathItemClick(String path);
    }

}
