/*
 * Wires the detail activity's layout views into its fields and click handlers, in the pattern
 * Butter Knife uses for generated binders. bind looks up each required view by id, casts it into
 * the matching activity field, and, for each clickable view, records the view in a Bindings object
 * and installs a debouncing listener that forwards to the activity's handler method. The Bindings
 * object returned from bind is the Unbinder the caller keeps. Its unbind removes the recorded
 * listeners and nulls the activity fields, and a second unbind call throws.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

/**
 * Generic over T so a binder for a subclass of the activity can reuse this one; all field writes
 * and handler calls go through the typed target, which is why the activity's bound fields and
 * handlers are not private.
 */
public class CommonDeviceDetailActivity$$ViewBinder<T extends CommonDeviceDetailActivity> implements ViewBinder<T>
{
	/**
	 * Butter Knife's findRequiredView throws when the id is absent from source, and the quoted
	 * description names the field or method in that message. Binding therefore stops at the first
	 * missing view, and every earlier field is already assigned by then.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source)
	{
		// Created before any lookup so each clickable view can be stored the moment its listener
		// is installed. Going through createBindings lets a subclass binder supply a richer
		// Bindings.
		Bindings<T> bindings = createBindings(target);

		// One local is reused for every lookup; the anonymous listeners never read it, because
		// each listener calls its handler on target directly.
		View view;
		view = finder.findRequiredView(source, R.id.client_top, "field 'mTopArea'");
		target.mTopArea = finder.castView(view, R.id.client_top, "field 'mTopArea'");
		view = finder.findRequiredView(source, R.id.device_name, "field 'mDeviceName'");
		target.mDeviceName = finder.castView(view, R.id.device_name, "field 'mDeviceName'");
		view = finder.findRequiredView(source, R.id.device_connect_type, "field 'mConnectType'");
		target.mConnectType = finder.castView(view, R.id.device_connect_type, "field 'mConnectType'");
		view = finder.findRequiredView(source, R.id.device_signal_desc, "field 'mDeviceSignalDesc'");
		target.mDeviceSignalDesc = finder.castView(view, R.id.device_signal_desc, "field 'mDeviceSignalDesc'");
		view = finder.findRequiredView(source, R.id.device_signal, "field 'mDeviceSignal'");
		target.mDeviceSignal = finder.castView(view, R.id.device_signal, "field 'mDeviceSignal'");
		view = finder.findRequiredView(source, R.id.device_flow, "field 'mDeviceFlow'");
		target.mDeviceFlow = finder.castView(view, R.id.device_flow, "field 'mDeviceFlow'");
		view = finder.findRequiredView(source, R.id.device_icon, "field 'mDeviceIcon'");
		target.mDeviceIcon = finder.castView(view, R.id.device_icon, "field 'mDeviceIcon'");
		view = finder.findRequiredView(source, R.id.device_upload_speed, "field 'mUploadSpeed'");
		target.mUploadSpeed = finder.castView(view, R.id.device_upload_speed, "field 'mUploadSpeed'");
		view = finder.findRequiredView(source, R.id.device_download_speed, "field 'mDownloadSpeed'");
		target.mDownloadSpeed = finder.castView(view, R.id.device_download_speed, "field 'mDownloadSpeed'");
		view = finder.findRequiredView(source, R.id.client_filter_container, "field 'mFilterContainer'");
		target.mFilterContainer = finder.castView(view, R.id.client_filter_container, "field 'mFilterContainer'");
		// The description mentions both a field and a method because this one view fills
		// mFilterIcon and also carries the onFilter click. Storing it in bindings.filterView is
		// what lets unbind detach the listener later.
		view = finder.findRequiredView(source, R.id.client_filter_icon, "field 'mFilterIcon' and method 'onFilter'");
		target.mFilterIcon = finder.castView(view, R.id.client_filter_icon, "field 'mFilterIcon'");
		bindings.filterView = view;
		// DebouncingOnClickListener suppresses a click that follows another before Butter Knife's
		// re-enable post runs, so a fast double tap calls onFilter once rather than starting two
		// filter requests.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				// target is captured by the anonymous class, so the listener keeps the activity
				// reachable until unbind replaces it with null.
				target.onFilter();
			}
		});
		view = finder.findRequiredView(source, R.id.client_filter_text, "field 'mFilterText'");
		target.mFilterText = finder.castView(view, R.id.client_filter_text, "field 'mFilterText'");
		view = finder.findRequiredView(source, R.id.client_notification_container, "field 'mNotificationContainer'");
		target.mNotificationContainer = finder.castView(view, R.id.client_notification_container, "field 'mNotificationContainer'");
		view = finder.findRequiredView(source, R.id.client_notification_icon, "field 'mNotificationIcon' and method 'onNotification'");
		target.mNotificationIcon = finder.castView(view, R.id.client_notification_icon, "field 'mNotificationIcon'");
		bindings.notificationView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onNotification();
			}
		});
		view = finder.findRequiredView(source, R.id.client_storage_container, "field 'mStorageContainer'");
		target.mStorageContainer = finder.castView(view, R.id.client_storage_container, "field 'mStorageContainer'");
		view = finder.findRequiredView(source, R.id.client_storage_icon, "field 'mStorageIcon' and method 'onStorage'");
		target.mStorageIcon = finder.castView(view, R.id.client_storage_icon, "field 'mStorageIcon'");
		bindings.storageView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onStorage();
			}
		});
		view = finder.findRequiredView(source, R.id.client_qos_container, "field 'mQosContainer'");
		target.mQosContainer = finder.castView(view, R.id.client_qos_container, "field 'mQosContainer'");
		view = finder.findRequiredView(source, R.id.client_qos_icon, "field 'mQosIcon' and method 'onQos'");
		target.mQosIcon = finder.castView(view, R.id.client_qos_icon, "field 'mQosIcon'");
		bindings.qosView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onQos();
			}
		});
		view = finder.findRequiredView(source, R.id.client_qos_device_container, "field 'mQosDeviceContainer'");
		target.mQosDeviceContainer = finder.castView(view, R.id.client_qos_device_container, "field 'mQosDeviceContainer'");
		view = finder.findRequiredView(source, R.id.client_qos_device_upload, "field 'mDeviceUpload'");
		target.mDeviceUpload = finder.castView(view, R.id.client_qos_device_upload, "field 'mDeviceUpload'");
		view = finder.findRequiredView(source, R.id.client_qos_device_download, "field 'mDeviceDownload'");
		target.mDeviceDownload = finder.castView(view, R.id.client_qos_device_download, "field 'mDeviceDownload'");
		// Here the clickable view is a whole settings row, so a tap anywhere on the row reaches
		// onForbid.
		view = finder.findRequiredView(source, R.id.client_forbid, "field 'mDeviceForbid' and method 'onForbid'");
		target.mDeviceForbid = finder.castView(view, R.id.client_forbid, "field 'mDeviceForbid'");
		bindings.forbidView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onForbid();
			}
		});
		view = finder.findRequiredView(source, R.id.client_access_control, "field 'mDeviceAccessControl' and method 'onAccessControl'");
		target.mDeviceAccessControl = finder.castView(view, R.id.client_access_control, "field 'mDeviceAccessControl'");
		bindings.accessControlView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onAccessControl();
			}
		});
		view = finder.findRequiredView(source, R.id.client_parent_control, "field 'mDeviceParentControl' and method 'onParentControl'");
		target.mDeviceParentControl = finder.castView(view, R.id.client_parent_control, "field 'mDeviceParentControl'");
		bindings.parentControlView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onParentControl();
			}
		});
		view = finder.findRequiredView(source, R.id.client_child_online_modle, "field 'mDeviceChildCare' and method 'onChildOnlineModle'");
		target.mDeviceChildCare = finder.castView(view, R.id.client_child_online_modle, "field 'mDeviceChildCare'");
		bindings.childCareView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onChildOnlineModle();
			}
		});
		view = finder.findRequiredView(source, R.id.client_security_scan, "field 'mDeviceSmartScan' and method 'onSecurityScan'");
		target.mDeviceSmartScan = finder.castView(view, R.id.client_security_scan, "field 'mDeviceSmartScan'");
		bindings.securityScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onSecurityScan();
			}
		});
		view = finder.findRequiredView(source, R.id.client_remote_control, "field 'mRemoteControl' and method 'onRemoteControl'");
		target.mRemoteControl = finder.castView(view, R.id.client_remote_control, "field 'mRemoteControl'");
		bindings.remoteControlView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onRemoteControl();
			}
		});
		view = finder.findRequiredView(source, R.id.recently_use_app_tv, "field 'mRecentlyTv'");
		target.mRecentlyTv = finder.castView(view, R.id.recently_use_app_tv, "field 'mRecentlyTv'");
		view = finder.findRequiredView(source, R.id.recently_use_app_container, "field 'mRecentlyAppContainer'");
		target.mRecentlyAppContainer = finder.castView(view, R.id.recently_use_app_container, "field 'mRecentlyAppContainer'");
		view = finder.findRequiredView(source, R.id.online_notification_string, "field 'onLineNotificationString'");
		target.onLineNotificationString = finder.castView(view, R.id.online_notification_string, "field 'onLineNotificationString'");
		// The return, edit and info views have no activity field; they are looked up only to
		// attach listeners, so the Bindings entry is the sole reference kept to them.
		view = finder.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
		bindings.returnView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onReturn();
			}
		});
		view = finder.findRequiredView(source, R.id.edit_btn, "method 'onEdit'");
		bindings.editView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onEdit();
			}
		});
		view = finder.findRequiredView(source, R.id.client_info, "method 'onInfo'");
		bindings.infoView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onInfo();
			}
		});

		// The caller must hold on to this object to undo the binding; nothing else records which
		// views received listeners.
		return bindings;
	}

	/**
	 * Overridable factory, so a subclass binder can return its own Bindings subclass that tracks
	 * extra views.
	 */
	protected Bindings<T> createBindings(T target)
	{
		return new Bindings<>(target);
	}

	/**
	 * Holds the target and each of the thirteen views that received a click listener during bind;
	 * these fields are package-private so the enclosing bind method can fill them directly.
	 */
	protected static class Bindings<T extends CommonDeviceDetailActivity> implements Unbinder
	{
		View filterView;
		View notificationView;
		View storageView;
		View qosView;
		View forbidView;
		View accessControlView;
		View parentControlView;
		View childCareView;
		View securityScanView;
		View remoteControlView;
		View returnView;
		View editView;
		View infoView;
		/**
		 * Non-null from construction until the first unbind; null marks the bindings as used up.
		 */
		private T target;

		protected Bindings(T target)
		{
			this.target = target;
		}

		/**
		 * Copies target to a local, rejects a second call with IllegalStateException, clears
		 * everything through the protected overload, and only then drops the reference. If the
		 * overload throws, target stays set and unbind can be tried again.
		 */
		@Override
		public final void unbind()
		{
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			unbind(target);
			this.target = null;
		}

		/**
		 * Subclasses override this and are expected to call it for the base views. Listeners are
		 * removed through the stored views rather than through the activity fields, which is the
		 * only route for the three buttons that have no field.
		 */
		protected void unbind(T target)
		{
			target.mTopArea = null;
			target.mDeviceName = null;
			target.mConnectType = null;
			target.mDeviceSignalDesc = null;
			target.mDeviceSignal = null;
			target.mDeviceFlow = null;
			target.mDeviceIcon = null;
			target.mUploadSpeed = null;
			target.mDownloadSpeed = null;
			target.mFilterContainer = null;
			// filterView and mFilterIcon refer to the same view object, so removing the listener
			// here and then nulling the field leaves neither the view nor the activity pointing at
			// the other.
			filterView.setOnClickListener(null);
			target.mFilterIcon = null;
			target.mFilterText = null;
			target.mNotificationContainer = null;
			notificationView.setOnClickListener(null);
			target.mNotificationIcon = null;
			target.mStorageContainer = null;
			storageView.setOnClickListener(null);
			target.mStorageIcon = null;
			target.mQosContainer = null;
			qosView.setOnClickListener(null);
			target.mQosIcon = null;
			target.mQosDeviceContainer = null;
			target.mDeviceUpload = null;
			target.mDeviceDownload = null;
			forbidView.setOnClickListener(null);
			target.mDeviceForbid = null;
			accessControlView.setOnClickListener(null);
			target.mDeviceAccessControl = null;
			parentControlView.setOnClickListener(null);
			target.mDeviceParentControl = null;
			childCareView.setOnClickListener(null);
			target.mDeviceChildCare = null;
			securityScanView.setOnClickListener(null);
			target.mDeviceSmartScan = null;
			remoteControlView.setOnClickListener(null);
			target.mRemoteControl = null;
			target.mRecentlyTv = null;
			target.mRecentlyAppContainer = null;
			target.onLineNotificationString = null;
			returnView.setOnClickListener(null);
			editView.setOnClickListener(null);
			infoView.setOnClickListener(null);
		}
	}
}
