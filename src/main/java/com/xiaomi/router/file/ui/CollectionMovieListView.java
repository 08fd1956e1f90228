/*
 * Editable list for movie entries. It fixes the edit-mode type to 1, and outside edit mode it
 * passes the tapped row's MovieInformation to the operation listener, with none of the base
 * class's directory or paste checks.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MovieInformation;

public class CollectionMovieListView extends EditableListView {

    public CollectionMovieListView(Context context) {
        super(context);
    }

    public CollectionMovieListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides the settable editModeType, so setEditModeType has no effect on the type that
     * enterEditMode passes to the callback.
     */
    @Override
    protected int getEditModeType() {
        return 1;
    }

    @Override
    protected void initItemClick() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                if (listData.isEditMode()) {
                    listData.toggleItem(arg1, arg2);
                }
                else {
                    RouterApi.MovieInformation movie = (RouterApi.MovieInformation)arg0.getItemAtPosition(arg2);
                    operationListener.onItemOpen(movie);
                }
            }
        });
    }
}
