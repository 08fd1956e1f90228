/*
 * Shows the viruses a disk scan found, lets the user pick some and deletes them, then hands off to
 * a promote screen. start passes the list through a static field, or goes straight to the promote
 * screen when nothing was found. onCreate waits for the first draw, then animates the background
 * colour. When that animation ends it either shows the handed-over list or queries the scan
 * result. The adapter tracks the selection by list position, and deletion removes each confirmed
 * batch from it. Rx subscriptions are collected so that finish and onDestroy can cancel them.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.util.ViewTagCache;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.promote.PromoteActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DiskVirusScanResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.tool_security_virus_found_icon)
    ImageView mFoundIcon;
    @BindView(R.id.tool_security_virus_cleaned_icon)
    ImageView mCleanedIcon;
    @BindView(R.id.tool_security_virsu_clean_result_info)
    TextView mResultInfo;
    @BindView(R.id.tool_security_virsu_clean_result_sub_info)
    TextView mResultSubInfo;
    @BindView(R.id.tool_security_disk_virus_clean_result_top_area)
    View mTopArea;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.content_container)
    View mContentContainer;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;
    @BindView(R.id.result_container)
    View mResultContainer;
    @BindView(R.id.tool_security_btn_delete)
    View mBtnClean;

    /**
     * Used only as the tag argument in the deletion log line.
     */
    private static String TAG = "DiskVirusScanResultActivity";

    /**
     * Collects the scan query and the delete stream so that both are cancelled together when the
     * activity finishes or is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null or empty here makes showOrFetchResults query the router instead of showing a list.
     */
    List<VirusScanResultResponse.VirusInfo> virusList;
    /**
     * Hands the list from start to the next onCreate without putting it in the Intent. onDestroy
     * clears it, so a recreated activity reads null and fetches instead.
     */
    static ArrayList pendingVirusList;
    VirusListAdapter adapter;

    /**
     * A null or empty list never opens this activity; the promote screen gets the same "no risk
     * found" texts that fetchScanResult uses for a finished scan with no viruses.
     */
    public static void start(BaseActivity context, ArrayList<VirusScanResultResponse.VirusInfo> virusList) {
        if (virusList == null || virusList.isEmpty()) {
            PromoteActivity.start(context,
                    "scan_kill_virus",
                    context.getString(R.string.tool_security_disk_virus_clean_title),
                    context.getString(R.string.tool_security_not_found_risk),
                    context.getString(R.string.tool_security_last_please_scan_regular),
                    context.getString(R.string.promote_list_header_text_recommand),
                    R.drawable.miwifi_popup_icon_success);
        } else {
            Intent in = new Intent(context, DiskVirusScanResultActivity.class);
            pendingVirusList = virusList;
            context.startActivity(in);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_security_disk_virus_scan_result);

        ButterKnife.bind(this);

        // Reads the list that start placed in the static field; if the activity was opened any
        // other way this is null and results are fetched.
        virusList = pendingVirusList;
        mList.setOnItemClickListener(this);

        final View rootView = findViewById(R.id.result_root);
        rootView.setFitsSystemWindows(true);
        final ViewTreeObserver observer = rootView.getViewTreeObserver();
        // The listener waits until the root has been laid out, so the colour animation starts with
        // the first frame actually drawn.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    // It removes itself on its first call, so the animation and the later result
                    // loading run only once.
                    viewTreeObserver.removeOnPreDrawListener(this);
                }

                // ofInt with ArgbEvaluator blends each colour channel separately; plain int
                // interpolation of packed ARGB values would pass through unrelated colours.
                ValueAnimator animator = ValueAnimator.ofInt(
                        getResources().getColor(R.color.app_style_background_color_4),
                        getResources().getColor(R.color.app_style_background_color_2));
                animator.setDuration(600);
                animator.setEvaluator(new ArgbEvaluator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int color = (Integer) valueAnimator.getAnimatedValue();
                        rootView.setBackgroundColor(color);
                        // The top bar follows the same colour on each frame, so it matches the
                        // background throughout the 600 ms.
                        setTopBarColor(color);
                    }
                });
                // Results are loaded once the colour animation has ended; until then the loading
                // view stays. (An update listener never sees the animator stopped: it is still
                // running during its last update.)
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOrFetchResults();
                    }
                });
                animator.start();

                return true;
            }
        });
    }

    /**
     * The list wins if present, so a list from start is never replaced by a fresh query.
     */
    private void showOrFetchResults() {

        if (virusList == null || virusList.isEmpty()) {
            fetchScanResult();
        } else {
            showResults();
        }
    }

    /**
     * Only the router's stored scan result is used here; this does not start a new scan.
     */
    private void fetchScanResult() {

        Subscription subscription = VirusScanManager.queryScanResult()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VirusScanResultResponse>() {
                    // A failed query closes the screen after a retry toast; nothing is shown from
                    // partial data.
                    @Override
                    public void onError(Throwable throwable) {
                        mLoadingView.setVisibility(View.GONE);
                        Toast.makeText(DiskVirusScanResultActivity.this, R.string.common_refreshing_retry, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(VirusScanResultResponse virusScanResultResponse) {
                        // A finished scan with at least one virus copies the array into a mutable
                        // ArrayList, because the adapter later removes deleted entries from that
                        // same list.
                        if (virusScanResultResponse.isFinshed()) {
                            if (virusScanResultResponse.foundVirus.length > 0) {
                                virusList = new ArrayList<VirusScanResultResponse.VirusInfo>(Arrays.asList(virusScanResultResponse.foundVirus));
                                showResults();
                            } else {
                                // A finished scan with no viruses leads to the same promote screen
                                // that start opens for an empty list.
                                String title = getString(R.string.tool_security_disk_virus_clean_title);
                                String cleanResult = getString(R.string.tool_security_not_found_risk);
                                String result = getString(R.string.tool_security_last_please_scan_regular);
                                String promote_header = getString(R.string.promote_list_header_text_recommand);
                                PromoteActivity.start(DiskVirusScanResultActivity.this,
                                        "scan_kill_virus", title, cleanResult, result, promote_header, R.drawable.miwifi_popup_icon_success);
                                finish();
                            }

                        } else {
                            // For a scan that is not finished, this subscriber stops listening and
                            // the screen is left as it is.
                            unsubscribe();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

        // The subscription is added after subscribe returns, so finish or onDestroy can cancel a
        // query that is still pending.
        subscriptions.add(subscription);
    }


    private void showResults() {
        mLoadingView.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
        // The quantity string picks the plural form from the count and also formats it, so the
        // size is passed twice.
        if (virusList != null && virusList.size() > 0) {
            //有病毒
            mResultInfo.setText(this.getResources().getQuantityString(R.plurals.tool_security_virus_found_number, virusList.size(),virusList.size()));
            mResultSubInfo.setText(R.string.tool_security_virus_handle_advice);
            // The adapter is built once; on a later call the new list is put into the existing
            // adapter, so ListView keeps the same adapter object.
            if(adapter == null) {
                adapter = new VirusListAdapter(getApplicationContext(), virusList);
                mList.setAdapter(adapter);
            } else {
                adapter.replaceData(virusList);
            }
        } else {
            //没病毒
            mResultInfo.setText(this.getResources().getQuantityString(R.plurals.tool_security_virus_found_number, 0, 0));
        }

        // fade in the top area and slide the results up
        mResultContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = mResultContainer.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                mTopArea.animate().alpha(1).setDuration(300).start();

                // Height is only known after layout, so the container is moved down by its own
                // height in a pre-draw callback and then slides back to 0 over 350 ms.
                mResultContainer.setTranslationY(mResultContainer.getHeight());
                mResultContainer.animate().translationY(0).setDuration(350).start();

                return true;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This runs only after showResults has set the adapter, because the list has no items
        // before then.
        adapter.toggleSelection(position);

        // The delete button is enabled only while at least one row is checked, e.g. unchecking the
        // last selected row disables it.
        mBtnClean.setEnabled(adapter.getSelectedCount() > 0);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no adapter, or every entry already deleted, back closes at once; otherwise a dialog
        // asks whether to leave with threats still listed.
        if (adapter == null || adapter.isEmpty()) {
            finish();
        } else {
            new MLAlertDialog.MLAlertBuilder(DiskVirusScanResultActivity.this)
                    .setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.tool_security_tip_please_handle_found_threat)
                    .setPositiveButton(R.string.router_file_system_exit_warn_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.tool_security_dialog_btn_handle, null)
                    .create().show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // finish cancels pending work right away, without waiting for onDestroy.
        if(subscriptions!= null) {
            subscriptions.unsubscribe();
        }
    }

   @Override
    protected void onDestroy() {
       if(subscriptions!=null) {
           subscriptions.unsubscribe();
       }
        // Clearing the static hand-off means a later recreation reads null and fetches, and the
        // static field no longer holds the list.
        pendingVirusList=null;
        super.onDestroy();
    }

    @OnClick(R.id.tool_security_btn_delete)
    public void onDeleteClicked() {

        final List<VirusScanResultResponse.VirusInfo> deleteList = adapter.getSelectedVirusInfos();
        // This returns early with no selection, so the progress calculation below never divides by
        // a total of zero.
        if (deleteList.isEmpty()) {
            return;
        }

        final int total = deleteList.size();

        // start delete work
        final CombinedProgressDialog progressDialog = CombinedProgressDialog.createDialog(this, null, getString(R.string.tool_security_virus_deleting), true);

        // The delete stream is told whether every listed entry is selected; each onNext carries
        // the batch just deleted.
        Subscription subscription = VirusDeleteHelper.deleteViruses(deleteList, adapter.isAllSelected())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VirusScanResultResponse.VirusInfo>>() {

                    // Running count of confirmed deletions across all batches; the completion
                    // screen reports it.
                    int deletedCount = 0;

                    @Override
                    public void onCompleted() {
                        // After completion the promote screen reports how many viruses were
                        // deleted, and this activity closes.
                        progressDialog.dismiss();
                        String title = getString(R.string.tool_security_disk_virus_clean_title);
                        String cleanResult = getString(R.string.tool_security_clean_complete);
                        String result = getString(R.string.tool_security_virus_cleaned_number, deletedCount);
                        String promote_header = getString(R.string.promote_list_header_text_recommand);
                        PromoteActivity.start(DiskVirusScanResultActivity.this,
                                "scan_kill_virus", title, cleanResult, result, promote_header, R.drawable.miwifi_popup_icon_success);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the activity stays open; batches already confirmed have been
                        // removed from the list, and the rest stay selectable.
                        progressDialog.dismiss();
                        throwable.printStackTrace();
                        Toast.makeText(getApplicationContext(), R.string.request_failed_and_retry, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<VirusScanResultResponse.VirusInfo> list) {
                        RouterLog.info6("{} success delete {}", TAG, list.size());
                        deletedCount += list.size();
                        // The percentage uses integer division, e.g. 1 of 3 deleted gives 1 * 100
                        // / 3 = 33.
                        progressDialog.setMessage((CharSequence) getString(R.string.tool_security_virus_deleting_progress, deletedCount * 100 / total));
                        // Deleted entries are taken out of the shared list, and the selection is
                        // rebuilt for the entries that are left.
                        adapter.removeVirusInfos(list);
                    }
                });

        subscriptions.add(subscription);
    }

    private static class VirusListAdapter extends BaseAdapter {

        private Context context;

        /**
         * Holds indices into virusInfos rather than entries, so it must be rebuilt whenever items
         * are removed and positions shift.
         */
        private HashSet<Integer> selectedPositions;
        private List<VirusScanResultResponse.VirusInfo> virusInfos;

        public VirusListAdapter(Context context, List<VirusScanResultResponse.VirusInfo> infos) {
            this.context = context;
            virusInfos = infos;
            selectedPositions = new HashSet<Integer>();
            // Every entry starts selected, so the delete button can act on the whole list without
            // any taps.
            for (int i = 0; i < getCount(); i++) {
                selectedPositions.add(i);
            }
        }

        public void replaceData(List<VirusScanResultResponse.VirusInfo> data) {
            virusInfos = data;
            // Every index of the new data is added to the existing set, so all entries of the new
            // list are selected.
            for (int i = 0; i < getCount(); i++) {
                selectedPositions.add(i);
            }
            notifyDataSetChanged();
        }

        public void removeVirusInfos(List<VirusScanResultResponse.VirusInfo> virusInfos) {

            // The selected entries are captured before removal, because afterwards the old
            // positions point to different items.
            List<VirusScanResultResponse.VirusInfo> selected = getSelectedVirusInfos();
            this.virusInfos.removeAll(virusInfos);
            selectedPositions.clear();
            for (int i = 0; i < getCount(); i++) {
                // Selection is restored by content, e.g. list [A,B,C] with {0,2} selected,
                // removing [A], leaves [B,C] and selection {1} for C.
                if (selected.contains(getVirusInfo(i))) {
                    selectedPositions.add(i);
                }
            }

            notifyDataSetChanged();
        }

        public void toggleSelection(int position) {
            if (selectedPositions.contains(position)) {
                // Integer boxing makes remove(Object) drop the value rather than an index, which
                // is what a set of positions needs.
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            notifyDataSetChanged();
        }

        public void toggleSelectAll() {
            if (isAllSelected()) {
                selectedPositions.clear();
            } else {
                for (int i = 0; i < getCount(); i++) {
                    selectedPositions.add(i);
                }
            }

            notifyDataSetChanged();
        }

        public List<VirusScanResultResponse.VirusInfo> getSelectedVirusInfos() {
            List<VirusScanResultResponse.VirusInfo> list = new ArrayList<VirusScanResultResponse.VirusInfo>();
            // HashSet iteration order is not defined, so the returned entries are not guaranteed
            // to be in list order.
            for (int pos : selectedPositions) {
                list.add(getVirusInfo(pos));
            }
            return list;
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }

        public boolean isAllSelected() {
            // This compares sizes only, so it relies on the set holding only valid, distinct
            // positions.
            return selectedPositions.size() == getCount();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the constructor and the select loops simply do
            // nothing for null input.
            return virusInfos == null ? 0 : virusInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return getVirusInfo(position);
        }

        public VirusScanResultResponse.VirusInfo getVirusInfo(int position) {
            return virusInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; ids are not stable across removals.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a missing one is inflated, with the parent
            // given for layout params but not attached.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.common_title_description_and_checkbox,
                        parent,
                        false);
            }

            VirusScanResultResponse.VirusInfo virusInfo = getVirusInfo(position);

            // ViewTagCache looks up each child by id and caches it on the row, so recycled rows
            // skip repeated lookups.
            TextView titleView = (TextView) ViewTagCache.findCachedView(convertView, R.id.title);
            TextView descView = (TextView) ViewTagCache.findCachedView(convertView, R.id.description);
            CheckBox checker = (CheckBox) ViewTagCache.findCachedView(convertView, R.id.checker);

            titleView.setText(virusInfo.name);
            descView.setText(R.string.tool_security_found_virus_desc);
            // The checkbox shows the adapter's selection set; it is redrawn from that set and is
            // not a separate source of state.
            checker.setChecked(selectedPositions.contains(position));

            return convertView;
        }
    }
}
