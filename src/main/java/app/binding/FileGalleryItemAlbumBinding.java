/*
 * Holds a gallery album tile built on a LinearLayout: a RatioImageView thumbnail, a name text, a
 * second text view and a selection CheckBox. Both inflate variants feed bind. bind resolves the
 * four children under the root in a fixed order and either returns the filled holder or throws for
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.RatioImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileGalleryItemAlbumBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView albumName;

    @NonNull
    public final RatioImageView albumThumb;

    @NonNull
    public final TextView fileImageVideoBar;

    @NonNull
    public final CheckBox fileListItemSelector;

    private FileGalleryItemAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView albumName,
                                        @NonNull RatioImageView albumThumb,
                                        @NonNull TextView fileImageVideoBar,
                                        @NonNull CheckBox fileListItemSelector) {
        this.rootView = rootView;
        this.albumName = albumName;
        this.albumThumb = albumThumb;
        this.fileImageVideoBar = fileImageVideoBar;
        this.fileListItemSelector = fileListItemSelector;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileGalleryItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileGalleryItemAlbumBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params and the inflater never attaches, so the
        // value returned is always the tile root, which is what bind needs.
        View root = inflater.inflate(R.layout.file_gallery_item_album, parent, false);
        // A true flag with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileGalleryItemAlbumBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // The order is album name, thumbnail, video bar, selector; the first null ends the block
        // with id still set to that lookup.
        missingId: {
            id = R.id.album_name;
            TextView albumName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (albumName == null) {
                break missingId;
            }

            id = R.id.album_thumb;
            // A view of a class other than RatioImageView under this id throws ClassCastException
            // here instead of reaching the missing-id path.
            RatioImageView albumThumb = (RatioImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (albumThumb == null) {
                break missingId;
            }

            id = R.id.file_image_video_bar;
            TextView fileImageVideoBar = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fileImageVideoBar == null) {
                break missingId;
            }

            id = R.id.file_list_item_selector;
            CheckBox fileListItemSelector = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (fileListItemSelector == null) {
                break missingId;
            }

            return new FileGalleryItemAlbumBinding((LinearLayout) rootView, albumName, albumThumb,
                    fileImageVideoBar, fileListItemSelector);
        }
        // Only a break reaches this line, and the message carries the full resource name of the
        // view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
