/*
 * Binds provider cursor rows to file list items and supplies the selection data the editable list
 * view asks for. Each row becomes a FileInfo through SybedorConstants.toFileInfo, both when bound
 * and in getItem, and every item shows a download action icon. Edit mode and the checked positions
 * are held here and passed to each item as it is bound. A flag limits which rows count as
 * selectable.
 */
package com.xiaomi.router.sybedor;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sybedor.android.provider.KssFile;

import com.xiaomi.router.R;
import com.xiaomi.router.file.adapter.IEditableListViewAdapter;
import com.xiaomi.router.file.helper.FileIconHelper;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.ui.FileListItem;

import java.util.HashSet;

public class SybedorFileListAdapter extends CursorAdapter implements IEditableListViewAdapter {

    private LayoutInflater inflater;
    private FileIconHelper iconHelper;
    private Context context;

    public SybedorFileListAdapter(Context context, Cursor c) {
        // The cursor argument is ignored and the adapter starts empty. The activity fills it later
        // with swapCursor from its loader.
        super(context, null, false);
        this.context = context;
        inflater = LayoutInflater.from(context);
        iconHelper = new FileIconHelper(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever the cursor is swapped.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // This repositions the shared cursor, the same one the counting loops below iterate.
        mCursor.moveToPosition(position);
        return SybedorConstants.toFileInfo(mCursor);
    }

    private boolean foldersOnly = false;
    private boolean editMode = false;
    private HashSet<Integer> selectedPositions = new HashSet<>();

    @Override
    public void setFilesOnly(boolean foldersOnly) {
        this.foldersOnly = foldersOnly;
    }

    @Override
    public void startEditing() {
        this.editMode = true;
    }

    @Override
    public void stopEditing() {
        this.editMode = false;
        // Leaving edit mode also forgets every checked position.
        selectedPositions.clear();
    }

    @Override
    public void setCheckedPositions(HashSet<Integer> positions) {
        // The caller's set is kept by reference, so the caller's later changes show up in bound
        // items. Null resets this to an empty set.
        if (positions == null)
            selectedPositions = new HashSet<>();
        else
            selectedPositions = positions;
    }

    @Override
    public int getSelectableCount() {
        // With no cursor, getCount gives zero. For example, 5 rows with two of type 1 give 5 when
        // the flag is off and 2 when it is on.
        if (mCursor == null || !foldersOnly)
            return getCount();
        int count = 0;

        // Starting before the first row lets moveToNext visit every row. The cursor is left past
        // the last row afterwards.
        mCursor.moveToPosition(-1);
        while (mCursor.moveToNext()) {
            KssFile file = new KssFile(mCursor);
            if (file.getInt("type") == 1)
                count++;
        }

        return count;
    }

    @Override
    public HashSet<Integer> getSelectablePositions() {
        HashSet<Integer> positions = new HashSet<>();
        if (mCursor != null) {
            mCursor.moveToPosition(-1);
            // prog is raised before the type check, so skipped rows still advance it and each
            // stored value equals that row's adapter position.
            int prog = -1;
            while (mCursor.moveToNext()) {
                prog++;
                KssFile file = new KssFile(mCursor);
                if (foldersOnly) {
                    if (file.getInt("type") != 1)
                        continue;
                }


                positions.add(prog);
            }
        }

        return positions;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        FileListItem item = (FileListItem) view;
        FileInfo info = SybedorConstants.toFileInfo(cursor);
        // The checked state is looked up by the row's cursor position, the same kind of position
        // held in selectedPositions.
        item.bindItem(this.context, info, iconHelper, foldersOnly, editMode, selectedPositions.contains(cursor.getPosition()));
        ImageView view2 = (ImageView) view.findViewById(R.id.file_item_action);
        view2.setImageResource(R.drawable.mylist_btn_download);
        view2.setVisibility(View.VISIBLE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every row uses the same layout, which bindView casts to FileListItem.
        return inflater.inflate(R.layout.file_list_item, parent, false);
    }

}
