/*
 * A LinearLayout that collects a download URL and, optionally, a target router, then passes both
 * to an OnOkCallback. onFinishInflate wires the text field, paste button and router list, and
 * every text change re-evaluates the dialog's positive button. Because updateOkButtonState reads
 * the dialog, setCallbackAndDialog has to run before the text can change, including a setUrl call
 * after inflation. showRouterList fills the list with storage-capable routers from RouterBridge,
 * preselects one and starts USB status queries that refresh the adapter when they answer. submit
 * checks the URL's scheme prefix and hands the trimmed URL to the callback with the current
 * router's id or the selected item's id.
 */
package com.xiaomi.router.download.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.ChooseDownloadTargetActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CreateDownloadInputView extends LinearLayout {
    private static final String[] schemePrefixes = {"http://", "https://", "ftp://", "ed2k://", "magnet:?", "thunder://"};

    private EditText urlEdit;
    private View pasteButton;
    private ListView routerListView;
    /**
     * Holds the URL given to setUrl; when it is non-empty, onAttachedToWindow does not focus the
     * field or open the keyboard.
     */
    private String url;
    private MLAlertDialog dialog;
    OnOkCallback callback;

    private ChooseDownloadTargetActivity.RouterAdapter routerAdapter;

    /**
     * This list is handed to the adapter and later cleared and refilled in place, so the adapter
     * keeps seeing the current items.
     */
    private ArrayList<ChooseDownloadTargetActivity.RouterItem> routerItems = new ArrayList<ChooseDownloadTargetActivity.RouterItem>();

    /**
     * When true, submit takes the router id from the list selection instead of the current router.
     */
    private boolean routerListShown =false;

    public CreateDownloadInputView(Context context) {
        super(context);
    }

    public CreateDownloadInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        urlEdit = (EditText) findViewById(R.id.remote_create_input_view_edit);
        pasteButton = findViewById(R.id.remote_create_input_view_paste);
        routerListView = (ListView) findViewById(R.id.remote_create_router_list);

        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the positive button disabled while the field is empty.
                updateOkButtonState();
            }
        });

        pasteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence clip = clipboard.getText();
                // An empty or missing clip leaves the field unchanged and shows an error instead.
                if (TextUtils.isEmpty(clip)) {
                    urlEdit.setError(getContext().getString(R.string.download_input_download_url_clipboard_empty));
                } else {
                    urlEdit.setText(clip);
                }
            }
        });

        routerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection state lives in the adapter, and submit reads it back through
                // getSelectedItem.
                routerAdapter.select(position);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(url)) {
            urlEdit.requestFocus();
            // The Timer waits 200 ms before showing the keyboard; its task cancels the Timer so
            // that it runs only once.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager imm = (InputMethodManager)
                            getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(urlEdit, InputMethodManager.SHOW_FORCED);
                }
            }, 200);
        }
    }

    /**
     * Called before inflation, this only stores the URL. Afterwards it fills the field and locks
     * it: no key listener, disabled, and the paste button hidden.
     */
    public void setUrl(String url) {
        this.url = url;
        if (urlEdit != null) {
            urlEdit.setText(url);
            urlEdit.setEllipsize(TextUtils.TruncateAt.END);
            urlEdit.setKeyListener(null);
            urlEdit.setEnabled(false);
            pasteButton.setVisibility(GONE);
        }
    }
    /**
     * isLocalFile is unboxed, so it must not be null.
     */
    public void showRouterList(Boolean isLocalFile) {
        if(isLocalFile) {
            routerListShown=isLocalFile;
            routerListView.setVisibility(VISIBLE);
            // The adapter has to exist before the loop below, because queryUsbStatus calls
            // notifyDataSetChanged on it.
            routerAdapter=new ChooseDownloadTargetActivity.RouterAdapter(getContext(),routerItems,R.layout.router_list_choose_item_normal);
            routerListView.setAdapter(routerAdapter);
            List<CoreResponseData.RouterInfo> routers = RouterBridge.getInstance().getRouterList();
            List<ChooseDownloadTargetActivity.RouterItem> items = new ArrayList<ChooseDownloadTargetActivity.RouterItem>();
            int routerSize = routers.size();
            for (int i = 0; i < routerSize; ++i) {
                CoreResponseData.RouterInfo router = routers.get(i);
                String name = router.routerName;
                String id = router.routerPrivateId;
                String model = router.routerModel;
                boolean online = RouterBridge.getInstance().isRouterOnline(router.routerPrivateId);
                ChooseDownloadTargetActivity.RouterItem routerItem = new ChooseDownloadTargetActivity.RouterItem(name, id, model, online);
                // Only routers that support storage are listed, and only online ones without an
                // inner disk are queried for USB status.
                if (router.isSupportStorage()) {
                    items.add(routerItem);
                    //detect usb
                    if (!router.isHasInnerDisk() && routerItem.online) {
                        queryUsbStatus(routerItem);
                    }
                }
            }
            routerItems.clear();
            routerItems.addAll(items);
            // Uses the natural ordering of RouterItem.
            Collections.sort(routerItems);
            String currentRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            int selectionPosition = -1;
            int firstSelectable = -1;
            int size = routerItems.size();
            // The first available item becomes the fallback, and the current router is matched
            // only among later available items. With available items at 1 and 3 and the current
            // router at 3, position 3 is selected; if the current router is at 1, the fallback
            // already selects it.
            for (int i = 0; i < size; i++) {
                ChooseDownloadTargetActivity.RouterItem item = routerItems.get(i);
                if (item.isAvailable()) {
                    if (firstSelectable == -1) {
                        firstSelectable = i;
                    } else if (currentRouterId.equals(item.routerId)) {
                        selectionPosition = i;
                        break;
                    }
                }
            }
            if (selectionPosition < 0) {
                selectionPosition = firstSelectable;
            }
            // If no item is available, nothing is selected, and submit then returns without
            // calling back.
            if (selectionPosition >= 0) {
                routerAdapter.select(selectionPosition);
            }
            // Caps the list at 5.5 rows so that a partly visible row hints at scrolling.
            // measure(0, 0) uses UNSPECIFIED specs, so an 80 px row gives a 440 px list.
            if(routerItems.size()>5){
                View listItem = routerAdapter.getView(0, null, routerListView);
                listItem.measure(0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (listItem.getMeasuredHeight() * 5.5));
                routerListView.setLayoutParams(params);
            }
            routerAdapter.notifyDataSetChanged();
        }
        else {
            routerListView.setVisibility(GONE);
        }
    }


    public void setmOnOKCallback(OnOkCallback callback) {
        this.callback = callback;
    }

    public void setCallbackAndDialog(OnOkCallback callback, MLAlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
        updateOkButtonState();
    }

    private void updateOkButtonState() {
        // The button is null until the dialog has created its buttons, and then nothing changes.
        TextView button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            if (TextUtils.isEmpty(urlEdit.getText().toString())) {
                button.setEnabled(false);
            } else {
                button.setEnabled(true);
            }
        }
    }

    public void submit() {
        // Without a callback, submit does nothing, not even show the error messages.
        if (callback == null) return;
        String url = urlEdit.getText().toString();
        String routerId;
        // Validation runs on the untrimmed text, so a URL with leading spaces fails the prefix
        // check even though the trimmed text is what gets sent.
        if (TextUtils.isEmpty(url)) {
            urlEdit.setError(getContext().getString(R.string.download_input_download_url_empty));
        } else if (!isValidUrl(url)) {
            urlEdit.setError(getContext().getString(R.string.download_input_download_url_invalid));
        } else {
            dialog.setInverseBackground(true);
            if (isValidUrl(url)) {
                routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
                if(routerListShown){
                    // With the list shown and nothing selected, submit returns silently.
                    if(routerAdapter.getSelectedItem()==null)
                        return;
                    routerId=(routerAdapter.getSelectedItem().routerId);
                }
                callback.onOk(url.trim(), routerId);
            }
        }
    }

    public static boolean isValidUrl(String url) {
        return startsWithAny(url, schemePrefixes);
    }

    /**
     * Returns false for an empty prefix array.
     */
    public static boolean startsWithAny(String s, String[] prefixes) {
        for (String prefix : prefixes) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public interface OnOkCallback {
        public void onOk(String url, String routerId);
    }

    public void queryUsbStatus(final ChooseDownloadTargetActivity.RouterItem item) {
        // A usbStatus of -1 marks the query as pending until a response arrives. On success it
        // stores the status, and on error it stores the error code in the same field.
        item.usbStatus = -1;
        RouterApi2.getUsbStatusForDevice(item.routerId, new TypedCallback<UDriverUsbStatus>() {
            @Override
            public void onSuccess(UDriverUsbStatus t) {
                // A null window token means the view has been detached, so the late result is
                // dropped.
                if (getWindowToken() == null) return;
                item.usbStatus = t.status;
                routerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RouterError error) {
                if (getWindowToken() == null) return;
                item.usbStatus = error.getCode();
                routerAdapter.notifyDataSetChanged();
            }
        });
        // Refreshes at once so that the pending state appears before the response arrives.
        routerAdapter.notifyDataSetChanged();
    }
}
