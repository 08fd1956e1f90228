/*
 * Shows a list of MeshInitStepBean steps in a RecyclerView, one inflated row per step with its
 * title and a status indicator. The caller passes the list at construction and can replace it with
 * setSteps, which rebinds every row; a null list shows as empty. onBindViewHolder chooses spinner,
 * finish icon or neither from each step's status. When a listener has been set, it also wires
 * click and long-click handlers that report the row's current layout position.
 */
package com.xiaomi.router.module.mesh.meshwifi.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.mesh.MeshInitStepBean;

import java.util.List;

public class MeshInitAdapter extends RecyclerView.Adapter<MeshInitAdapter.StepViewHolder> {

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    private MeshInitAdapter.MeshInitItemListener listener;

    private List<MeshInitStepBean> steps;

    private Context context;

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after a notify
     * call such as the one in setSteps.
     */
    public MeshInitAdapter(Context context, List<MeshInitStepBean> steps) {
        this.context = context;
        this.steps = steps;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws all rows; null is allowed and gives zero items through
     * getItemCount.
     */
    public void setSteps(List<MeshInitStepBean> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MeshInitAdapter.StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.mesh_initialization_item_view, parent, false);
        return new MeshInitAdapter.StepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeshInitAdapter.StepViewHolder holder, int position) {
        StepViewHolder viewHolder = (StepViewHolder) holder;
        viewHolder.titleView.setText(steps.get(position).title);

        // Status 1 shows only the loading bar, status 2 only the finish icon, and any other value
        // hides both, so a recycled row never keeps the previous step's indicator.
        int status = steps.get(position).status;
        if (status == 1) {
            viewHolder.loadingBar.setVisibility(View.VISIBLE);
            viewHolder.finishIcon.setVisibility(View.GONE);
        } else if (status == 2) {
            viewHolder.loadingBar.setVisibility(View.GONE);
            viewHolder.finishIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.loadingBar.setVisibility(View.GONE);
            viewHolder.finishIcon.setVisibility(View.GONE);
        }

        // Handlers are attached only if a listener was set before binding; a listener set later
        // reaches only rows bound after that.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured from the bind
                    // call, so the reported index follows moves made without a rebind.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView, pos);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null != steps ? steps.size() : 0;
    }

    public void setItemClickListener(MeshInitItemListener listener) {
        this.listener = listener;
    }

    public interface MeshInitItemListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    public static class StepViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView finishIcon;
        ProgressBar loadingBar;

        public StepViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            finishIcon = itemView.findViewById(R.id.status_finish);
            loadingBar = itemView.findViewById(R.id.status_ing);
        }
    }
}
