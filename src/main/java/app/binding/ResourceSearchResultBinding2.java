/*
 * Holds typed references to a search screen under a LinearLayout root. The views form a title
 * search bar (back button, edit text, clear icon), a history section (header, clear button, list)
 * and a result list. inflate builds R.layout.resourcesearch_result and passes its root to bind,
 * which resolves ten children by id in alphabetical id order. A failed lookup throws with the
 * resource name of the first missing id, and no instance is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ResourceSearchResultBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id back_btn. The constructor receives it as backBtn.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * Bound from the id clear_history_btn, and typed as a TextView rather than a Button.
   */
  @NonNull
  public final TextView clearHistoryButton;

  /**
   * One of two ListViews. Only the field name separates it from listView, which is bound from
   * list_view.
   */
  @NonNull
  public final ListView historyListView;

  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout requestFocusView;

  @NonNull
  public final ImageView searchClear;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView searchHistoryHeader;

  @NonNull
  public final LinearLayout titleSearch;

  /**
   * Arguments are positional, and historyListView and listView share the ListView type, so
   * swapping them here compiles yet binds each field to the other list.
   */
  private ResourceSearchResultBinding2(@NonNull LinearLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView clearHistoryBtn,
      @NonNull ListView historyListView, @NonNull LinearLayout historyView,
      @NonNull ListView listView, @NonNull LinearLayout requestFocusView,
      @NonNull ImageView searchClear, @NonNull EditText searchEditText,
      @NonNull TextView searchHistoryHeader, @NonNull LinearLayout titleSearch) {
    this.rootView = rootView;
    this.backButton = backBtn;
    this.clearHistoryButton = clearHistoryBtn;
    this.historyListView = historyListView;
    this.historyView = historyView;
    this.listView = listView;
    this.requestFocusView = requestFocusView;
    this.searchClear = searchClear;
    this.searchEditText = searchEditText;
    this.searchHistoryHeader = searchHistoryHeader;
    this.titleSearch = titleSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchResultBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchResultBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so inflate returns the LinearLayout root. Attaching, if requested,
    // happens next, and bind gets the root rather than the parent.
    View root = inflater.inflate(R.layout.resourcesearch_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchResultBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from back_btn to title_search. The first null leaves the block with id set to
    // that view's id.
    missingId: {
      id = R.id.back_btn;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clear_history_btn;
      TextView clearHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryButton == null) {
        break missingId;
      }

      id = R.id.history_list_view;
      // history_list_view is checked before history_view, so if both are absent the message names
      // history_list_view.
      ListView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.history_view;
      LinearLayout historyView = ViewBindings.findChildViewById(rootView, id);
      if (historyView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.request_focus_view;
      LinearLayout requestFocusView = ViewBindings.findChildViewById(rootView, id);
      if (requestFocusView == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageView searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_history_header;
      TextView searchHistoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryHeader == null) {
        break missingId;
      }

      id = R.id.title_search;
      LinearLayout titleSearch = ViewBindings.findChildViewById(rootView, id);
      if (titleSearch == null) {
        break missingId;
      }

      // Reached only when all ten children were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new ResourceSearchResultBinding2((LinearLayout) rootView, backButton,
          clearHistoryButton, historyListView, historyView, listView, requestFocusView, searchClear,
          searchEditText, searchHistoryHeader, titleSearch);
    }
    // Example: if only search_edit_text is absent, seven lookups succeed, the eighth fails, the
    // two after it are never tried, and the message names search_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
