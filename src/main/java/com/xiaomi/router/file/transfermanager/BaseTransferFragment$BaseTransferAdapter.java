/*
 * Abstract list adapter that draws transfer tasks as expandable rows grouped under sticky category
 * headers for download, upload and copy. The fragment supplies the task list and the selection
 * state, and getItemView draws the parts every row shares (type, status, progress bar, checkbox or
 * icon) before passing the row to the subclass's bindItem for task-specific parts. setupAction is
 * a helper that shows one action button. Expanding a row marks its icon selected and collapsing
 * clears it, and entering selection mode collapses every row. Row ids come from each task's
 * request id.
 */
package com.xiaomi.router.file.transfermanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter;
import com.xiaomi.router.common.widget.AnimExpandableListAdapter$OnItemExpandCollapseListener;
import com.xiaomi.router.common.widget.XmProgressBar;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersAdapter;
import com.xiaomi.router.file.transfer.Copy;
import com.xiaomi.router.file.transfer.Download;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.Upload;
import com.xiaomi.router.file.transfer.core.TransferController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseTransferFragment$BaseTransferAdapter extends AnimExpandableListAdapter
        implements AnimExpandableListAdapter$OnItemExpandCollapseListener, StickyListHeadersAdapter {

    /**
     * Owning fragment; the long-click handler calls back into it to start selection.
     */
    BaseTransferFragment fragment;
    protected Activity activity;
    /**
     * Backing list, replaced as a whole by setControllers; row positions, including the fragment's
     * selected positions, index into it.
     */
    protected List<TransferController> controllers;
    /**
     * When true, rows show a checkbox in place of the icon.
     */
    protected boolean selectionMode;
    /**
     * The adapter's own copy of the selected positions; setSelectedPositions clears it and
     * re-adds, so later edits to the fragment's set appear only after the next call.
     */
    protected HashSet<Integer> selectedPositions;

    public BaseTransferFragment$BaseTransferAdapter(BaseTransferFragment fragment, List<TransferController> list) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        controllers = list;
        selectedPositions = new HashSet();
        // Registers itself so that expand and collapse events toggle the icon's selected state.
        setOnItemExpandCollapseListener(this);
    }

    @Override
    public void onItemExpanded(View view, View childView, int i) {
        view.findViewById(R.id.icon).setSelected(true);
    }

    @Override
    public void onItemCollapsed(View view, View childView, int i) {
        view.findViewById(R.id.icon).setSelected(false);
    }

    public void setControllers(List<TransferController> list) {
        controllers = list;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean flag) {
        selectionMode = flag;
        if (selectionMode) {
            // Rows are collapsed when selection mode starts; turning it off does not re-expand
            // them.
            collapseAll();
        }
        notifyDataSetChanged();
    }

    public void setSelectedPositions(HashSet<Integer> positions) {
        selectedPositions.clear();
        selectedPositions.addAll(positions);
        notifyDataSetChanged();
    }

    @Override
    public View getToggleButton(View view) {
        return view.findViewById(R.id.transfer_item_header);
    }

    @Override
    public View getExpandableView(View view) {
        return view.findViewById(R.id.action_items);
    }

    /**
     * Header text follows the class of the task in row i; a task of none of the three classes
     * keeps whatever text the inflated or recycled view already had.
     */
    @Override
    public View getHeaderView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.transfer_item_header, viewgroup, false);
        }
        TextView textview = (TextView) ViewHolder.findViewCached(view, R.id.header);
        TransferController controller = getController(i);
        if (controller instanceof Upload) {
            textview.setText(R.string.transfer_item_category_upload);
        } else if (controller instanceof Download) {
            textview.setText(R.string.transfer_item_category_download);
        } else if (controller instanceof Copy) {
            textview.setText(R.string.transfer_item_category_copy);
        }
        return view;
    }

    /**
     * Rows with equal ids share one sticky header: download 1, upload 2, copy 3, anything else 0.
     */
    @Override
    public long getHeaderId(int i) {
        long l;
        TransferController controller = getController(i);
        if (controller instanceof Download) {
            l = 1L;
        }else if(controller instanceof  Upload){
            l = 2L;
        } else if (controller instanceof Copy) {
            l = 3L;
        } else
            l = 0L;
        return l;
    }

    @Override
    public int getCount() {
        return controllers.size();
    }

    @Override
    public Object getItem(int i) {
        return getController(i);
    }

    public TransferController getController(int i) {
        return controllers.get(i);
    }

    /**
     * Returns a new list holding the same task objects, so adding to or removing from it leaves
     * the adapter's list unchanged.
     */
    public List<TransferController> copyControllers() {
        ArrayList list = new ArrayList();
        list.addAll(controllers);
        return list;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the tasks' request ids, not positions.
        return getController(i).getRequest().getId();
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        TransferController item = getController(position);
        item.getRequest().getId();
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.transfer_item, parent, false);
        ViewGroup contentView = (ViewGroup) ViewHolder.findViewCached(convertView, R.id.transfer_item_header);
        ViewGroup actionsView = (ViewGroup) ViewHolder.findViewCached(convertView, R.id.action_items);
        TextView typeText = (TextView) ViewHolder.findViewCached(convertView, R.id.type);
        TextView statusText = (TextView) ViewHolder.findViewCached(convertView, R.id.status);
        XmProgressBar progressBar = (XmProgressBar) ViewHolder.findViewCached(convertView, R.id.progress_bar);
        View controlView = ViewHolder.findViewCached(convertView, R.id.control);
        View cancelView = ViewHolder.findViewCached(convertView, R.id.cancel);
        final CheckBox checkBox = (CheckBox) ViewHolder.findViewCached(convertView, R.id.check_box);
        final ImageView imageView = (ImageView) ViewHolder.findViewCached(convertView, R.id.icon);
        // Progress is on a 0..1000 scale, and item.getProgress(1000) is asked for the same scale.
        progressBar.setMax(1000);
        int flag = item.getRequest().getStatus();
        // Control and cancel are hidden on every bind so a recycled row does not keep a previous
        // task's buttons; setupAction makes an action view visible again.
        controlView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space of the hidden view, so switching between
        // checkbox and icon does not shift the row.
        checkBox.setVisibility(selectionMode ? View.VISIBLE : View.INVISIBLE);
        imageView.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);
        // Checked state is looked up by position, so it matches only while positions line up with
        // the ones the fragment selected.
        checkBox.setChecked(selectedPositions.contains(position));
        typeText.setText(item.getType());
        statusText.setText(item.getStatusText());
        if (Status.isQueued(flag)) {
            // Queued tasks show no bar.
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            String s;
            // The bar's second argument is the request id as a string for started tasks and null
            // for every other status.
            if (Status.isStarted(flag))
                s = String.valueOf(item.getRequest().getId());
            else
                s = null;
            progressBar.setProgressAnimated(item.getProgress(1000), s);
            // Tags the bar with the task being drawn, replacing any task left from a recycled row.
            progressBar.setTag(item);
            // Started, then rejected, are checked first; any other non-queued status is drawn as
            // stopped.
            if (Status.isStarted(flag)) {
                progressBar.showStarted();
            } else if (Status.isRejected(flag)) {
                progressBar.showRejected();
            } else {
                progressBar.showStopped();
            }
        }
        // A new listener is made on each bind so it holds this row's current position rather than
        // a recycled one.
        contentView.setOnLongClickListener(new BaseTransferFragment$BaseTransferAdapter$1(this, position));

        // The subclass hook runs last, so it can change anything set above on the same row.
        bindItem(convertView, item, position);
        return convertView;
    }

    /**
     * Subclasses fill the row's task-specific parts, given the row view, its task and its
     * position.
     */
    abstract void bindItem(View view, TransferController controller, int i);

    /**
     * i is a drawable resource placed above the label s, onclicklistener handles taps on the text,
     * and view is the container made visible.
     */
    protected void setupAction(View view, TextView textview, int i, String s,
                               android.view.View.OnClickListener onclicklistener) {
        textview.setCompoundDrawablesWithIntrinsicBounds(0, i, 0, 0);
        textview.setText(s);
        textview.setOnClickListener(onclicklistener);
        view.setVisibility(View.VISIBLE);
    }
}
