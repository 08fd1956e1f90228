/*
 * Shows broadband operators in a RecyclerView, one row per entry with its name and telephone
 * number. onCreateViewHolder and onBindViewHolder hand off to createOperatorViewHolder and
 * bindItem, which inflate the row layout and fill it from the shared operators list. Row clicks
 * and long clicks go to an optional OnItemActionListener set through setItemListener.
 */
package com.xiaomi.router.client.detection;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.networkdetection.BroadbandOperatorInfo;

import java.util.List;

public class BroadbandOperatorAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<BroadbandOperatorInfo> operators;
    private OnItemActionListener itemListener;

    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView telephoneView;

        public OperatorViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.operator_name);
            telephoneView = (TextView) view.findViewById(R.id.operator_tel);
        }
    }

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Holds the caller's list by reference rather than copying it, so the caller and the adapter
     * share the same data.
     */
    public BroadbandOperatorAdapter(Context context, List<BroadbandOperatorInfo> data) {
        this.context = context;
        this.operators = data;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    public OperatorViewHolder createOperatorViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.broadband_opterator_item, parent, false);
        return new OperatorViewHolder(view);
    }

    public void bindItem(@NonNull final OperatorViewHolder holder, final int position) {
        holder.nameView.setText(operators.get(position).name);
        holder.telephoneView.setText(operators.get(position).telephone);
        // Listeners are attached only if one is set when the row is bound, so a listener set later
        // reaches only rows bound after that.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than taken from the
                    // bind-time argument, so it stays correct if rows have moved since binding.
                    int position = holder.getLayoutPosition();
                    itemListener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemListener.onItemLongClick(holder.itemView, position);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0; otherwise the size is used, so 3 operators
        // give 3 rows.
        return (operators == null || operators.size() == 0) ? 0 : operators.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOperatorViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates OperatorViewHolder instances.
        bindItem((OperatorViewHolder) holder, position);
    }

    public void setItemListener(OnItemActionListener listener) {
        itemListener = listener;
    }
}
