/*
 * Builds each row of the completed-downloads list and hands every row interaction to the owning
 * CompleteDownloadView. getView inflates the item layout only for a fresh row and keeps its child
 * views in a holder stored as the view tag. It then fills in the name, size and finish time from
 * the CompleteDownloadFileInfo at that position. How a row looks depends on state it shares with
 * others: editMode and selectedPositions are inherited from the base adapter, and the owning
 * view's selectedPosition decides which row has its action panel open.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.remotedownload.helper.CompleteDownloadFileInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class CompleteDownloadView$CompleteDownloadListAdapter extends RemoteDownloadView$DownloadListAdapter {

    /**
     * Owning list view. It receives every row click and button action, and its selectedPosition
     * picks the one row drawn with the action panel open.
     */
    final CompleteDownloadView view;

    public CompleteDownloadView$CompleteDownloadListAdapter(CompleteDownloadView v, Context context, List list) {
        super(context, list);
        view = v;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CompleteDownloadView$ViewHolder holder;

        // Child lookups run only for a fresh row; a recycled row reuses the holder from its tag.
        // Because a recycled view keeps the previous row's state, every field below is set again
        // on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remote_download_item, null);
            holder = new CompleteDownloadView$ViewHolder(view);
            holder.container = convertView.findViewById(R.id.remote_download_container);
            holder.nameText = (TextView) convertView.findViewById(R.id.remote_download_file_name);
            holder.infoText = (TextView) convertView.findViewById(R.id.remote_download_info_text);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.remote_download_arrow_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.remote_download_checkbox);
            holder.actionPanel = convertView.findViewById(R.id.remote_download_action_panel);
            holder.openButton = convertView.findViewById(R.id.remote_download_open_action);
            holder.downloadButton = convertView.findViewById(R.id.remote_download_download_action);
            holder.deleteButton = convertView.findViewById(R.id.remote_download_delete_action);
            convertView.setTag(holder);
        } else {
            holder = (CompleteDownloadView$ViewHolder) convertView.getTag();
        }

        // The cast assumes the list holds only CompleteDownloadFileInfo items; the owning view
        // passes the manager's complete list.
        CompleteDownloadFileInfo info = (CompleteDownloadFileInfo) items.get(position);
        holder.nameText.setText(info.getFileName());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The finish time is used as epoch milliseconds. The info line reads as the formatted
        // size, a space, then the finish time as year-month-day hours:minutes.
        Date date = new Date(info.getFinishedTime());
        holder.infoText.setText(DisplayUtil.formatFileSize(info.getFileTotalSize()) + " " + sdf.format(date));

        // In edit mode the checkbox replaces the arrow and is checked when selectedPositions
        // contains this position; otherwise the checkbox is hidden.
        if (editMode) {
            holder.arrowImage.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedPositions.contains(position));
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.actionPanel.getLayoutParams();
        // Only the row equal to selectedPosition shows its panel. Every other row gets a negative
        // bottom margin equal to the panel's measured height and a hidden panel, so a recycled row
        // never shows an open panel left over from another row.
        if (view.selectedPosition == position) {
            holder.arrowImage.setImageResource(R.drawable.btn_collapse_n);
            params.bottomMargin = 0;
            holder.actionPanel.setVisibility(View.VISIBLE);
        } else {
            holder.arrowImage.setImageResource(R.drawable.btn_expand_n);
            params.bottomMargin = -holder.actionPanel.getMeasuredHeight();
            holder.actionPanel.setVisibility(View.GONE);
        }

        // Captured so the listeners pass the whole row, not the clicked child, to the owning view,
        // which looks inside it for the panel and the arrow.
        final View itemView = convertView;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemClick(itemView, position);
            }
        });
        // A long press starts edit mode at this row only outside edit mode. In edit mode the
        // listener is cleared so that a recycled row does not keep the old one.
        if (!editMode) {
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    view.startEditAt(position);
                    return true;
                }
            });
        } else {
            holder.container.setOnLongClickListener(null);
        }

        // All three buttons call onItemAction, which tells them apart by the clicked view's id.
        final View openButton = holder.openButton;
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemAction(itemView, openButton, position);
            }
        });
        final View downloadButton = holder.downloadButton;
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemAction(itemView, downloadButton, position);
            }
        });
        final View deleteButton = holder.deleteButton;
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemAction(itemView, deleteButton, position);
            }
        });

        return convertView;
    }

}
