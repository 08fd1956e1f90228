/*
 * Lists the entries directly inside one directory, whose path arrives in the launching intent's
 * extras along with a display name and a day count. onCreate reads the extras before
 * setContentView. initView then wires the title bar, shows the path relative to the SD card root,
 * and hands the path and day count to a TrashFileAdapter, which loads the listing when
 * constructed.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.utils.CacheUtils;
import com.baidu.mobileguardian.common.view.BdBaseActivity;

public class GarbageDetailActivity extends BdBaseActivity {
    public static final String PATH_KEY = "path";
    public static final String NAME_KEY = "name";
    public static final String INVALID_KEY = "invalid_day";
    private String mRootPath;
    private String mModuleName;
    private View mTitleBar;
    private ListView mList;
    private TextView mFilePath;
    private TrashFileAdapter mAdapter;
    private int mInvalidDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras holding a path; if INVALID_KEY is absent, getInt
        // yields 0.
        Bundle data = getIntent().getExtras();
        mRootPath = data.getString(PATH_KEY);
        mModuleName = data.getString(NAME_KEY);
        mInvalidDay = data.getInt(INVALID_KEY);

        setContentView(R.layout.cleanacc_detail_layout);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        ((TextView) mTitleBar.findViewById(R.id.moduleName)).setText(mModuleName);
        ((ImageButton) mTitleBar.findViewById(R.id.returnBtn)).setOnClickListener(
                new DetailBackClickListener(this));
        ((TextView) mTitleBar.findViewById(R.id.moduleName)).setText(mModuleName);
        mList = (ListView) findViewById(R.id.list);
        mFilePath = (TextView) findViewById(R.id.location);
        String basepath = CacheUtils.getSdcardPath();
        // Removes the SD card root wherever it occurs in the path; for root /sdcard and path
        // /sdcard/a/cache, the label reads /a/cache.
        mFilePath.setText(mRootPath.replace(basepath, ""));
        mAdapter = new TrashFileAdapter(getApplicationContext(), mRootPath, mInvalidDay);
        mList.setAdapter(mAdapter);
    }

    private void initData() {
    }
}
