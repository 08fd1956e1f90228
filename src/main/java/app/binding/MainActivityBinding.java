/*
 * Binds the main layout, whose root is a FrameLayout, to fourteen views. These are a content
 * FrameLayout, a bottom-bar LinearLayout, a loading LinearLayout, a message TextView, and five
 * LinearLayout entries, each with a matching ImageView icon. inflate builds the view tree and
 * passes its root to bind, and bind can also run on a tree made elsewhere. bind resolves the
 * fourteen IDs in field order and either returns a binding with every view non-null or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Found by ID below the root like the other fields. bind does not check which container holds
   * it.
   */
  @NonNull
  public final TextView commonLoadingDialogMessage;

  @NonNull
  public final LinearLayout mainBottomBar;

  @NonNull
  public final LinearLayout mainClient;

  @NonNull
  public final ImageView mainClientIcon;

  /**
   * A FrameLayout nested under the FrameLayout root and kept apart from it: getRoot returns the
   * outer one, and this field holds the inner one.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final LinearLayout mainDevices;

  @NonNull
  public final ImageView mainDevicesIcon;

  @NonNull
  public final LinearLayout mainFile;

  @NonNull
  public final ImageView mainFileIcon;

  @NonNull
  public final LinearLayout mainLoadingContent;

  @NonNull
  public final LinearLayout mainSetting;

  @NonNull
  public final ImageView mainSettingIcon;

  @NonNull
  public final LinearLayout mainTools;

  @NonNull
  public final ImageView mainToolsIcon;

  private MainActivityBinding(@NonNull FrameLayout root,
      @NonNull TextView commonLoadingDialogMessage, @NonNull LinearLayout mainBottomBar,
      @NonNull LinearLayout mainClient, @NonNull ImageView mainClientIcon,
      @NonNull FrameLayout mainContent, @NonNull LinearLayout mainDevices,
      @NonNull ImageView mainDevicesIcon, @NonNull LinearLayout mainFile,
      @NonNull ImageView mainFileIcon, @NonNull LinearLayout mainLoadingContent,
      @NonNull LinearLayout mainSetting, @NonNull ImageView mainSettingIcon,
      @NonNull LinearLayout mainTools, @NonNull ImageView mainToolsIcon) {
    // Every field is final and set once here, so a binding's references never change after bind
    // returns. A view that is later removed from the tree is still held.
    this.root = root;
    this.commonLoadingDialogMessage = commonLoadingDialogMessage;
    this.mainBottomBar = mainBottomBar;
    this.mainClient = mainClient;
    this.mainClientIcon = mainClientIcon;
    this.mainContent = mainContent;
    this.mainDevices = mainDevices;
    this.mainDevicesIcon = mainDevicesIcon;
    this.mainFile = mainFile;
    this.mainFileIcon = mainFileIcon;
    this.mainLoadingContent = mainLoadingContent;
    this.mainSetting = mainSetting;
    this.mainSettingIcon = mainSettingIcon;
    this.mainTools = mainTools;
    this.mainToolsIcon = mainToolsIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container-specific layout
    // params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and parent is used only for layout params. The addView
    // below performs the attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    // Example: if main_tools_icon alone is absent, thirteen lookups succeed before id ends as
    // R.id.main_tools_icon and the block is left. Only that last name appears in the exception.
    missingId: {
      id = R.id.common_loading_dialog_message;
      TextView commonLoadingDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingDialogMessage == null) {
        break missingId;
      }

      id = R.id.main_bottom_bar;
      LinearLayout mainBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomBar == null) {
        break missingId;
      }

      id = R.id.main_client;
      LinearLayout mainClient = ViewBindings.findChildViewById(rootView, id);
      if (mainClient == null) {
        break missingId;
      }

      id = R.id.main_client_icon;
      ImageView mainClientIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainClientIcon == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.main_devices;
      LinearLayout mainDevices = ViewBindings.findChildViewById(rootView, id);
      if (mainDevices == null) {
        break missingId;
      }

      id = R.id.main_devices_icon;
      ImageView mainDevicesIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainDevicesIcon == null) {
        break missingId;
      }

      id = R.id.main_file;
      LinearLayout mainFile = ViewBindings.findChildViewById(rootView, id);
      if (mainFile == null) {
        break missingId;
      }

      id = R.id.main_file_icon;
      ImageView mainFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainFileIcon == null) {
        break missingId;
      }

      id = R.id.main_loading_content;
      LinearLayout mainLoadingContent = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingContent == null) {
        break missingId;
      }

      id = R.id.main_setting;
      LinearLayout mainSetting = ViewBindings.findChildViewById(rootView, id);
      if (mainSetting == null) {
        break missingId;
      }

      id = R.id.main_setting_icon;
      ImageView mainSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainSettingIcon == null) {
        break missingId;
      }

      id = R.id.main_tools;
      LinearLayout mainTools = ViewBindings.findChildViewById(rootView, id);
      if (mainTools == null) {
        break missingId;
      }

      id = R.id.main_tools_icon;
      ImageView mainToolsIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainToolsIcon == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which matches the field order. Several
      // parameters share a type, such as the five ImageViews, so two of them swapped here would
      // still compile and would be assigned to the wrong fields.
      return new MainActivityBinding((FrameLayout) rootView, commonLoadingDialogMessage,
          mainBottomBar, mainClient, mainClientIcon, mainContent, mainDevices, mainDevicesIcon,
          mainFile, mainFileIcon, mainLoadingContent, mainSetting, mainSettingIcon, mainTools,
          mainToolsIcon);
    }
    // Turns the numeric ID of the first missing view into its resource name before it is placed in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
