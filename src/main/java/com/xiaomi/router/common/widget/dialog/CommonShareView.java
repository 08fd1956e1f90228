/*
 * Shows a grid of share entries and sends a tap on an entry to the matching callback of the
 * delegate, then dismisses the attached dialog. onFinishInflate binds the inner grid view, fills
 * the entry list in a fixed order and attaches the adapter. A type passed to removeShareItem
 * before that is never added; a later removal takes the entry out of the live list. Each grid item
 * carries its entry type as a view tag, which dispatchClick reads to pick the callback.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.CollectionUtils;

import java.util.ArrayList;

public class CommonShareView extends GridView {

    @BindView(R.id.gridview)
    GridView mGridView;

    /**
     * The Weibo entry is added with type SHARE_RESERVED and reaches WeiboListener.onWeibo, while
     * SHARE_WEIBO maps to ActionListener.onAction. To hide the Weibo entry, pass SHARE_RESERVED to
     * removeShareItem.
     */
    public static final int SHARE_WEIXIN = 0;
    public static final int SHARE_WEIXIN_FRIENDS = 1;
    public static final int SHARE_WEIBO = 2;
    public static final int SHARE_COPY = 3;
    public static final int SHARE_MORE = 4;
    public static final int SHARE_RESERVED = 5;

    protected final Context context;
    private ShareAdapter adapter;
    private ArrayList<ShareItem> shareItems;
    private MLAlertDialog dlg;
    private ShareListener listener;
    /**
     * Types marked hidden. They are never cleared, so removals made before inflation still apply.
     */
    private SparseArray<Boolean> hiddenItems = new SparseArray<>();

    public CommonShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDelegate(ShareListener l) {
        listener = l;
    }

    /**
     * Marks the type hidden first, so a call before onFinishInflate filters it out when the list
     * is built. Only the first entry with that type is removed.
     */
    public void removeShareItem(int type) {
        hiddenItems.put(type, Boolean.TRUE);
        if (CollectionUtils.isEmpty(shareItems)) {
            return;
        }

        boolean needToUpdate = false;
        for (ShareItem item : shareItems) {
            if (item.type == type) {
                // Removing inside the for-each works only because the loop breaks at once; going
                // on would make the iterator throw ConcurrentModificationException.
                shareItems.remove(item);
                needToUpdate = true;
                break;
            }
        }

        // The adapter is null before inflation, when there is nothing to refresh.
        if (needToUpdate && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isItemHidden(int type) {
        Boolean result = hiddenItems.get(type);
        // Boolean.TRUE.equals treats a missing key, which returns null, as not hidden.
        return Boolean.TRUE.equals(result);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because mGridView is used below.
        ButterKnife.bind(this);

        // For example, calling removeShareItem(SHARE_COPY) before inflation leaves 4 of the 5
        // entries.
        shareItems = new ArrayList<>(6);

        //设报表顺序：发送给微信好友，分享到朋友圈，发送给新浪微博，复制链接，其它
        addShareItem(SHARE_WEIXIN, R.drawable.share_dialog_icon_weixin, R.string.common_share_weixin);
        addShareItem(SHARE_WEIXIN_FRIENDS, R.drawable.share_dialog_icon_pengyouquan, R.string.common_share_weixin_friends);
        addShareItem(SHARE_RESERVED, R.drawable.share_dialog_icon_weibo, R.string.common_share_weibo);
        addShareItem(SHARE_COPY, R.drawable.share_dialog_icon_copy, R.string.common_share_copy);
        addShareItem(SHARE_MORE, R.drawable.share_dialog_icon_more, R.string.common_share_others);

        adapter = new ShareAdapter();
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void addShareItem(int type, int imageRes, int nameRes) {
        if (!isItemHidden(type)) {
            shareItems.add(new ShareItem(type, imageRes, nameRes));
        }
    }

    /**
     * The dialog dismissed after a tap is dispatched; it may stay null.
     */
    public void setDlg(MLAlertDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * With no delegate the method returns before dismissing, so the dialog stays open. With a
     * delegate, the dialog is dismissed even when the delegate lacks the interface for the tapped
     * type.
     */
    private void dispatchClick(View view) {
        if (listener == null) {
            return;
        }
        // The tag is the boxed type set in getView.
        int type = (Integer) view.getTag();
        switch (type) {
            case SHARE_WEIXIN:
                if (listener instanceof ShareListener.WeixinListener) {
                    ((ShareListener.WeixinListener) listener).onWeixin();
                }
                break;

            case SHARE_WEIXIN_FRIENDS:
                if (listener instanceof ShareListener.WeixinListener) {
                    ((ShareListener.WeixinListener) listener).onWeixinFriends();
                }
                break;

            case SHARE_COPY:
                if (listener instanceof ShareListener.CopyListener) {
                    ((ShareListener.CopyListener) listener).onCopy();
                }
                break;

            case SHARE_MORE:
                if (listener instanceof ShareListener.MoreListener) {
                    ((ShareListener.MoreListener) listener).onMore();
                }
                break;

            case SHARE_RESERVED:
                if (listener instanceof ShareListener.WeiboListener) {
                    ((ShareListener.WeiboListener) listener).onWeibo();
                }
                break;

            case SHARE_WEIBO:
                if (listener instanceof ShareListener.ActionListener) {
                    ((ShareListener.ActionListener) listener).onAction();
                }
                break;

            default:
                break;
        }

        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * For caller, just for callback
     */
    public static class ShareListener {
        /**
         * setDelegate takes a ShareListener, so a delegate is a subclass of it that implements
         * whichever of these interfaces it needs. Each tap checks the delegate with instanceof.
         */
        public interface WeiboListener {
            void onWeibo();
        }

        public interface WeixinListener {
            void onWeixin();

            void onWeixinFriends();
        }

        public interface ActionListener {
            void onAction();
        }

        public interface CopyListener {
            void onCopy();
        }

        public interface MoreListener {
            void onMore();
        }
    }

    /**
     * One grid entry: its type for dispatch, plus resource ids for its icon and label.
     */
    class ShareItem {
        public int iconRes;
        public int labelRes;
        public int type;

        ShareItem(int type, int iconRes, int labelRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    /**
     * Reads shareItems directly, so changes to the list show only after notifyDataSetChanged.
     */
    class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return shareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItem item = (ShareItem) getItem(position);

            // Each call inflates a new item view. The tag set below carries the entry type to
            // dispatchClick.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_share_dlg_item, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(item.labelRes);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            image.setImageResource(item.iconRes);
            convertView.setTag(item.type);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchClick(v);
                }
            });
            return convertView;
        }
    }
}
