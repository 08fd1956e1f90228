/*
 * Drives a page for one infrared sub-device of a multi-device hub: it finds the sub-device by
 * parent and sub id, then lets the user send learned IR codes, learn new codes, or record a timed
 * sequence of key presses that is handed back as scene commands. The current Status decides both
 * which panels the show methods display and what onClick and handleKeyClick do with a press.
 * Network requests go through the MiioManager, and their callbacks post message codes to the
 * shared handler, which runs study polling, toasts, popups and playback on the thread that built
 * the page. onCreate must run before onViewCreated, because the argument parsing and sub-device
 * lookup fill the fields that view setup reads, and subclasses supply the key views through
 * createKeyViewMap.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.smarthome.R;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.api.model.SceneCommand;
import com.xiaomi.smarthome.framework.pstack.Page;
import com.xiaomi.smarthome.miio.Miio;
import com.xiaomi.smarthome.miio.MiioMessageFactory;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.InfraRedDevice;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base page that is its own click listener for the top bar, study and record controls,
 * and its own rename callback for the remark input view.
 */
public abstract class BaseIRSubDevicePage extends Page implements View.OnClickListener,
        ClientRemarkInputView.RenameInterface {
    /**
     * Hub device found by findSubDevice; its did and token address every study, send and sync
     * request made here.
     */
    protected InfraRedDevice infraRedDevice;
    protected MiioSubDevice subDevice;
    /**
     * Parent and sub ids read from the "pdid" and "sdid" arguments; findSubDevice matches them
     * against each sub-device's pdId and sdId.
     */
    long deviceId;
    long subDeviceId;
    /**
     * Start mode from the arguments: "studyMode" and "recordMode" pick those states, any other
     * non-empty value picks the using state, and empty lets the learned codes decide.
     */
    String mode;
    private View rootView;

    private FrameLayout contentContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView actionView;

    private View studyPanel;
    private ImageView studyButton;
    private TextView studyLabel;

    private View recordPanel;
    private View recordStartButton;
    private View recordStopButton;
    private View saveButton;


    /**
     * Current UI state, set only by the show methods; it stays null until onViewCreated picks a
     * first state.
     */
    private Status status;

    /**
     * Subclasses map each key view to its key name; the names must equal the keys of
     * subDevice.sdCodes, or those keys can never be shown as learned, sent or recorded.
     */
    protected abstract Map<View, String> createKeyViewMap();

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        initArguments();
        // Paired with removeClientDeviceListener in onDestroy so refresh callbacks stop once the
        // page is gone.
        DeviceManager.getInstance().addClientDeviceListener(deviceListener);
    }

    /**
     * Reads arguments only on first entry; a page reached again by going back keeps the ids, mode
     * and devices it already has.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (!isBack()) {
            deviceId = args.getLong("pdid");
            subDeviceId = args.getLong("sdid");
            mode = args.getString("mode");
            // When no matching sub-device exists, notFound makes onViewCreated stop before any
            // state method dereferences subDevice, and the task is asked to leave the page.
            if (findSubDevice()) {
                notFound = false;
            } else {
                notFound = true;
                getTask().goBack((Bundle) null);
                findSubDevice();
            }
        }
    }

    /**
     * Scans every miio device for a hub that is both a MultiMiioDevice and an InfraRedDevice and
     * holds a sub-device whose pdId and sdId equal the page's ids. On the first match it stores
     * both objects and returns true; with no match it returns false and leaves infraRedDevice and
     * subDevice as they were.
     */
    final boolean findSubDevice() {
        boolean found = false;
        for (MiioDevice device : ClientDeviceManager.getInstance().getMiioDevices()) {
            if (device instanceof MultiMiioDevice) {
                for (MiioSubDevice subDevice : ((MultiMiioDevice) device).subDevices) {
                    // The type check is on the hub, so sub-devices of a multi-device that is not
                    // infrared are walked but never matched.
                    if (device instanceof InfraRedDevice) {
                        if (subDevice.pdId == deviceId && subDevice.sdId == subDeviceId) {
                            infraRedDevice = (InfraRedDevice) device;
                            this.subDevice = subDevice;
                            found = true;
                            break;
                        }
                    }
                }
                // The inner break leaves only the sub-device loop; this check ends the outer
                // device loop after a match.
                if (found) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Inflates the root layout once; a restored page detaches and reuses it.
     */
    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        // First entry inflates the shared layout and keeps the container that subclasses fill
        // through addToContainer.
        if (!isBack()) {
            rootView = arg0.inflate(R.layout.small_base_ir_sub_device_page, null);
            contentContainer = (FrameLayout) rootView.findViewById(R.id.base_ir_content_container);
            return null;
        }

        // A view can have only one parent, so the cached root must be detached before it is
        // attached again on return to the page.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return  null;
    }

    /**
     * Puts a subclass's key layout inside the shared container and returns the root that wraps it;
     * it needs the first onCreateView pass to have run, because contentContainer is null before
     * that.
     */
    protected View addToContainer(View child) {
        contentContainer.addView(child);
        return rootView;
    }

    @Override
    public void onViewCreated(View arg0, Bundle arg1) {
        super.onViewCreated(arg0, arg1);

        // top bar
        ImageView back = (ImageView) arg0.findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        titleView = (TextView) arg0.findViewById(R.id.tv_device_title);
        iconView = (ImageView) arg0.findViewById(R.id.iv_status_icon);

        actionView = (TextView) arg0.findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);

        // status panels
        studyPanel = arg0.findViewById(R.id.ll_study_panel);
        studyButton = (ImageView) arg0.findViewById(R.id.iv_study);
        studyButton.setOnClickListener(this);

        studyLabel = (TextView) arg0.findViewById(R.id.tv_study_label);

        recordPanel = arg0.findViewById(R.id.ll_record_panel);
        recordStartButton = arg0.findViewById(R.id.tv_record);
        recordStartButton.setOnClickListener(this);
        recordStopButton = arg0.findViewById(R.id.tv_record_stop);
        recordStopButton.setOnClickListener(this);
        saveButton = arg0.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        // The key map has to exist before updateKeySelection, which looks views up by key name;
        // the selection call itself does nothing while subDevice is null.
        keyViews = createKeyViewMap();
        updateKeySelection();

        // With no sub-device found the page is already leaving, so no state is picked and status
        // stays null.
        if (notFound) {
            return;
        }

        if (TextUtils.isEmpty(this.mode)) {
            // 未传递初始mode时，根据学习状态判断是否显示学习界面或控制界面
            boolean ready = false;
            // One non-empty code is enough: codes {power: "", volume_up: "abc"} give ready = true
            // and open the using state, while all-empty codes open study.
            for (Map.Entry<String, String> entry : subDevice.sdCodes.entrySet()) {
                String code = entry.getValue();
                if (!TextUtils.isEmpty(code)) {
                    ready = true;
                    break;
                }
            }

            if (ready) {
                showUsingState();
            } else {
                showStudyingState();
            }
        } else {
            if (this.mode.equals("studyMode")) {
                showStudyingState();
            } else if (this.mode.equals("recordMode")) {
                showRecordInitState();
            } else {
                showUsingState();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                getTask().goBack((Bundle) null);
                break;
            }
            case R.id.tv_action: {
                if (status == Status.USING) {
                    showOptionsDialog();
                } else if (status == Status.STUDYING) {
                    showUsingState();
                } else if (status == Status.STUDY_STOPPED) {
                    showUsingState();
                } else if (status == Status.RECORD_STOPPED) {
                    finishRecording();
                }
                break;
            }
            // The study button toggles between studying and paused study; it is ignored in any
            // other state.
            case R.id.iv_study: {
                if (status == Status.STUDYING) {
                    showStudyStoppedState();
                } else if (status == Status.STUDY_STOPPED) {
                    showStudyingState();
                }
                break;
            }
            case R.id.tv_record: {
                showRecordingState();
                // Starting a new recording drops the previous one, along with any playback of it
                // that is still scheduled.
                handler.removeMessages(MSG_PLAY_RECORD);
                clearRecordedCommands();
                break;
            }
            case R.id.tv_record_stop: {
                showRecordStoppedState();
                break;
            }
            // The save button replays the recorded sequence on the device; handing the sequence
            // back is done by the action button.
            case R.id.tv_save: {
                playRecordedCommands();
                break;
            }
            // Any other click, including a key press that reaches this listener, is routed by
            // status in handleKeyClick.
            default: {
                handleKeyClick(view);
                break;
            }
        }
    }

    /**
     * Returns null for views that are not keys, which makes handleKeyClick ignore them.
     */
    private String getKeyForView(View view) {
        return keyViews.get(view);
    }

    private String getCode(String key) {
        return subDevice.getSdCode(key);
    }

    /**
     * Linear scan of the key map that returns the first view whose name equals key, or null when
     * no view has that name. Map values must be non-null because equals is called on them, and
     * with duplicate names the view returned depends on the map's iteration order.
     */
    private View getViewForKey(String key) {
        for (Map.Entry<View, String> entry : keyViews.entrySet()) {
            if (entry.getValue().equals(key)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Routes a key press by status: USING and STUDY_STOPPED send the learned code, STUDYING starts
     * learning that key, RECORDING appends the key only if it has a code, and RECORD_INIT asks the
     * user to start recording. RECORD_STOPPED and DEFAULT ignore the press.
     */
    protected void handleKeyClick(View view) {
        String keyName = getKeyForView(view);
        if (keyName != null) {
            String code;
            switch (status) {
                case USING:
                    sendKey(keyName);
                    break;
                case STUDYING:
                    startStudy(keyName);
                    break;
                case STUDY_STOPPED:
                    sendKey(keyName);
                    break;
                case RECORDING:
                    code = getCode(keyName);
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(SHManager.getInstance().getAppContext(), R.string.cmd_send_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        recordCommand(keyName, code);
                    }
                    break;
                case RECORD_INIT:
                    Toast.makeText(SHManager.getInstance().getAppContext(), R.string.please_start_recording, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Short haptic tick for send and playback; nothing happens if the system returns no vibrator.
     */
    private void vibrate(long millis) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    /**
     * Marks key views selected when their key has a non-empty learned code and unselected when it
     * is empty. Keys without a view are skipped, and views whose key is absent from sdCodes keep
     * whatever selected state they had.
     */
    final void updateKeySelection() {
        if (subDevice == null) {
            return;
        }
        Map<String, String> sdCodes = subDevice.sdCodes;
        for (Map.Entry<String, String> entry : sdCodes.entrySet()) {
            String key = entry.getKey();
            String code = entry.getValue();
            View view = getViewForKey(key);
            if (view != null) {
                if (!TextUtils.isEmpty(code)) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }

    /**
     * The array order fixes the meaning of which in the listener: 0 renames, 1 starts study and 2
     * deletes, so adding or reordering entries must update the switch too.
     */
    private void showOptionsDialog() {
        int[] options = new int[]{R.string.ir_device_options,
                R.string.ir_device_studying,
                R.string.ir_device_delete,
        };

        String[] items = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            items[i] = getString(options[i]);
        }
        new MLAlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showRenameDialog();
                                break;
                            case 1:
                                showStudyingState();
                                break;
                            case 2:
                                deleteSubDevice();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create().show();
    }

    /**
     * Restores the normal control view and reloads the title from subDevice.name, so a rename
     * shows here; a syncFlag of 1 shows the gray link icon and any other value the green one.
     */
    final void showUsingState() {
        status = Status.USING;
        titleView.setText(subDevice.name);
        if (subDevice.syncFlag == 1) {
            iconView.setBackgroundResource(R.drawable.lx04_link_status_gray);
        } else {
            iconView.setBackgroundResource(R.drawable.lx04_link_status_green);
        }
        iconView.setVisibility(View.VISIBLE);

        actionView.setText(R.string.ir_device_option_mini);

        studyPanel.setVisibility(View.GONE);

        recordPanel.setVisibility(View.GONE);
    }

    /**
     * Active learning: key presses start study, and the study button shows the pause look so a
     * second press moves to the paused state.
     */
    final void showStudyingState() {
        status = Status.STUDYING;
        titleView.setText(R.string.ir_device_studying);
        iconView.setVisibility(View.GONE);

        actionView.setText(R.string.add_done);

        studyPanel.setVisibility(View.VISIBLE);
        studyButton.setBackgroundResource(R.drawable.lx04_study_pause_selector);
        studyLabel.setText(R.string.pause_study);

        recordPanel.setVisibility(View.GONE);
    }

    /**
     * Paused learning: same layout as studying, but the button shows the start look and key
     * presses send codes instead of learning them.
     */
    private void showStudyStoppedState() {
        status = Status.STUDY_STOPPED;
        titleView.setText(R.string.ir_device_studying);
        iconView.setVisibility(View.GONE);

        actionView.setText(R.string.add_done);

        studyPanel.setVisibility(View.VISIBLE);
        studyButton.setBackgroundResource(R.drawable.lx04_study_start_selector);
        studyLabel.setText(R.string.start_study);

        recordPanel.setVisibility(View.GONE);
    }

    /**
     * Record mode before any recording: only the start button shows, and save stays disabled
     * because there is nothing to replay yet.
     */
    private void showRecordInitState() {
        status = Status.RECORD_INIT;
        titleView.setText(R.string.title_record);
        iconView.setVisibility(View.GONE);

        actionView.setText(R.string.add_done);

        studyPanel.setVisibility(View.GONE);

        recordPanel.setVisibility(View.VISIBLE);
        recordStartButton.setVisibility(View.VISIBLE);
        recordStopButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
    }

    /**
     * While recording the start button is swapped for stop, and save stays disabled so playback
     * cannot run during capture.
     */
    private void showRecordingState() {
        status = Status.RECORDING;
        titleView.setText(R.string.title_record);
        iconView.setVisibility(View.GONE);

        actionView.setText(R.string.add_done);

        studyPanel.setVisibility(View.GONE);

        recordPanel.setVisibility(View.VISIBLE);
        recordStartButton.setVisibility(View.GONE);
        recordStopButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(false);
    }

    /**
     * Save is enabled only here, after stop, so replay always uses a finished sequence.
     */
    private void showRecordStoppedState() {
        status = Status.RECORD_STOPPED;
        titleView.setText(R.string.title_record);
        iconView.setVisibility(View.GONE);

        actionView.setText(R.string.add_done);

        studyPanel.setVisibility(View.GONE);

        recordPanel.setVisibility(View.VISIBLE);
        recordStartButton.setVisibility(View.VISIBLE);
        recordStopButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setEnabled(true);
    }

    /**
     * Builds a non-cancelable dialog around the remark input view and passes it this page as the
     * rename callback, the shown dialog and the current name; the positive button hands
     * confirmation to the input view, and the negative one turns on auto-dismiss.
     */
    final void showRenameDialog() {
        final ClientRemarkInputView rv = (ClientRemarkInputView) getActivity().getLayoutInflater()
                .inflate(R.layout.client_remark_view, null);
        rv.setup(this, new MLAlertDialog.Builder(getActivity()).setTitle(R.string.ir_device_options).setView(rv)
                .setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rv.onConfirm(dialog);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAutoDismiss(true);
                    }
                }).show(), subDevice.name);
    }

    /**
     * Only a valid name is sent; on success showUsingState rereads subDevice.name into the title.
     */
    @Override
    public void onRename(String newName) {
        if (isValidName(newName)) {
            SHManager.getInstance().getMiioManager().renameSubDevice(subDevice, newName, new MiioAsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    showUsingState();
                }

                @Override
                public void onFailure(MiioError error) {

                }
            });
        } else {
            Toast.makeText(SHManager.getInstance().getAppContext(), R.string.client_remark_format_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rejects only names made entirely of whitespace: "   " fails, while " TV " passes because it
     * has other characters.
     */
    private boolean isValidName(String inputName) {
        Matcher m = Pattern.compile("\\s+").matcher(inputName);
        return !m.matches();
    }

    /**
     * After the server delete succeeds, the sub-device is dropped from the device list and from
     * the first hub whose subDevices held it. A sync request then starts, and the page toasts,
     * refreshes the client devices and leaves without waiting for that sync.
     */
    final void deleteSubDevice() {
        SHManager.getInstance().getMiioManager().deleteSubDevice(subDevice, new MiioAsyncResponseHandler<Void>() {

            @Override
            public void onSuccess(Void result) {
                ClientDeviceManager.getInstance().getDeviceList().remove(subDevice);
                for (MiioDevice device : ClientDeviceManager.getInstance().getMiioDevices()) {
                    if (device instanceof MultiMiioDevice
                            && ((MultiMiioDevice) device).subDevices.remove(subDevice)) {
                        break;
                    }
                }
                SHManager.getInstance().getMiioManager().syncSubDevice(subDevice.sdId, new MiioAsyncResponseHandler<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                        subDevice.syncFlag = 0;
                    }

                    @Override
                    public void onFailure(MiioError error) {
                        Toast.makeText(SHManager.getInstance().getAppContext(), R.string.modify_status_failed_retry,
                                Toast.LENGTH_SHORT).show();
                    }

                });

                Toast.makeText(SHManager.getInstance().getAppContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
                DeviceManager.getInstance().refreshClientDevices();
                getTask().goBack((Bundle) null);
            }

            @Override
            public void onFailure(MiioError error) {

            }
        });
    }

    /**
     * Clears old records first, so only the newest study is tracked and a late result for an
     * earlier id no longer matches. The id is a random number from 0 to 999999, and the record's
     * third field holds the key name to learn.
     */
    private String newKeyRecord(String keyName) {
        keyRecords.clear();
        String id = Integer.toString(random.nextInt(1000000));
        KeyRecord record = new KeyRecord(subDevice.pdId, subDevice.sdId, keyName);
        keyRecords.put(id, record);
        return id;
    }

    private KeyRecord getKeyRecord(String id) {
        return keyRecords.get(id);
    }

    /**
     * Opens the progress popup, then asks the hub to start learning under a new id. Success posts
     * that id to begin polling; each failure kind posts its own message, whose handler closes the
     * popup, stops polling and shows a toast or the leaving popup.
     */
    private void startStudy(String keyName) {
        showProgressPopup();

        final String id = newKeyRecord(keyName);
        String msgCommand = MiioMessageFactory.createStartStudyMessage(id);
        SHManager.getInstance().getMiioManager().sendRequest(infraRedDevice.did, infraRedDevice.token, msgCommand, new MiioAsyncResponseHandler<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                handler.obtainMessage(MSG_READY_TO_QUERY, id).sendToTarget();
            }

            @Override
            public void onFailure(MiioError error) {
                if (error == MiioError.LOCAL_API_PERMISSION_DENIED) {
                    handler.sendEmptyMessage(MSG_LOCAL_START_STUDY_PERMISSION_DENIED_ERROR);
                } else if (error == MiioError.LOCAL_API_TIMEOUT) {
                    handler.sendEmptyMessage(MSG_LOCAL_START_STUDY_TIMEOUT_ERROR);
                } else if (error == MiioError.LOCAL_API_DEVICE_EXCEPTION) {
                    handler.sendEmptyMessage(MSG_LOCAL_START_STUDY_DEVICE_EXCEPTION_ERROR);
                } else if (error == MiioError.REMOTE_API_PERMISSION_DENIED) {
                    handler.sendEmptyMessage(MSG_REMOTE_START_STUDY_PERMISSION_DENIED_ERROR);
                } else if (error == MiioError.REMOTE_API_DEVICE_OFFLINE) {
                    handler.sendEmptyMessage(MSG_REMOTE_START_STUDY_DEVICE_OFFLINE_ERROR);
                } else if (error == MiioError.REMOTE_API_TIMEOUT) {
                    handler.sendEmptyMessage(MSG_REMOTE_START_STUDY_TIMEOUT_ERROR);
                } else {
                    handler.sendEmptyMessage(MSG_START_STUDY_ERROR);
                }
            }
        });
    }

    // key为newKeyRecord生成的id
    private void queryStudyResult(String key) {
        String msgCommand = MiioMessageFactory.createQueryStudyResultMessage(key);
        SHManager.getInstance().getMiioManager().sendRequest(infraRedDevice.did, infraRedDevice.token, msgCommand, new MiioAsyncResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                String key = object.optString("key");
                String code = object.optString("code");

                KeyRecord oldRecord = getKeyRecord(key);
                if (oldRecord != null) {
                    handler.sendEmptyMessage(MSG_SENDING_CODE);
                    SHManager.getInstance().getMiioManager().updateSubDevice(subDevice, oldRecord.code, code, new MiioAsyncResponseHandler<Void>() {

                        @Override
                        public void onSuccess(Void result) {
                            sendRefreshMessage();
                        }

                        @Override
                        public void onFailure(MiioError error) {
                            handler.sendEmptyMessage(MSG_SAVE_CODE_ERROR);
                        }

                    });
                }
            }

            @Override
            public void onFailure(MiioError error) {
                if (error == MiioError.LOCAL_API_TIMEOUT
                        || error == MiioError.LOCAL_API_DEVICE_EXCEPTION
                        || error == MiioError.REMOTE_API_DEVICE_EXCEPTION) {
                    // the next scheduled poll queries again
                } else if (error == MiioError.REMOTE_API_TIMEOUT) {
                    // Remote timeouts and an offline device end the study, since those handlers
                    // call resetState.
                    handler.sendEmptyMessage(MSG_QUERY_REMOTE_STUDY_RESULT_TIMEOUT_ERROR);
                } else if (error == MiioError.REMOTE_API_DEVICE_OFFLINE) {
                    handler.sendEmptyMessage(MSG_QUERY_REMOTE_STUDY_RESULT_DEVICE_OFFLINE_ERROR);
                } else {
                    Miio.init(error.toString());
                    handler.sendEmptyMessage(MSG_QUERY_STUDY_RESULT_ERROR);
                }
            }
        });
    }

    /**
     * Sends only keys with a learned code; a key without one toasts instead of sending. Each
     * failure kind posts its own message so the handler can pick the toast or the leaving popup.
     */
    private void sendKey(String keyName) {
        String code = getCode(keyName);
        if (!TextUtils.isEmpty(code)) {
            vibrate(30);
            String msgCommand = MiioMessageFactory.createSendCodeMessage(code);
            SHManager.getInstance().getMiioManager().sendRequest(infraRedDevice.did, infraRedDevice.token, msgCommand, new MiioAsyncResponseHandler<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    handler.sendEmptyMessage(MSG_SENT_KEY_SUCCESS);
                }

                @Override
                public void onFailure(MiioError error) {
                    if (error == MiioError.LOCAL_API_PERMISSION_DENIED) {
                        handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_PERMISSION_DENIED_ERROR);
                    } else if (error == MiioError.LOCAL_API_TIMEOUT) {
                        handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_TIMEOUT_ERROR);
                    } else if (error == MiioError.LOCAL_API_DEVICE_EXCEPTION) {
                        handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_DEVICE_EXCEPTION_ERROR);
                    } else if (error == MiioError.REMOTE_API_TIMEOUT) {
                        handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_TIMEOUT_ERROR);
                    } else if (error == MiioError.REMOTE_API_DEVICE_OFFLINE) {
                        handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_DEVICE_OFFLINE_ERROR);
                    } else if (error == MiioError.REMOTE_API_PERMISSION_DENIED) {
                        handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_PERMISSION_DENIED_ERROR);
                    } else {
                        handler.sendEmptyMessage(MSG_SENT_KEY_FAILED);
                    }
                }
            });
        } else {
            Toast.makeText(SHManager.getInstance().getAppContext(), R.string.cmd_send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted after a learned code is saved, so the toast and key selection update run on the
     * handler's thread.
     */
    final void sendRefreshMessage() {
        handler.sendEmptyMessage(MSG_REFRESH_CODES);
    }

    /**
     * Non-null exactly while a study popup is open; MSG_DISMISS_PROGRESS_POPUP uses this to tell a
     * user cancel from a dismissal started by the code.
     */
    PopupWindow progressPopup;
    private TextView progressText;
    private TextView progressCancelView;

    private void showProgressPopup() {
        final View parent = getActivity().getWindow().getDecorView();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.small_ir_progress_popup, null);
        progressText = (TextView) popupView.findViewById(R.id.tv_progress_text);
        // Each study starts from 0%, and MSG_QUERY_STUDY_RESULT raises it as polls go by.
        progressText.setText("0%");
        progressCancelView = (TextView) popupView.findViewById(R.id.tv_cancel_studying);
        // Cancel goes through the handler, so its toast and reset run in the same order as other
        // study messages.
        progressCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_POPUP);
            }
        });
        // Full-screen and focusable, so the popup covers the keys and takes input while a study
        // runs.
        progressPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A fully transparent background lets the layout's own look show through.
        progressPopup.setBackgroundDrawable(new ColorDrawable(0));
        // Programmatic dismissal clears progressPopup before this posted message runs, so no
        // cancel toast appears; a dismissal the user makes still finds the field set and is
        // reported as canceled.
        progressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.sendEmptyMessage(MSG_DISMISS_PROGRESS_POPUP);
            }
        });
        // Deferring with post lets showAtLocation run after the current message, once the decor
        // view is attached and has a window token.
        parent.post(new Runnable() {
            @Override
            public void run() {
                progressPopup.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        });
    }

    /**
     * Receives 0 to 100 from the poll handler.
     */
    private void updateProgress(int progress) {
        progressText.setText(progress + "%");
    }

    final void dismissProgressPopup() {
        if (progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
        }
    }

    /**
     * Kept so a second error that arrives while the leaving popup is up does not open another one.
     */
    PopupWindow sendingPopup;

    // Shows the message for a few seconds, then leaves the page
    private void showSendingPopup(String message) {
        // Several failures can arrive in a row; only the first opens the popup and schedules the
        // exit.
        if (sendingPopup != null && sendingPopup.isShowing()) {
            return;
        }
        View parent = getActivity().getWindow().getDecorView();
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.small_ir_sending_popup, null);
        TextView text = (TextView) popupView.findViewById(R.id.tv_popup_prompt);
        // The 5 passed to the countdown text matches the 5000 ms delay below, so the two must
        // change together.
        text.setText(message + "," + getString(R.string.sending_cmd, 5));
        sendingPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sendingPopup.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
        // Asks the hub to sync before the page closes; no response handler is given.
        SHManager.getInstance().getMiioManager().syncDevice(infraRedDevice.did, null);
        // Five seconds later the popup closes and the page goes back, whatever state it was in.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendingPopup.dismiss();
                getTask().goBack((Bundle) null);
            }
        }, 5000);
    }


    /**
     * A Handler built with no Looper binds to the thread that creates the page, so every UI change
     * from network callbacks is funneled here. pendingKey and progress belong to the running study
     * and are touched only by this handler.
     */
    public Handler handler = new Handler() {
        private String pendingKey;
        private int progress;

        // Ends a study: closes the progress popup and drops any scheduled poll; requests already
        // sent can still post results afterward.
        void resetState() {
            dismissProgressPopup();
            handler.removeMessages(MSG_QUERY_STUDY_RESULT);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first poll waits 1.5 s after study starts, then polls follow every 500 ms.
                case MSG_READY_TO_QUERY: {
                    progress = 0;
                    pendingKey = (String) msg.obj;
                    handler.sendEmptyMessageDelayed(MSG_QUERY_STUDY_RESULT, 1500);
                    break;
                }
                case MSG_START_STUDY_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            R.string.ir_studying_failed,
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_LOCAL_START_STUDY_PERMISSION_DENIED_ERROR: {
                    resetState();
                    showSendingPopup(getString(R.string.local_permission_denied));
                    break;
                }
                case MSG_LOCAL_START_STUDY_TIMEOUT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.ir_studying_failed) + "," + getString(R.string.local_timeout),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_LOCAL_START_STUDY_DEVICE_EXCEPTION_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.ir_studying_failed) + "," + getString(R.string.query_read_data_device_error),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_REMOTE_START_STUDY_PERMISSION_DENIED_ERROR: {
                    resetState();
                    showSendingPopup(getString(R.string.remote_permission_denied));
                    break;
                }
                case MSG_REMOTE_START_STUDY_DEVICE_OFFLINE_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.ir_studying_failed) + "," + getString(R.string.query_read_data_remote_device_offline_error),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_REMOTE_START_STUDY_TIMEOUT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.ir_studying_failed) + "," + getString(R.string.remote_timeout),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }

                // Each tick shows progress*100/30 before advancing, so progress 15 shows 50% and
                // progress 1 shows 3%. Ticks with progress 0 to 29 send 30 queries, and the 31st
                // tick, about 1.5 + 30 × 0.5 = 16.5 s after start, shows 100% and gives up.
                case MSG_QUERY_STUDY_RESULT: {
                    updateProgress(progress * 100 / 30);
                    if (progress < 30) {
                        progress++;
                        queryStudyResult(pendingKey);
                        handler.sendEmptyMessageDelayed(MSG_QUERY_STUDY_RESULT, 500);
                    } else {
                        Toast.makeText(SHManager.getInstance().getAppContext(),
                                getString(R.string.study_failed) + "," + getString(R.string.query_read_data_timeout),
                                Toast.LENGTH_SHORT).show();
                        resetState();
                    }
                    break;
                }

                // A matching code arrived: polling and the popup end here, before the save request
                // answers.
                case MSG_SENDING_CODE: {
                    resetState();
                    break;
                }

                // Saving worked: the refresh marks the newly learned key as selected before the
                // study state is reset.
                case MSG_REFRESH_CODES: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            R.string.cmd_send_success,
                            Toast.LENGTH_SHORT).show();
                    updateKeySelection();
                    resetState();
                    break;
                }

                case MSG_QUERY_STUDY_RESULT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            R.string.query_study_result_failed,
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_QUERY_REMOTE_STUDY_RESULT_TIMEOUT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(), getString(R.string.query_study_result_failed) + "," + getString(R.string.remote_timeout),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_QUERY_REMOTE_STUDY_RESULT_DEVICE_OFFLINE_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(), getString(R.string.query_study_result_failed) + "," + getString(R.string.query_read_data_remote_device_offline_error),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }
                case MSG_SAVE_CODE_ERROR: {
                    // 保存该条红外码数据出错
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.query_study_result_failed) + "," + getString(R.string.saving_cmd_failed_text),
                            Toast.LENGTH_SHORT).show();
                    resetState();
                    break;
                }

                // Both the cancel view and the popup's own dismiss post this; the null check makes
                // only the first one toast and reset.
                case MSG_DISMISS_PROGRESS_POPUP: {
                    if (progressPopup != null) {
                        Toast.makeText(SHManager.getInstance().getAppContext(),
                                R.string.study_canceled,
                                Toast.LENGTH_SHORT).show();
                        resetState();
                    }
                    break;
                }

                // Key-send errors need no resetState because no study runs; they only toast.
                case MSG_SENT_KEY_FAILED: {
                    Toast.makeText(SHManager.getInstance().getAppContext(), R.string.cmd_sent_failed, Toast.LENGTH_SHORT).show();
                    break;
                }

                // Permission errors for a send use the popup that leaves the page, like the study
                // permission errors.
                case MSG_LOCAL_SENT_KEY_PERMISSION_DENIED_ERROR: {
                    showSendingPopup(getString(R.string.local_permission_denied));
                    break;
                }
                case MSG_LOCAL_SENT_KEY_TIMEOUT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.cmd_sent_failed) + "," + getString(R.string.local_timeout),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_LOCAL_SENT_KEY_DEVICE_EXCEPTION_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.cmd_sent_failed) + "," + getString(R.string.query_read_data_device_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_REMOTE_SENT_KEY_TIMEOUT_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.cmd_sent_failed) + "," + getString(R.string.remote_timeout),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_REMOTE_SENT_KEY_DEVICE_OFFLINE_ERROR: {
                    Toast.makeText(SHManager.getInstance().getAppContext(),
                            getString(R.string.cmd_sent_failed) + "," + getString(R.string.query_read_data_remote_device_offline_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_REMOTE_SENT_KEY_PERMISSION_DENIED_ERROR: {
                    showSendingPopup(getString(R.string.remote_permission_denied));
                    break;
                }
                // msg.obj is the boxed index of the command in recordedCommands, posted by
                // playRecordedCommands.
                case MSG_PLAY_RECORD: {
                    int index = (Integer) msg.obj;
                    playCommandAt(index);
                    break;
                }
                // Arrives 500 ms after the last command plays and releases that key's pressed
                // look, which playCommandAt leaves on.
                case MSG_FINISH_PLAY_RECORD: {
                    if (!recordedCommands.isEmpty()) {
                        int index = recordedCommands.size() - 1;
                        Pair<String, SceneCommand> lastCommand = recordedCommands.get(index);
                        View lastView = getViewForKey(lastCommand.first);
                        if (lastView != null) {
                            lastView.setPressed(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Message codes shared by every sender of the handler; each value must stay unique or two
     * cases would collide.
     */
    private static final int MSG_READY_TO_QUERY = 1;
    private static final int MSG_START_STUDY_ERROR = 2;
    private static final int MSG_LOCAL_START_STUDY_PERMISSION_DENIED_ERROR = 3;
    private static final int MSG_LOCAL_START_STUDY_TIMEOUT_ERROR = 4;
    private static final int MSG_LOCAL_START_STUDY_DEVICE_EXCEPTION_ERROR = 5;
    private static final int MSG_REMOTE_START_STUDY_PERMISSION_DENIED_ERROR = 6;
    private static final int MSG_REMOTE_START_STUDY_DEVICE_OFFLINE_ERROR = 7;
    private static final int MSG_REMOTE_START_STUDY_TIMEOUT_ERROR = 8;
    private static final int MSG_QUERY_STUDY_RESULT = 9;

    private static final int MSG_SENDING_CODE = 10;
    private static final int MSG_REFRESH_CODES = 11;
    private static final int MSG_QUERY_STUDY_RESULT_ERROR = 12;
    private static final int MSG_QUERY_REMOTE_STUDY_RESULT_TIMEOUT_ERROR = 13;
    private static final int MSG_QUERY_REMOTE_STUDY_RESULT_DEVICE_OFFLINE_ERROR = 14;
    private static final int MSG_SAVE_CODE_ERROR = 15;
    private static final int MSG_DISMISS_PROGRESS_POPUP = 16;

    private static final int MSG_SENT_KEY_SUCCESS = 17;
    private static final int MSG_SENT_KEY_FAILED = 18;
    private static final int MSG_LOCAL_SENT_KEY_PERMISSION_DENIED_ERROR = 19;
    private static final int MSG_LOCAL_SENT_KEY_TIMEOUT_ERROR = 20;
    private static final int MSG_LOCAL_SENT_KEY_DEVICE_EXCEPTION_ERROR = 21;
    private static final int MSG_REMOTE_SENT_KEY_TIMEOUT_ERROR = 22;
    private static final int MSG_REMOTE_SENT_KEY_DEVICE_OFFLINE_ERROR = 23;
    private static final int MSG_REMOTE_SENT_KEY_PERMISSION_DENIED_ERROR = 24;

    private static final int MSG_PLAY_RECORD = 25;
    private static final int MSG_FINISH_PLAY_RECORD = 26;

    /**
     * Only refresh type 8 is acted on; after a successful refresh of that type the page leaves if
     * its sub-device no longer exists, as after a delete.
     */
    DeviceManager.IClientDeviceListener deviceListener = new DeviceManager.IClientDeviceListener() {
        @Override
        public void onRefreshClientDeviceSuccess(int refreshType) {
            switch (refreshType) {
                case 8: {
                    if (!findSubDevice()) {
                        getTask().goBack((Bundle) null);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onRefreshClientDeviceFailed(int refreshType) {
            // After a failed refresh of that type the lookup is repeated, but the page stays even
            // if nothing matches.
            switch (refreshType) {
                case 8: {
                    findSubDevice();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Set by initArguments when the lookup fails, and read by onViewCreated to skip state setup.
     */
    boolean notFound = false;

    /**
     * Filled from createKeyViewMap in onViewCreated; methods that look up keys must not run before
     * that.
     */
    Map<View, String> keyViews = null;

    /**
     * Holds at most one entry, since newKeyRecord clears it before each study.
     */
    private Map<String, KeyRecord> keyRecords = new HashMap<>();

    private Random random = new Random();

    /**
     * Recorded presses in order, pairing each key name with the scene command it sends, plus that
     * command's delay after the previous press.
     */
    List<Pair<String, SceneCommand>> recordedCommands = new ArrayList<>();

    /**
     * Despite the name, after the first press this holds the time of the previous press, which
     * recordCommand measures each delay from.
     */
    private long recordStartTime;

    private void clearRecordedCommands() {
        recordedCommands.clear();
        recordStartTime = 0;
    }

    private long recordLastTime;

    /**
     * Delay is the gap since the previous press, and the first press gets 0. Presses at t=1000,
     * 1800 and 3000 ms give delays 0, 800 and 1200.
     */
    private void recordCommand(String keyName, String code) {
        if (recordedCommands.isEmpty()) {
            recordLastTime = recordStartTime = System.currentTimeMillis();
        } else {
            recordLastTime = System.currentTimeMillis();
        }
        SceneCommand sc = new SceneCommand();
        sc.did = infraRedDevice.did;
        sc.subDeviceId = subDevice.sdId;
        sc.ip = infraRedDevice.ip;
        sc.mac = infraRedDevice.mac;
        sc.token = infraRedDevice.token;
        // The command wraps the same send message that sendKey uses, so replay and scenes send the
        // learned code the same way.
        sc.command = MiioMessageFactory.createSendCodeMessage(code);
        sc.delay = recordLastTime - recordStartTime;
        sc.keyName = keyName;
        Pair<String, SceneCommand> entry = new Pair<String, SceneCommand>(keyName,  sc);
        recordedCommands.add(entry);

        // Moving the reference to this press keeps the next delay relative to it and not to the
        // first press.
        recordStartTime = recordLastTime;
    }

    /**
     * Rebuilds absolute times by summing delays: 0, 800 and 1200 become posts at 0, 800 and 2000
     * ms, replaying the original spacing. Each message carries only an index, so the list must not
     * change while playback is scheduled.
     */
    private void playRecordedCommands() {
        if (recordedCommands.isEmpty()) {
            Toast.makeText(SHManager.getInstance().getAppContext(), R.string.no_record_data, Toast.LENGTH_SHORT).show();
        } else {
            long delayed = 0;
            for (int i = 0, size = recordedCommands.size(); i < size; i++) {
                SceneCommand sc = recordedCommands.get(i).second;
                delayed += sc.delay;
                Message msg = handler.obtainMessage(MSG_PLAY_RECORD, i);
                handler.sendMessageDelayed(msg, delayed);
            }
        }
    }

    /**
     * Releases the previous key's pressed look, then vibrates, presses and clicks the current key
     * and sends its command. Send failures use the same messages as manual sends, and the last
     * index schedules MSG_FINISH_PLAY_RECORD to release the final key.
     */
    private void playCommandAt(int i) {
        if (i != 0) {
            Pair<String, SceneCommand> lastCommand = recordedCommands.get(i - 1);
            View lastView = getViewForKey(lastCommand.first);
            if (lastView != null) {
                lastView.setPressed(false);
            }
        }
        Pair<String, SceneCommand> command = recordedCommands.get(i);
        String keyName = command.first;
        SceneCommand sc = command.second;
        vibrate(30);
        View view = getViewForKey(keyName);
        if (view != null) {
            view.setPressed(true);
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        SHManager.getInstance().getMiioManager().sendRequest(sc.did, sc.token, sc.command, new MiioAsyncResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onFailure(MiioError error) {
                if (error == MiioError.LOCAL_API_PERMISSION_DENIED) {
                    handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_PERMISSION_DENIED_ERROR);
                } else if (error == MiioError.LOCAL_API_TIMEOUT) {
                    handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_TIMEOUT_ERROR);
                } else if (error == MiioError.LOCAL_API_DEVICE_EXCEPTION) {
                    handler.sendEmptyMessage(MSG_LOCAL_SENT_KEY_DEVICE_EXCEPTION_ERROR);
                } else if (error == MiioError.REMOTE_API_TIMEOUT) {
                    handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_TIMEOUT_ERROR);
                } else if (error == MiioError.REMOTE_API_DEVICE_OFFLINE) {
                    handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_DEVICE_OFFLINE_ERROR);
                } else if (error == MiioError.REMOTE_API_PERMISSION_DENIED) {
                    handler.sendEmptyMessage(MSG_REMOTE_SENT_KEY_PERMISSION_DENIED_ERROR);
                } else {
                    handler.sendEmptyMessage(MSG_SENT_KEY_FAILED);
                }
            }
        });
        if (i == (recordedCommands.size() - 1)) {
            handler.sendEmptyMessageDelayed(MSG_FINISH_PLAY_RECORD, 500);
        }
    }

    /**
     * Returns the scene commands in press order to the previous page under "sceneCmdList"; the
     * cast holds because the list is built as an ArrayList, and putParcelableArrayList requires
     * SceneCommand to be Parcelable.
     */
    private void finishRecording() {
        if (recordedCommands.isEmpty()) {
            Toast.makeText(SHManager.getInstance().getAppContext(), R.string.no_record_data, Toast.LENGTH_SHORT).show();
        } else {
            List<SceneCommand> commands = new ArrayList<>();
            for (Pair<String, SceneCommand> entry : recordedCommands) {
                commands.add(entry.second);
            }
            Bundle args = new Bundle();
            args.putParcelableArrayList("sceneCmdList", (ArrayList<SceneCommand>) commands);
            getTask().goBack(args);
        }
    }

    /**
     * Page states with codes 0 to 6 in declaration order; no show method sets DEFAULT.
     */
    public enum Status {
        DEFAULT(0),
        USING(1),
        STUDY_STOPPED(2),
        STUDYING(3),
        RECORD_INIT(4),
        RECORDING(5),
        RECORD_STOPPED(6);

        private Status(int code) {
            mCode = code;
        }

        private int mCode;
    }

    /**
     * Study record keyed by the random id; its third field receives the key name from newKeyRecord
     * and is passed to updateSubDevice as the key that gets the learned code.
     */
    class KeyRecord {
        long deviceId;
        long subDeviceId;
        String code;

        KeyRecord(long deviceId, long subDeviceId, String code) {
            this.deviceId = deviceId;
            this.subDeviceId = subDeviceId;
            this.code = code;
        }
    }

    /**
     * Removing every handler callback and message stops polling, scheduled playback and delayed
     * toasts from touching views after the page is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeClientDeviceListener(deviceListener);
        handler.removeCallbacksAndMessages(null);
    }
}
