/*
 * Binds a Member to a list row: it sets the name text and starts an asynchronous icon load through
 * Universal Image Loader. Display options are built once for each placeholder drawable and kept in
 * a static cache that all holders share.
 */
package com.xiaomi.router.client.detail.adapter.group;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.Member;

public class MemberViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameView;
    private final ImageView iconView;
    private static final SparseArray<DisplayImageOptions> displayOptionsCache = new SparseArray<DisplayImageOptions>();

    public MemberViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.name);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
    }

    public void bind(Member member) {
        // Throws NullPointerException for a null member before any view is touched.
        Preconditions.checkNotNull(member);

        if(member.name == null && member.originName == null) {
            nameView.setText("N/A");
        } else {
            // A non-empty name wins over originName; for example, name "" and originName "Phone"
            // show "Phone".
            nameView.setText(!TextUtils.isEmpty(member.name) ? member.name : member.originName);
        }

        // Every bind starts a load, even when there is no icon value, so a recycled holder issues
        // a new request for this member.
        if (member.iconUrl != null && !TextUtils.isEmpty(member.iconUrl)) {
            loadIcon(member.iconUrl);
        } else {
            loadIcon("");
        }
    }

    private void loadIcon(String deviceId) {
        // The value passed in becomes the last path segment after "/icon/".
        String iconUrl = "https://static.router.example" + "/icon/".concat(deviceId);

        // The unknown-device drawable serves as the image while loading, on failure and for an
        // empty URI.
        ImageLoader.getInstance().displayImage(iconUrl, iconView, getDisplayOptions(R.drawable.client_device_list_unknown));
    }

    protected DisplayImageOptions getDisplayOptions(int resDefault) {
        // Keyed by drawable resource id and static, so every holder reuses one options object for
        // each placeholder.
        DisplayImageOptions displayOptions = displayOptionsCache.get(resDefault);
        if (null != displayOptions) {
            return displayOptions;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // A resource id of 0 means no placeholder, so only memory and disk caching are configured.
        if (resDefault != 0) {
            displayOptions = builder
                               .showImageOnFail(resDefault)
                               .showImageOnLoading(resDefault)
                               .showImageForEmptyUri(resDefault)
                               .build();
        } else {
            displayOptions = builder.build();
        }

        displayOptionsCache.put(resDefault, displayOptions);

        return displayOptions;
    }
}
