/*
 * Displays a list of MeshInitStepBean entries in a RecyclerView, one row per step, showing the
 * step title plus a progress spinner, a finished image or neither, depending on the step's status.
 * Rows are inflated in onCreateViewHolder and filled in onBindViewHolder. setSteps swaps the
 * backing list and redraws every row. An optional MeshInitClickListener receives taps and long
 * presses with the row's position.
 */
package com.xiaomi.router.module.mesh.meshwifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.mesh.MeshInitStepBean;

import java.util.List;

public class MeshInitStepAdapter extends RecyclerView.Adapter<MeshInitStepAdapter.MeshInitViewHolder> {
    /**
     * Holds the list passed in by reference, not a copy; when it is null getItemCount reports zero
     * rows, so no row is ever bound.
     */
    private List<MeshInitStepBean> steps;
    private Context context;
    private MeshInitClickListener clickListener;
    private LayoutInflater inflater;

    public MeshInitStepAdapter(Context context,List<MeshInitStepBean> dateSet){
        this.context=context;
        this.steps=dateSet;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull MeshInitViewHolder holder, int position) {

        holder.titleView.setText(steps.get(position).title);
        int statusi=steps.get(position).status;
        // Status 1 shows the spinner, 2 shows the finished image, and any other value hides both.
        // Every branch sets both views because a recycled holder keeps whatever visibility the
        // previous row left on it.
        if(statusi==1) {
            holder.statusIngView.setVisibility(View.VISIBLE);
            holder.statusFinishView.setVisibility(View.GONE);
        }
        else if(statusi==2){
            holder.statusIngView.setVisibility(View.GONE);
            holder.statusFinishView.setVisibility(View.VISIBLE);
        }
        else {
            holder.statusIngView.setVisibility(View.GONE);
            holder.statusFinishView.setVisibility(View.GONE);
            }

        // Handlers are attached only while a listener is set, so rows bound before
        // setOnItemClickListener is called get them only when they are rebound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // listener gets the row's current layout position even if rows have moved
                    // since binding.
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemClick(holder.itemView, pos);
                }

            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    clickListener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return steps!=null?steps.size():0;
    }

    @NonNull
    @Override
    public MeshInitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's parameters are applied.
        View view = inflater.inflate(R.layout.mesh_initialization_item_view,parent,false);
        return new MeshInitViewHolder(view);
    }
    public static class MeshInitViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ProgressBar statusIngView;
    ImageView statusFinishView;
    public MeshInitViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView)itemView.findViewById(R.id.title);
        statusFinishView = (ImageView) itemView.findViewById(R.id.status_finish);
        statusIngView = (ProgressBar) itemView.findViewById(R.id.status_ing);
    }
  }

    //改变mesh data数据后，adapter对应改变
    public void setSteps(List<MeshInitStepBean> data){

        this.steps=data;
        notifyDataSetChanged();
    }

    //设置监听事件
    public void setOnItemClickListener(MeshInitClickListener onItemClickListence){
        this.clickListener=onItemClickListence;

    }

    //监听事件(点击，长按）
    public interface MeshInitClickListener{
        void onItemClick(View v,int position);
        void onItemLongClick(View v,int position);
    }
}
