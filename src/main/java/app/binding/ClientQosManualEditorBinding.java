/*
 * Holds the views of the manual QoS editor layout: a title, a bottom prompt, an outer input area,
 * and two rows. Each row has a label, an EditText for a maximum band, a unit label and a
 * RelativeLayout around them. Callers either inflate the layout, optionally attaching it to a
 * parent, or bind a view that is already inflated. Both paths reach bind, which fills all eleven
 * final view fields or throws. The root must be a LinearLayout, since bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClientQosManualEditorBinding implements androidx.viewbinding.ViewBinding {
    /**
     * This is the same object that bind received; getRoot returns it, and adding it to a parent is
     * what puts every field below on screen.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bottomPrompt;

    @NonNull
    public final TextView downloadBandUnit;

    @NonNull
    public final RelativeLayout inputArea;

    @NonNull
    public final TextView maxDownloadBand;

    @NonNull
    public final EditText maxDownloadBandEdit;

    @NonNull
    public final RelativeLayout maxDownloadBandLayout;

    @NonNull
    public final TextView maxUploadBand;

    @NonNull
    public final EditText maxUploadBandEdit;

    @NonNull
    public final RelativeLayout maxUploadBandLayout;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView uploadBandUnit;

    /**
     * Private so instances come only from bind, which passes an argument here only after its
     * lookup returned non-null.
     */
    private ClientQosManualEditorBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextView bottomPrompt, @NonNull TextView downloadBandUnit,
                                         @NonNull RelativeLayout inputArea, @NonNull TextView maxDownloadBand,
                                         @NonNull EditText maxDownloadBandEdit,
                                         @NonNull RelativeLayout maxDownloadBandLayout,
                                         @NonNull TextView maxUploadBand, @NonNull EditText maxUploadBandEdit,
                                         @NonNull RelativeLayout maxUploadBandLayout, @NonNull TextView title,
                                         @NonNull TextView uploadBandUnit) {
        this.rootView = rootView;
        this.bottomPrompt = bottomPrompt;
        this.downloadBandUnit = downloadBandUnit;
        this.inputArea = inputArea;
        this.maxDownloadBand = maxDownloadBand;
        this.maxDownloadBandEdit = maxDownloadBandEdit;
        this.maxDownloadBandLayout = maxDownloadBandLayout;
        this.maxUploadBand = maxUploadBand;
        this.maxUploadBandEdit = maxUploadBandEdit;
        this.maxUploadBandLayout = maxUploadBandLayout;
        this.title = title;
        this.uploadBandUnit = uploadBandUnit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientQosManualEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // unattached until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientQosManualEditorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build the root's layout params for
        // that parent's type without adding it; addView below adds it once when asked. With
        // attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.client_qos_manual_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientQosManualEditorBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        // Each step stores the id before the lookup, so a break leaves id at the one that failed.
        // For example, with bottom_prompt and download_band_unit present but input_area missing,
        // id ends as R.id.input_area and the block exits at the third check.
        missingId: {
            id = R.id.bottom_prompt;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when nothing carries the id.
            TextView bottomPrompt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomPrompt == null) {
                break missingId;
            }

            id = R.id.download_band_unit;
            TextView downloadBandUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (downloadBandUnit == null) {
                break missingId;
            }

            id = R.id.input_area;
            RelativeLayout inputArea = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }

            id = R.id.max_download_band;
            TextView maxDownloadBand = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxDownloadBand == null) {
                break missingId;
            }

            id = R.id.max_download_band_edit;
            EditText maxDownloadBandEdit = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxDownloadBandEdit == null) {
                break missingId;
            }

            id = R.id.max_download_band_layout;
            RelativeLayout maxDownloadBandLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxDownloadBandLayout == null) {
                break missingId;
            }

            id = R.id.max_upload_band;
            TextView maxUploadBand = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxUploadBand == null) {
                break missingId;
            }

            id = R.id.max_upload_band_edit;
            EditText maxUploadBandEdit = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxUploadBandEdit == null) {
                break missingId;
            }

            id = R.id.max_upload_band_layout;
            RelativeLayout maxUploadBandLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (maxUploadBandLayout == null) {
                break missingId;
            }

            // Unlike the other ids here, this one is read from the butterknife R class; the lookup
            // still searches the same view tree.
            id = butterknife.R.id.title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.upload_band_unit;
            TextView uploadBandUnit = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (uploadBandUnit == null) {
                break missingId;
            }

            // Reaching here means all eleven lookups found a view; a root that is not a
            // LinearLayout fails this cast with a ClassCastException instead.
            return new ClientQosManualEditorBinding((LinearLayout) rootView, bottomPrompt,
                    downloadBandUnit, inputArea, maxDownloadBand, maxDownloadBandEdit,
                    maxDownloadBandLayout, maxUploadBand, maxUploadBandEdit, maxUploadBandLayout,
                    title, uploadBandUnit);
        }
        // Only reached by a break; the message names just the first missing id in lookup order, so
        // supplying that one may still expose a later one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
