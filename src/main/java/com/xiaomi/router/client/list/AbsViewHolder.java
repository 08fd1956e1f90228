/*
 * Base holder for client list rows. It keeps the bound data item, a context and an action
 * listener, shows or hides the bottom divider, and hands out image-loading options shared by all
 * holders. Subclasses call super.bindItem first and then fill their own views from item.getData().
 */
package com.xiaomi.router.client.list;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xiaomi.router.R;

public abstract class AbsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.bottom_line)
    View mBottomLine;

    protected DataItem item;
    protected Context context;
    protected ItemActionListener listener;
    public View rootView;

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Binds no annotated views, yet bindItem dereferences mBottomLine, so with this constructor
     * the divider must be bound some other way before a row is shown.
     */
    public AbsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rootView = itemView;
    }

    public AbsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        // Fills mBottomLine and any subclass @BindView fields from itemView.
        ButterKnife.bind(this, itemView);
    }

    @CallSuper
    public void bindItem(DataItem item, boolean isNext) {
        // Runs before subclass code, so a subclass that returns early on null data still has the
        // item stored and the divider set.
        this.item = item;
        mBottomLine.setVisibility(isNext ? View.GONE : View.VISIBLE);
    }

    /**
     * Keyed by placeholder drawable id. The cache is static, so it is shared by every holder for
     * the life of the process, and each id gets one options object.
     */
    private static final SparseArray<DisplayImageOptions> optionsCache = new SparseArray<>();

    protected DisplayImageOptions getDisplayOptions(int defaultRes) {
        DisplayImageOptions options = optionsCache.get(defaultRes);
        if (options != null) {
            return options;
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true);
        // Id 0 means no placeholder, so the options only turn on memory and disk caching. Any
        // other id is shown while loading, on failure and for an empty URI. For example, the first
        // getDisplayOptions(R.drawable.client_device_list_unknown) builds and stores the options,
        // and later calls with that id return the stored object.
        if (defaultRes != 0) {
            options = builder.showImageOnFail(defaultRes).showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).build();
        } else {
            options = builder.build();
        }
        optionsCache.put(defaultRes, options);
        return options;
    }
}
