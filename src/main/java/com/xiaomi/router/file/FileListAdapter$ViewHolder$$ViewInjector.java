/*
 * ButterKnife injector that fills a FileListAdapter$ViewHolder's view fields from a row view and
 * clears them again. inject looks up each id with findRequiredView, which fails with an error when
 * the view is missing, and castView converts the result to the field's type. reset sets every
 * field to null so the holder drops its view references. Each id must exist in the row layout and
 * each assignment must match a holder field, so changing one side means changing the other.
 */
package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.R;

import butterknife.ButterKnife;

public class FileListAdapter$ViewHolder$$ViewInjector<T extends FileListAdapter$ViewHolder> implements ButterKnife.Injector<T> {

    /**
     * @param finder The object providing utility methods for views.
     * @param target The target view holder object.
     * @param source The source object providing the view hierarchy.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The "field '...'" strings name the target field and are used only in the error text when
        // a lookup or cast fails.
        target.fileIcon = finder.castView((View) finder.findRequiredView(source, R.id.file_item_icon, "field 'fileIcon'"), R.id.file_item_icon, "field 'fileIcon'");
        target.nameView = finder.castView((View) finder.findRequiredView(source, R.id.file_item_name, "field 'nameView'"), R.id.file_item_name, "field 'nameView'");
        target.descView = finder.castView((View) finder.findRequiredView(source, R.id.file_item_desc, "field 'descView'"), R.id.file_item_desc, "field 'descView'");
        target.infoView = finder.castView((View) finder.findRequiredView(source, R.id.file_item_info, "field 'infoView'"), R.id.file_item_info, "field 'infoView'");
        // checkActionArea and arrorView are plain View fields, so their lookup needs no cast.
        target.checkActionArea = (View) finder.findRequiredView(source, R.id.check_action_container, "field 'checkActionArea'");
        target.arrorView = (View) finder.findRequiredView(source, R.id.file_arror_view, "field 'arrorView'");
        target.checkBox = finder.castView((View) finder.findRequiredView(source, R.id.file_item_chkbox, "field 'checkBox'"), R.id.file_item_chkbox, "field 'checkBox'");
        target.openProgress = finder.castView((View) finder.findRequiredView(source, R.id.file_open_progress, "field 'openProgress'"), R.id.file_open_progress, "field 'openProgress'");
    }

    /**
     * @param target The target view holder object.
     */
    @Override
    public void reset(T target) {
        // reset nulls exactly the eight fields that inject fills; any field added to inject must
        // also be cleared here.
        target.fileIcon = null;
        target.nameView = null;
        target.descView = null;
        target.infoView = null;
        target.checkActionArea = null;
        target.arrorView = null;
        target.checkBox = null;
        target.openProgress = null;
    }
}
