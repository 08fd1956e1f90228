/*
 * This is the second step of choosing a feedback question: it lists the tags passed in the
 * launching intent, lets the user pick one, and on confirm posts a QuestionTypeEvent on the
 * default EventBus. The event carries the picked tag's content and id plus the wideTagId from the
 * intent. Confirm then finishes the category list screen through its static instance field and
 * finishes this screen as well. onCreate must run its steps in order: views first, then intent
 * extras, then the adapter built from those tags, then listeners attached to that adapter and
 * button.
 */
package com.xiaomi.router.module.feedback;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.feedback.QuestionTypeEvent;
import com.xiaomi.router.common.api.model.feedback.Tags;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.feedback.list.DividerItemDecoration;
import com.xiaomi.router.module.feedback.list.FeedbackTypeAdapter;
import com.xiaomi.router.module.feedback.list.FeedbackWhatAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FeedBackSelectwhatActivity extends BaseActivity {
    private TitleBar titleBar;
    private FeedbackWhatAdapter adapter;
    /**
     * Stays at -10 until a row is clicked. The click handler that sets it is also the only place
     * that enables confirmButton, and the confirm handler reads it back as an index into tags.
     */
    private int selectedIndex = -10;

    private RecyclerView tagRecyclerView;
    private Button confirmButton;
    private List<Tags> tags;
    private RecyclerView.LayoutManager layoutManager;
    private String wideTagId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_secectwhat);
        initViews();
        readIntentExtras();
        setupRecyclerView();
        bindListeners();
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new FeedbackTypeAdapter.TypeItemListener() {
            @Override
            public void onItemClick(View view, int postion) {
                selectedIndex = postion;
                confirmButton.setEnabled(true);
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content and id both come from the last clicked position, while wideTagId is the
                // category id the list screen put in the intent.
                String actualTagContent = tags.get(selectedIndex).getTagContent();
                String tagId = tags.get(selectedIndex).getTagId();
                EventBus.getDefault().post(new QuestionTypeEvent(actualTagContent, wideTagId, tagId));
                // Closes the category list screen so that going back does not return to it. This
                // depends on FeedBackTypeListActivity.onCreate having assigned its static
                // instance.
                FeedBackTypeListActivity.instance.finish();
                finish();
            }
        });
    }

    private void setupRecyclerView() {
        tagRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagRecyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackWhatAdapter(this, tags);
        tagRecyclerView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Reads the list that FeedBackTypeListActivity put under "listdetail" as a Serializable;
        // the cast back to List<Tags> is unchecked.
        tags = (List<Tags>) intent.getSerializableExtra("listdetail");
        Bundle bundle = intent.getExtras();
        // The key matches the "wideTagId" extra put by the list screen alongside the tag list.
        wideTagId = (String) bundle.get("wideTagId");
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择问题").showReturnButton();
        confirmButton = (Button) findViewById(R.id.fb_sure);
        tagRecyclerView = (RecyclerView) findViewById(R.id.rv_feedback_list);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }
}
