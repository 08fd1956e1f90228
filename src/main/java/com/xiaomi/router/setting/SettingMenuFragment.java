/*
 * Builds a side menu with an expandable list of the account's routers, plus entries that open
 * diagnosis, backup, channel selection, guest access, settings, feedback, version info, binding
 * and logout. The host activity must implement MenuActionListener. onAttach casts the activity to
 * it and registers the fragment, and router selection, settings, logout confirmation and bind
 * completion are all passed back to it. The adapter reads routers from the static routerManager on
 * every call, so a redraw always shows what the manager holds at that moment. A broadcast with the
 * refresh action redraws the list without changing whether it is open.
 */
package com.xiaomi.router.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.activity.FeedbackActivity;
import com.xiaomi.router.api.RouterApi.RouterInfo;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.EasyBackupActivity;
import com.xiaomi.router.channelselect.ChannelSelectActivity;
import com.xiaomi.router.common.widget.ExpandCollapseAnimation;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.diagnosis.NetworkDiagnosisActivity;
import com.xiaomi.router.invitation.InvitationSettingActivity;
import com.xiaomi.router.login.BindGuideActivity;
import com.xiaomi.router.statistics.RouterStatistics;
import com.xiaomi.router.ui.SimpleAnimatorListener;

import java.util.List;

public class SettingMenuFragment extends Fragment {
    TextView routerNameView;
    SettingMenuFragment.RouterListAdapter routerListAdapter;
    /**
     * True while the router list is open. The click handler, expandRouterList and
     * collapseRouterList all flip it before starting their animation, so a later call already sees
     * the new state.
     */
    boolean routerListExpanded = false;
    /**
     * Set only by the selector click handler and cleared in its animator listener's b override, so
     * taps on the selector are ignored until that callback runs. expandRouterList and
     * collapseRouterList leave it untouched.
     */
    boolean animating = false;
    /**
     * Assigned in onAttach from the host activity; every menu action that reports back goes
     * through it.
     */
    SettingMenuFragment.MenuActionListener listener;

    /**
     * Created with the fragment, registered on the activity in onAttach and unregistered in q.
     */
    private SettingMenuFragment.RefreshRouterListReceiver refreshReceiver = new SettingMenuFragment.RefreshRouterListReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_layout, container, false);
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        // Views are looked up through the activity rather than the inflated fragment view, so
        // these ids must already be in the activity's hierarchy when e runs.
        routerNameView = (TextView) getActivity().findViewById(R.id.selected_router_name);
        ListView routerList = (ListView) getActivity().findViewById(R.id.router_list);
        routerListAdapter = new SettingMenuFragment.RouterListAdapter();
        routerList.setAdapter(routerListAdapter);
        routerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getView puts the router id in this TextView's tag, so the tag's text is the id
                // handed to the listener beside the shown name.
                TextView temp = (TextView) view.findViewById(R.id.router_name);
                listener.selectRouter(temp.getText().toString(), temp.getTag().toString());
                routerNameView.setText(temp.getText().toString());
                // Redrawing moves the bold style to the newly chosen router, provided the listener
                // has switched the manager's selected router.
                routerListAdapter.notifyDataSetChanged();

            }
        });
        final XMRouterApplication application = (XMRouterApplication) getActivity().getApplication();

        View routerSelector = getActivity().findViewById(R.id.router_selector);
        final View routerSelectArrow = getActivity().findViewById(R.id.router_select_arrow);
        routerNameView.setText(XMRouterApplication.routerManager.getRouterInfo().routerName);
        routerNameView.setTypeface(application.getGillSansTypeface());
        routerSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap while the arrow animates is dropped, which keeps the flag and the
                // list's height in step.
                if (!animating) {
                    if (!routerListExpanded) {
                        routerListExpanded = true;
                        animating = true;
                        ExpandCollapseAnimation.expand(getActivity().findViewById(R.id.router_list));
                        // The collapse branch below passes the same duration with the negated
                        // values to b and c, so expanding and then collapsing returns the arrow to
                        // where it started.
                        ViewPropertyAnimator.animate(routerSelectArrow).a(300L).b(90f).c(-5f).setListener(new SimpleAnimatorListener() {
                            @Override
                            public void b(Animator animation) {
                                animating = false;
                            }
                        });
                    } else {
                        routerListExpanded = false;
                        animating = true;
                        ExpandCollapseAnimation.collapse(getActivity().findViewById(R.id.router_list));
                        ViewPropertyAnimator.animate(routerSelectArrow).a(300L).b(-90f).c(5f).setListener(new SimpleAnimatorListener() {
                            @Override
                            public void b(Animator animation) {
                                animating = false;
                            }
                        });
                    }
                }
            }
        });
        // The flag starts false, so the list is always expanded once when the menu is set up.
        expandRouterList();

        View networkTool = getActivity().findViewById(R.id.network_tool);
        networkTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_networkdetection");
                startActivity(new Intent(getActivity(), NetworkDiagnosisActivity.class));
            }
        });

        View easyBackup = getActivity().findViewById(R.id.easy_backup);
        easyBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the R1D model backup opens at once and the USB check is skipped by
                // short-circuit. On other models startUsbDriverDetectIfNeeded runs, and backup
                // opens only if it returns false.
                if (XMRouterApplication.routerManager.getRouterModel() == RouterModel.R1D
                        || !RouterMainActivity.startUsbDriverDetectIfNeeded(getActivity(), 0, false)) {
                    startActivity(new Intent(getActivity(), EasyBackupActivity.class));
                }
            }
        });

        View channelSelect = getActivity().findViewById(R.id.channel_select);
        channelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChannelSelectActivity.class);
                startActivity(intent);
            }
        });

        View guestAccess = getActivity().findViewById(R.id.guest_access);
        guestAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the router owner may open invitation settings; anyone else just sees a
                // short toast.
                if (XMRouterApplication.routerManager.isOwner()) {
                    Intent intent = new Intent(getActivity(), InvitationSettingActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.only_owner_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        View setting = getActivity().findViewById(R.id.setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_setting");
                listener.openSettings();
            }
        });

        View feedback = getActivity().findViewById(R.id.feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_feedback");
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });

        View updateView = getActivity().findViewById(R.id.update_view);
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_update");
                Intent intent = new Intent(getActivity(), VersionInfoActivity.class);
                startActivity(intent);
            }
        });

        View bindCmRouter = getActivity().findViewById(R.id.bind_cm_router);
        bindCmRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BindGuideActivity.class);
                // The extra tells the bind guide that it was opened from this menu.
                intent.putExtra("key_is_from_menu", true);
                // The result comes back to onActivityResult under request code 102.
                startActivityForResult(intent, REQUEST_CODE_BIND_CM_GUIDE);
            }
        });

        View logout = getActivity().findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterStatistics.recordEvent(GlobalData.getApp(), false, "ui_home_logout");
                (new MLAlertDialog.Builder(getActivity())).setTitle(R.string.logout_confirm).setMessage(R.string.logout_prompt).
                        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                listener.confirmLogout();
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
            }
        });

        // Sets the first visibility of the model-dependent entries from the model currently in the
        // manager. The host can call updateButtons again later.
        updateButtons(RouterModel.R1D == XMRouterApplication.routerManager.getRouterModel());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, it is rethrown with a message naming the activity, so attaching
            // to a host without the interface fails at once.
            listener = (MenuActionListener) activity;
            listener.registerFragment(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SettingMenuFragment.MenuActionListener");
        }
        // The receiver is registered on the activity, not the application, so refreshes arrive
        // only while this fragment is attached.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RefreshRouterListReceiver.REFRESH_ROUTER_LIST_ACTION);
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void q() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.q();
    }

    // Shows or hides the menu entries that depend on the router model.
    public void updateButtons(boolean r1d) {
        // R1D shows the network tool and hides channel selection. Other models hide the network
        // tool and show channel selection only when RouterModule reports support. Easy backup is
        // set visible in both branches.
        if (r1d) {
            getActivity().findViewById(R.id.network_tool).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.channel_select).setVisibility(View.GONE);
            getActivity().findViewById(R.id.easy_backup).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.network_tool).setVisibility(View.GONE);
            getActivity().findViewById(R.id.easy_backup).setVisibility(View.VISIBLE);

            if (RouterModule.isChannelSelectSupported()) {
                getActivity().findViewById(R.id.channel_select).setVisibility(View.VISIBLE);
            } else {
                getActivity().findViewById(R.id.channel_select).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always refreshes the shown name. With animation false the list stays expanded and is only
     * redrawn. A collapsed list is redrawn without being expanded.
     */
    public void collapseRouterList(boolean animation) {
        routerNameView.setText(XMRouterApplication.routerManager.getRouterInfo().routerName);
        // Traced cases: expanded with animation collapses and clears the flag; expanded without
        // animation only redraws; collapsed only redraws. Unlike the click handler, none of these
        // set animating.
        if (routerListExpanded) {
            if (animation) {
                routerListExpanded = false;
                ExpandCollapseAnimation.collapse(getActivity().findViewById(R.id.router_list));
                ViewPropertyAnimator.animate(getActivity().findViewById(R.id.router_select_arrow)).a(300L).b(-90f).c(5f);
            } else {
                // Redrawing here refreshes names, selection style and offline tags while the list
                // keeps its open state.
                routerListAdapter.notifyDataSetChanged();
            }
        } else {
            routerListAdapter.notifyDataSetChanged();
        }
    }

    public void expandRouterList() {
        // Does nothing if the list is already open. Otherwise it runs the same expand and arrow
        // animation as the selector click, but without setting animating.
        if (!routerListExpanded) {
            routerListExpanded = true;
            ExpandCollapseAnimation.expand(getActivity().findViewById(R.id.router_list));
            ViewPropertyAnimator.animate(getActivity().findViewById(R.id.router_select_arrow)).a(300L).b(90f).c(-5f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind guide request is handled, and the listener hears about it only when the
        // guide finished with RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_BIND_CM_GUIDE:
                if (resultCode == Activity.RESULT_OK) {
                    listener.onBindGuideDone();
                }
        }
    }

    private static final int REQUEST_CODE_BIND_CM_GUIDE = 102;

    class RefreshRouterListReceiver extends BroadcastReceiver {
        /**
         * A sender must broadcast this exact action string for the menu to refresh.
         */
        public static final String REFRESH_ROUTER_LIST_ACTION = "com.xiaomi.router.receiver.refresh.router.list";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes false so an open list stays open and is only redrawn with the current name
            // and routers.
            collapseRouterList(false);
        }
    }

    class RouterListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is read from the manager on each call, so routers added or removed show up
            // on the next redraw.
            return  XMRouterApplication.routerManager.getRouterInfos().size();
        }

        @Override
        public Object getItem(int position) {
            return XMRouterApplication.routerManager.getRouterInfos().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they identify a row and not a router; the router id
            // lives in the name view's tag.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell is inflated with a null parent and filled entirely from the manager's
            // current list and selection.
            ViewGroup cell = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.menu_router_list_item, null);
            List<RouterInfo> list = XMRouterApplication.routerManager.getRouterInfos();
            TextView nameView = (TextView) cell.findViewById(R.id.router_name);
            nameView.setText(list.get(position).routerName);
            // The click handler reads this tag back as the router id, so name and tag must come
            // from the same list entry.
            nameView.setTag(list.get(position).routerId);

            RouterInfo selectedRouter = XMRouterApplication.routerManager.getRouterInfo();
            XMRouterApplication application = (XMRouterApplication) getActivity().getApplication();
            // Routers are matched by routerId. The selected one gets the bold style and dark
            // color, all others the normal style and regular color.
            if (list.get(position).routerId.equals(selectedRouter.routerId)) {
                nameView.setTypeface(application.getGillSansTypeface(), Typeface.BOLD);
                nameView.setTextColor(getResources().getColor(R.color.text_color_dark));
            } else {
                nameView.setTypeface(application.getGillSansTypeface(), Typeface.NORMAL);
                nameView.setTextColor(getResources().getColor(R.color.text_color));
            }
            View offlineTag = cell.findViewById(R.id.offline_tag);
            // The status map is keyed by routerPrivateId. The tag shows only when the value equals
            // "offline" ignoring case; a missing entry yields null, equalsIgnoreCase returns
            // false, and the tag stays hidden.
            if ("offline".equalsIgnoreCase((String) XMRouterApplication.routerManager.getRouterOnlineStatusMap().get(list.get(position).routerPrivateId))) {
                offlineTag.setVisibility(View.VISIBLE);
            } else {
                offlineTag.setVisibility(View.GONE);
            }
            View divider = cell.findViewById(R.id.divider);
            // Every row but the last gets a divider. With 3 routers, positions 0 and 1 show one
            // and position 2 hides it. The alpha of 80 out of 255 dims the divider background.
            if (position < getCount() - 1) {
                divider.setVisibility(View.VISIBLE);
                if (divider.getBackground() != null) {
                    divider.getBackground().setAlpha(80);
                }
            } else {
                divider.setVisibility(View.GONE);
            }
            return cell;
        }
    }

    /**
     * The host implements this interface. registerFragment is called from onAttach, selectRouter
     * from a row click, openSettings from the setting entry, confirmLogout from the dialog's
     * positive button, and onBindGuideDone after a successful bind guide.
     */
    public interface MenuActionListener {
        public void registerFragment(SettingMenuFragment fragment);
        public void selectRouter(String routerName, String routerId);
        public void openSettings();
        public void confirmLogout();
        public void onBindGuideDone();
    }
}
