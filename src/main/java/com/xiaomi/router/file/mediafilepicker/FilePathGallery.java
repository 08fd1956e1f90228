/*
 * A breadcrumb bar for a folder path. setPath splits the path at the separator into pairs of name
 * and cumulative path. The first pair goes into a fixed root label, and each later pair gets its
 * own inflated clickable label, with the last one highlighted. A click hands that label's
 * cumulative path to the PathClickListener, if one is set.
 */
package com.xiaomi.router.file.mediafilepicker;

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

public class FilePathGallery extends LinearLayout implements View.OnClickListener{
	private String path;
	private List<NameValuePair> pathItems = new ArrayList<NameValuePair>();//key: item name;value: file path of folder until this item(belong to)
	
	public FilePathGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FilePathGallery(Context context) {
		this(context, null);
	}
	
	private PathClickListener pathClickListener = null;
	public void setPathItemClickListener(PathClickListener listener) {
		this.pathClickListener = listener;
	}
	
	/**
	 * The three steps must run in this order, since both renderers read the pathItems that
	 * splitPath builds.
	 */
	public void setPath(String path) {
		this.path = path;
		splitPath();
		showRootPath();
		renderPathItems();
	}
	
	/**
	 * Each segment's value is the path up to its end. For example, "a/b/c" gives ("a","a"),
	 * ("b","a/b") and ("c","a/b/c"). A trailing separator adds no empty segment, and an empty path
	 * leaves the previous items in place.
	 */
	private void splitPath() {
		int startPos = 0;
		int endPos = 0;
		String name = null;
		String value = null;
		if (!TextUtils.isEmpty(path)) {
			pathItems.clear();
		}
		
		while (true) {
			endPos = path.indexOf(File.separator, startPos);
			if (endPos < 0) {
				if (startPos < path.length()) {
					pathItems.add(new BasicNameValuePair(path.substring(startPos), this.path));
				}
				return;
			}
			name = path.substring(startPos, endPos);
			value = path.substring(0, endPos);
			pathItems.add(new BasicNameValuePair(name, value));
			startPos = endPos + 1;
		}
	}
	
	/**
	 * Returns early when there are no segments, so the root label keeps its old text.
	 */
	private void showRootPath() {
		if (this.pathItems.size() <= 0) {
			return;
		}
		TextView view = (TextView) findViewById(R.id.file_root_path);
		view.setText(this.pathItems.get(0).getName());
		view.setTag(this.pathItems.get(0).getValue());
		view.setOnClickListener(this);
	}
	
	
	/**
	 * renders the path items after the root
	 */
	public void renderPathItems() {
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.file_path_scroll_view);
		LinearLayout container = (LinearLayout) findViewById(R.id.file_path_scroll_container);
		container.removeAllViews();
		
		for (int i = 1; i < pathItems.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Inflated without a parent, so the item layout's own root layout attributes are not
			// applied when it is added.
			TextView view = (TextView) inflater.inflate(R.layout.file_path_gallery_item, null, false);

			//highlight last one
			if(i == pathItems.size() -1){
				view.setTextColor(getResources().getColor(R.color.class_L));
			}
			view.setText(pathItems.get(i).getName());
			view.setTag(pathItems.get(i).getValue());
			view.setOnClickListener(this);
			container.addView(view);
			
			//show last one as much as possible
            postDelayed(new Runnable() {
                @Override
                public void run() {
                	scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }, 100L);
		}
	}
	
	@Override
	public void onClick(View v) {
		String absPath = (String) v.getTag();
		// Clicks on labels without a path tag, or with no listener set, are ignored.
		if (this.pathClickListener != null && absPath != null) {
			this.pathClickListener.onPathClicked(absPath);
		}
	}
	
	 public interface PathClickListener {
	        public void onPathClicked(String path);
	    }

}
