/*
 * Hosts resource search: a search box with live keyword suggestions, a hot-keyword fragment shown
 * by default, and a results fragment shown after a search. Edits go through a text watcher that
 * requests suggestions tagged with searchVersion, so only replies matching the latest state are
 * applied. The keyboard's search key and a tapped suggestion both end in search, which hands the
 * trimmed text to the results fragment. Back first closes suggestions, then returns from results
 * to hot keys, and only then leaves the screen.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.module.resourcesearch.HotKeyFragment;
import com.xiaomi.router.BaseFragmentActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.KeyboardUtils;
import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.resourcesearch.engine.SearchExperimentInfo;

public class ResourceSearchActivity extends BaseFragmentActivity {

    Context context;

    @InjectView(R.id.edit_search)
    EditText mSearchEditText;

    @InjectView(R.id.btn_search_clear)
    ImageView mSearchClear;

    @InjectView(R.id.title_search)
    LinearLayout mTitleSearch;

    @InjectView(R.id.auto_tip_list)
    ListView mListView;

    @InjectView(R.id.request_focus_view)
    LinearLayout mRequestFocusView;

    @InjectView(R.id.btn_back)
    ImageView mBackBtn;

    // Bumped on every edit or search so that stale suggestion responses are ignored.
    int searchVersion = 0;

    ResourceSearchActivity$TipsAdapter tipsAdapter;

    String[] tips = new String[0];

    HotKeyFragment hotKeyFragment;
    SearchResultFragment searchResultFragment;

    TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_resource_search);
        ButterKnife.inject(this);


        hotKeyFragment = (HotKeyFragment) getSupportFragmentManager().findFragmentById(R.id.hot_key_fragment);
        searchResultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_fragment);
        // Results stay hidden until the first search; INVISIBLE keeps their layout space, unlike
        // the GONE set later by showHotKeys.
        searchResultFragment.getView().setVisibility(View.INVISIBLE);

        tipsAdapter = new ResourceSearchActivity$TipsAdapter(this);
        mListView.setAdapter(tipsAdapter);
        bindListeners();

        SearchExperimentInfo.getInstance().fetchExperiments();
        // A global Referer header applies to network requests while this screen exists and is
        // cleared in onDestroy.
        NetworkUtils.setGlobalHeader("Referer", "http://www.vendor.example");

        mSearchEditText.requestFocus();
        KeyboardUtils.showKeyboardDelayed(mSearchEditText);
    }

    void bindListeners() {
        mSearchEditText.setOnEditorActionListener(new ResourceSearchActivity$1(this));

        textWatcher = new ResourceSearchActivity$2(this);
        mSearchEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void applySuggestion(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(context, R.string.resource_search_search_input_hint, Toast.LENGTH_SHORT).show();
        } else {
            // The watcher is detached while the text is set, so the change neither bumps
            // searchVersion nor starts a suggestion request. The clear button is then selected by
            // hand because the watcher skipped that step.
            mSearchEditText.removeTextChangedListener(textWatcher);
            mSearchEditText.setText(keyword);
            mSearchEditText.addTextChangedListener(textWatcher);
            mSearchEditText.setSelection(keyword.length());
            mSearchClear.setSelected(true);
            search();
        }

    }

    void showHotKeys() {
        hotKeyFragment.getView().setVisibility(View.VISIBLE);
        searchResultFragment.getView().setVisibility(View.GONE);
    }

    void search() {
        if (TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
            Toast.makeText(context, R.string.resource_search_search_input_hint, Toast.LENGTH_SHORT).show();
        } else {
            // Bumping the version discards any pending suggestion reply, so the list does not
            // reappear over the results.
            searchVersion++;
            mListView.setVisibility(View.GONE);
            hotKeyFragment.getView().setVisibility(View.GONE);
            searchResultFragment.getView().setVisibility(View.VISIBLE);
            searchResultFragment.search(mSearchEditText.getText().toString().trim());
            KeyboardUtils.hideKeyboard(mSearchEditText);
            // Focus is handed to mRequestFocusView so the search box does not keep it.
            mSearchEditText.clearFocus();
            mRequestFocusView.requestFocus();
        }
    }

    @OnClick(R.id.btn_search_clear)
    void clearSearch() {
        // Goes through the attached watcher, which deselects the clear button and hides
        // suggestions.
        mSearchEditText.setText("");
        mSearchEditText.requestFocus();
        KeyboardUtils.showKeyboardDelayed(mSearchEditText);
    }

    @OnClick(R.id.btn_back)
    void onBackBtn() {
        KeyboardUtils.hideKeyboard(mSearchEditText);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one level: visible suggestions close first, then results return to hot
        // keys, and only otherwise does the activity close normally.
        if (mListView.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
        } else if (searchResultFragment.getView().getVisibility() == View.VISIBLE) {
            showHotKeys();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        NetworkUtils.setGlobalHeader("Referer", null);
        super.onDestroy();
    }
}
