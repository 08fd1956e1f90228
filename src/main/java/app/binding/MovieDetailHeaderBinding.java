/*
 * Gives typed access to the file_movie_detail_header layout, a LinearLayout header with a
 * thumbnail, a rating bar, an expandable description and several text fields. inflate builds the
 * tree and passes it to bind. bind looks up twelve children by id, one after another, and takes
 * topContainer to be the root itself. The constructor then stores all fourteen references, root
 * included. The first missing child stops bind with a NullPointerException that names its
 * resource, so a built instance holds no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandableTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MovieDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final LinearLayout descTitleContainer;

  @NonNull
  public final TextView movieActor;

  @NonNull
  public final TextView movieArea;

  @NonNull
  public final TextView movieDate;

  @NonNull
  public final ExpandableTextView movieDesc;

  @NonNull
  public final TextView movieDescTitle;

  @NonNull
  public final TextView movieDirector;

  @NonNull
  public final TextView movieRankText;

  @NonNull
  public final RatingBar movieRankbar;

  @NonNull
  public final ImageView movieThumb;

  @NonNull
  public final FrameLayout movieThumbWrapp;

  @NonNull
  public final TextView movieType;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * The constructor takes the root twice: once as rootView and once as topContainer. bind passes
   * the same LinearLayout for both.
   */
  private MovieDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnExpand,
      @NonNull LinearLayout descTitleContainer, @NonNull TextView movieActor,
      @NonNull TextView movieArea, @NonNull TextView movieDate, @NonNull ExpandableTextView movieDesc,
      @NonNull TextView movieDescTitle, @NonNull TextView movieDirector,
      @NonNull TextView movieRankText, @NonNull RatingBar movieRankbar,
      @NonNull ImageView movieThumb, @NonNull FrameLayout movieThumbWrapp,
      @NonNull TextView movieType, @NonNull LinearLayout topContainer) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.descTitleContainer = descTitleContainer;
    this.movieActor = movieActor;
    this.movieArea = movieArea;
    this.movieDate = movieDate;
    this.movieDesc = movieDesc;
    this.movieDescTitle = movieDescTitle;
    this.movieDirector = movieDirector;
    this.movieRankText = movieRankText;
    this.movieRankbar = movieRankbar;
    this.movieThumb = movieThumb;
    this.movieThumbWrapp = movieThumbWrapp;
    this.movieType = movieType;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the header's XML layout parameters are not applied. The caller must
    // place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the header's own LinearLayout,
    // which bind casts twice.
    View root = inflater.inflate(R.layout.file_movie_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieDetailHeaderBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Lookups follow a fixed order, from btn_expand through movie_type. For example, if only
      // movie_thumb is absent, the ten earlier lookups succeed, id is left at movie_thumb, and the
      // exception names it.
      id = R.id.btn_expand;
      ImageView btnExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.desc_title_container;
      LinearLayout descTitleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (descTitleContainer == null) {
        break missingId;
      }

      id = R.id.movie_actor;
      TextView movieActor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieActor == null) {
        break missingId;
      }

      id = R.id.movie_area;
      TextView movieArea = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieArea == null) {
        break missingId;
      }

      id = R.id.movie_date;
      TextView movieDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieDate == null) {
        break missingId;
      }

      id = R.id.movie_desc;
      // The description is cast to ExpandableTextView. A plain TextView under this id would throw
      // ClassCastException rather than the missing-view error.
      ExpandableTextView movieDesc = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
      if (movieDesc == null) {
        break missingId;
      }

      id = R.id.movie_desc_title;
      TextView movieDescTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieDescTitle == null) {
        break missingId;
      }

      id = R.id.movie_director;
      TextView movieDirector = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieDirector == null) {
        break missingId;
      }

      id = R.id.movie_rank_text;
      TextView movieRankText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieRankText == null) {
        break missingId;
      }

      id = R.id.movie_rankbar;
      // The rating bar is cast to RatingBar. Any other view class under movie_rankbar fails the
      // cast before the null check.
      RatingBar movieRankbar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (movieRankbar == null) {
        break missingId;
      }

      id = R.id.movie_thumb;
      ImageView movieThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (movieThumb == null) {
        break missingId;
      }

      id = R.id.movie_thumb_wrapp;
      FrameLayout movieThumbWrapp = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (movieThumbWrapp == null) {
        break missingId;
      }

      id = R.id.movie_type;
      TextView movieType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (movieType == null) {
        break missingId;
      }

      // topContainer is not looked up; it is the root cast to LinearLayout. It can therefore never
      // be named in the missing-view error, and it refers to the same object as getRoot().
      LinearLayout topContainer = (LinearLayout) rootView;

      // Reached only when all twelve lookups returned a view. The root is cast to LinearLayout
      // once more for rootView.
      return new MovieDetailHeaderBinding((LinearLayout) rootView, btnExpand, descTitleContainer,
          movieActor, movieArea, movieDate, movieDesc, movieDescTitle, movieDirector, movieRankText,
          movieRankbar, movieThumb, movieThumbWrapp, movieType, topContainer);
    }
    // The message uses the full "package:type/entry" resource name of the id that was last
    // assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
