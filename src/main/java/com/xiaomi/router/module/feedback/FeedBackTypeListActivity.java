/*
 * This is the first step of choosing a feedback question. It reads a JSON payload cached in shared
 * preferences, parses it with Gson into a list of categories, and shows them in a vertical list. A
 * row click opens FeedBackSelectwhatActivity with that category's tags and wideTagId. onCreate
 * stores this activity in a static field so the next screen can finish it, and it must load
 * listItems before building the adapter that displays it.
 */
package com.xiaomi.router.module.feedback;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.feedback.FeedBackJsonBean;
import com.xiaomi.router.common.api.model.feedback.ListData;
import com.xiaomi.router.common.api.model.feedback.Tags;
import com.xiaomi.router.common.api.util.GsonUtil;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.feedback.list.DividerItemDecoration;
import com.xiaomi.router.module.feedback.list.FeedbackTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackTypeListActivity extends BaseActivity {
    List<ListData> listItems;
    private TitleBar titleBar;
    private FeedbackTypeAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPrefsHelper cache;

    /**
     * Assigned in onCreate. FeedBackSelectwhatActivity calls finish on it after the user confirms
     * a tag.
     */
    public static FeedBackTypeListActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_type_list);
        instance = this;
        initViews();
        setupTitleBar();
        loadCachedJson();
        setupRecyclerView();
        bindListeners();
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new FeedbackTypeAdapter.TypeItemListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes listItems, the same list given to the adapter, so row order
                // and data order agree.
                List<Tags> tags = listItems.get(postion).getTags();
                String wideTagId = listItems.get(postion).getWideTagId();
                Intent intent = new Intent(FeedBackTypeListActivity.this, FeedBackSelectwhatActivity.class);
                // The cast lets the tag list travel as a Serializable extra, and the receiving
                // activity reads it back under the same key.
                intent.putExtra("listdetail", (Serializable) tags);
                intent.putExtra("wideTagId", wideTagId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
    }

    private void loadCachedJson() {
        cache = new SharedPrefsHelper(this, "fbjson");
        // Reads the key "fbjson" from the preferences file of the same name, defaulting to an
        // empty string when nothing has been cached.
        String json = cache.get("fbjson", "").toString();
        if (json != null) {
            parseJson(json);
        }
    }

    private void parseJson(String json) {
        // Gson returns null for empty input, so an empty cache leads to an empty list and an empty
        // screen rather than a null adapter source.
        FeedBackJsonBean bean = GsonUtil.getPlainGson().fromJson(json, FeedBackJsonBean.class);
        if (bean == null) {
            listItems = new ArrayList<>();
            return;
        }
        bean.getCode();
        // The categories under data.list become the adapter source and the lookup list for row
        // clicks.
        listItems = bean.getData().getList();
    }

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackTypeAdapter(this, listItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置标题
     */
    private void setupTitleBar() {
        titleBar.setTitle("问题类型").showReturnButton();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_feedback_grid);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }


}
