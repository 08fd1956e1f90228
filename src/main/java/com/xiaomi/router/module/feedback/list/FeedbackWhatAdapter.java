/*
 * Lists Tags as selectable rows and shows a check icon on the one row whose position equals
 * mSelectedPosition. Binding sets the tag text and the icon's visibility. When a listener is set,
 * binding also attaches handlers that report the tap, move the selection and rebind every row. The
 * listener is typed as FeedbackTypeAdapter.TypeItemListener, so one listener object can serve both
 * adapters.
 */
package com.xiaomi.router.module.feedback.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.feedback.Tags;

import java.util.List;

public class FeedbackWhatAdapter extends RecyclerView.Adapter<FeedbackWhatAdapter.WhatViewHolder> {

    private List<Tags> mTags;
    private Context mContext;
    private LayoutInflater mInflater;
    private FeedbackTypeAdapter.TypeItemListener mListener;

    /**
     * Starts at a value no adapter position can take (positions are zero or more), so no row shows
     * the icon until the first tap.
     */
    private int mSelectedPosition = -5;

    public FeedbackWhatAdapter(Context context, List<Tags> tags) {
        this.mContext = context;
        this.mTags = tags;
        mInflater = LayoutInflater.from(context);
    }


    public static class WhatViewHolder extends RecyclerView.ViewHolder {
        TextView mTagText;
        ImageView mSelectIcon;

        public WhatViewHolder(View itemView) {
            super(itemView);
            mTagText = (TextView) itemView.findViewById(R.id.tv_feedback_what);
            mSelectIcon = (ImageView) itemView.findViewById(R.id.iv_feedback_select);
        }
    }

    public interface WhatItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public WhatViewHolder createWhatViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_feedback_what,
                parent, false);
        return new WhatViewHolder(view);
    }

    public void bindWhatViewHolder(final WhatViewHolder holder, final int position) {

        // With no tag list there is nothing to show, and getItemCount returns 0 in that case.
        if (null == mTags) {
            return;
        }

        holder.mTagText.setText(mTags.get(position).getTagContent());

        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
        // selection moves.
        if (mSelectedPosition == position) {
            holder.mSelectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectIcon.setVisibility(View.INVISIBLE);
        }

        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    // The listener is told first and then the selection moves; with rows 0 to 4
                    // and row 2 tapped, mSelectedPosition becomes 2.
                    mListener.onItemClick(holder.itemView, position);
                    mSelectedPosition = position;
                    // Every row is rebound because the previously selected row must also hide its
                    // icon.
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int position = holder.getLayoutPosition();
                    mListener.onItemLongClick(holder.itemView, position);
                    // The long press is left unconsumed, and only a plain click changes the
                    // selection.
                    return false;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mTags != null ? mTags.size() : 0;
    }

    public void setOnItemClickListener(FeedbackTypeAdapter.TypeItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public FeedbackWhatAdapter.WhatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWhatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final FeedbackWhatAdapter.WhatViewHolder holder, final int
            position) {
        bindWhatViewHolder(holder, position);
    }
}
