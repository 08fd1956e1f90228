/*
 * Collects a feedback report and posts it to a log server: text, optional pictures, optional
 * device log, contact info and a chosen question type. Submitting runs a chain. submit uploads any
 * picked images, uploadLogThenSubmit then runs LogUploader2 with or without the router log, and
 * submitFeedback posts a form holding Gson-built JSON. One loading dialog is passed down the
 * chain, and each stage's failure dismisses it and shows a toast. Question types are fetched on
 * creation and cached in shared preferences under "fbjson"; the chosen type comes back as an
 * EventBus QuestionTypeEvent, which unlocks submission.
 */
package com.xiaomi.router.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.feedback.FeedBackInfoUp;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadRomLogResult;
import com.xiaomi.router.common.api.model.feedback.LogUrl;
import com.xiaomi.router.common.api.model.feedback.QuestionTypeEvent;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.log.LogImageUploader;
import com.xiaomi.router.common.log.LogUploader2;
import com.xiaomi.router.common.util.DeviceUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.SharedPrefsHelper;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.main.BaseActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackInputActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.title_bar_button)
    TextView mCommitBtn;
    @BindView(R.id.content)
    EditText mContentEditText;
    @BindView(R.id.upload_log_btn)
    CheckBox mSendLogCB;
    @BindView(R.id.feedback_pic_container)
    LinearLayout mFeedbackPicContainer;
    @BindView(R.id.feedback_add_pic_framell)
    FrameLayout mFeedbackAddPicFramell;
    @BindView(R.id.feedback_add_pic)
    ImageView mFeedbackAddPic;
    @BindView(R.id.feedback_contact)
    EditText mFeedbackContact;
    /**
     * Its text is sent as the forum title of the report, and is set only by the question-type
     * event handler.
     */
    TextView questionTypeText;
    Context context;
    public static final String EXTRA_TOPIC = "extra_topic";
    static final int REQUEST_IMAGE_PICK = 3130;
    private SharedPrefsHelper feedbackCache;
    /**
     * Set to true only by onEventMainThread; the commit button refuses to submit while it is
     * false.
     */
    boolean typeSelected = false;
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_FEEDBACK_TYPE = "extra_feedback_type";
    /**
     * Local paths of the pictures shown in the container, in display order. Used to skip paths
     * already picked and to work out how many more the picker may return.
     */
    List<String> selectedImages = new ArrayList<>();
    /**
     * Replaced by the uploader's list when images upload. It stays empty when no picture was
     * picked, which makes the images JSON "[]" and withPic false.
     */
    List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * Filled by the LogUploader2 success callback and reset to "" in submitFeedback when the log
     * checkbox is unchecked.
     */
    String logUrl = "";
    boolean logUploaded = false;
    /**
     * The picture container holds the pictures plus the add-picture frame, so it counts as full at
     * MAX_PIC_COUNT + 1 children.
     */
    public static final int MAX_PIC_COUNT = 4;
    public static final int MAX_CONTENT_LENGTH = 1000;
    public static final int MAX_CONTACT_LENGTH = 100;
    RelativeLayout feedbackTypeLayout;
    /**
     * Both tag ids come from QuestionTypeEvent and are null until a type has been chosen.
     */
    String wideTagId;
    String tagId;
    String pendingText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.feedback_input_activity);
        ButterKnife.bind(this);
        MyLog.debug("Language code: " + context.getResources().getConfiguration().locale.getCountry());

        mTitleBar.setTitle(getString(R.string.feedback)).showBackButton()
                .setRightButton(getString(R.string.common_commit_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Content is checked first, then the type, and only then does submit
                        // start. Text made only of spaces counts as empty and fails the first
                        // check.
                        if (TextUtils.isEmpty(mContentEditText.getText().toString().trim())) {
                            Toast.makeText(context, R.string.feedback_input_content, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!typeSelected) {
                            Toast.makeText(context, R.string.feedback_type_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        submit();
                    }
                });

        // Registration must be in place before the user opens the type list, because the choice
        // comes back as an event. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register( this );

        // 获取问题类型缓存，并从网上拉取最新的问题类型存入缓存
        feedbackCache = new SharedPrefsHelper(this, "fbjson");
        // Runs on every creation, so the cache is refreshed even when it already holds data. A
        // loading dialog is shown until the request ends.
        fetchQuestionTypes();
        questionTypeText = (TextView) findViewById(R.id.tv_question_type);
        feedbackTypeLayout = (RelativeLayout) findViewById(R.id.rl_feedback_type);
        feedbackTypeLayout.setOnClickListener(this);
        mContentEditText = (EditText) findViewById(R.id.content);

        mSendLogCB = (CheckBox) findViewById(R.id.upload_log_btn);
        // Log upload starts enabled, so uploadLogThenSubmit takes the router-log branch unless the
        // user unticks it.
        mSendLogCB.setChecked(true);
        mCommitBtn.setEnabled(true);

        Intent intent = getIntent();
        // A caller can prefill the content box through EXTRA_TOPIC; the length watcher is attached
        // after this, so the prefill is not trimmed.
        if (intent != null && intent.hasExtra(EXTRA_TOPIC)) {
            mContentEditText.setText(intent.getStringExtra(EXTRA_TOPIC));
        }

        // 限制填写内容输入字数
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The trim only decides whether the text is blank; the length test uses the
                // untrimmed text. Example: 1005 characters lose characters 1000 to 1004 and a
                // toast is shown. The delete fires this watcher again, but that pass sees 1000
                // characters and stops.
                if (!TextUtils.isEmpty(arg0 != null ? arg0.toString().trim() : arg0)) {
                    if (arg0.toString().length() > MAX_CONTENT_LENGTH) {
                        arg0.delete(MAX_CONTENT_LENGTH, arg0.toString().length());
                        Toast.makeText(context, R.string.feedback_content_max_length, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mFeedbackContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (!TextUtils.isEmpty(arg0 != null ? arg0.toString().trim() : arg0)) {
                    // Same rule as the content box, with MAX_CONTACT_LENGTH. Example: 120
                    // characters are cut back to the first 100.
                    if (arg0.toString().length() > MAX_CONTACT_LENGTH) {
                        arg0.delete(MAX_CONTACT_LENGTH, arg0.toString().length());
                        Toast.makeText(context, R.string.feedback_contact_max_length, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        mContentEditText.requestFocus();

    }

    /**
     * Opens the type list only when cached question types exist. Without a cache it starts a fetch
     * instead, and a successful fetch does not open the list, so the user must tap again.
     */
    public void openFeedbackType() {
        feedbackCache = new SharedPrefsHelper(this, "fbjson");
        Object tmpCache = feedbackCache.get("fbjson", null);
        String feedbackCacheresult = tmpCache != null ? tmpCache.toString() : null;
        Intent intent;
        if (feedbackCacheresult != null) {
            intent = new Intent(this, FeedBackTypeListActivity.class);
            startActivity(intent);
        } else {
            fetchQuestionTypes();
        }
    }


    /**
     * The picker may return only the slots left. Example: with one picture selected, maxCount is 4
     * - 1 = 3.
     */
    @OnClick(R.id.feedback_add_pic)
    public void addImage() {
        FilePickParams params = new FilePickParams();
        params.mediaType = "media_type_images";
        params.maxCount = MAX_PIC_COUNT - selectedImages.size();
        params.actionName = getString(R.string.common_ok_button);
        FilePicker.startFeedbackPicker(this, params, REQUEST_IMAGE_PICK);
    }

    /**
     * Adds a thumbnail for each newly picked path, skipping paths already shown. Adding stops once
     * the container reaches MAX_PIC_COUNT + 1 children, and any further paths are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK) {
            List<String> fileList = FilePickResult.fromIntent(data).filePaths;
            if (fileList != null && fileList.size() > 0) {
                // The loop walks backwards so that removing index i does not shift the entries
                // still to be checked.
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    String curImageName = fileList.get(i);
                    if (selectedImages.contains(curImageName)) {
                        fileList.remove(i);
                    }
                }

                if (fileList.size() > 0) {
                    for (final String path : fileList) {
                        final FeedbackPicItem pic = (FeedbackPicItem) getLayoutInflater().inflate(R.layout.feedback_pic_item, null);
                        // The path tag is what the delete handler uses to remove this picture from
                        // selectedImages.
                        pic.setTag(path);
                        int size = (int) DisplayUtil.dpToPx(context, 74);
                        // The bitmap is decoded at 74dp square to fit the thumbnail, while the
                        // item itself is sized to 82.66dp below.
                        Bitmap icon = DisplayUtil.decodeBitmap(path, size, size);
                        pic.mFeedbackPic.setImageBitmap(icon);
                        // Deleting any picture frees a slot, so the add-picture frame is always
                        // made visible again.
                        pic.mFeedbackPicDel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFeedbackPicContainer.removeView(pic);
                                selectedImages.remove(pic.getTag());
                                mFeedbackAddPicFramell.setVisibility(View.VISIBLE);
                            }
                        });
                        // Each picture is inserted before the current last child, so pictures line
                        // up ahead of it in the order they were picked.
                        mFeedbackPicContainer.addView(pic, mFeedbackPicContainer.getChildCount() - 1);
                        selectedImages.add(path);

                        int addPicSize = (int) DisplayUtil.dpToPx(context, 82.66f);
                        // After addView, the container has given the item LinearLayout params,
                        // which is why this cast holds. The width, height and right margin are
                        // then overwritten.
                        ViewGroup.LayoutParams lp = pic.getLayoutParams();
                        ((LinearLayout.LayoutParams) lp).width = addPicSize;
                        ((LinearLayout.LayoutParams) lp).height = addPicSize;
                        ((LinearLayout.LayoutParams) lp).rightMargin = (int) DisplayUtil.dpToPx(context, 2);
                        pic.setLayoutParams(lp);
                        // Example: with 3 pictures already shown, adding one more makes 5
                        // children, so the add frame is hidden and the remaining paths are
                        // ignored.
                        if (mFeedbackPicContainer.getChildCount() >= MAX_PIC_COUNT + 1) {
                            mFeedbackAddPicFramell.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs after images are handled, so uploadedImageUrls is already final when it is passed to
     * the uploader. Both branches end in submitFeedback when LogUploader2 succeeds.
     */
    void uploadLogThenSubmit(final LoadingDialog dialog) {
        if (mSendLogCB.isChecked()) { // 上传log
            final LogUploader2 logUploadTask = new LogUploader2(context, new LogUploader2.UploadCallback() {
                @Override
                public void onSuccess(String logUrl) {
                    FeedbackInputActivity.this.logUrl = logUrl;
                    setResult(RESULT_OK);
                    submitFeedback(dialog);
                }

                @Override
                public void onFailure() {
                    // Only LogUploader2's own failure ends the chain here, with a log-specific
                    // message.
                    dialog.dismiss();
                    Toast.makeText(context, R.string.uploading_log_error, Toast.LENGTH_SHORT).show();
                }
            }, RouterBridge.getInstance());
            // The router is first asked for its ROM log. On success its key goes to the uploader;
            // on failure the key is null, but the upload still runs, so a router error does not
            // stop the report.
            RouterApi2.uploadRomLog(new ApiRequest.ApiCallback<FeedbackUploadRomLogResult>() {
                @Override
                public void onSuccess(FeedbackUploadRomLogResult result) {
                    logUploaded = true;
                    logUploadTask.setParams(true, mContentEditText.getText().toString(),
                            mFeedbackContact.getText().toString(), result.key, uploadedImageUrls);
                    XMRouterApplication.runTask(logUploadTask);
                }

                @Override
                public void onFailure(RouterError error) {
                    logUploaded = false;
                    logUploadTask.setParams(true, mContentEditText.getText().toString(),
                            mFeedbackContact.getText().toString(), null, uploadedImageUrls);
                    XMRouterApplication.runTask(logUploadTask);
                }
            });
        } else { // 不上传log, just send the content and images
            // Without the log, the uploader is still run, with flag false and a null key, to send
            // the content and image URLs. Its failure shows the general feedback error.
            LogUploader2 logUploadTask = new LogUploader2(context, new LogUploader2.UploadCallback() {
                @Override
                public void onSuccess(String logUrl) {
                    FeedbackInputActivity.this.logUrl = logUrl;
                    setResult(RESULT_OK);
                    submitFeedback(dialog);
                }

                @Override
                public void onFailure() {
                    dialog.dismiss();
                    Toast.makeText(context, R.string.feedback_error, Toast.LENGTH_SHORT).show();
                }
            }, RouterBridge.getInstance());
            logUploadTask.setParams(false, mContentEditText.getText().toString(),
                    mFeedbackContact.getText().toString(), null, uploadedImageUrls);
            XMRouterApplication.runTask(logUploadTask);
        }
    }

    /**
     * Builds the report object, serializes it with Gson and posts it as the "data" form field,
     * with the router's private id as "deviceID". The client waits 10s to connect and write and
     * 20s to read. Only the HTTP status decides success.
     */
    private void submitFeedback( final LoadingDialog dialog) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout( 10, TimeUnit.SECONDS ).writeTimeout( 10, TimeUnit.SECONDS ).readTimeout( 20, TimeUnit.SECONDS );
        final OkHttpClient okHttpClient = builder.build();

        // 创建一个请求
        FeedBackInfoUp feedBackInfoUp = new FeedBackInfoUp();
        feedBackInfoUp.setUuid(RouterBridge.getInstance().getAuthInfo().getUserId());
        feedBackInfoUp.setProblemClass(1);//遇到问题分类
        // The same problem type value is sent as the "problemType" query parameter when fetching
        // question types.
        feedBackInfoUp.setProblemType(228);//遇到问题分类
        feedBackInfoUp.setImeiSha2(DeviceUtils.getImeiSha2(this));
        feedBackInfoUp.setForumTitle(questionTypeText.getText().toString().trim()); //tag name
        feedBackInfoUp.setOsVersion(SystemInfoUtil.getOsVersion());
        feedBackInfoUp.setMiVersion(GetPhoneInfoUtil.getInstance().getMiVersion());
        feedBackInfoUp.setModel(SystemInfoUtil.getModel()); //手机型号

        feedBackInfoUp.setContent(mContentEditText.getText().toString().trim());

        feedBackInfoUp.setLogFile(buildLogFileJson());

        feedBackInfoUp.setImages(buildImagesJson());

        feedBackInfoUp.setLanguage(SystemInfoUtil.getLanguage());
        feedBackInfoUp.setRegion(getRegion());
        feedBackInfoUp.setAppName(SystemInfoUtil.getAppName(this.getApplicationContext()));
        feedBackInfoUp.setPackageName(SystemInfoUtil.getPackageName(this.getApplicationContext()));
        feedBackInfoUp.setAppVersionName(SystemInfoUtil.getAppVersionName(this.getApplicationContext()));
        feedBackInfoUp.setAppVersionCode(SystemInfoUtil.getAppVersionCode(this.getApplicationContext()) + "");
        feedBackInfoUp.setTimestamp(getTimestamp());
        feedBackInfoUp.setPlatform(1);
        feedBackInfoUp.setContactInfo(mFeedbackContact.getText().toString().trim());
        feedBackInfoUp.setWideTagId(wideTagId);
        feedBackInfoUp.setTagId(tagId);

        // When the log box is unchecked, logUrl is cleared before the meta flags are computed, so
        // withLog reads false even if the uploader returned a URL.
        if (!mSendLogCB.isChecked()){
            logUrl = "";
        }

        // The meta flags follow from two tests: images uploaded, and logUrl non-empty. Example:
        // two image URLs and logUrl "" give withPic true and withLog false.
        if (uploadedImageUrls.size() > 0 && !logUrl.equals("")) {
            feedBackInfoUp.setMeta("{\"withPic\":true,\"withLog\":true}");
        } else if (uploadedImageUrls.size() > 0 && logUrl.equals("")) {
            feedBackInfoUp.setMeta("{\"withPic\":true,\"withLog\":false}");
        } else if (uploadedImageUrls.size() <= 0 && !logUrl.equals("")) {
            feedBackInfoUp.setMeta("{\"withPic\":false,\"withLog\":true}");
        } else {
            feedBackInfoUp.setMeta("{\"withPic\":false,\"withLog\":false}");
        }

        Gson gson = new Gson();
        String json2gsonArray = gson.toJson( feedBackInfoUp );

        String routerPrivateId = "";

        // With no router info, deviceID is sent as an empty string.
        if (RouterBridge.getInstance().getRouterInfo() != null) {
            routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }

        // 1) 构造请求参数主体，把要发送的内容放进来
        FormBody mFormBody = new FormBody.Builder()        //添加要传递的参数
                .add("deviceID", routerPrivateId)
                .add("data", json2gsonArray)
                .build();
        // 构造后台链接
        Request request = new Request.Builder()
                .url(RouterConstants.getLogBaseUrl() + "/report/feedback")
                .post(mFormBody)
                .build();

        // 2) 异步请求
        okHttpClient.newCall(request).enqueue(new Callback() {
            // OkHttp calls these callbacks off the main thread, which is why the dialog and toast
            // are handled through runOnUiThread.
            public void onFailure(Call e, IOException e2) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(FeedbackInputActivity.this.context, R.string.feedback_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The body is closed without being read; success depends only on the status code. A
            // 2xx status finishes the activity; any other status keeps the screen open for a
            // retry.
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (response.isSuccessful()) {
                    FeedbackInputActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(FeedbackInputActivity.this.context, R.string.feedback_succ, Toast.LENGTH_SHORT).show();
                            FeedbackInputActivity.this.finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(FeedbackInputActivity.this.context, R.string.feedback_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps the current logUrl as {"app": url} through a LogUrl object. Example: logUrl "" yields
     * {"app":""}.
     */
    private String buildLogFileJson() {
        LogUrl logUrl = new LogUrl();
        logUrl.setApp(this.logUrl);

        JSONObject logFileBody = new JSONObject();
        try {
            logFileBody.put("app", logUrl.getApp());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return logFileBody.toString();
    }

    /**
     * Returns the router's country code, or "" when no router info is held.
     */
    private String getRegion() {
        String region = "";
        if (RouterBridge.getInstance().getRouterInfo() != null) {
            region = RouterBridge.getInstance().getRouterInfo().countryCode;
        }
        return region;
    }

    /**
     * Formats the current time with pattern yyyy-MM-dd-HHmmss in the default time zone.
     */
    private String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    //图片Url列表，全无时为[]
    private String buildImagesJson() {
        StringBuilder sb = new StringBuilder();
        String result = "[]";
        sb.append("[");
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            if (i != uploadedImageUrls.size() - 1) {
                sb.append(uploadedImageUrls.get(i) + ",");
            } else {
                sb.append(uploadedImageUrls.get(i) + "]");
            }
        }
        return uploadedImageUrls.size() != 0 ? sb.toString() : result;
    }

    /**
     * The loading dialog created here is passed through every later stage, and each stage's end or
     * failure dismisses it. A failed image upload stops the chain before any log or report is
     * sent.
     */
    public void submit() {
        final LoadingDialog dialog = LoadingDialog.showLoading(context, null, getString(R.string.feedbacking));
        // 如果有图片，上传图片，上传完成后上传日志，否则直接上传日志
        if (selectedImages == null || selectedImages.size() == 0) {
            uploadLogThenSubmit(dialog);
        } else {
            LogImageUploader imageUploadTask = new LogImageUploader(this, new LogImageUploader.UploadListener() {
                @Override
                public void onUploadSucceeded(List<String> imageUrlList) {
                    // The uploader's list replaces the field, so the URLs sent match this upload.
                    uploadedImageUrls = imageUrlList;
                    uploadLogThenSubmit(dialog);
                }

                @Override
                public void onUploadFailed() {
                    Toast.makeText(context, R.string.feedback_image_upload_error, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }, RouterBridge.getInstance());
            imageUploadTask.setImagePaths(selectedImages);
            XMRouterApplication.runTask(imageUploadTask);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the type row is routed here; other ids fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_feedback_type:
                openFeedbackType();
                break;

        }
    }

    /**
     * Requests question types for the current language and stores the raw response body under
     * "fbjson" without parsing it; the type list screen reads that cache.
     */
    private void fetchQuestionTypes() {
        final LoadingDialog dialog = LoadingDialog.showLoading(context, null, getString(R.string.common_refreshing_no_point));
        Locale language = getResources().getConfiguration().locale;
        // Takes the first five characters of the locale string, such as "zh_CN". A
        // language-only locale such as "en" is sent whole.
        String languageCode = language.toString();
        if (languageCode.length() > 5) {
            languageCode = languageCode.substring(0, 5);
        }

        //通过url获取关键字段
        String url = RouterConstants.getLogBaseUrl() + "/get/usertags";

        // A LinkedHashMap keeps insertion order, so the query is problemType first, then language.
        // Example: base + "/get/usertags?problemType=228&language=zh_CN".
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("problemType", "228");
        //设置语言
        params.put("language", languageCode);

        // 在请求的后面追加查询参数
        url = appendQueryParams(url, params);

        //创建一个Request
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        MyLog.debug("FeedBackUrl" + url);

        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(FeedbackInputActivity.this.getApplicationContext(),
                                R.string.load_more_failed, Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On success the body is read as a string and cached. The cache read after the
                // write has its result discarded.
                if (response.isSuccessful()) {            //判断请求是否成功
                    dialog.dismiss();
                    String json = response.body().string();
                    feedbackCache.put("fbjson", json);
                    feedbackCache.get("fbjson", null);
                } else {
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(FeedbackInputActivity.this.getApplicationContext(),
                                    R.string.load_more_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 构造带参数的url
     */
    public static String appendQueryParams(String url, LinkedHashMap<String, String> params) {
        // Walks the key and value iterators in step, which pair up because both follow the map's
        // insertion order. Values are URL-encoded as UTF-8 while keys are used as given. Example:
        // {q: "a b"} appends "?q=a+b". A "?" is always appended, so an empty map returns url +
        // "?".
        Iterator keyIterator = params.keySet().iterator();
        Iterator valueIterator = params.values().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("?");
        for (int i = 0; i < params.size(); i++) {
            String tempParams = null;
            try {
                tempParams = URLEncoder.encode((String) valueIterator.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuffer.append(keyIterator.next() + "=" + tempParams);
            // 参数之间的分隔符
            if (i != params.size() - 1) {
                stringBuffer.append("&");
            }
            MyLog.debug("", "stringBuffer", stringBuffer.toString());
        }
        return url + stringBuffer.toString();

    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly. Sets the tag ids that
     * submitFeedback sends and sets typeSelected, which lets the commit button submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionTypeEvent questionTypeEvent) {
        wideTagId=questionTypeEvent.getmWideTagId();
        tagId=questionTypeEvent.getmTagId();
        String questionType=questionTypeEvent.getmQuestionType();
        questionTypeText.setText(questionType);
        typeSelected = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that no later QuestionTypeEvent reaches this
        // destroyed activity.
        EventBus.getDefault().unregister( this );
    }
}
