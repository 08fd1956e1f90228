/*
 * Holds the views of a download list row whose root is a DownloadItemViewV3. The row has a
 * checkbox inside a FrameLayout, name and file size texts, and a status area made of a
 * FrameLayout, an icon, a label and a circular progress bar. inflate builds the row from its
 * layout and hands it to bind. bind finds all eight children by id before it constructs the
 * holder, so a holder never has a null view, and any absent id stops the process with an exception
 * naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;
import com.xiaomi.router.download.DownloadItemViewV3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DownloadItemViewV3Binding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as DownloadItemViewV3 so callers can reach that class's own methods through getRoot
     * without a cast.
     */
    @NonNull
    private final DownloadItemViewV3 rootView;

    @NonNull
    public final CheckBox downloadItemViewCheckbox;

    @NonNull
    public final FrameLayout downloadItemViewCheckboxContainer;

    @NonNull
    public final TextView downloadItemViewFileSize;

    @NonNull
    public final TextView downloadItemViewName;

    @NonNull
    public final CustomCircleProgressBar downloadItemViewProgressbar;

    @NonNull
    public final ImageView downloadItemViewStatusIcon;

    @NonNull
    public final TextView downloadItemViewStatusLabel;

    @NonNull
    public final FrameLayout downloadItemViewStatusView;

    /**
     * Private; its only caller is bind, after all eight lookups have succeeded.
     */
    private DownloadItemViewV3Binding(@NonNull DownloadItemViewV3 rootView,
                                      @NonNull CheckBox downloadItemViewCheckbox,
                                      @NonNull FrameLayout downloadItemViewCheckboxContainer,
                                      @NonNull TextView downloadItemViewFileSize,
                                      @NonNull TextView downloadItemViewName,
                                      @NonNull CustomCircleProgressBar downloadItemViewProgressbar,
                                      @NonNull ImageView downloadItemViewStatusIcon,
                                      @NonNull TextView downloadItemViewStatusLabel,
                                      @NonNull FrameLayout downloadItemViewStatusView) {
        this.rootView = rootView;
        this.downloadItemViewCheckbox = downloadItemViewCheckbox;
        this.downloadItemViewCheckboxContainer = downloadItemViewCheckboxContainer;
        this.downloadItemViewFileSize = downloadItemViewFileSize;
        this.downloadItemViewName = downloadItemViewName;
        this.downloadItemViewProgressbar = downloadItemViewProgressbar;
        this.downloadItemViewStatusIcon = downloadItemViewStatusIcon;
        this.downloadItemViewStatusLabel = downloadItemViewStatusLabel;
        this.downloadItemViewStatusView = downloadItemViewStatusView;
    }

    @Override
    @NonNull
    public DownloadItemViewV3 getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadItemViewV3Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the row's layout attributes have no container to resolve against,
        // and the row stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadItemViewV3Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached, because inflating with attach true would return the parent
        // instead of the row, and bind needs the row. The attach is done separately below with
        // addView.
        View root = inflater.inflate(R.layout.download_item_view_v3, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadItemViewV3Binding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Lookups run in this order: checkbox, checkbox container, file size, name, progress bar,
        // status icon, status label, status view. Each one assigns id first so the throw below
        // reports the one that failed; for example, if the first four are found and the progress
        // bar is not, the message names the progress bar id.
        missingId: {
            id = R.id.download_item_view_checkbox;
            CheckBox downloadItemViewCheckbox = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewCheckbox == null) {
                break missingId;
            }

            id = R.id.download_item_view_checkbox_container;
            FrameLayout downloadItemViewCheckboxContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewCheckboxContainer == null) {
                break missingId;
            }

            id = R.id.download_item_view_file_size;
            TextView downloadItemViewFileSize = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewFileSize == null) {
                break missingId;
            }

            id = R.id.download_item_view_name;
            TextView downloadItemViewName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewName == null) {
                break missingId;
            }

            id = R.id.download_item_view_progressbar;
            // The cast is to CustomCircleProgressBar; a view of another class under this id throws
            // ClassCastException rather than taking the missing-id path.
            CustomCircleProgressBar downloadItemViewProgressbar = (CustomCircleProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewProgressbar == null) {
                break missingId;
            }

            id = R.id.download_item_view_status_icon;
            ImageView downloadItemViewStatusIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewStatusIcon == null) {
                break missingId;
            }

            id = R.id.download_item_view_status_label;
            TextView downloadItemViewStatusLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewStatusLabel == null) {
                break missingId;
            }

            id = R.id.download_item_view_status_view;
            FrameLayout downloadItemViewStatusView = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadItemViewStatusView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // DownloadItemViewV3.
            return new DownloadItemViewV3Binding((DownloadItemViewV3) rootView,
                    downloadItemViewCheckbox, downloadItemViewCheckboxContainer,
                    downloadItemViewFileSize, downloadItemViewName, downloadItemViewProgressbar,
                    downloadItemViewStatusIcon, downloadItemViewStatusLabel,
                    downloadItemViewStatusView);
        }
        // Reached only through a break; getResourceName maps id to its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
