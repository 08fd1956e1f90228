/*
 * Lets the user choose a video for a TV scene action and returns its path to the caller in the
 * path extra. The video can come from the in-screen list seeded from presetVideos, from a local
 * picker or camera recording that is first uploaded to the router, or from the router file
 * explorer. Every successful source ends in returnSelectedPath, which maps router disk prefixes to
 * share paths, sets RESULT_OK and finishes. The back button finishes with RESULT_CANCELED instead.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.file.ui.RouterFileExplorerActivity;

import java.util.ArrayList;
import java.util.List;

public class SmartHomeSceneActionTVSelectVideoActivity extends BaseActivity {
  /**
   * Public and static, so these seed entries are shared by every instance and copied into videos
   * on each onCreate.
   */
  public static SmartHomeSceneActionTVSelectVideoActivity$Video[] presetVideos =
      new SmartHomeSceneActionTVSelectVideoActivity$Video[0];

  /**
   * Set to this in onCreate; the upload task and its handlers cast it to Activity for
   * runOnUiThread and use it for toasts and the progress dialog.
   */
  Context activityContext;

  @InjectView(R.id.module_a_4_return_btn)
  ImageView mModuleA4ReturnBtn;
  @InjectView(R.id.module_a_4_return_title)
  TextView mModuleA4ReturnTitle;
  @InjectView(R.id.module_a_4_commit)
  TextView mModuleA4Commit;
  @InjectView(R.id.content_lists)
  ListView mListView;
  @InjectView(R.id.empty_view)
  View mEmptyView;

  /**
   * Extensions are lower case and have no leading dot.
   */
  static final String[] VIDEO_EXTENSIONS = new String[]{
      "mp4", "wmv", "mpeg", "m4v",
      "3gp", "3gpp", "3g2", "3gpp2",
      "asf", "flv", "mkv", "vob",
      "ts", "f4v", "rm", "rmvb",
      "mov", "mpg", "avi", "mp3"
  };

  /**
   * Backing list for the adapter and the row click handler; after any change, refreshList must run
   * so the list view redraws.
   */
  List<SmartHomeSceneActionTVSelectVideoActivity$Video> videos =
      new ArrayList<SmartHomeSceneActionTVSelectVideoActivity$Video>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.smarthome_scene_action_tv_select_video_activity);
    // Must follow setContentView because the injector looks the views up in the inflated layout;
    // an id missing from the layout throws IllegalStateException here.
    ButterKnife.inject(this);
    activityContext = this;
    // The adapter's getView uses this inflater, so it has to be set before the list asks for rows.
    inflater = LayoutInflater.from(this);

    mModuleA4ReturnTitle.setText(R.string.tv_select_video);
    // Hidden here, because every selection path returns its result as soon as it completes.
    mModuleA4Commit.setVisibility(View.GONE);
    TextView emptyText = (TextView) mEmptyView.findViewById(R.id.empty_text);
    emptyText.setText(R.string.smarthome_link_empty);

    mListView.setAdapter(adapter);
    mListView.setOnItemClickListener(new SmartHomeSceneActionTVSelectVideoActivity$2(this));

    // videos starts empty for each instance, so the seed entries appear once per activity.
    for (SmartHomeSceneActionTVSelectVideoActivity$Video video : presetVideos) {
      videos.add(video);
    }

    refreshList();
  }

  /**
   * Bound to the return button as well as the system back key; both report RESULT_CANCELED with no
   * path extra.
   */
  @OnClick(R.id.module_a_4_return_btn)
  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
  }

  @OnClick(R.id.module_a_4_commit)
  public void completeScene() {
  }

  @OnClick(R.id.btn_select_video_from_local)
  public void selectVideoFromLocal() {
    // Request code 1 marks a picked local video in onActivityResult; the picked file is uploaded,
    // so nothing opens while the local API is unavailable.
    if (!XMRouterApplication.routerManager.isLocalApiAvailable()) {
      Toast.makeText(activityContext, R.string.router_offline, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("video/*");
    startActivityForResult(intent, 1);
  }

  @OnClick(R.id.btn_record_video_from_local)
  public void recordVideoFromLocal() {
    // Request code 2 marks a recorded video, which follows the same upload path as code 1.
    if (!XMRouterApplication.routerManager.isLocalApiAvailable()) {
      Toast.makeText(activityContext, R.string.router_offline, Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    startActivityForResult(intent, 2);
  }

  @OnClick(R.id.btn_select_video_from_router)
  public void selectRouteVideo() {
    // Request code 3 returns a router path without any upload and, unlike codes 1 and 2, is not
    // gated on the local API check.
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("video/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setClass(this, RouterFileExplorerActivity.class);
    startActivityForResult(intent, 3);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other result code, including a cancelled picker, leaves this activity open and
    // unchanged.
    if (resultCode != RESULT_OK) {
      return;
    }
    if (requestCode == 1 || requestCode == 2) {
      Uri uri = data.getData();
      String scheme = uri.getScheme();
      String filePath;
      // A content URI is resolved to a file path through the MediaStore DATA column; any other
      // scheme, such as file, uses the URI's path directly.
      if (scheme != null && scheme.equals("content")) {
        Cursor cursor = getContentResolver().query(uri,
            new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
          return;
        }
        try {
          int column = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
          // A null cursor, a missing column, an empty result or a blank path ends the handling
          // with no upload and no message.
          if (column < 0 || !cursor.moveToFirst()) {
            return;
          }
          filePath = cursor.getString(column);
        } finally {
          // The finally block closes the cursor on every path, including the early return inside
          // the try.
          cursor.close();
        }
        if (filePath == null || filePath.isEmpty()) {
          return;
        }
      } else {
        filePath = uri.getPath();
      }
      uploadVideo(filePath);
    } else if (requestCode == 3) {
      // The explorer's URI string is used as the router path and then goes through the prefix
      // mapping in returnSelectedPath.
      String filePath = data.getData().toString();
      returnSelectedPath(filePath);
    }
  }

  // Uploads a local video into the router's video folder.
  void uploadVideo(String filePath) {
    // Wraps the chosen path in a single selected, non-directory FileInfo and starts the upload on
    // a thread pool; the handler gets the file name so it can return the uploaded path.
    List<FileInfo> uploadTargets = new ArrayList<FileInfo>();
    String fileName = FileUtil.getFileName(filePath);
    FileInfo fileInfo = new FileInfo();
    fileInfo.setPath(filePath);
    fileInfo.setName(fileName);
    fileInfo.setDirectory(false);
    fileInfo.setSelected(true);
    uploadTargets.add(fileInfo);
    SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask
        uploadAsynTask =
        new SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask(this, uploadTargets, "/userdisk/data/视频/",
            new SmartHomeSceneActionTVSelectVideoActivity$3(this, fileName));
    AsyncTaskUtils.executeOnThreadPool(uploadAsynTask, new Void[0]);
  }

  // Maps router disk paths to their SMB share paths before returning the result.
  void returnSelectedPath(String filePath) {
    // Only the first matching prefix is replaced, and a path under neither prefix is returned
    // unchanged; replaceFirst treats the prefix as a regex, which matches literally because these
    // prefixes contain no special characters.
    String nmsFolderPrefix = "/userdisk/data/";
    if (filePath.startsWith(nmsFolderPrefix)) {
      String smbFolderPrefix = "/mnt/smb/XiaoMi/";
      filePath = filePath.replaceFirst(nmsFolderPrefix, smbFolderPrefix);
    } else {
      nmsFolderPrefix = "/userdisk/privacyData/";
      if (filePath.startsWith(nmsFolderPrefix)) {
        String smbFolderPrefix = "/mnt/smb/XiaoMi(Privacy)/";
        filePath = filePath.replaceFirst(nmsFolderPrefix, smbFolderPrefix);
      }
    }

    Intent intent = new Intent();
    intent.putExtra("path", filePath);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void refreshList() {
    // Notifies the adapter, then hides the list view when videos is empty; setLoadingState is
    // called with false.
    adapter.notifyDataSetChanged();
    updateListVisibility(videos.isEmpty());
    setLoadingState(false);
  }

  private void setLoadingState(boolean loading) {
  }

  /**
   * Only the list view's visibility changes; the empty view keeps whatever visibility the layout
   * gives it.
   */
  private void updateListVisibility(boolean empty) {
    if (empty) {
      mListView.setVisibility(View.GONE);
    } else {
      mListView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Assigned in onCreate and read by the adapter each time it inflates a new row.
   */
  LayoutInflater inflater;

  /**
   * Field initialisers run before onCreate, so the adapter already exists when setAdapter is
   * called; it reads inflater only later, in getView.
   */
  private BaseAdapter adapter = new SmartHomeSceneActionTVSelectVideoActivity$1(this);
}
