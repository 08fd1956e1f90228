/*
 * Shows ListData items as rows of text in a RecyclerView and reports taps and long presses to one
 * listener. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to
 * createTypeViewHolder and bindTypeViewHolder. The listener must be set before rows are bound,
 * because binding attaches click handlers only when one is present. A null list shows as an empty
 * list.
 */
package com.xiaomi.router.module.feedback.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.feedback.ListData;

import java.util.List;

public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeViewHolder> {
    /**
     * The adapter keeps this list reference, and getItemCount and binding read from it on each
     * call.
     */
    private List<ListData> mTypes;
    private Context mContext;
    private LayoutInflater mInflater;
    private TypeItemListener mListener;

    public FeedbackTypeAdapter(Context context, List<ListData> types) {
        this.mContext = context;
        this.mTypes = types;
        mInflater = LayoutInflater.from(context);
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView mTypeText;

        public TypeViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each later bind reuses the stored TextView.
            mTypeText = (TextView) itemView.findViewById(R.id.tv_feedback_type);
        }


    }

    public interface TypeItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public TypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_feedback_type,
                parent, false);
        return new TypeViewHolder(view);
    }

    public void bindTypeViewHolder(final TypeViewHolder holder, final int position) {
        // The row text is the item's getWideTag value.
        holder.mTypeText.setText(mTypes.get(position).getWideTag());

        // Rows bound while no listener is set get no click handlers.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current layout position is read at click time, because the
                    // position captured at bind time can be stale after items move.
                    int position = holder.getLayoutPosition();
                    mListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    mListener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mTypes != null ? mTypes.size() : 0;
    }

    public void setOnItemClickListener(TypeItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTypeViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder todoViewHolder, final int i) {
        bindTypeViewHolder(todoViewHolder, i);
    }
}
