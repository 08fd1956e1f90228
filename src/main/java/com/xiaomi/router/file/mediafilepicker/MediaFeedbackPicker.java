/*
 * Lets the user pick photos or videos and returns their paths to the caller. It first shows a list
 * of buckets, then swaps in a detail fragment for the chosen bucket on the back stack, and keeps
 * the title showing how many items are selected. Callers launch it with start(), which passes
 * FilePickParams that onCreate reads back. When the activity is recreated, it finds its fragments
 * again by tag and reattaches the detail fragment's callbacks. The detail fragment's action button
 * ends in finishWithResult, which reads that fragment's selection.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.main.BaseFragmentActivity;

import java.util.ArrayList;

public class MediaFeedbackPicker extends BaseFragmentActivity implements MediaGroupSelectFragment.GroupItemListener{
    private static final String PARAMS_KEY = "params";

    private static final String GROUP_SELECT_TAG = "group_select";
    private static final String GROUP_DETAIL_TAG = "group_detail";

    @BindView(R.id.module_a_2_back_title)
    TextView mTitleView;

    MediaGroupSelectFragment groupSelectFragment;
    MediaDetailFragment detailFragment;

    private FilePickParams pickParams;
    private String title;

    /**
     * onCreate reads mediaType from the params stored under PARAMS_KEY, so the activity expects to
     * be launched through this method.
     */
    public static void start(Activity from, FilePickParams params, int requestCode) {
        Intent intent = new Intent(from, MediaFeedbackPicker.class);
        intent.putExtra(PARAMS_KEY, params);
        from.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_feedback_picker);
        ButterKnife.bind(this);

        pickParams = (FilePickParams) getIntent().getSerializableExtra(PARAMS_KEY);
        // Only the exact value "media_type_images" picks the photo title; any other value,
        // including null, gets the video title.
        if ("media_type_images".equals(pickParams.mediaType)) {
            title = getString(R.string.media_upload_title_photo);
        }
        else {
            title = getString(R.string.media_upload_title_video);
        }
        mTitleView.setText(title);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragments but not the listeners set on
        // them. The detail fragment is therefore looked up by tag and given its selection listener
        // and action callback again; without that, its action button would do nothing because its
        // listener would be null.
        if (savedInstanceState != null) {
            groupSelectFragment = (MediaGroupSelectFragment) fm.findFragmentByTag(GROUP_SELECT_TAG);
            detailFragment = (MediaDetailFragment) fm.findFragmentByTag(GROUP_DETAIL_TAG);
            if (detailFragment != null) {
                detailFragment.setSelectionChangeListener(this);
                detailFragment.setListener(new ActionListener() {
                    @Override
                    public void onAction() {
                        finishWithResult();
                    }
                });
            }
        }

        // On first creation, or if no group fragment was restored, a new one is added under
        // GROUP_SELECT_TAG so that later recreations can find it by tag.
        if (groupSelectFragment == null) {
            groupSelectFragment = MediaGroupSelectFragment.newInstance(pickParams.mediaType, false);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content, groupSelectFragment, GROUP_SELECT_TAG);
            transaction.commitAllowingStateLoss();
        }
        groupSelectFragment.loadMore(this);
    }

    @OnClick(R.id.module_a_2_back_btn)
    void onBackBtnClicked() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate returns true when it popped the detail fragment back to the bucket
        // list; the activity finishes only when the back stack is empty.
        if (!fm.popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    public void onGroupItemSelected(int position, MediaFileRetriever.BucketInfo bucket, MediaGroupSelectFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // newInstance turns a maxCount of zero or less into no limit.
        detailFragment = MediaDetailFragment.newInstance(pickParams.mediaType, bucket, groupSelectFragment.getBucketUnits(bucket), pickParams.maxCount);
        detailFragment.setSelectionChangeListener(MediaFeedbackPicker.this);
        detailFragment.setListener(new ActionListener() {
            @Override
            public void onAction() {
                finishWithResult();
            }
        });
        // The last two animations are the pop animations, so going back slides the bucket list in
        // from the left.
        transaction.setCustomAnimations(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left,
                R.anim.activity_slide_in_left, R.anim.activity_slide_out_right);
        // replace combined with addToBackStack lets the back button restore the bucket list.
        transaction.replace(R.id.content, detailFragment, GROUP_DETAIL_TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void loadMore(SelectionHost host) {
        int checkCount = host.getSelectedCount();
        String title = checkCount == 0
                ? getString(R.string.common_select_0)
                : getResources().getQuantityString(R.plurals.common_select_n, checkCount, checkCount);
        mTitleView.setText(title);
    }

    /**
     * This relies on detailFragment being set, which holds on the path through its action button.
     * The selected paths go to the caller with RESULT_OK, wrapped in FilePickExtras with an empty
     * second value.
     */
    public void finishWithResult() {
        ArrayList<String> result = detailFragment.getSelectedPaths();
        Intent data = new Intent();
        new FilePickExtras(result, "").writeToIntent(data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean requiresRouter() {
        return false;
    }

    /**
     * Places GroupDetailFragment's view inside its own layout next to an action button, which is
     * enabled only while something is selected and which calls the ActionListener.
     */
    public static class MediaDetailFragment extends GroupDetailFragment implements View.OnClickListener{

        View actionButton;
        ActionListener listener;

        public static MediaDetailFragment newInstance(String type, MediaFileRetriever.BucketInfo bucket,
                                                      ArrayList<MediaFileRetriever.MediaUnit> selectedItems, int maxCount) {
            Bundle args = new Bundle();
            args.putString("type", type);
            args.putSerializable("bucket", bucket);
            // A maxCount of zero or less is stored as Integer.MAX_VALUE; for example, 0 means no
            // limit.
            args.putInt("max", maxCount <= 0 ? Integer.MAX_VALUE : maxCount);
            MediaDetailFragment fragment = new MediaDetailFragment();
            fragment.setArguments(args);
            // The copied units go into the static mediaUnits field rather than into the arguments,
            // so the most recent newInstance call sets them for every instance.
            mediaUnits = new ArrayList<>(selectedItems);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View root = inflater.inflate(R.layout.fragment_media_feedback_picker, container, false);
            ViewGroup contentContainer = (ViewGroup) root.findViewById(R.id.content_container);

            // The superclass view is built with contentContainer passed as its parent and then
            // added to it explicitly.
            View content = super.onCreateView(inflater, contentContainer, savedInstanceState);
            contentContainer.addView(content);

            actionButton = root.findViewById(R.id.btn_action);
            actionButton.setOnClickListener(this);

            return root;
        }

        public void setListener(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        protected void notifySelectionChanged() {
            super.notifySelectionChanged();
            // actionButton is assigned in onCreateView, so this method needs the view to exist
            // already.
            actionButton.setEnabled(getSelectedCount() > 0);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAction();
            }
        }
    }

    interface ActionListener {
        void onAction();
    }

}
