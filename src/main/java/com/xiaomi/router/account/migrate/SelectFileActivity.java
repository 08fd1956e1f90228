/*
 * Shows a multi-choice list of files for the user to mark, starting from the selection flags
 * passed in, and returns one flag per file when confirmed. The list view's own checked state, read
 * and written through ChoiceModeCompat, is the only record of the selection. The adapter draws
 * each row's checkbox from it, and updateTitle reads it to show the count and switch the
 * select-all button between select-all and select-none. Cancel finishes with no result set.
 */
package com.xiaomi.router.account.migrate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.file.directory.FileListAdapter;
import com.xiaomi.router.file.helper.FileIconHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends MigrateBaseActivity {
    @BindView(R.id.module_selectall_btn)
    TextView mSelect;
    @BindView(R.id.module_title)
    TextView mTitle;
    @BindView(R.id.list_view)
    ListView mListView;

    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migrate_select_file_activity);
        ButterKnife.bind(this);
        // Both extras come from SelectContentActivity; flag i belongs to file i of the same sorted
        // list.
        List<FileResponseData.FileInfo> fileList = (List<FileResponseData.FileInfo>) getIntent().getSerializableExtra("key_all_files");
        List<Boolean> selectedStates = (List<Boolean>) getIntent().getSerializableExtra("key_selected_state");
        adapter = new FileAdapter(this, fileList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the list view has already toggled the item before this
                // listener runs; the clicked position is handed to refreshListItem and the title
                // count is refreshed.
                ViewUtils.refreshListItem(mListView, position);
                updateTitle();
            }
        });
        // Choice mode must be set before checks are restored, and clearChoices drops any state the
        // list already holds.
        ChoiceModeCompat.setChoiceMode(mListView, ListView.CHOICE_MODE_MULTIPLE);
        ChoiceModeCompat.clearChoices(mListView);
        // Restores the incoming selection; flags [true, false, true] check items 0 and 2.
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedStates.get(i)) {
                ChoiceModeCompat.setItemChecked(mListView, i, true);
            }
        }
        updateTitle();
    }

    @OnClick(R.id.module_cancel_btn)
    void onCancel() {
        finish();
    }

    @OnClick(R.id.module_selectall_btn)
    void onSelectAll() {
        // Guards a click arriving before onCreate has built the adapter.
        if (adapter == null) {
            return;
        }
        // When every item is checked this unchecks all; otherwise, including a partial selection,
        // it checks all.
        setAllSelected(!isAllSelected());
    }

    @OnClick(R.id.menu_confirm)
    void onConfirmed() {
        // Reads the list's checked state for each adapter item, so the result has exactly as many
        // flags as files passed in.
        List<Boolean> selectedStates = new ArrayList<>(adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            if (ChoiceModeCompat.isItemChecked(mListView, i)) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("result_selected_state", (Serializable) selectedStates);
        // RESULT_OK is set only here, so the caller replaces its flags only on confirm.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setAllSelected(boolean selectAll) {
        int itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            ChoiceModeCompat.setItemChecked(mListView, i, selectAll);
        }
        // Redraws visible rows so their checkboxes, which getView reads from the list's checked
        // state, follow the change.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private boolean isAllSelected() {
        // An empty list never counts as all selected, so its button always offers select-all. With
        // 4 items and 4 checked this is true.
        return adapter != null && adapter.getCount() != 0
                && adapter.getCount() == ChoiceModeCompat.getCheckedItemCount(mListView);
    }

    private void updateTitle() {
        int count = ChoiceModeCompat.getCheckedItemCount(mListView);
        // Zero uses its own string instead of the plural form.
        if (count == 0) {
            mTitle.setText(getString(R.string.common_select_0));
        } else {
            mTitle.setText(getResources().getQuantityString(R.plurals.common_select_n, count, count));
        }

        // The button offers the action that the next onSelectAll will take.
        mSelect.setText(isAllSelected() ? R.string.common_select_none : R.string.common_select_all);
    }

    /**
     * Displays rows but holds no selection state; the position serves as the item id.
     */
    private class FileAdapter extends BaseAdapter {
        private final Context context;
        private List<FileResponseData.FileInfo> files;

        private final FileIconHelper iconLoader;

        FileAdapter(Context context, List<FileResponseData.FileInfo> files) {
            this.context = context;
            this.files = files;
            iconLoader = new FileIconHelper(context);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FileListAdapter.ViewHolder holder;
            // Inflates a row and its holder only when no recycled view is given; otherwise the
            // holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
                holder = new FileListAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FileListAdapter.ViewHolder) convertView.getTag();
            }

            FileResponseData.FileInfo fileInfo = (FileResponseData.FileInfo) getItem(position);

            holder.nameView.setText(fileInfo.getDisplayName());

            iconLoader.setFileIcon(fileInfo, holder.fileIcon, true);

            // Directories show an optional label prefixed by " | " and hide the time and size
            // line; files show time and formatted size instead.
            if (fileInfo.isDirectory()) {
                int id = FileListAdapter.getDescResId(fileInfo.getName());
                // A non-positive id means no label, so the text is cleared and the view hidden.
                holder.descView.setText(id > 0 ? " | " + context.getString(id) : null);
                holder.descView.setVisibility(id > 0 ? View.VISIBLE : View.GONE);
                holder.infoView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(context.getString(R.string.file_list_item_info_file_format,
                        fileInfo.getFormatedTime(), StringFormatUtils.formatBytes(fileInfo.getSize())));
            }

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setButtonDrawable(R.drawable.common_list_check_icon_edit);
            // Set on every bind because a recycled row keeps the previous row's checkbox state.
            holder.checkBox.setChecked(ChoiceModeCompat.isItemChecked(mListView, position));

            // The shared row layout's progress indicator is always hidden on this screen.
            holder.openProgress.setVisibility(View.GONE);
            return convertView;
        }
    }
}
