/*
 * Shows a rename dialog with a text field and a grid of suggested names. show clears any earlier
 * dialog, fills the field from presetName and builds the dialog; tapping a grid name copies it
 * into the field. OK runs confirm, which checks the text and passes it to the listener. Cancel
 * closes the dialog and calls onNameCancelled. The listener may be set at any time and is checked
 * for null before each call.
 */
package com.xiaomi.router.client.accesscontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

public class RenameDeviceDialog {
    String presetName;
    private ArrayList<String> candidateNames;

    /**
     * -1 means no grid name has been picked; otherwise it holds the tapped position.
     */
    int selectedIndex = -1;

    EditText nameInput;
    private MLAlertDialog dialog;

    RenameDeviceDialog$OnNameDecidedListener listener;

    public void setOnNameDecidedListener(RenameDeviceDialog$OnNameDecidedListener listener) {
        this.listener = listener;
    }

    public void show(Activity context, String presetName, ArrayList<String> candidateNames) {
        // Closes a dialog left from an earlier show and drops its views, so one instance can be
        // shown again.
        resetState();

        this.presetName = presetName;
        this.candidateNames = candidateNames;

        View nameInputContainer = LayoutInflater.from(context).inflate(R.layout.rename_dialog, null);
        nameInput = (EditText) nameInputContainer.findViewById(R.id.name_input);

        // A preset name fills the field; otherwise a valid picked index supplies the text.
        if (presetName != null) {
            nameInput.setText(presetName);
        } else if ((selectedIndex >= 0) && (selectedIndex < ContainerUtil.size(candidateNames))) {
            nameInput.setText(candidateNames.get(selectedIndex));
        }

        UiUtil.moveCursorToEnd(nameInput);

        GridView gridView = (GridView) nameInputContainer.findViewById(R.id.grid_view);
        RenameDeviceDialog$NameGridViewAdapter adapter = new RenameDeviceDialog$NameGridViewAdapter(context, candidateNames);
        gridView.setAdapter(adapter);
        bindGridItemClick(gridView, candidateNames);

        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.Builder(context)
                .setView(nameInputContainer)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();

                        if (listener != null) {
                            listener.onNameCancelled();
                        }
                    }
                });

        dialog = builder.show();

    }

    /**
     * Reads the field text at click time, so edits made after a grid pick are kept.
     */
    final void confirm() {
        String value = nameInput.getText().toString();

        // Only non-empty text of at most 30 characters reaches the listener. For example, 31
        // characters gets the too-long toast, while 30 passes.
        if (TextUtils.isEmpty(value)) {
            UiUtil.showToast(R.string.rename_input_error_empty);
        } else if (value.length() > 30) {
            UiUtil.showToast(R.string.rename_input_error_too_long);
        } else {
            if (listener != null) {
                listener.onNameDecided(value);
            }
            UiUtil.dismissQuietly(dialog);
        }
    }

    public void dismiss() {
        // dialog is nulled after cancel, so a second call does nothing.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    private void resetState() {
        UiUtil.dismissQuietly(dialog);

        nameInput = null;
        candidateNames = null;
        dialog = null;

        selectedIndex = -1;
    }

    private void bindGridItemClick(GridView gridView, final ArrayList<String> names) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = names.get(position);

                // The picked name replaces the field text, and presetName is cleared to record
                // that the field now holds a grid choice.
                nameInput.setText(item);
                UiUtil.moveCursorToEnd(nameInput);

                selectedIndex = position;
                presetName = null;
            }
        });
    }
}
