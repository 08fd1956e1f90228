/*
 * Adapts a list of task items for a RecyclerView, with optional header and footer views placed
 * before and after them. Positions run headers first, then tasks, then footers. The view type of a
 * header or footer is its key in a sparse array, and createItemViewHolder uses that key to wrap
 * the stored view; every other type inflates a task row. TaskViewHolder fills a row from one task:
 * icon, title, description with the remaining quota highlighted, award text, and which of the
 * ready, finished or disabled controls shows for its status. Clicking a row whose status is 1
 * starts the action chosen by the task's type.
 */
package com.xiaomi.router.mili.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ColorClickableSpan;
import com.xiaomi.router.common.util.ListUtils;
import com.xiaomi.router.mili.AppDownloader;
import com.xiaomi.router.mili.BlockWebActivity;
import com.xiaomi.router.mili.download.DownloadUtil;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter {

    // Header and footer views get view types counted up from these bases.
    private static final int HEADER_VIEW_TYPE_BASE = 100000;
    private static final int FOOTER_VIEW_TYPE_BASE = 200000;

    private final Activity activity;
    /**
     * The list is stored as given, and counts and items are read from it on each call.
     */
    private final List<Block.TaskItemInfo> taskItems;

    /**
     * Keys are view types and values are views. Keys grow with the array's size, so the sorted key
     * order matches the order in which views were added.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public TaskListAdapter(Activity activity, List<Block.TaskItemInfo> taskItems) {
        this.activity = activity;
        this.taskItems = taskItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only returns BindableViewHolder subclasses.
        bindItemViewHolder((BindableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public BindableViewHolder createItemViewHolder(ViewGroup viewGroup, int defaultViewType) {
        // Header and footer keys are checked before anything else. Any other view type, including
        // each task's own viewType, gets a task row.
        if (headerViews.get(defaultViewType) != null) {
            return new ExtraViewHolder(headerViews.get(defaultViewType));
        } else if (footerViews.get(defaultViewType) != null) {
            return new ExtraViewHolder(footerViews.get(defaultViewType));
        }
        // The parent is passed so layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new TaskViewHolder(LayoutInflater.from(activity).inflate(R.layout.mili_task_item_speed_up_layout, viewGroup, false));
    }

    public void bindItemViewHolder(BindableViewHolder holder, int position) {
        // Header and footer views come ready-made, so they have nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // The task index is the position minus the header count. With 2 headers, position 2 binds
        // taskItems[0].
        holder.bind(taskItems.get(position - getHeaderCount()), position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Keys are added in increasing order, so the index of a header equals its position.
            // For example, position 0 gives key 100000.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // The footer index skips headers and data. With 1 header and 3 tasks, position 4 gives
            // index 0, which is key 200000.
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        } else {
            return taskItems.get(position - getHeaderCount()).viewType;
        }
    }

    private int getDataCount() {
        return ListUtils.size(taskItems);
    }

    @Override
    public int getItemCount() {
        // Keeps the same order as the position checks: headers, then tasks, then footers.
        return getHeaderCount() + getFooterCount() + ListUtils.size(taskItems);
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past the end of the task range counts as a footer, so this must be
        // checked after isHeaderPosition.
        return position >= getHeaderCount() + getDataCount();
    }

    public void addHeaderView(View header) {
        // The key is the base plus the current count, so the first header gets 100000 and the
        // second gets 100001. This keeps keyAt indices equal to insertion order.
        headerViews.put(HEADER_VIEW_TYPE_BASE + headerViews.size(), header);
    }

    public void addFooterView(View footer) {
        footerViews.put(FOOTER_VIEW_TYPE_BASE + footerViews.size(), footer);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    static class TaskViewHolder extends BindableViewHolder {

        @BindView(R.id.item_task_iv)
        ImageView taskIv;
        @BindView(R.id.item_task_name_tv)
        TextView nameTv;
        @BindView(R.id.item_task_desc_tv)
        TextView descTv;

        @BindView(R.id.item_task_ready_layout)
        View readyBtnLayout;
        @BindView(R.id.item_task_ready_tv)
        TextView readyTv;
        @BindView(R.id.item_task_ready_iv)
        ImageView readyIv;

        @BindView(R.id.item_task_finished_tv)
        TextView finishedTv;

        @BindView(R.id.item_task_disable_layout)
        View disableBtnLayout;
        @BindView(R.id.item_task_disable_tv)
        TextView disableTv;
        @BindView(R.id.item_task_disable_iv)
        ImageView disableIv;

        /**
         * The last bound task, which onClick reads to decide what a click does.
         */
        private Block.TaskItemInfo task;
        /**
         * Captured from the layout before any bind runs. Award type 2 overwrites finishedTv, and
         * types 0 and 1 restore this text, so a recycled holder does not keep the previous text.
         */
        private final CharSequence finishedDefaultText;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            finishedDefaultText = finishedTv.getText();
        }

        @Override
        protected void bind(Block.TaskItemInfo task, int position) {
            this.task = task;
            // A resource id takes priority over an icon URL. If neither is set, the launcher icon
            // is shown, and only a URL alone is loaded through ImageLoader.
            if (TextUtils.isEmpty(task.icon) && task.iconId == 0) {
                taskIv.setImageResource(R.drawable.ic_launcher);
            } else if (task.iconId != 0) {
                taskIv.setImageResource(task.iconId);
            } else {
                ImageLoader.getInstance().displayImage(task.icon, taskIv);
            }

            nameTv.setText(task.title);

            if (!TextUtils.isEmpty(task.desc)) {
                descTv.setVisibility(View.VISIBLE);
                String quotaLeftStr = String.valueOf(task.quotaLeft);
                // This is true when quotaLeft is 0 or its text is absent from the description. In
                // that case the description is shown without a highlight.
                if (TextUtils.isEmpty(task.quotaLeft == 0 ? "" : quotaLeftStr) || !task.desc.contains(quotaLeftStr)) {
                    descTv.setText(task.desc);
                } else {
                    // Only the first place the number appears is coloured. For desc "3 left" with
                    // quotaLeft 3, the span covers start 0 to end 1.
                    int start = task.desc.indexOf(quotaLeftStr);
                    SpannableString descLeftSpannable = new SpannableString(task.desc);
                    // The span is used for its text colour; its click listener does nothing.
                    descLeftSpannable.setSpan(
                            new ColorClickableSpan(
                                    descTv.getContext().getResources().getColor(R.color.common_textcolor_4),
                                    false,
                                    new ColorClickableSpan.OnSpanClickListener() {
                                        @Override
                                        public void onClick() {
                                        }
                                    }
                            ),
                            start,
                            start + quotaLeftStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    descTv.setText(descLeftSpannable);
                    // LinkMovementMethod lets the clickable span get touch events, and a highlight
                    // colour of 0 stops a tint from showing on press.
                    descTv.setMovementMethod(LinkMovementMethod.getInstance());
                    descTv.setHighlightColor(0);
                }

            } else {
                descTv.setVisibility(View.GONE);
            }

            String award = String.valueOf(task.award);
            // Types 0 and 1 set matching icons on the ready and disabled buttons. Type 1 also
            // appends a fixed suffix to the award number, and both types put the default text back
            // on finishedTv.
            if (task.awardType == 0 || task.awardType == 1) {
                if (task.awardType == 0) {
                    readyIv.setImageResource(R.drawable.growth_factor_white_icon);
                    disableIv.setImageResource(R.drawable.growth_factor_white_icon);
                } else if (task.awardType == 1) {
                    award = award + "星云积分";
                    readyIv.setImageResource(R.drawable.mili_white_icon);
                    disableIv.setImageResource(R.drawable.mili_white_icon);
                }
                readyTv.setText(award);
                finishedTv.setText(finishedDefaultText);
                disableTv.setText(award);
            } else if (task.awardType == 2) {
                // Type 2 shows the award as a multiplier in all three labels, including
                // finishedTv. Other award types leave the labels as they were.
                readyTv.setText(String.format("加速度 x%s", award));
                finishedTv.setText(String.format("加速度 x%s", award));
                disableTv.setText(String.format("加速度 x%s", award));
            }

            // Status 3 (disabled) greys the title and description; every other status uses the
            // normal colour.
            nameTv.setTextColor(
                    nameTv.getContext().getResources().getColor(
                            task.status == 3
                                    ? R.color.common_textcolor_3
                                    : R.color.common_textcolor_1
                    )
            );

            descTv.setTextColor(
                    nameTv.getContext().getResources().getColor(
                            task.status == 3
                                    ? R.color.common_textcolor_3
                                    : R.color.common_textcolor_1
                    )
            );

            // Exactly one control shows per known status: 1 shows ready, 2 shows finished, and 3
            // shows the disabled button only when the award is nonzero. Other statuses keep
            // whatever visibility the holder had before.
            switch (task.status) {
                case 1:
                    readyBtnLayout.setVisibility(View.VISIBLE);
                    finishedTv.setVisibility(View.GONE);
                    disableBtnLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    readyBtnLayout.setVisibility(View.GONE);
                    finishedTv.setVisibility(View.VISIBLE);
                    disableBtnLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    readyBtnLayout.setVisibility(View.GONE);
                    finishedTv.setVisibility(View.GONE);
                    disableBtnLayout.setVisibility(task.award == 0 ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @OnClick(R.id.item_task_layout)
        public void onClick(View view) {
            // Only status 1 has an action. Rows that are finished or disabled ignore clicks.
            switch (task.status) {
                case 1:
                    switch (task.type) {
                        case "ENABLE_WIFI_RENT":
                            ((TaskActivity) view.getContext()).showRentDialog();
                            break;
                        case "H5":
                            BlockWebActivity.start(view.getContext(), task.url);
                            break;
                        case "DOWNLOAD":
                            // A null launch intent means the package is not installed, so the
                            // click either reports a download in progress or starts a new one.
                            Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage(task.packageName);
                            if (intent == null) {
                                // A downloadId of -1 means no download was recorded, so a fresh
                                // download starts.
                                if (task.downloadId != -1 && DownloadUtil.isDownloading(view.getContext(), task.downloadId)) {
                                    Toast.makeText(view.getContext(), "正在下载" + task.appName + "APP", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    AppDownloader.download(view.getContext(), task.appName, task.appUrl);
                                    return;
                                }
                            }
                            // A deep link is preferred when present. If parsing or starting it
                            // throws, the plain launch intent is used instead.
                            if (TextUtils.isEmpty(task.deepLink)) {
                                view.getContext().startActivity(intent);
                            } else {
                                try {
                                    Uri uri = Uri.parse(task.deepLink);
                                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    // FLAG_ACTIVITY_NEW_TASK lets the external app open in its own
                                    // task from this context.
                                    deepLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    view.getContext().startActivity(deepLinkIntent);
                                } catch (Exception e) {
                                    view.getContext().startActivity(intent);
                                    MyLog.d("打开失败：" + e.toString());
                                }
                            }
                            break;
                        case "INVITE":
                            break;
                        case "BIND_WIFI":
                            break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        }
    }

    /**
     * Wraps a header or footer view. bind is empty because bindItemViewHolder never binds those
     * positions.
     */
    static class ExtraViewHolder extends BindableViewHolder {

        public ExtraViewHolder(View v) {
            super(v);
        }

        @Override
        protected void bind(Block.TaskItemInfo taskItem, int position) {
        }

    }

    /**
     * Shared base so the adapter can bind headers, footers and task rows through one cast and one
     * call.
     */
    abstract static class BindableViewHolder extends RecyclerView.ViewHolder {

        protected View view;

        public BindableViewHolder(View view) {
            super(view);
            this.view = view;
        }

        protected abstract void bind(Block.TaskItemInfo taskItem, int position);

    }

}
