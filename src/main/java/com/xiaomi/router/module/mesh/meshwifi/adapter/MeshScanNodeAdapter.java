/*
 * Shows scanned mesh nodes in a RecyclerView as one header row, one row per node and one footer
 * row. getItemViewType works out which kind of row a position is from headCount and footCount,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder subtracts headCount from
 * the position to index the node list. Each node row shows its SSID and an icon, and, when an RSSI
 * string is present, a signal image and warning text derived through getRssiLevel. The icon is
 * either a local resource chosen by model or a URL looked up on a computation thread and then
 * displayed by ImageLoader on the main thread.
 */
package com.xiaomi.router.module.mesh.meshwifi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.DeviceModelConfigManager;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterModelUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeshScanNodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_NODE = 2;
    private static final int TYPE_FOOT = 3;
    private List<SystemResponseData.ScanMeshNode> nodes;
    private Context context;
    private MeshScanNodeClickListener clickListener;
    private LayoutInflater inflater;
    /**
     * The header and the footer each take one position. Positions below headCount are the header,
     * and positions from headCount plus the node count upward are the footer.
     */
    private int headCount = 1;
    private int footCount = 1;

    public MeshScanNodeAdapter(Context context, List<SystemResponseData.ScanMeshNode> dateSet){
        this.context=context;
        this.nodes=dateSet;
        this.inflater=LayoutInflater.from(context);
    }

    private int getNodeCount(){
        return nodes.size();
    }

    @Override
    public int getItemCount() {
        // With three nodes this gives 1 + 3 + 1 = 5 rows: position 0 is the header, 1 to 3 are
        // nodes and 4 is the footer.
        return headCount+getNodeCount()+footCount;
    }

    @Override
    public int getItemViewType(int position){

        if (isHeaderPosition(position)) {
            return TYPE_HEAD;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOT;
        }
        return TYPE_NODE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MeshScanHeadHolder){
        ((MeshScanNodeAdapter.MeshScanHeadHolder) holder).textView.setVisibility(View.GONE);
        }
        else if(holder instanceof  MeshScanNodeHolder){
            // Removes the header offset, so position 1 maps to node 0.
            int realPos = position - headCount;
            String modeli = nodes.get(realPos).model;
            ((MeshScanNodeAdapter.MeshScanNodeHolder) holder).titleView.setText(nodes.get(realPos).ssid);

            // When RouterModelUtils.isDisabledFeature() is true, the icon is fetched
            // asynchronously. Otherwise a resource picked by the model string is set directly.
            if (RouterModelUtils.isDisabledFeature()) {
                loadNodeIcon(((MeshScanNodeHolder) holder).iconView, nodes, realPos, modeli);
            } else {
                ((MeshScanNodeHolder) holder).iconView.setImageResource(RouterModelUtils.getMeshRealismIcon(modeli));
            }
            // The RSSI string is parsed with Integer.parseInt and passed through getRssiLevel
            // three times. The tip is visible only for levels above 1. Both views are hidden again
            // when no RSSI is present, so a recycled row does not keep the previous node's signal
            // display.
            if(nodes.get(realPos).rssi!=null){
                ((MeshScanNodeAdapter.MeshScanNodeHolder)holder).actionIconView.setVisibility(View.VISIBLE);
                ((MeshScanNodeAdapter.MeshScanNodeHolder)holder).actionIconView.setImageDrawable(getSignalDrawable(getRssiLevel(Integer.parseInt(nodes.get(realPos).rssi))));
                ((MeshScanNodeAdapter.MeshScanNodeHolder)holder).tipView.setVisibility(getRssiLevel(Integer.parseInt(nodes.get(realPos).rssi))>1?View.VISIBLE:View.GONE);
                ((MeshScanNodeAdapter.MeshScanNodeHolder) holder).tipView.setText(getSignalTip(getRssiLevel(Integer.parseInt(nodes.get(realPos).rssi))));
            }else {
                ((MeshScanNodeAdapter.MeshScanNodeHolder) holder).actionIconView.setVisibility(View.GONE);
                ((MeshScanNodeAdapter.MeshScanNodeHolder) holder).tipView.setVisibility(View.GONE);
            }
        }

        else if(holder instanceof  MeshScanFootHolder){
            // 底部视图无需绑定数据
        }
        // The header and footer rows get the same handlers. The position passed on counts the
        // header, so the node index is that position minus headCount.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
            holder.itemView.setOnLongClickListener(view -> onItemLongClick(holder, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEAD:
                 view = inflater.inflate(R.layout.mesh_scan_mesh_node_item_head_view,parent,false);
                return new MeshScanHeadHolder(view);
            case TYPE_NODE:
                 view = inflater.inflate(R.layout.mesh_scan_mesh_node_item_view,parent,false);
                return new MeshScanNodeHolder(view);
            case TYPE_FOOT:
                 view = inflater.inflate(R.layout.mesh_scan_mesh_node_item_foot_view,parent,false);
                return new MeshScanFootHolder(view);
        }
            // getItemViewType yields only the three types above, so this line is reached only for
            // any other view type.
            return null;
    }

    /**
     * Worked values: -80 gives 3, -60 gives 1, -40 gives 0 and -10 gives 2. Exactly -70 fails
     * every test and gives 0.
     */
    private Integer getRssiLevel(int rssi){
        if(rssi<-70){return 3;}
        else if(rssi>-15){return 2;}
        else if(rssi>-70&&rssi<=-55){return 1;}
        else return 0;
    }

    /**
     * Level 3 maps to the bad-signal red image, 2 to red, 1 to yellow and anything else to green.
     */
    private Drawable getSignalDrawable(int rssiLevel){
        if(rssiLevel==3){
            return context.getResources().getDrawable(R.drawable.img_badsignal_red);
        }
        else if(rssiLevel==2){
            return context.getResources().getDrawable(R.drawable.img_signal_red);
        }
        else if(rssiLevel==1){
            return context.getResources().getDrawable(R.drawable.img_signal_yellow);
        }
        else return context.getResources().getDrawable(R.drawable.img_signal_green);

    }
    /**
     * Only levels 3 and 2 have a message; other levels get an empty string, and the tip view is
     * hidden for them anyway.
     */
    private String getSignalTip(int rssiLevel){
        if(rssiLevel==3)
            return context.getResources().getString(R.string.mesh_init_scan_node_limit_main);
        else if(rssiLevel==2)
            return context.getResources().getString(R.string.mesh_init_scan_node_limit_main2);
        else return "";
    }

    private static class MeshScanNodeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        ImageView actionIconView;
        TextView tipView;
        public MeshScanNodeHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.m_title);
            tipView = (TextView)itemView.findViewById(R.id.m_tip);
            iconView = (ImageView) itemView.findViewById(R.id.m_icon);
            actionIconView = (ImageView) itemView.findViewById(R.id.qa);

        }
    }

    private static class MeshScanFootHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MeshScanFootHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.item_text);
        }
    }

    private static class MeshScanHeadHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MeshScanHeadHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.item_text);
        }
    }

    private boolean isHeaderPosition(int pos) {
        return headCount != 0 && pos < headCount;
    }
    private boolean isFooterPosition(int pos) {
        return footCount != 0 && pos >= headCount + getNodeCount();
    }
    //改变mesh data数据后，adapter对应改变
    public void setNodes(List<SystemResponseData.ScanMeshNode> data){

        this.nodes=data;
        notifyDataSetChanged();
    }

    //设置监听事件
    public void setOnItemClickListener(MeshScanNodeClickListener onItemClickListence){
        this.clickListener=onItemClickListence;
    }

    //监听事件点击事件响应
    private void onItemClick(RecyclerView.ViewHolder holder, View view) {
        // Reads the layout position when the tap happens, so the reported index reflects the
        // current layout.
        int pos = holder.getLayoutPosition();
        clickListener.onItemClick(holder.itemView, pos);
    }

    //监听事件长按事件响应
    private boolean onItemLongClick(RecyclerView.ViewHolder holder, View view) {
        int pos = holder.getLayoutPosition();
        clickListener.onItemLongClick(holder.itemView, pos);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    //监听事件(点击，长按）接口
    public interface MeshScanNodeClickListener{
        void onItemClick(View v, int position);
        void onItemLongClick(View v,int position);
    }



    //获取路由器mesh邻居的icon
    private static void  fetchNodeIconUrl(String hardwareVersion, Subscriber<? super String> subscriber) {
        String url;
        // The lookup key is the fixed prefix plus the lower-cased model. The first element of the
        // returned pair is emitted, and then the stream completes.
        url = DeviceModelConfigManager.getInstance().findSecondaryPair("router", "xiaomi", "xiaomi_router_".concat(hardwareVersion.toLowerCase())).first;
        subscriber.onNext(url);
        subscriber.onCompleted();
    }

    private void loadNodeIcon(final ImageView imageView, List<SystemResponseData.ScanMeshNode> nodes, int i, String model) {
        // The lookup runs on the computation scheduler. Results are delivered on the main thread
        // because the callbacks touch the ImageView.
        Observable.<String>create(subscriber -> fetchNodeIconUrl(model, subscriber))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted, so meshListUrl already holds the
                        // looked-up value when it is appended to the base address below. The same
                        // placeholder drawable is shown while loading and on failure, and images
                        // are cached in memory and on disk.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.common_realism_new)
                                .showImageOnFail(R.drawable.common_realism_new).build();
                        ImageLoader.getInstance().displayImage("https://icons.mesh-router.example/icon/".concat(nodes.get(i).meshListUrl), imageView, options);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, any pending display for this view is cancelled and the
                        // placeholder is set in its place.
                        ImageLoader.getInstance().cancelDisplayTask(imageView);
                        imageView.setImageResource(R.drawable.common_realism_new);
                    }

                    @Override
                    public void onNext(String s) {
                        // Stores the lookup result on the node object itself, changing the entry
                        // in the list this adapter shares.
                        nodes.get(i).meshListUrl = s;
                    }
                });
    }
}
