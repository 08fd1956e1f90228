/*
 * Lets the user build a new smart-home scene or edit an existing one, then saves it to the router.
 * onCreate picks edit or create mode by looking up the intent's scene id in ScenceManager. It puts
 * the scene being worked on in the static editingScene, and creating tells the two modes apart.
 * The start-condition and add-action buttons and the action rows open other screens, and on return
 * onResume calls reloadContent to redraw the condition row and action list from editingScene.
 * completeScene requires at least one action, then either asks for a name and adds the scene or
 * updates it, and records the result in ScenceManager on success.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.client.ui.ClientRemarkInputView;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.ExpandListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class SmartHomeSceneCreateEditActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance and outlives this activity. Every view on this
     * screen reads from it.
     */
    public static RouterApi.SmartHomeScene editingScene;
    public static boolean creating;

    @InjectView(R.id.module_a_4_return_btn)
    ImageView mModuleA4ReturnBtn;
    @InjectView(R.id.module_a_4_return_title)
    TextView mModuleA4ReturnTitle;
    @InjectView(R.id.module_a_4_commit)
    TextView mModuleA4Commit;
    @InjectView(R.id.start_condition_image)
    ImageView mStartConditionImage;
    @InjectView(R.id.start_condition_title)
    TextView mStartConditionTitle;
    @InjectView(R.id.start_condition_add)
    View mStartConditionAdd;
    @InjectView(R.id.apps_list)
    ExpandListView mListView;
    @InjectView(R.id.actions_add)
    View mActionsAdd;
    @InjectView(R.id.start_condition)
    View mStartCondition;

    /**
     * Indexed in step with editingScene.items: itemIcons[i] is the drawable for action i, and
     * itemEnabled[i] is true only when that action was reported online.
     */
    int[] itemIcons;
    boolean[] itemEnabled;

    Context context;

    BaseAdapter adapter;

    /**
     * Null in create mode. In edit mode it is the entry found in ScenceManager, kept so
     * replaceScene can swap it for editingScene after a successful update.
     */
    RouterApi.SmartHomeScene originalScene;

    int sceneId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_scene_create_edit);
        ButterKnife.inject(this);
        context = this;

        Intent intent = getIntent();
        // A missing extra gives 0, so create mode follows unless some stored scene has id 0.
        sceneId = intent.getIntExtra("extra_scene_id", 0);
        List<RouterApi.SmartHomeScene> allScenes = ScenceManager.getInstance().getScenes();
        for (RouterApi.SmartHomeScene scene1 : allScenes) {
            if (scene1.id == sceneId) {
                originalScene = scene1;
                break;
            }
        }

        if (originalScene != null) {
            try {
                // editingScene is parsed from originalScene's JSON, and originalScene is only
                // handed to replaceScene after the router accepts the update. If parsing throws,
                // the title, creating and editingScene keep whatever values they had.
                editingScene = RouterApi.SmartHomeScene.fromJson(originalScene.toJson());
                mModuleA4ReturnTitle.setText(R.string.smart_home_edit_scene);
                creating = false;
            } catch (JSONException e) {
                MyLog.error(e);
            }
        } else {
            mModuleA4ReturnTitle.setText(R.string.smart_home_create_scene);
            editingScene = new RouterApi.SmartHomeScene();
            // A newly created scene starts enabled.
            editingScene.enabled = true;
            creating = true;
        }
        mModuleA4Commit.setText(R.string.action_done);

        // The arrays must exist before the adapter is set, because getView reads them by position.
        initItemArrays();

        updateStartConditionView();

        adapter = new ActionsAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Rebuilds two arrays that line up with editingScene.items by index. Call it after every
     * change to actions, or getView reads a stale index. For example, after removing one of 3
     * actions both arrays must shrink to length 2.
     */
    void initItemArrays() {
        itemEnabled = new boolean[editingScene.items.size()];
        itemIcons = new int[editingScene.items.size()];
        Arrays.fill(itemEnabled, false);
        Arrays.fill(itemIcons, R.drawable.common_list_icon_device_rest_selector);
        for (int i = 0; i < editingScene.items.size(); i++) {
            SmartHomeSceneUtility.SceneItemInfo itemInfo = SmartHomeSceneUtility.getSceneItemInfo(editingScene.items.get(i));
            if (itemInfo.online) {
                itemEnabled[i] = true;
            }
            itemIcons[i] = itemInfo.iconRes;
        }
    }

    void updateStartConditionView() {
        // Example: while creating with no launch type chosen, only the add button shows and adding
        // actions is disabled, so a start condition must be set first. Once launch.type is set, or
        // in edit mode, the filled-in condition row shows and actions can be added.
        if (creating && (editingScene.launch == null || editingScene.launch.type == null)) {
            mStartConditionAdd.setVisibility(View.VISIBLE);
            mStartCondition.setVisibility(View.GONE);
            mStartConditionAdd.setEnabled(true);
            mActionsAdd.setEnabled(false);
        } else {
            mStartConditionAdd.setVisibility(View.GONE);
            mStartCondition.setVisibility(View.VISIBLE);
            mActionsAdd.setEnabled(true);
        }
        updateStartConditionText();
    }

    void updateStartConditionText() {
        mStartConditionTitle.setText(SmartHomeSceneUtility.getSceneTitle(this, editingScene));
        mStartConditionImage.setImageResource(SmartHomeSceneUtility.getSceneIcon(editingScene));
    }

    /**
     * Setting the same adapter again makes the list rebuild every row against the new arrays and
     * item count.
     */
    void reloadContent() {
        initItemArrays();
        updateStartConditionView();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        // This also runs right after onCreate, so the first showing rebuilds the arrays once more.
        // On return from another screen it picks up any change made to editingScene while that
        // screen was on top.
        super.onResume();
        reloadContent();
    }

    @OnClick({R.id.module_a_4_return_btn})
    public void back() {
        finish();
    }

    @OnClick({R.id.start_condition_add})
    public void startConditionToo() {
        Intent intent = new Intent(context, StartConditionActivity.class);
        intent.putExtra("extra_first_in", true);

        startActivity(intent);
    }

    @OnClick(R.id.start_condition)
    public void startCondition() {
        Intent intent = new Intent(context, StartConditionActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the action chooser with no extra_action_index, whereas a row click passes the index of
     * the action it shows.
     */
    @OnClick(R.id.actions_add)
    public void actionsAdd() {
        Intent intent = new Intent(context, SmartHomeSceneActionChooseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.module_a_4_commit)
    public void completeScene() {
        if (creating) {
            if (editingScene.items == null || editingScene.items.size() <= 0) {
                // The add button is visible exactly when creating without a launch type, so that
                // case asks for both a start condition and an action. Example: a new scene that
                // has a start condition but no actions gets the actions-only message.
                if (mStartConditionAdd.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, R.string.smart_home_scene_need_start_and_action, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.smart_home_scene_need_actions, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The scene description is offered as the default name, and view.init fills it in
            // after the dialog is shown.
            String defaultValue = SmartHomeSceneUtility.getSceneDescription(editingScene);
            final ClientRemarkInputView view = (ClientRemarkInputView) getLayoutInflater().inflate(R.layout.client_remark_input_view, null);
            // Not cancelable, so the dialog closes only through its buttons.
            MLAlertDialog dialog = new MLAlertDialog.Builder(context)
                    .setTitle(R.string.dlg_input_scene_name)
                    .setView(view)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final XQProgressDialog dialog1 = XQProgressDialog.showProgress(context, null, getString(R.string.common_waiting), true, false);
                            editingScene.name = view.getEditText().getText().toString();
                            // items has at least one element here, as checked above, and the first
                            // action's delay is forced to zero before the scene is sent.
                            editingScene.items.get(0).delay = 0l;

                            XMRouterApplication.routerManager.addSmartHomeScene(editingScene, new AsyncResponseHandler<Integer>() {
                                @Override
                                public void onSuccess(Integer result) {
                                    dialog1.dismiss();
                                    // The router returns the new scene's id, which must be set
                                    // before addScene and before it is passed to the operation
                                    // screen.
                                    editingScene.id = result;
                                    ScenceManager.getInstance().addScene(editingScene);
                                    ScenceManager.getInstance().refresh();

                                    Toast.makeText(context, R.string.smart_home_scene_creat_success, Toast.LENGTH_SHORT).show();

                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getEditText().getWindowToken(), 0); //强制隐藏键盘

                                    Intent intent = new Intent(context, SmartHomeSceneOperationActivityV2.class);
                                    intent.putExtra("extra_scene_id", editingScene.id);
                                    startActivity(intent);
                                    // Finishing stops back navigation from the operation screen
                                    // from returning to this editor.
                                    finish();
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    dialog1.dismiss();
                                    // editingScene keeps the typed name, so a retry starts from
                                    // it.
                                    Toast.makeText(context, R.string.smart_home_scene_creat_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((MLAlertDialog) dialog).setAutoDismiss(true);
                        }
                    })
                    .show();
            view.init(null, dialog, defaultValue);
        } else {
            // Edit mode needs only a non-empty action list, since the start condition already
            // exists.
            if (editingScene.items == null || editingScene.items.size() <= 0) {
                Toast.makeText(context, R.string.smart_home_scene_need_actions, Toast.LENGTH_SHORT).show();
                return;
            }
            final XQProgressDialog dialog = XQProgressDialog.showProgress(context, null, getString(R.string.common_waiting), true, false);
            XMRouterApplication.routerManager.updateSmartHomeScene(editingScene, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    dialog.dismiss();
                    // The stored scene is swapped only after the router confirms; on failure
                    // ScenceManager still holds originalScene.
                    ScenceManager.getInstance().replaceScene(originalScene, editingScene);
                    Toast.makeText(context, R.string.smart_home_scene_edit_success, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(RouterError error) {
                    dialog.dismiss();
                    Toast.makeText(context, R.string.smart_home_scene_edit_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * getView injects the row views into these fields on every call, so they point at the current
     * row only during that call and must not be read anywhere else.
     */
    class ActionsAdapter extends BaseAdapter {

        @InjectView(R.id.start_condition_image)
        ImageView mImage;
        @InjectView(R.id.start_condition_title)
        TextView mTitle;
        @InjectView(R.id.common_item_sub_title)
        TextView mSubTitle;
        @InjectView(R.id.common_item_offline)
        TextView mOffline;
        @InjectView(R.id.common_item_right_anchor)
        ImageView mAnchor;

        @Override
        public int getCount() {
            // Assumes items is non-null, as initItemArrays also does.
            return editingScene.items.size();
        }

        /**
         * Rows are addressed by position into editingScene.items. Item and id lookups are not
         * used.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.smart_home_condition_home_item, null);
            }
            ButterKnife.inject(this, convertView);

            RouterApi.SmartHomeSceneItem sceneItem = editingScene.items.get(position);

            // Both views are reset on every call because convertView may be a recycled row.
            // Example: a row last drawn for an offline action and then reused for an online one
            // would otherwise keep showing the offline label.
            mOffline.setVisibility(View.GONE);
            mAnchor.setVisibility(View.VISIBLE);

            mImage.setImageResource(itemIcons[position]);
            mTitle.setText(sceneItem.name);
            mSubTitle.setText(sceneItem.description);

            // Offline actions get no click handler. Clearing the handler matters because a
            // recycled row could still carry the listener of an online row at another position.
            if (itemEnabled[position]) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SmartHomeSceneActionChooseActivity.class);
                        // The position is also the index into editingScene.items.
                        intent.putExtra("extra_action_index", position);
                        startActivity(intent);
                    }
                });
            } else {
                convertView.setOnClickListener(null);
                mOffline.setVisibility(View.VISIBLE);
                mAnchor.setVisibility(View.GONE);
            }

            // Long press works on online and offline rows alike. Returning true consumes it, so
            // the click listener does not also run.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MLAlertDialog.Builder(context).setItems(new String[]{getString(R.string.axdj_remove)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // position is the index captured when the row was drawn, and
                                    // removing it shifts later items down. reloadContent then
                                    // rebuilds the arrays to the new length before the list is
                                    // redrawn.
                                    editingScene.items.remove(position);
                                    reloadContent();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                    return true;
                }
            });

            return convertView;
        }
    }
}
