/*
 * Shows an on-screen remote control for one sub-device of the router and lets the user rename or
 * delete that device. onCreate reads the device type from the launching intent, and inflateLayout
 * maps it to a key set and a key layout. bindKeys then wires each configured key and strips keys
 * the type does not use. The overflow menu leads to a rename dialog, whose confirmed text comes
 * back through onRename, or to a delete request. Both go through the router manager asynchronously
 * and update local state only in their success callbacks.
 */
package com.xiaomi.router.smarthome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoteControlActivity extends RemoteControl implements View.OnTouchListener, ClientRemarkInputView.RenameInterface {
    TextView titleView;
    View backButton;
    View moreButton;
    /**
     * Key set chosen by inflateLayout for the current type; it stays null until then, so bindKeys
     * must run after inflateLayout.
     */
    protected ArrayList<RemoteControlConfig.RemoteControlKeyConfig> keyConfigs = null;
    /**
     * Keys placed inside the touch pad, which get no listener of their own; the pad's touch
     * listener passes events to dispatchTouch with this list.
     */
    ArrayList<View> keyViews;
    /**
     * Set only for types 200 to 203 and otherwise left at -1.
     */
    int themeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The type extra picks the key set; without it there is nothing to show, so the activity
        // closes at once.
        if (!intent.hasExtra("type")) {
            finish();
            return;
        }

        if (subDevice == null) {
            finish();
            return;
        }

        lastIndex = intent.getIntExtra("type", 0);
        inflateLayout();
        // An unlisted type has no key set or layout; inflateLayout has finished the activity.
        if (isFinishing()) {
            return;
        }

        // Created before bindKeys, which fills it with touch-pad keys. The pad listener reads the
        // field when a touch arrives, so it sees the filled list.
        keyViews = new ArrayList<View>();
        View touchPad = findViewById(R.id.remote_control_touch_pad);
        // Layouts without a touch pad skip this, and their touch-pad keys are never routed.
        if (touchPad != null)
            touchPad.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dispatchTouch(event, keyViews);
                    return true;
                }
            });
        initViews();
        bindKeys();
    }

    /**
     * Types 201, 202 and 206 share the type-201 key set, and types 200 to 206 share one layout, so
     * they differ only in keys and theme. The chosen layout is inflated into the keys container
     * and attached to it. For example, type 203 gets type203Keys, its own theme value and the
     * shared layout.
     */
    protected void inflateLayout() {
        int layoutId = 0;
        switch (lastIndex) {
            case 200:
                themeId = 2131034124;
                keyConfigs = RemoteControlConfig.type200Keys;
                layoutId = 2130903301;
                break;
            case 201:
                keyConfigs = RemoteControlConfig.type201Keys;
                themeId = 2131034124;
                layoutId = 2130903301;
                break;
            case 202:
                keyConfigs = RemoteControlConfig.type201Keys;
                themeId = 2131034124;
                layoutId = 2130903301;
                break;
            case 203:
                keyConfigs = RemoteControlConfig.type203Keys;
                themeId = 2131034118;
                layoutId = 2130903301;
                break;
            case 204:
                keyConfigs = RemoteControlConfig.type204Keys;
                layoutId = 2130903301;
                break;
            case 205:
                keyConfigs = RemoteControlConfig.type205Keys;
                layoutId = 2130903301;
                break;
            case 206:
                keyConfigs = RemoteControlConfig.type201Keys;
                layoutId = 2130903301;
                break;
            case 207:
                keyConfigs = RemoteControlConfig.type207Keys;
                layoutId = 2130903298;
                break;
            case 250:
                keyConfigs = RemoteControlConfig.type250Keys;
                layoutId = 2130903296;
                break;
            case 300:
                keyConfigs = RemoteControlConfig.type300Keys;
                layoutId = 2130903300;
                break;
            case 301:
                keyConfigs = RemoteControlConfig.type301Keys;
                layoutId = 2130903299;
                break;
            default:
                // The activity finishes without inflating anything; onCreate checks isFinishing
                // and stops there.
                finish();
                return;
        }

        ViewGroup layoutContainer = (ViewGroup) findViewById(R.id.remote_control_keys_container);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(layoutId, layoutContainer);
    }

    /**
     * initViews all about common views:like title text views, buttons etc.
     */
    protected void initViews() {

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(subDevice.name);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton = findViewById(R.id.more_button);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are built from getMenuItemIds in array order, and the clicked position
                // goes to onMenuClick. Subclasses overriding one must keep the other in step.
                int[] ids = getMenuItemIds();
                String[] items = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    items[i] = getString(ids[i]);
                }
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(RemoteControlActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onMenuClick(dialog, which);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * bindKeys click or touch listeners to remote keys
     */
    protected void bindKeys() {
        // Starts from a copy of every known key id and crosses off the ones this type configures.
        // What remains is removed after the loop, so only this type's keys stay in the layout.
        ArrayList<Integer> unusedcontrolKeys = new ArrayList<Integer>(
                RemoteControlConfig.allKeyIds);
        for (RemoteControlConfig.RemoteControlKeyConfig config : keyConfigs) {
            View v = findViewById(config.viewId);
            if (v != null) {
                // The default tag holds the key code and the key_name tag holds the localized
                // name, for whatever handles the press.
                v.setTag(config.keyCode);
                v.setTag(R.id.key_name, getResources().getString(config.nameResId));
                // The cast makes remove(Object) drop the id value; remove(int) would treat it as
                // an index. Only the first match is removed.
                unusedcontrolKeys.remove((Integer) config.viewId);
                v.setVisibility(View.VISIBLE);
                // Touch-pad keys get no listener here. Repeatable keys of either kind also join
                // viewList, and outside the pad they take touch events from this activity instead
                // of clicks.
                if (config.inTouchPad) {
                    keyViews.add(v);
                    if (config.repeatable) {
                        viewList.add(v);
                    }
                } else {
                    if (config.repeatable) {
                        viewList.add(v);
                        v.setOnTouchListener(this);
                    } else {
                        v.setOnClickListener(this);
                    }
                }
            }
        }
        // keys not used by this device type are removed from the layout
        Iterator<Integer> iter = unusedcontrolKeys.iterator();
        while (iter.hasNext()) {
            int id = iter.next();
            View view = findViewById(id);
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        }
    }

    // return R.layout.*
    @Override
    protected int getLayoutId() {
        // Supplies the outer screen layout that holds the title bar, touch pad and keys container
        // filled by inflateLayout.
        return 2130903295;
    }

    /**
     * Position 0 is rename and position 1 is delete, matching the cases in onMenuClick.
     */
    protected int[] getMenuItemIds() {
        return new int[]{2131231781,
                2131231782};
    }

    protected void onMenuClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0:
                showRenameDialog();
                break;
            case 1:
                deleteDevice();
                break;
            default:
                break;
        }
    }

    /**
     * prompt a dialog to rename the subDevice
     */
    protected void showRenameDialog() {
        String remark = "";
        // A null or empty name becomes an empty string, so the input view always starts with a
        // non-null value.
        if (!TextUtils.isEmpty(subDevice.name)) {
            remark = subDevice.name;
        }

        final ClientRemarkInputView remarkView = (ClientRemarkInputView) getLayoutInflater()
                .inflate(2130903080, null);
        // Auto-dismiss is off, so pressing the positive button does not close the dialog by
        // itself. The input view's onConfirm receives the dialog and handles what happens next.
        final DialogInterface renameDialog = new MLAlertDialog.Builder(context)
                .setTitle(2131231907).setView(remarkView).setAutoDismiss(false)
                .setPositiveButton(2131232217, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remarkView.onConfirm(dialog);
                    }
                }).setNegativeButton(2131232220, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAutoDismiss(true);
                    }
                }).show();

        // Called after show() because it needs the built dialog. It also receives this activity,
        // which implements RenameInterface and handles the rename in onRename.
        remarkView.init(this, (MLAlertDialog) renameDialog, remark);
    }

    /**
     * delete this subDevice
     */
    protected void deleteDevice() {
        XMRouterApplication.routerManager.removeSubDevice(subDeviceId, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void content) {
                // Runs only after the router confirms the removal; it drops the device from the
                // shared client cache, then closes this screen.
                ClientDeviceManager.getInstance().getSubDevices().remove(subDevice);//remove from local clientdevice cache
                Toast.makeText(context, 2131231784, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure the cache is left as it was and the screen stays open.
                Toast.makeText(context, 2131231785, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRename(final String remark) {
        // The non-cancelable progress dialog blocks input until one of the callbacks dismisses it.
        final XQProgressDialog dialog = new XQProgressDialog(context);
        dialog.setMessage(context.getString(2131231908));
        dialog.setCancelable(false);
        dialog.show();
        XMRouterApplication.routerManager.setSubDeviceName(subDeviceId, remark,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void content) {
                        dialog.dismiss();
                        // The local name and title change only after the router accepts the new
                        // name; on failure both keep the old value.
                        subDevice.name = remark;
                        titleView.setText(subDevice.name);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dialog.dismiss();
                        Toast.makeText(context, 2131231909, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
