/*
 * Shows mesh nodes in a RecyclerView, with one extra trailing row that acts as the footer, or as
 * the only row, typed empty, when there are no nodes. For each online node, onBindViewHolder turns
 * the backhauls bitmask into the has* flags, then into the label* strings, then into the joined
 * connection text. These three steps share adapter fields, so they must run in that order for each
 * row. The parent name is found by matching the node's upnode against the other nodes' lan_mac.
 * Node icons come either from bundled resources or from an asynchronous config lookup whose result
 * is written back into the item and then loaded by ImageLoader.
 */
package com.xiaomi.router.client.yeelight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.DeviceModelConfigManager;
import com.xiaomi.router.common.api.model.MeshTreeResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterModelUtils;
import com.xiaomi.router.common.widget.activity.CommonWebV2Activity;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MeshTreeAdapter extends RecyclerView.Adapter<MeshTreeAdapter.MeshTreeViewHolder> {
    /**
     * View types returned by getItemViewType; VIEW_TYPE_FOOT and VIEW_TYPE_EMPTY both inflate the
     * same footer layout.
     */
    static final int VIEW_TYPE_ITEM = 0;
    static final int VIEW_TYPE_FOOT = 1;
    static final int VIEW_TYPE_EMPTY = 3;
    private LayoutInflater inflater;
    private List<MeshTreeResponse.ChildMeshInfos> items;
    private Context context;
    /**
     * Any value other than 0 selects the black description text color, while onCreateViewHolder
     * uses the v2 item layout only for exactly 1.
     */
    private int itemTheme;//0-default 1-new version
    private boolean showFoot = true;
    private ItemClickListener itemClickListener;
    /**
     * Scratch state for one row at a time: applyBackhaulFlags and buildLabels overwrite these
     * fields on every online bind, so they hold only the last bound row's values.
     */
    boolean has24G = false;
    boolean has5G = false;
    boolean hasWlan = false;
    boolean hasEl = false;
    String label24G = "";
    String label5G = "";
    String labelWlan = "";
    String labelEl = "";

    public MeshTreeAdapter(Context context, int theme, boolean showFooter, List<MeshTreeResponse.ChildMeshInfos> dateSet) {
        this.context = context;
        items = dateSet;
        itemTheme = theme;
        showFoot = showFooter;
        inflater = LayoutInflater.from(context);
    }

    // Backhaul bit flags: 1 = 2.4G, 2 = 5G, 4 = EL, 8 = WLAN
    private void applyBackhaulFlags(int n) {
        // Each bit is tested on its own and higher bits are ignored; for example n = 6 sets has5G
        // and hasEl and clears has24G and hasWlan.
        if ((n & 1) == 1) {
            this.has24G = true;
        } else {
            this.has24G = false;
        }
        if ((n & 2) == 2) {
            this.has5G = true;
        } else {
            this.has5G = false;
        }
        if ((n & 4) == 4) {
            this.hasEl = true;
        } else {
            this.hasEl = false;
        }
        if ((n & 8) >= 8) {
            this.hasWlan = true;
        } else {
            this.hasWlan = false;
        }
    }

    /**
     * Joins the labels in EL, WLAN, 5G, 2.4G order, putting "、" before each set flag after the
     * first slot, while unset flags contribute "". Example n = 2: "" + "" + "、5G" + "" starts with
     * the separator, which is cut off to leave the 5G label. Example n = 6: EL label + "、" + 5G
     * label. If the joined text contains the WLAN string, that string alone is returned, and a
     * zero mask gives "".
     */
    private String buildConnectionLabel() {
        String label = this.labelEl + (this.hasWlan ? "、" + this.labelWlan : this.labelWlan) + (this.has5G ? "、" + this.label5G : this.label5G) + (this.has24G ? "、" + this.label24G : this.label24G);
        if (label.contains(this.context.getString(R.string.mesh_manager_wlan))) {
            return this.context.getString(R.string.mesh_manager_wlan);
        } else if (label.startsWith("、")) {
            return label.substring(1, label.length());
        }
        return label;
    }

    /**
     * Working mode "1" on a router for which isD01 is false names the upstream with the Wi-Fi
     * string; every other case uses the internet-point string.
     */
    private String getNetworkName() {
        if ("1".equals(RouterBridge.getInstance().getRouterInfo().workingMode) && !RouterBridge.getInstance().getRouterInfo().isD01()) {
            return this.context.getString(R.string.mesh_manager_wifi);
        }
        return this.context.getString(R.string.mesh_network_internet_point);
    }

    /**
     * The default, the router's locale followed by the gateway string in parentheses, is returned
     * when no item's lan_mac equals this node's upnode. A node whose own locale contains the
     * gateway string gets the network name instead. The search is linear and stops at the first
     * match, and the item's locale must be non-null for the contains call.
     */
    private String getUpnodeName(int position) {
        String deviceName = RouterBridge.getInstance().getRouterInfo().router_locale + "(" + this.context.getString(R.string.wan_static_gateway) + ")";
        if (this.items.get(position).locale.contains(this.context.getString(R.string.wan_static_gateway))) {
            deviceName = getNetworkName();
        } else if (this.items.get(position).upnode != null && this.items.get(position).lan_mac != null) {
            for (MeshTreeResponse.ChildMeshInfos item : this.items) {
                if (this.items.get(position).upnode.equals(item.lan_mac)) {
                    deviceName = item.locale;
                    break;
                }
            }
        }
        return deviceName;
    }

    private boolean isZeroBackhaul(String backhauls) {

        if ("0".equals(backhauls)) {
            return true;
        }

        return false;
    }

    /**
     * Null or empty means false; any other value must be a decimal int or parseInt throws
     * NumberFormatException. For example "2" gives true, while "0" and "-1" give false.
     */
    private boolean isPositiveQa(String isValidQa) {
        if (TextUtils.isEmpty(isValidQa)) {
            return false;
        }
        return Integer.parseInt(isValidQa) > 0;
    }

    /**
     * hardwareModel must be non-null. The lookup key is "xiaomi_router_" plus the lowercased
     * model. The onNext call stores the result into meshListUrl, and onCompleted then builds the image URL from
     * it, so these two calls must stay in this order.
     */
    private static void fetchIconUrl(String hardwareModel, Subscriber<? super String> subscriber) {
        String key = "xiaomi_router_" + hardwareModel.toLowerCase();
        DeviceModelConfigManager configManager = DeviceModelConfigManager.getInstance();
        subscriber.onNext(configManager.findSecondaryPair("router", "xiaomi", key).first);
        subscriber.onCompleted();
    }

    /**
     * The view argument is not read; a null or empty promptUrl shows a no-data toast instead of
     * opening the page.
     */
    private void openPrompt(int i, View view) {
        if (!TextUtils.isEmpty(this.items.get(i).promptUrl)) {
            CommonWebV2Activity.open(this.context, this.items.get(i).promptUrl);
        } else {
            ViewUtils.showToastRes(R.string.common_no_data);
        }
    }

    /**
     * Sets only the left drawable and clears top, right and bottom; the padding of 4 is in pixels.
     */
    private void setLeftIcon(int iconRes, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(this.context, iconRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(4);
    }

    private void loadMeshIcon(final ImageView imageView, final List<MeshTreeResponse.ChildMeshInfos> infos, final int position) {
        final String hardwareModel = infos.get(position).hardware;
        // Each bind tags the view with a fresh token, so when a recycled view is rebound,
        // callbacks from its older request see a different tag and leave the image alone.
        final Object token = new Object();
        imageView.setTag(R.id.m_icon, token);

        // The config lookup runs on the computation scheduler and the callbacks run on the main
        // thread, where the ImageView may be touched.
        rx.Observable.<String>create(subscriber -> fetchIconUrl(hardwareModel, subscriber))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (imageView.getTag(R.id.m_icon) != token) {
                            return;
                        }
                        DisplayImageOptions config = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .showImageOnLoading(R.drawable.common_realism_new)
                                .showImageOnFail(R.drawable.common_realism_new)
                                .build();
                        String baseUrl = "https://icons.example/icon/";
                        String iconPath = infos.get(position).meshListUrl;
                        // The image URL is the base string followed by the meshListUrl written in
                        // onNext above.
                        String fullUrl = baseUrl.concat(iconPath);
                        ImageLoader.getInstance().displayImage(fullUrl, imageView, config);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the bundled drawable only if the view still belongs to
                        // this request.
                        MyLog.log("iconUrl error,{}", e);
                        if (imageView.getTag(R.id.m_icon) == token) {
                            imageView.setImageResource(R.drawable.common_realism_new);
                        }
                    }

                    @Override
                    public void onNext(String iconUrl) {
                        MyLog.log("iconUrl-------,{}", iconUrl);
                        // Stored on the item at the captured position, where onCompleted reads it
                        // back.
                        infos.get(position).meshListUrl = iconUrl;
                    }
                });
    }

    /**
     * Must run after applyBackhaulFlags: each label becomes its localized string when its flag is
     * set and "" otherwise, and buildConnectionLabel relies on those empty strings to drop absent
     * links.
     */
    private void buildLabels() {
        if (has24G) {
            this.label24G = this.context.getString(R.string.client_device_connect_type_24G);
        } else {
            this.label24G = "";
        }
        if (has5G) {
            this.label5G = this.context.getString(R.string.client_device_connect_type_5G);
        } else {
            this.label5G = "";
        }
        if (hasWlan) {
            this.labelWlan = this.context.getString(R.string.mesh_manager_wlan);
        } else {
            this.labelWlan = "";
        }
        if (hasEl) {
            this.labelEl = this.context.getString(R.string.mesh_manager_el);
        } else {
            this.labelEl = "";
        }
    }


    @Override
    public int getItemCount() {
        // A null list is replaced with an empty one, so the count is always items.size() + 1 and
        // an empty adapter still has one row.
        if (items == null) {
            items = new ArrayList();
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        // With 3 items, positions 0 to 2 are items and position 3 is the footer; with no items,
        // the single position 0 is VIEW_TYPE_EMPTY.
        if (items.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else if (i + 1 == getItemCount()) {
            return VIEW_TYPE_FOOT;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(final MeshTreeViewHolder viewHolder, final int i) {
        // Every position except the last is a node row; the last row only gets the help text.
        if (i + 1 != getItemCount()) {
            viewHolder.titleView.setText(TextUtils.isEmpty(items.get(i).locale) ? context.getString(R.string.network_status_unknow) : items.get(i).locale);
            // status must be non-null; only "online" shows the parent name taken from
            // getUpnodeName.
            viewHolder.upnodeView.setText(items.get(i).status.equals("online") ? String.format(context.getString(R.string.migrate_upnode), getUpnodeName(i)) : context.getString(R.string.common_offline));
            // isD01 routers always show the bundled relay icon, isDisabledFeature routes to the
            // asynchronous lookup, and otherwise a bundled icon is picked by hardware model.
            if (RouterBridge.getInstance().getRouterInfo().isD01()) {
                viewHolder.iconView.setImageResource(R.drawable.mesh_icon_re);
            } else if (RouterModelUtils.isDisabledFeature()) {
                loadMeshIcon(viewHolder.iconView, items, i);
            } else {
                viewHolder.iconView.setImageResource(RouterModelUtils.getMeshRealismIcon(items.get(i).hardware));
            }

            viewHolder.mainIconView.setVisibility(items.get(i).isMain ? View.VISIBLE : View.GONE);
            viewHolder.tipLayout.setVisibility(TextUtils.isEmpty(items.get(i).prompt) ? View.GONE : View.VISIBLE);
            // Captures the bind-time position i, unlike the item listeners below, which read the
            // holder's position at click time.
            viewHolder.tipLayout.setOnClickListener(view -> openPrompt(i, view));

            if (!items.get(i).status.equals("online")) {
                viewHolder.descView.setText(context.getString(R.string.common_offline));
                viewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.common_red_text_color));
                viewHolder.qaView.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setTextColor(ContextCompat.getColor(context, itemTheme == 0 ? R.color.white_70_transparent : R.color.common_textcolor_m_black));
                // The signal icon is hidden for the main node, for a null backhaulsQa, and for
                // backhauls "0".
                if (items.get(i).backhaulsQa == null || items.get(i).isMain || isZeroBackhaul(items.get(i).backhauls)) {
                    viewHolder.qaView.setVisibility(View.GONE);
                } else {
                    viewHolder.qaView.setVisibility(View.VISIBLE);
                    viewHolder.qaView.setImageDrawable(isPositiveQa(items.get(i).backhaulsQa)
                            ? context.getResources().getDrawable(RouterBridge.getInstance().getRouterInfo().isD01() ? R.drawable.mesh_signal_strong : R.drawable.client_device_list_icon_signal_strong)
                            : context.getResources().getDrawable(RouterBridge.getInstance().getRouterInfo().isD01() ? R.drawable.mesh_signal_week : R.drawable.client_device_list_icon_signal_week));
                }

                // Null or empty backhauls read as 0, which clears every flag and leaves an empty
                // description. Flags, labels and text must then be built in this order, because
                // each step reads the fields the previous one wrote.
                int n = Integer.parseInt(TextUtils.isEmpty(this.items.get(i).backhauls) ? "0" : this.items.get(i).backhauls);
                applyBackhaulFlags(n);
                buildLabels();

                String connectionType = buildConnectionLabel();
                viewHolder.descView.setText(connectionType);
            }

        } else {
            viewHolder.connectHelpView.setText(RouterBridge.getInstance().getRouterInfo().isD01() ? this.context.getString(R.string.mesh_device_connect_help_3) : this.context.getString(R.string.common_question));
        }

        // Listeners are attached only if one was set before this bind; rows bound earlier keep no
        // click handler.
        if (this.itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so the last index reported is the
                    // footer row.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    MeshTreeAdapter.this.itemClickListener.onItemClick(viewHolder.itemView, layoutPosition);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int layoutPosition = viewHolder.getLayoutPosition();
                    MeshTreeAdapter.this.itemClickListener.onItemLongClick(viewHolder.itemView, layoutPosition);
                    // Returning false leaves the long press unconsumed, so the click listener can
                    // still fire on release.
                    return false;
                }
            });
        }
    }

    @Override
    public MeshTreeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Footer and empty rows are inflated with no parent, so their layout params come from the
        // layout manager's defaults; an unknown view type returns null.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = itemTheme == 1 ? inflater.inflate(R.layout.mesh_tree_item_v2, viewGroup, false) : inflater.inflate(R.layout.mesh_tree_item, viewGroup, false);
            return new MeshTreeViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_FOOT) {
            View itemView2 = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            return new MeshTreeViewHolder(itemView2);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            View itemView2 = View.inflate(context, R.layout.mesh_tree_item_foot, null);
            return new MeshTreeViewHolder(itemView2);
        }
        return null;
    }

    /**
     * Only swaps the list reference; the caller must call a notify method for the RecyclerView to
     * show the change.
     */
    public void setData(List<MeshTreeResponse.ChildMeshInfos> data) {
        items = data;
    }

    public void setItemClickListener(ItemClickListener onItemClickListence) {
        itemClickListener = onItemClickListence;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * One holder class serves all three view types; any id missing from the inflated layout leaves
     * its field null, so binding must touch only the views that layout contains.
     */
    public static class MeshTreeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView upnodeView;
        ImageView qaView;
        TextView descView;
        LinearLayout tipLayout;
        ImageView mainIconView;
        TextView connectHelpView;

        public MeshTreeViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.m_title);
            this.descView = (TextView) view.findViewById(R.id.des);
            this.iconView = (ImageView) view.findViewById(R.id.m_icon);
            this.upnodeView = (TextView) view.findViewById(R.id.upnode);
            this.qaView = (ImageView) view.findViewById(R.id.qa);
            this.tipLayout = (LinearLayout) view.findViewById(R.id.tip);
            this.mainIconView = (ImageView) view.findViewById(R.id.icon_main);
            this.connectHelpView = (TextView) view.findViewById(R.id.mesh_connet_help);
        }
    }
}
