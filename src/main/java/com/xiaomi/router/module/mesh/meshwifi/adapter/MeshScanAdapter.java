/*
 * Lists scanned mesh nodes between one fixed header row and one fixed footer row, so adapter
 * positions are offset by headCount from node indexes. getItemViewType maps a position to header,
 * node or footer, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills node
 * rows with the SSID, a model icon and a signal indicator derived from the RSSI string. When a
 * listener has been set, every row, header and footer included, reports clicks with its
 * adapter-wide layout position, which counts the header row.
 */
package com.xiaomi.router.module.mesh.meshwifi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.DeviceIcons;

import java.util.List;

public class MeshScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0x0001;
    private static final int TYPE_NODE = 0x0002;
    private static final int TYPE_FOOT = 0x0003;

    private List<SystemResponseData.ScanMeshNode> nodes;

    private Context context;

    private LayoutInflater inflater;

    /**
     * With one header and one footer, 3 nodes give 5 positions: 0 header, 1 to 3 nodes, 4 footer.
     */
    private int headCount=1;
    private int footCount=1;

    private MeshScanAdapter.ScanItemListener listener;

    public MeshScanAdapter(Context context, List<SystemResponseData.ScanMeshNode> nodes) {
        this.context = context;
        this.nodes = nodes;
        inflater = LayoutInflater.from(context);
    }

    public void setNodes(List<SystemResponseData.ScanMeshNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    /**
     * Reads the list directly, so nodes must be non-null whenever the item count or a footer check
     * is needed.
     */
    private int getNodeCount(){
        return nodes.size();
    }

    /**
     * True only for positions before headCount; a headCount of 0 disables the header entirely.
     */
    private boolean isHeaderPosition(final int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * Footer positions start right after the last node: with 3 nodes and one header, position 4
     * and beyond.
     */
    private boolean isFooterPosition(final int position) {
        return footCount != 0 && position >= (getNodeCount() + headCount);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with an empty node list position 0 is the header and
        // position 1 the footer.
        if (isHeaderPosition(position)) {
            return TYPE_HEAD;
        }else if(isFooterPosition(position)){
            return TYPE_FOOT;
        }
        return TYPE_NODE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type from getItemViewType maps to its own layout and holder class, which
        // onBindViewHolder then tells apart by instanceof.
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadViewHolder(inflater.inflate(R.layout.mesh_scan_mesh_node_item_head_view, parent, false));
            case TYPE_NODE:
                return new NodeViewHolder(inflater.inflate(R.layout.mesh_scan_mesh_node_item_view, parent, false));
            case TYPE_FOOT:
                return new FooterViewHolder(inflater.inflate(R.layout.mesh_scan_mesh_node_item_foot_view, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadViewHolder){
            //header
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header's text view is always hidden, leaving only the layout's static content.
            headViewHolder.headText.setVisibility(View.GONE);
        }else if(holder instanceof NodeViewHolder){
            // Converts the adapter position to a node index; with one header, position 1 becomes
            // node 0.
            int realPos = position - headCount;
            String model = nodes.get(realPos).model;
            NodeViewHolder viewHolder = (NodeViewHolder) holder;
            viewHolder.titleView.setText(nodes.get(realPos).ssid);
            // DeviceIcons maps the node's model string to an icon resource.
            viewHolder.iconView.setImageResource(DeviceIcons.getCommonRealismIcon(model));
            // RSSI arrives as a string and is parsed to an int; a null value hides both the signal
            // icon and the tip.
            if(nodes.get(realPos).rssi!=null) {
                Drawable drawable = isStrongSignal(Integer.parseInt(nodes.get(realPos).rssi)) ? context.getResources().getDrawable(R.drawable.mesh_signal_icon_signal_strong) : context.getResources().getDrawable(R.drawable.mesh_signal_icon_signal_week);
                viewHolder.signalView.setImageDrawable(drawable);
                viewHolder.signalView.setVisibility(View.VISIBLE);
                // The tip appears only for weak signals, for example an RSSI of -70, and is hidden
                // for strong ones such as -50.
                viewHolder.tipView.setVisibility(isStrongSignal(Integer.parseInt(nodes.get(realPos).rssi)) ? View.GONE : View.VISIBLE);
            }else{
                viewHolder.signalView.setVisibility(View.GONE);
                viewHolder.tipView.setVisibility(View.GONE);
            }
        }else if(holder instanceof FooterViewHolder){
            //footer
        }
        if (null != listener) {
            // Both lambdas delegate to helpers that look up the position when the event fires, not
            // when the row is bound.
            holder.itemView.setOnClickListener(v1 -> dispatchItemClick(holder, v1));
            holder.itemView.setOnLongClickListener(v2 -> dispatchItemLongClick(holder, v2));
        }
    }

    private void dispatchItemClick(RecyclerView.ViewHolder holder, View v1){
        int pos = holder.getLayoutPosition();
        listener.onItemClick(holder.itemView, pos);
    }

    private boolean dispatchItemLongClick(RecyclerView.ViewHolder holder, View v2){
        int pos = holder.getLayoutPosition();
        listener.onItemLongClick(holder.itemView, pos);
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public int getItemCount() {
        // Always adds one header and one footer slot around the nodes, so an empty list still has
        // two rows.
        return headCount + getNodeCount() + footCount;
    }

    public void setListener(ScanItemListener listener) {
        this.listener = listener;
    }

    private boolean isStrongSignal(int rssi){
        // Only values strictly above -60 count as strong: -59 is strong, -60 is weak.
        return rssi > -60;
    }

    public interface ScanItemListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder{
        TextView footerText;

        public FooterViewHolder(View itemView){
            super(itemView);

            footerText = itemView.findViewById(R.id.item_text);
        }
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder{
        TextView headText;
        public HeadViewHolder(View itemView) {
            super(itemView);

            headText = itemView.findViewById(R.id.item_text);
        }
    }

    private static class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView tipView;
        ImageView iconView;
        ImageView signalView;

        public NodeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.m_title);
            tipView = itemView.findViewById(R.id.m_tip);
            iconView = itemView.findViewById(R.id.m_icon);
            signalView = itemView.findViewById(R.id.qa);
        }
    }
}
