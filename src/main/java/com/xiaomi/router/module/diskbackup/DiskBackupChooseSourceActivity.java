/*
 * Shows the first step of choosing what to back up from a router volume: the whole volume, or some
 * of its entries. The caller passes the volume and any earlier choice as extras. Choosing the
 * whole volume returns at once. Choosing some opens DiskBackupChooseSourceFolderActivity for a
 * result and forwards its array to the caller unchanged. Either way the caller receives RESULT_OK
 * and a String[] of paths under RESULT_SOURCE.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class DiskBackupChooseSourceActivity extends BaseActivity {

    public static final String EXTRA_SOURCE_VOLUME = "extra_source_volume";
    public static final String EXTRA_SOURCES = "extra_sources";

    public static final String RESULT_SOURCE = "result_source";

    /**
     * Request code for the folder screen; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE = 100;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.select_all_text)
    TextView mSelectAllText;
    @BindView(R.id.select_all)
    LinearLayout mSelectAll;
    @BindView(R.id.select_some_text)
    TextView mSelectSomeText;
    @BindView(R.id.select_some)
    LinearLayout mSelectSome;


    Context mContext;


    /**
     * Volume whose path, capacity and available space drive the screen; when it is absent,
     * onCreate returns before setting up the title and text.
     */
    FileResponseData.RouterVolumeInfo mSourceVolume;
    /**
     * Current selection as full paths; a single entry equal to the volume path stands for the
     * whole volume.
     */
    String[] mSources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.diskbackup_choose_source_activity);
        // Binding must come before readIntentExtras, because that method marks one of the bound
        // option rows as selected.
        ButterKnife.bind(this);
        readIntentExtras();
        if (mSourceVolume == null) {
            return;
        }

        mTitleBar.setTitle(getString(R.string.diskbackup_choose_source))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        // Shows used space next to the whole-volume option; for example, capacity 1000 and
        // available 400 give formatBytes(600).
        mSelectAllText.setText(getString(R.string.diskbackup_choose_source_sub_all) + "("
                + StringFormatUtils.formatBytes(mSourceVolume.capacity - mSourceVolume.available) + ")");
    }

    void readIntentExtras() {
        mSourceVolume = (FileResponseData.RouterVolumeInfo) getIntent().getSerializableExtra(EXTRA_SOURCE_VOLUME);
        mSources = getIntent().getStringArrayExtra(EXTRA_SOURCES);
        if (mSourceVolume == null) {
            RouterLog.error3("mSourceDiskVolumeInfo is null finish()");
            finish();
            return;
        }

        if (mSources != null) {
            // A previous choice whose first entry equals the volume path, ignoring case, counts as
            // the whole volume and is narrowed to that one path; any other previous choice marks
            // the folder option instead.
            if (mSources[0].equalsIgnoreCase(mSourceVolume.path)) {
                mSelectAll.setSelected(true);
                mSources = new String[]{mSourceVolume.path};
            } else {
                mSelectSome.setSelected(true);
            }
        }
    }

    @OnClick(R.id.select_all)
    void onSelectAll() {
        // Whole-volume mode always returns exactly one path, the volume's own.
        mSources = new String[]{mSourceVolume.path};
        mSelectAll.setSelected(true);
        mSelectSome.setSelected(false);

        Intent data = new Intent();
        data.putExtra(RESULT_SOURCE, mSources);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.select_some)
    void onSelectSome() {
        Intent intent = new Intent(mContext, DiskBackupChooseSourceFolderActivity.class);
        intent.putExtra(DiskBackupChooseSourceFolderActivity.EXTRA_SOURCE_VOLUME, mSourceVolume);
        // Passes the current selection so the folder list can pre-check those entries.
        intent.putExtra(DiskBackupChooseSourceFolderActivity.EXTRA_SOURCES, mSources);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The folder screen's array is forwarded as is. A cancelled folder screen leaves this
            // screen open so the user can choose again.
            mSources = data.getStringArrayExtra(DiskBackupChooseSourceFolderActivity.RESULT_SOURCE);
            Intent resultData = new Intent();
            resultData.putExtra(RESULT_SOURCE, mSources);
            setResult(RESULT_OK, resultData);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



}
