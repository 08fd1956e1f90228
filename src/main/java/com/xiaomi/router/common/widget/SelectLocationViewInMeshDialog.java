/*
 * A LinearLayout that lists room locations inside an alert dialog and reports the chosen room's
 * localized name to a listener. After inflation it binds the list, loads the rooms from
 * RoomItem.getRooms() and shows them through an adapter over that same list. A click flags one
 * room as selected, remembers its index and enables the dialog's positive button, so
 * setAlertDialog must be called before the first click. onConfirm then checks the chosen name
 * against the optional pattern and byte limit, passes it to the listener and resets the index.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.module.mesh.adapter.RoomListAdapter;
import com.xiaomi.router.module.mesh.bean.RoomItem;

import java.nio.charset.Charset;
import java.util.List;

public class SelectLocationViewInMeshDialog extends LinearLayout {
    private Context context;
    /**
     * Optional pattern the chosen name must match; null or empty skips the check in onConfirm.
     */
    private String regex;
    private int minLength;
    /**
     * Upper limit on the UTF-8 byte length of the chosen name; both constructors set
     * Integer.MAX_VALUE, which lets any name through.
     */
    private int maxBytes;

    private RoomListAdapter adapter;
    private List<RoomItem> locations;

    /**
     * -1 while nothing has been clicked since the last confirm; otherwise an index into locations.
     */
    private int selectedIndex;

    @BindView(R.id.mesh_location_view)
    ListView meshCreatingGridView;

    public interface LocationListener {
        void onLocationSelected(String location);
    }

    private LocationListener listener;

    private MLAlertDialog alertDialog;

    public SelectLocationViewInMeshDialog(Context context) {
        super(context);
        this.minLength = 1;
        this.maxBytes = Integer.MAX_VALUE;
        this.selectedIndex = -1;

        this.context = context;
    }

    public SelectLocationViewInMeshDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.minLength = 1;
        this.maxBytes = Integer.MAX_VALUE;
        this.selectedIndex = -1;

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        locations = RoomItem.getRooms();
        adapter = new RoomListAdapter(context, locations);
        meshCreatingGridView.setAdapter(adapter);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void setAlertDialog(MLAlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @OnItemClick(R.id.mesh_location_view)
    public void onMeshCreatingGridViewItemClicked(int i) {
        // Clears every flag first, so the clicked room ends up the only one selected.
        for (RoomItem roomItem : locations) {
            roomItem.selected = false;
        }
        locations.get(i).selected = true;
        selectedIndex = i;
        adapter.notifyDataSetChanged();
        // alertDialog is read without a null check, so setAlertDialog must have been called before
        // any click.
        TextView confirmButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (confirmButton != null && i >= 0) {
            confirmButton.setEnabled(true);
        } else if (confirmButton != null) {
            confirmButton.setEnabled(false);
        }
    }

    public void onConfirm(DialogInterface dialog) {
        if (listener == null) {
            return;
        }

        // Nothing clicked since the last confirm: show a hint and leave the listener uncalled.
        if (selectedIndex == -1) {
            Toast.makeText(getContext(), R.string.mesh_local_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        String inputText = context.getString(locations.get(selectedIndex).nameRes);

        if (!TextUtils.isEmpty(regex) && !inputText.matches(regex)) {
            Toast.makeText(getContext(), R.string.common_input_not_regular, Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with maxBytes 6, a name of two CJK characters takes 6 UTF-8 bytes and passes,
        // while three such characters take 9 and are rejected.
        if (inputText.getBytes(Charset.forName("UTF-8")).length > maxBytes) {
            Resources resources = getResources();
            // maxBytes both picks the plural form and fills the number in the message.
            String formatStr = resources.getQuantityString(R.plurals.common_input_too_long,
                    maxBytes, maxBytes);
            Toast.makeText(getContext(), formatStr, Toast.LENGTH_SHORT).show();
            return;
        }

        MLAlertDialog alertDialog = (MLAlertDialog) dialog;

        alertDialog.setInverseBackground(true);

        listener.onLocationSelected(inputText);

        // The room flags stay set; only the index is reset, so a later confirm without a new click
        // shows the hint.
        selectedIndex = -1;
    }

    /**
     * Only sets the flag on the given room; other flags and selectedIndex are untouched, so
     * onConfirm still sees -1 until a click.
     */
    public void setCurrenLocation(int selectedIndex) {
        if (selectedIndex != -1) {
            this.locations.get(selectedIndex).selected = true;
            adapter.notifyDataSetChanged();
        }
    }
}
