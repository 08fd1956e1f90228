/*
 * Shows a FileFragmentV3 file browser full-screen inside a bare activity. Callers launch it with
 * start or startWithPath; both build the same intent through createIntent, which has
 * FileFragmentV3 fill in the path and the tab derived from it. onCreate reads the "path" and
 * "FILE_TAB" extras, with defaults, and adds the fragment. The fragment, as its ParentCallback,
 * hands over its back button through setTopButtons; consumeClick then closes the activity when
 * that exact button is clicked.
 */
package com.xiaomi.router.file.explorer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.FileFragment;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.BaseFragmentActivity;

public class BackupedExplorerActivity extends BaseFragmentActivity implements FileFragment.ParentCallback {
    
    private ImageView backButton;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.fragment_container)
    ViewGroup mFragmentContainer;
    
    /**
     * Identical to startWithPath: both delegate to createIntent and start the activity from the
     * given one.
     */
    public static void start(Activity activity, String path) {
        Intent intent = createIntent(activity, path);
        activity.startActivity(intent);
    }
    
    public static void startWithPath(Activity activity, String path) {
        Intent intent = createIntent(activity, path);
        activity.startActivity(intent);
    }
    
    public static Intent createIntent(Context context, String path) {
        Intent intent = new Intent(context, BackupedExplorerActivity.class);
        FileFragmentV3.createIntent(intent,path,FileFragmentV3.tabForPath(path),false,false);
        return intent;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_backuped_explorer);
        ButterKnife.bind(this);
        FileFragmentV3 fragment = new FileFragmentV3();
        String path = getIntent().getStringExtra("path");
        String tab = getIntent().getStringExtra("FILE_TAB");
        // An empty or missing path falls back to "/userdisk/data" and an empty tab to "directory";
        // the last two flags are passed to the fragment unchanged.
        Bundle args = FileFragmentV3.createArguments(TextUtils.isEmpty(path) ? "/userdisk/data" : path,
                TextUtils.isEmpty(tab) ? "directory" : tab, false, true);
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        // Commits even if the activity state has already been saved, accepting that this
        // transaction may be lost on a later restore instead of throwing.
        ft.commitAllowingStateLoss();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps repeated onResume calls from adding a view that already has this
        // container as its parent; re-adding puts the title bar last, so it draws over the
        // fragment.
        mFragmentContainer.removeView(mTitleBar);
        mFragmentContainer.addView(mTitleBar);
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A transparent background lets the fragment content show through behind the title bar.
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.black_00_transparent));
    }
    
    @Override
    public void setTopButtons(ImageView back, ImageView forward) {
        back.setImageResource(R.drawable.title_bar_return);
        forward.setVisibility(View.GONE);
        // Kept so consumeClick can recognise this exact view by reference.
        backButton = back;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean consumeClick(View view) {
        // Returning true marks the click as handled; any other view returns false and is left to
        // the fragment.
        if (view == backButton) {
            finish();
            return true;
        }
        return false;
    }
}
