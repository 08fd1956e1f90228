/*
 * Binds the activity_movie_detail layout, whose root must be a LinearLayout, and exposes its
 * bottom container, three ImageViews, a TextView, a RelativeLayout, a ListView and a title as
 * final fields. inflate creates the tree from the layout and hands it to bind. bind looks up all
 * eight children by ID and calls the private constructor only when every one was found. getRoot()
 * returns the root already typed as LinearLayout, so callers need no cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MovieDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnDownload;

  /**
   * Bound as a TextView, not an ImageView like the neighbouring btn fields, so only TextView
   * methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final RelativeLayout fileMovieLoadingFail;

  /**
   * The binding only holds this reference and sets no adapter on it; its rows depend entirely on
   * what callers attach.
   */
  @NonNull
  public final ListView movieList;

  @NonNull
  public final TextView title;

  private MovieDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull ImageView btnClose,
      @NonNull ImageView btnDelete, @NonNull ImageView btnDownload, @NonNull TextView btnPlay,
      @NonNull RelativeLayout fileMovieLoadingFail, @NonNull ListView movieList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnPlay = btnPlay;
    this.fileMovieLoadingFail = fileMovieLoadingFail;
    this.movieList = movieList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to build LayoutParams from,
    // and the root is never added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the root and not the parent. The optional
    // addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_movie_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieDetailBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the layout has bottom_container and btn_close but lacks btn_delete, the
    // third lookup returns null and id still equals R.id.btn_delete. The thrown message then
    // carries that resource's name, and btn_download and the later IDs are never searched.
    missingId: {
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_play;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.file_movie_loading_fail;
      RelativeLayout fileMovieLoadingFail = ViewBindings.findChildViewById(rootView, id);
      if (fileMovieLoadingFail == null) {
        break missingId;
      }

      id = R.id.movie_list;
      ListView movieList = ViewBindings.findChildViewById(rootView, id);
      if (movieList == null) {
        break missingId;
      }

      // This ID resolves through butterknife.R, not the app's R class, so the layout's title view
      // must carry that constant's value.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MovieDetailBinding((LinearLayout) rootView, bottomContainer, btnClose, btnDelete,
          btnDownload, btnPlay, fileMovieLoadingFail, movieList, title);
    }
    // Reached only through a break. getResourceName turns the int ID left in id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
