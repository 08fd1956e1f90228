/*
 * Binds the wifi_detect_test_band_layout, a BandResultLayout root holding text views for delay,
 * download and upload values with their unit labels, plus a delay title. inflate creates the tree
 * and passes it to bind. bind looks up seven text views in a fixed order and throws with the
 * resource name of the first one missing. The root is also exposed as bandLayout, so callers reach
 * the same custom layout through either field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiDetectTestBandBinding implements ViewBinding {
  @NonNull
  private final BandResultLayout rootView;

  @NonNull
  public final TextView delayTitleTv;

  @NonNull
  public final TextView delayTv;

  @NonNull
  public final TextView delayUnitTv;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final TextView downloadUnitTv;

  /**
   * This is the same object as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final BandResultLayout bandLayout;

  @NonNull
  public final TextView uploadTv;

  @NonNull
  public final TextView uploadUnitTv;

  /**
   * The parameters keep the full id-based names while the fields drop the prefix, so argument
   * order alone pairs them. The argument after the download unit view is the root layout itself.
   */
  private WifiDetectTestBandBinding(@NonNull BandResultLayout rootView,
      @NonNull TextView wifiDetectTestBandDelayTitleTv, @NonNull TextView wifiDetectTestBandDelayTv,
      @NonNull TextView wifiDetectTestBandDelayUnitTv,
      @NonNull TextView wifiDetectTestBandDownloadTv,
      @NonNull TextView wifiDetectTestBandDownloadUnitTv,
      @NonNull BandResultLayout wifiDetectTestBandLayout, @NonNull TextView wifiDetectTestBandUploadTv,
      @NonNull TextView wifiDetectTestBandUploadUnitTv) {
    this.rootView = rootView;
    this.delayTitleTv = wifiDetectTestBandDelayTitleTv;
    this.delayTv = wifiDetectTestBandDelayTv;
    this.delayUnitTv = wifiDetectTestBandDelayUnitTv;
    this.downloadTv = wifiDetectTestBandDownloadTv;
    this.downloadUnitTv = wifiDetectTestBandDownloadUnitTv;
    this.bandLayout = wifiDetectTestBandLayout;
    this.uploadTv = wifiDetectTestBandUploadTv;
    this.uploadUnitTv = wifiDetectTestBandUploadUnitTv;
  }

  @Override
  @NonNull
  public BandResultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDetectTestBandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDetectTestBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is explicit, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.wifi_detect_test_band_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDetectTestBandBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id is
    // updated before each search, a layout lacking only wifi_detect_test_band_upload_unit_tv
    // passes six lookups and then reports that id.
    missingId: {
      id = R.id.wifi_detect_test_band_delay_title_tv;
      TextView wifiDetectTestBandDelayTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandDelayTitleTv == null) {
        break missingId;
      }

      id = R.id.wifi_detect_test_band_delay_tv;
      TextView wifiDetectTestBandDelayTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandDelayTv == null) {
        break missingId;
      }

      id = R.id.wifi_detect_test_band_delay_unit_tv;
      TextView wifiDetectTestBandDelayUnitTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandDelayUnitTv == null) {
        break missingId;
      }

      id = R.id.wifi_detect_test_band_download_tv;
      TextView wifiDetectTestBandDownloadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandDownloadTv == null) {
        break missingId;
      }

      id = R.id.wifi_detect_test_band_download_unit_tv;
      TextView wifiDetectTestBandDownloadUnitTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandDownloadUnitTv == null) {
        break missingId;
      }

      // This is cast from the root rather than searched, leaving id at the download unit id. The
      // next lookup overwrites it before any break, so that stale id is never reported.
      BandResultLayout wifiDetectTestBandLayout = (BandResultLayout) rootView;

      id = R.id.wifi_detect_test_band_upload_tv;
      TextView wifiDetectTestBandUploadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandUploadTv == null) {
        break missingId;
      }

      id = R.id.wifi_detect_test_band_upload_unit_tv;
      TextView wifiDetectTestBandUploadUnitTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiDetectTestBandUploadUnitTv == null) {
        break missingId;
      }

      return new WifiDetectTestBandBinding((BandResultLayout) rootView,
          wifiDetectTestBandDelayTitleTv, wifiDetectTestBandDelayTv, wifiDetectTestBandDelayUnitTv,
          wifiDetectTestBandDownloadTv, wifiDetectTestBandDownloadUnitTv, wifiDetectTestBandLayout,
          wifiDetectTestBandUploadTv, wifiDetectTestBandUploadUnitTv);
    }
    // getResourceName gives the full package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
