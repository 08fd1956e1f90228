/*
 * Runs a keyword search screen with three panels: a suggestion list, a history panel and an
 * embedded SearchResultFragment. Typing fetches keyword suggestions, and submitting shows results
 * in the fragment. Up to five past keywords are kept as a JSON list in the activity's preferences.
 * The search box drives the panels through its text watcher, focus listener and editor action: an
 * empty box shows history, non-empty text hides history and requests suggestions, and a search
 * hides suggestions and shows results. searchVersion is shared state that lets late suggestion
 * replies be dropped once the text or search has moved on, and KeywordAdapter serves both lists,
 * with every row tap going through fillKeyword.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SearchApi;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.main.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ResourceSearchActivity extends BaseFragmentActivity {

    public static final String suggestUrl = "http://wireless.yun.vip.xunlei.com/so/suggest?XL_LocationProtocol=1.1&keyword=%s&count=5";

    public static final String searchKeyExtra = "search_key";

    private static final String historyPrefKey = "search_history";

    /**
     * Set to the activity itself in onCreate and used for dialogs and toasts.
     */
    Context context;

    @BindView(R.id.search_edit_text)
    EditText mSearchEditText;
    @BindView(R.id.title_search)
    LinearLayout mTitleSearch;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.request_focus_view)
    LinearLayout mRequestFocusView;
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    @BindView(R.id.history_view)
    View mHistoryView;
    @BindView(R.id.history_list_view)
    ListView mHistoryListView;
    /**
     * Found by id in onCreate; its root view is shown or hidden directly to switch between results
     * and the other panels.
     */
    SearchResultFragment resultFragment;

    TextWatcher textWatcher;

    /**
     * Last accepted suggestion list; it is replaced only by a reply whose version matches the
     * current searchVersion.
     */
    List<String> suggestions;
    KeywordAdapter suggestAdapter;
    private KeywordAdapter historyAdapter;

    // bumped on every edit and search so that stale suggestion responses are ignored
    int searchVersion = 0;

    /**
     * Cap applied after each saved search; entries beyond it are dropped from the end, where the
     * oldest keywords sit.
     */
    private static final int maxHistorySize = 5;

    /**
     * The most recent keyword comes first; the history adapter holds this same list object, so
     * changes show once the adapter is notified.
     */
    private ArrayList<String> history = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.resourcesearch_result);
        ButterKnife.bind(this);
        // The fragment is declared in the layout, so it exists after setContentView and is found
        // by id rather than added here.
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_fragment);

        //make result view invisible initially
        resultFragment.getView().setVisibility(View.INVISIBLE);

        suggestAdapter = new KeywordAdapter();
        mListView.setAdapter(suggestAdapter);

        // History and its adapter are set up before the listeners, because focus or text events
        // handled by those listeners call showHistory, which uses historyAdapter.
        loadHistory();

        setListeners();

        //if activity is launched with a keyword, set the text view to display the search result
        if (!TextUtils.isEmpty(getIntent().getStringExtra(searchKeyExtra))) {
            // The watcher is already attached, so setting this text also starts a suggestion
            // request; doSearch then bumps searchVersion so that reply is ignored, and saveHistory
            // false keeps the launch keyword out of history.
            mSearchEditText.setText(getIntent().getStringExtra(searchKeyExtra));
            doSearch(false);
        } else {//if activity is launched with no keyword, show soft keyboard
            KeyboardUtils.showKeyboard(mSearchEditText);
        }
    }

    private void loadHistory() {
        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        // A missing key defaults to an empty JSON array, so a first run starts with no history.
        String historyStr = sp.getString(historyPrefKey, "[]");
        history.clear();
        // Gson parses into a raw ArrayList; for a stored array of strings, the elements come back
        // as String.
        history.addAll(GsonUtils.getPlainGson().fromJson(historyStr, ArrayList.class));
        historyAdapter = new KeywordAdapter();
        mHistoryListView.setAdapter(historyAdapter);
        historyAdapter.setItems(history);
    }

    private void showHistory() {
        historyAdapter.setItems(history);
        // The panel shows only when it has something to list, and the result fragment is hidden
        // either way so the two never overlap.
        mHistoryView.setVisibility(history.size() > 0 ? View.VISIBLE : View.GONE);
        resultFragment.getView().setVisibility(View.GONE);
    }

    private void hideHistory() {
        mHistoryView.setVisibility(View.GONE);
    }


    /**
     * Wires the three search-box events: focus gain, the keyboard's search action and text
     * changes.
     */
    void setListeners() {
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing an empty box brings history back, for example when the user taps
                    // back in after doSearch moved focus away; non-empty text leaves the current
                    // panel alone.
                    if (mSearchEditText.getText().toString().trim().length() == 0) {
                        showHistory();
                    }
                }
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action submits, and it saves the keyword to history; returning
                // false for other actions lets their default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideKeyboard(mSearchEditText);
                    doSearch(true);
                    return true;
                }
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit, clearing included, bumps the version, so any suggestion reply
                // already in flight becomes stale.
                searchVersion++;
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSearchClear.setSelected(false);
                    // Whitespace-only text counts as empty: suggestions are hidden and history
                    // takes their place.
                    mListView.setVisibility(View.GONE);
                    showHistory();
                } else {
                    hideHistory();
                    mSearchClear.setSelected(true);
                    // The version is captured per request; for example, typing 'a' then 'ab' from
                    // a fresh start sends requests tagged 1 and 2, and only the reply tagged 2 may
                    // change the list.
                    final int version = searchVersion;
                    SearchApi.getSearchSuggest(s.toString().trim(), new ApiRequest.Callback2<MovieSearchResult.KeywordSuggestResult>() {
                        @Override
                        public void onSuccess(MovieSearchResult.KeywordSuggestResult ret) {
                            // A missing or empty list for the current text hides the
                            // suggestions.
                            if (ret.data == null || ret.data.list == null || ret.data.list.size() == 0) {
                                if (version == searchVersion) {
                                    mListView.setVisibility(View.GONE);
                                }
                                return;
                            }
                            // A reply is applied only if no edit or search happened after it was
                            // sent.
                            if (version == searchVersion) {
                                suggestions = ret.data.list;
                                if (suggestions.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    suggestAdapter.setItems(suggestions);
                                } else {
                                    mListView.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(RouterError error) {
                        }
                    });
                }
            }
        };
        mSearchEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Asks for confirmation first; only the positive button erases history.
     */
    @OnClick(R.id.clear_history_btn)
    void onClearHistoryClick() {
        new MLAlertDialog.MLAlertBuilder(context)
            .setTitle(R.string.common_hint)
            .setMessage(R.string.resourcesearch_clear_history_alert)
            .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearHistory();
                }
            })
            .create()
            .show();
    }

    private void clearHistory() {
        history.clear();
        // Stores an empty JSON array rather than removing the key, which loadHistory reads back as
        // an empty list; commit writes synchronously.
        getPreferences(MODE_PRIVATE).edit().putString(historyPrefKey, "[]").commit();
        historyAdapter.setItems(history);
        hideHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs when a suggestion or history row is tapped; an empty keyword only shows a toast.
     */
    void fillKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(context, R.string.resourcesearch_key_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The watcher is detached while the text is replaced, so this change does not bump
        // searchVersion, start a suggestion request or toggle history; the watcher is reattached
        // right after.
        mSearchEditText.removeTextChangedListener(textWatcher);
        mSearchEditText.setText(keyword);
        mSearchEditText.addTextChangedListener(textWatcher);
        // Puts the cursor at the end of the inserted keyword.
        mSearchEditText.setSelection(keyword.length());
        // Because the watcher was skipped, the clear icon's selected state and the history panel
        // are set here by hand.
        mSearchClear.setSelected(true);
        hideHistory();
        doSearch(true);
    }

    /**
     * Searches for the trimmed box text; saveHistory is true for user-submitted searches and false
     * for the launch keyword.
     */
    void doSearch(boolean saveHistory) {
        String keyword = mSearchEditText.getText().toString().trim();
        // Blank or whitespace-only text shows a toast and changes nothing else.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(context, R.string.resourcesearch_key_not_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Bumping the version makes any suggestion reply still in flight stale, so it cannot
        // reopen the list over the results.
        searchVersion++;
        mListView.setVisibility(View.GONE);
        resultFragment.getView().setVisibility(View.VISIBLE);
        resultFragment.search(mSearchEditText.getText().toString().trim());
        KeyboardUtils.hideKeyboard(mSearchEditText);
        // Focus is moved to mRequestFocusView so the box loses it; a later tap refocuses the box
        // and fires the focus listener again.
        mSearchEditText.clearFocus();
        mRequestFocusView.requestFocus();
        if (saveHistory) {
            String key = keyword;
            // Removing the keyword first moves a repeat to the front instead of duplicating it:
            // [a, b, c, d, e] searching c gives [c, a, b, d, e]; searching f gives [f, a, b, c, d,
            // e], which is trimmed to [f, a, b, c, d].
            history.remove(key);
            history.add(0, mSearchEditText.getText().toString().trim());
            while (history.size() > maxHistorySize) {
                history.remove(history.size() - 1);
            }
            // The whole list is rewritten as JSON each time; the on-screen history refreshes the
            // next time showHistory notifies its adapter.
            SharedPreferences.Editor prefEditor = getPreferences(MODE_PRIVATE).edit();
            prefEditor.putString(historyPrefKey, GsonUtils.getPlainGson().toJson(history));
            prefEditor.commit();
        }
    }

    @OnClick(R.id.search_clear)
    void clearSearch() {
        // Clearing the text runs the watcher, which bumps the version, hides suggestions and shows
        // history if there is any.
        mSearchEditText.setText("");
        mSearchEditText.requestFocus();
        KeyboardUtils.showKeyboard(mSearchEditText);
    }

    @OnClick(R.id.back_btn)
    void onBackBtn() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before the default back handling runs.
        KeyboardUtils.hideKeyboard(mSearchEditText);
        super.onBackPressed();
    }

    /**
     * Shared by the suggestion and history lists; it shows strings and keeps a reference to the
     * list passed in.
     */
    class KeywordAdapter extends BaseAdapter {
        private List<String> items;

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no list set yet, the adapter reports zero rows.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row passed back as convertView is reused; only a new row is inflated.
                convertView = getLayoutInflater().inflate(R.layout.resourcesearch_tips_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.textview);
            tv.setText((String) getItem(position));
            // The listener is set on every bind, replacing the one on a recycled row, so a tap
            // fills the keyword at the row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillKeyword((String) getItem(position));
                }
            });
            return convertView;
        }
    }

    /**
     * Gson model that maps the rtn_code and sense_keyword_list JSON fields.
     */
    static class SuggestResponse {
        @SerializedName("rtn_code")
        int rtnCode;
        @SerializedName("sense_keyword_list")
        List<String> keywordList;
    }
}
