/*
 * Shows a dialog where a device nickname is built from two picker columns, owner names and device
 * names. The user can also type the name freely. showChooser inflates the layout, binds the view
 * fields, wires the click listeners, fills the picker with setupPicker and shows the dialog.
 * setupPicker preselects the columns when the initial name matches the given owner and product
 * IDs. On OK the typed text is compared with the concatenation of the selected column texts. If
 * they are equal, the owner and device IDs of the selection are reported through
 * CompositeCallback. If not, the text is reported with null IDs.
 */
package com.xiaomi.router.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.DeviceNickNameInfo;
import com.xiaomi.router.common.api.model.device.NickInfo;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.TwoTextsPicker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.ArrayList;

public class NickCompositor {
    @BindView(R.id.composited_text)
    EditText compositedText;
    @BindView(R.id.input_prompt)
    View inputPrompt;
    @BindView(R.id.input_hint_icon)
    View inputHintIcon;
    @BindView(R.id.clear_text)
    View clearText;
    @BindView(R.id.two_text_picker)
    TwoTextsPicker textsPicker;

    /**
     * A shared empty callback, so callback is never null and the dialog buttons can call it
     * without checks.
     */
    private static final CompositeCallback noOpCallback = new CompositeCallback() {
        @Override
        public void onConfirm(String owner, String product, String name) {
        }

        @Override
        public void onCancel() {
        }
    };

    private CompositeCallback callback = noOpCallback;

    /**
     * A null argument resets the callback to the no-op one instead of storing null.
     */
    public void setCallback(CompositeCallback initCallback) {
        this.callback = initCallback == null ? noOpCallback : initCallback;
    }

    public void showChooserWithName(Activity activity, NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                    String deviceNick) {
        // Passes null owner and product IDs. A non-empty deviceNick is still placed in the text
        // field as the starting name.
        showChooser(activity, configurationInfo, deviceNick, null, null);
    }

    public void showChooserFromDevice(Activity activity, NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                      DeviceNickNameInfo defaultNick) {
        String name = ClientDeviceUtils.getNickName(defaultNick);
        // A null defaultNick gives null owner and product IDs, as in showChooserWithName.
        String owner = defaultNick == null ? null : defaultNick.owner;
        String product = defaultNick == null ? null : defaultNick.product;
        showChooser(activity, configurationInfo, name, owner, product);
    }

    public void showChooser(final Activity activity,
                            final NickInfo.DeviceNickConfigurationInfo configurationInfo,
                            String name, String initOwnerId, String initProductId) {
        RouterLog.info("nick compositor show init name {}, ownerId {}, deviceId {}",
                name, initOwnerId, initProductId);

        View editDevicePopView = LayoutInflater.from(activity).inflate(
                R.layout.client_detail_nick_chooser, null);
        // Binding must come before bindClickListeners and setupPicker, which use the fields. Each
        // call rebinds them to the newly inflated view, and the returned Unbinder is not kept.
        ButterKnife.bind(this, editDevicePopView);
        bindClickListeners(activity);

        setupPicker(activity, configurationInfo, name, initOwnerId, initProductId);

        new MLAlertDialog
                .MLAlertBuilder(activity)
                .setView(editDevicePopView)
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                callback.onCancel();
                            }
                        })
                .setPositiveButton(R.string.common_ok_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // A name that is empty after trimming shows a toast, and no
                                // callback is made.
                                if (!hasNickText()) {
                                    UiHelper.showToastRes(R.string.client_detail_info_invalid_nick_name);
                                    return;
                                }
                                int pickerSelectedIndex1 = textsPicker.getColumn1TextIndex();
                                int pickerSelectedIndex2 = textsPicker.getColumn2TextIndex();
                                // An invalid selection or text that differs from the picker
                                // combination counts as a manual name and is reported without IDs.
                                // Otherwise the IDs are derived from the selected columns.
                                if (isCompositeChanged(configurationInfo, pickerSelectedIndex1, pickerSelectedIndex2)) {
                                    reportManualComposite();
                                } else {
                                    reportAutoComposite(configurationInfo, pickerSelectedIndex1, pickerSelectedIndex2);
                                }
                            }
                        }).show();

        // The cursor starts hidden. It reappears when the text field is clicked.
        compositedText.setCursorVisible(false);
    }

    private void setupPicker(Activity activity,
                             final NickInfo.DeviceNickConfigurationInfo configurationInfo,
                             String initName, String initOwnerId, String initProductId) {
        ArrayList<String> owners = configurationInfo.getOwnerNames();
        ArrayList<String> devices = configurationInfo.getDeviceNames();
        ArrayList<String> displayedColumn1Texts;
        ArrayList<String> displayedColumn2Texts;
        // reverseShow puts device names in column 1 and owner names in column 2
        if (configurationInfo.reverseShow) {
            displayedColumn2Texts = owners;
            displayedColumn1Texts = devices;
        } else {
            displayedColumn1Texts = owners;
            displayedColumn2Texts = devices;
        }

        // Every column-1 entry gets the connector appended, so the two columns concatenate into a
        // name. For example, owner "Tom" with connector "'s " is shown as "Tom's ". In normal
        // order the owner "I" is shown as "My " instead.
        ArrayList<String> displayedTexts = new ArrayList<>(displayedColumn1Texts.size());
        for (String deviceName: displayedColumn1Texts) {
            if (!configurationInfo.reverseShow && "I".equals(deviceName)) {
                displayedTexts.add("My ");
            } else {
                displayedTexts.add(deviceName + configurationInfo.connector);
            }
        }

        final String[] available1Texts = displayedTexts.toArray(new String[0]);
        final String[] available2Texts = displayedColumn2Texts.toArray(new String[0]);

        SelectionIndexes indexes = new SelectionIndexes();
        // The match uses the raw column lists, without connectors, and fills indexes as an
        // out-parameter.
        boolean hasMatches = matchWithIndexes(displayedColumn1Texts, displayedColumn2Texts,
                configurationInfo, initName, initOwnerId, initProductId, indexes);
        RouterLog.info("text picker , has matches ? {}", hasMatches);
        // Without a match, the picker is told not to highlight a default choice.
        textsPicker.setNoDefaultHighlight(!hasMatches);
        textsPicker.setDisplayedTexts(available1Texts, available2Texts);
        // Any pick overwrites the text with the new pair of column texts, discarding manual edits.
        // It also restores the hint icon and hides the clear button.
        textsPicker.setOnTextChangedListener(new TwoTextsPicker.OnTextChangedListener() {
            @Override
            public void onTextChanged(TwoTextsPicker view, int index1, int index2) {
                String text1 = textsPicker.getDisplayedColumns1Texts()[index1];
                String text2 = textsPicker.getDisplayedColumns2Texts()[index2];
                compositedText.setText(text1.concat(text2));
                compositedText.setCursorVisible(false);
                RouterLog.info("set composite text {} {}", text1, text2);
                inputHintIcon.setVisibility(View.VISIBLE);
                clearText.setVisibility(View.GONE);
            }
        });
        if (hasMatches) {
            // The found indexes are owner/device indexes, so they are assigned to columns
            // according to the stored display order.
            if (indexes.reverseShow) {
                textsPicker.setColumn2TextIndex(indexes.ownerIndex);
                textsPicker.setColumn1TextIndex(indexes.deviceIndex);
            } else {
                textsPicker.setColumn1TextIndex(indexes.ownerIndex);
                textsPicker.setColumn2TextIndex(indexes.deviceIndex);
            }
        }

        // A given name takes priority. Otherwise the text starts as whatever pair the picker
        // currently reports, provided both indexes are in range.
        if (!TextUtils.isEmpty(initName)) {
            compositedText.setText(initName);
        } else if (isValidIndex(textsPicker.getColumn1TextIndex(), textsPicker.getColumn2TextIndex())){
            String initText1 = textsPicker.getDisplayedColumns1Texts()[textsPicker.getColumn1TextIndex()];
            String initText2 = textsPicker.getDisplayedColumns2Texts()[textsPicker.getColumn2TextIndex()];
            compositedText.setText(initText1.concat(initText2));
        }
    }

    /**
     * Maps owner "I" to "My " to match what the column shows, then accepts the name in either
     * order. For example, owner "I" and device "Phone" match "My Phone" because it starts with "My
     * " and ends with "Phone". Any null input gives false. The connector between the parts is not
     * checked.
     */
    private boolean matchesOwnerAndDevice(NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                          String name, String ownerId, String deviceId) {
        String ownerName = configurationInfo.getOwner(ownerId);
        if ("I".equals(ownerName)) {
            ownerName = "My ";
        }
        String deviceName = configurationInfo.getDevice(deviceId);
        return !(name == null || ownerName == null || deviceName == null) && (
                (name.startsWith(ownerName) && name.endsWith(deviceName)) ||
                        (name.startsWith(deviceName) && name.endsWith(ownerName)));
    }

    private boolean matchWithIndexes(ArrayList<String> column1, ArrayList<String> column2,
                                     NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                     String name,
                                     String ownerId, String deviceId,
                                     SelectionIndexes indexes) {
        boolean matchesOwnerAndDevice = matchesOwnerAndDevice(configurationInfo, name, ownerId, deviceId);
        if (!matchesOwnerAndDevice) {
            return false;
        }

        // Looks up the raw owner and device texts again, not "My ", because the lists passed in
        // hold raw names.
        String ownerText = configurationInfo.getOwner(ownerId);
        String deviceText = configurationInfo.getDevice(deviceId);
        if (ownerText != null && deviceText != null &&
                findIndexes(column1, column2, configurationInfo, ownerText, deviceText, indexes)) {
            return true;
        }

        return false;
    }

    private boolean findIndexes(ArrayList<String> column1, ArrayList<String> column2,
                                NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                String ownerText, String deviceText,
                                SelectionIndexes selectIndexes) {
        int ownerPickedIndex;
        int devicePickedIndex;
        if (configurationInfo.reverseShow) {
            // Chooses the column for each part by reverseShow. The indexes are written even when
            // one is -1, but true is returned only when both are found.
            ownerPickedIndex = indexOfPrefix(column2, ownerText);
            devicePickedIndex = indexOfPrefix(column1, deviceText);
        } else {
            ownerPickedIndex = indexOfPrefix(column1, ownerText);
            devicePickedIndex = indexOfPrefix(column2, deviceText);
        }
        if (selectIndexes != null) {
            selectIndexes.ownerIndex = ownerPickedIndex;
            selectIndexes.deviceIndex = devicePickedIndex;
            selectIndexes.reverseShow = configurationInfo.reverseShow;
        }
        RouterLog.info("Found indexes, owner {} {}, device {} {}", ownerPickedIndex, ownerText,
                devicePickedIndex, deviceText);
        return ownerPickedIndex != -1 && devicePickedIndex != -1;
    }

    /**
     * Returns the first entry starting with prefix, or -1. An empty prefix matches index 0 of any
     * non-empty list.
     */
    private int indexOfPrefix(ArrayList<String> source, String prefix) {
        for (int i = 0; i < source.size(); ++i) {
            if (source.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private void bindClickListeners(final Activity activity) {
        // Clicking the text switches to edit mode: cursor visible, clear button shown, hint icon
        // hidden.
        compositedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compositedText.setCursorVisible(true);
                clearText.setVisibility(View.VISIBLE);
                inputHintIcon.setVisibility(View.GONE);
            }
        });
        // Opens the keyboard and re-sets the current text, then moves the cursor to its end so
        // typing appends.
        inputPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText.setVisibility(View.VISIBLE);
                UiHelper.showKeyboard(activity, compositedText);
                String text = compositedText.getText().toString();
                compositedText.setText(text);
                UiHelper.moveCursorToEnd(compositedText);
            }
        });

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared. The picker selection stays, so isCompositeChanged will
                // then report a manual name.
                compositedText.setText("");
            }
        });
    }

    private void reportAutoComposite(NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                     int pickerSelectedIndex1, int pickerSelectedIndex2) {
        String owner;
        String device;
        // Column 1 texts carry the connector suffix, which is stripped to get the plain name
        if (configurationInfo.reverseShow) {
            owner = textsPicker.getDisplayedColumns2Texts()[pickerSelectedIndex2];
            String stripSuffix = textsPicker.getDisplayedColumns1Texts()[pickerSelectedIndex1];
            device = stripSuffix.substring(0, stripSuffix.length() - configurationInfo.connector.length());
        } else {
            String stripSuffix = textsPicker.getDisplayedColumns1Texts()[pickerSelectedIndex1];
            device = textsPicker.getDisplayedColumns2Texts()[pickerSelectedIndex2];
            if ("My ".equals(stripSuffix)) {
                owner = "I";
            } else {
                owner = stripSuffix.substring(0, stripSuffix.length() - configurationInfo.connector.length());
            }
        }
        String deviceId = configurationInfo.getIdOfDevice(device);
        String ownerId = configurationInfo.getIdOfOwner(owner);
        RouterLog.info("auto composite text {} {} {} {}, {}",
                owner, ownerId,
                device, deviceId,
                compositedText.getText().toString());

        // Arguments go in the order ownerId, deviceId, then the final text, which here equals the
        // column concatenation.
        callback.onConfirm(ownerId, deviceId, compositedText.getText().toString());
    }

    private void reportManualComposite() {
        RouterLog.info("manual composite text {}", compositedText.getText().toString());
        // Manual names carry no IDs, so the receiver gets null for both.
        callback.onConfirm(null, null, compositedText.getText().toString());
    }

    /**
     * Checks both indexes against the displayed arrays, which rules out -1 and stale indexes
     * before any array access.
     */
    private boolean isValidIndex(int index1, int index2) {
        String[] texts1 = textsPicker.getDisplayedColumns1Texts();
        String[] texts2 = textsPicker.getDisplayedColumns2Texts();

        return index1 >= 0 && index1 < texts1.length &&
                index2 >= 0 && index2 < texts2.length;
    }

    /**
     * An exact string comparison, so even a one-space edit of the generated text counts as a
     * manual name.
     */
    private boolean isCompositeChanged(NickInfo.DeviceNickConfigurationInfo configurationInfo,
                                       int pickerSelectedIndex1, int pickerSelectedIndex2) {
        if (!isValidIndex(pickerSelectedIndex1, pickerSelectedIndex2)) {
            return true;
        }

        String initColumn1 = textsPicker.getDisplayedColumns1Texts()[pickerSelectedIndex1];
        String inputColumn2 = textsPicker.getDisplayedColumns2Texts()[pickerSelectedIndex2];
        String inputResult = compositedText.getText().toString();
        String initResult = initColumn1 + inputColumn2;

        return !inputResult.equals(initResult);
    }

    private boolean hasNickText() {
        String nickText = compositedText.getText().toString().trim();
        return !TextUtils.isEmpty(nickText);
    }

    /**
     * onConfirm receives null IDs for a manually typed name. onCancel runs only from the dialog's
     * cancel button.
     */
    public interface CompositeCallback {
        void onConfirm(String ownerId, String deviceId, String finalName);

        void onCancel();
    }

    /**
     * An out-parameter for findIndexes. Either index may be -1, and reverseShow records which
     * column holds the owner.
     */
    private static final class SelectionIndexes {
        int ownerIndex;
        int deviceIndex;
        boolean reverseShow;
    }
}
