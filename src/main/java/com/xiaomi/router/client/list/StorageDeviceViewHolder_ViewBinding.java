/*
 * Binds a storage device row: the icon and type images, the name, event and time labels as
 * MLTextView, and a button whose clicks call onButton. unbind nulls the holder's six fields and
 * removes the button's listener through the view kept here. It then lets the base binding clear
 * the bottom line.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public class StorageDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    private StorageDeviceViewHolder target;
    /**
     * Same view as mButton, kept so the listener can still be removed once mButton is nulled.
     */
    private View buttonView;

    @UiThread
    public StorageDeviceViewHolder_ViewBinding(final StorageDeviceViewHolder storageDeviceViewHolder, View view) {
        super(storageDeviceViewHolder, view);
        this.target = storageDeviceViewHolder;
        storageDeviceViewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.storage_icon, "field 'mIcon'", ImageView.class);
        // The lookup throws if storage_name is not an MLTextView, so the layout must use that
        // class for all three text fields here.
        storageDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.storage_name, "field 'mName'", MLTextView.class);
        storageDeviceViewHolder.mType = Utils.findRequiredViewAsType(view, R.id.storage_type, "field 'mType'", ImageView.class);
        storageDeviceViewHolder.mEvent = Utils.findRequiredViewAsType(view, R.id.storage_event, "field 'mEvent'", MLTextView.class);
        storageDeviceViewHolder.mTime = Utils.findRequiredViewAsType(view, R.id.storage_time, "field 'mTime'", MLTextView.class);
        // Found once as a plain View, then cast to TextView for mButton and reused for the click
        // listener.
        View view2 = Utils.findRequiredView(view, R.id.storage_button, "field 'mButton' and method 'onButton'");
        storageDeviceViewHolder.mButton = Utils.castView(view2, R.id.storage_button, "field 'mButton'", TextView.class);
        this.buttonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view3) {
                storageDeviceViewHolder.onButton();
            }
        });
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        StorageDeviceViewHolder storageDeviceViewHolder = this.target;
        if (storageDeviceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        storageDeviceViewHolder.mIcon = null;
        storageDeviceViewHolder.mName = null;
        storageDeviceViewHolder.mType = null;
        storageDeviceViewHolder.mEvent = null;
        storageDeviceViewHolder.mTime = null;
        storageDeviceViewHolder.mButton = null;
        // Detaching the listener stops later taps from calling onButton on an unbound holder.
        this.buttonView.setOnClickListener(null);
        this.buttonView = null;
        super.unbind();
    }
}
