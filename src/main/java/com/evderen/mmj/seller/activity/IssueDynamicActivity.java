/*
 * Lets a seller write a text post with images and publish it. Pressing the send icon resets every
 * image picked in uploadImageView to pending, then uploadPendingImages uploads them one at a time.
 * Each upload callback records its outcome in imageUploadStates and calls uploadPendingImages
 * again, which rescans the map from its start. Once a scan reaches the last entry without starting
 * an upload, submitFeed posts the text with the server ids collected in uploadedImages. A
 * successful post sets refresh flags on MyApp and closes the screen, and leaving with unsent text
 * or images asks for confirmation first.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.analytics.sdk.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.model.AuctionUploadDoResult;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.Md5Util;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.UploadImageView;
import com.evderen.mmj.seller.view.XEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueDynamicActivity extends BaseNetActivity implements android.view.View.OnClickListener {
    /**
     * Used as the page name in the analytics page start and end calls.
     */
    private final String logTag = "IssueDynamicActivity";
    @Bind(R.id.headerBar)
    TitleBarTheme headerBar;
    @Bind(R.id.etContent)
    XEditText etContent;
    @Bind(R.id.uploadImageView)
    UploadImageView uploadImageView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    /**
     * Holds clones of successfully uploaded images carrying their server picid, in completion
     * order; it is emptied at the start of each send.
     */
    private ArrayList<ImageDataObj> uploadedImages = new ArrayList<ImageDataObj>();
    // 上传状态：0 待上传，1 已上传，-1 失败
    private HashMap<ImageDataObj, Integer> imageUploadStates;

    private UploadImageView.ItemClickListener itemClickListener = new IssueDynamicImageClickListener(this);

    /**
     * Created lazily on the first exit that needs confirming, then reused.
     */
    ConfirmDialog exitDialog;

    /**
     * Rescans the whole map on each call; m counts entries visited and n counts uploaded ones.
     * With A, B and C all pending, the first call starts A and returns. A's callback sets A to 1
     * and calls again, so A counts n=1 and B starts, and so on until C's callback. The final scan
     * then reaches m=3 with n=3 and submits.
     */
    private void uploadPendingImages() {
        int m = 0;
        int n = 0;
        for (Map.Entry<ImageDataObj, Integer> entry : imageUploadStates.entrySet()) {
            m++;
            ImageDataObj imageDataObj = entry.getKey();
            int uploadState = entry.getValue();

            if (uploadState == 0) {
                // An image whose file gives no MD5 is marked failed instead of being uploaded.
                String md5 = Md5Util.md5OfFile(imageDataObj.filePath);
                if (md5 != null)
                {
                    // Passes imageDataObj as the sender, so the callbacks can tell which image
                    // finished; returning here leaves the rest to the next call.
                    ApiRequestFactory.create(ApiClient.getInstance(context)).uploadImage(this.hashCode(), imageDataObj.filePath, imageDataObj);
                    return;
                }
                else
                {
                    imageUploadStates.put(imageDataObj, -1);
                }
            } else if (uploadState == 1) {
                //上传成功
                n++;
            } else {
                imageUploadStates.put(imageDataObj, -1);
            }
            // Only reached on the last entry when no upload was started, so every image is now
            // uploaded or failed.
            if (m == imageUploadStates.size()) {
                // The post goes out if at least one image succeeded; it only fails outright when
                // all of them failed.
                if (n > 0) {
                    //提交发送信息
                    submitFeed();
                } else {
                    //图片上传失败
                    loadingView.hide();
                    ToastUtil.showColoredToast(IssueDynamicActivity.this, getString(R.string.upload_image_fail), 2);
                }
                return;
            }
        }
    }

    private void submitFeed() {
        String msg = etContent.getText().toString().trim();

        // Refuses a post that has neither text nor any uploaded image.
        if (TextUtils.isEmpty(msg)
                && uploadedImages.size() == 0) {
            ToastUtil.showColoredToast(IssueDynamicActivity.this, getString(R.string.at_last_image_or_message), 3);
            loadingView.hide();
        } else {
            List images = uploadedImages;
            RequestParams params = new RequestParams().add("message", msg);
            if (images != null) {
                // Sorts by ImageDataObj's own ordering, because uploads finish in map iteration
                // order rather than in the order shown.
                Collections.sort(images);
                for (int i = 0; i < images.size(); i++) {
                    params.add("pic[]", ((ImageDataObj) images.get(i)).picid);
                }
            }
            ApiClient.getInstance(context).sendRequest(null, "/app/feed/add", hashCode(),
                    params,
                    BaseResult.class, false);
        }
    }

    @Override
    protected final void onDataLoaded(String url, BaseResult baseResult, Object sender) {
        // Upload response: the server id goes onto a clone, and the original key in
        // imageUploadStates is only marked 1, after which the next pending image is processed.
        if (AppUtils.equalsNotNull("/app/auction/upload/do", url)) {
            AuctionUploadDoResult result = (AuctionUploadDoResult) baseResult;
            AuctionUploadDoResult.AuctionUploadDoData data = result.data;

            ImageDataObj imageDataObj = (ImageDataObj) sender;
            ImageDataObj clone = imageDataObj.clone();
            clone.picid = data.id;

            uploadedImages.add(clone);
            imageUploadStates.put(imageDataObj, 1);
            uploadPendingImages();
        } else if (AppUtils.equalsNotNull("/app/feed/add", url)) {
            loadingView.hide();
            ToastUtil.showColoredToast(IssueDynamicActivity.this, baseResult.msg, 1);
            // 发布成功后设置的全局标记
            MyApp.pendingFeedRefreshCount = 3;
            MyApp.needRefreshThirdFeed = true;
            MyApp.needRefreshFirstFeed=true;
            MyApp.needRefreshSecondFeed=true;
            finish();
        }
    }

    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult baseResult, Object sender) {
        // A failed upload is marked -1, and the scan continues so the other images still get their
        // turn.
        if (AppUtils.equalsNotNull("/app/auction/upload/do", url)) {
            ImageDataObj imageDataObj = (ImageDataObj) sender;
            imageUploadStates.put(imageDataObj, -1);
            uploadPendingImages();
        } else if (AppUtils.equalsNotNull("/app/feed/add", url)) {
            loadingView.hide();
            // NORMAL_FAIL carries a server message to show; any other code gets the generic
            // network error text.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(IssueDynamicActivity.this, baseResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(IssueDynamicActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_dynamic);
        // Must follow setContentView so the bound views exist in the layout.
        ButterKnife.bind(this);

        // Routes both title bar icons to onClick; the left one acts as back and the right one
        // sends.
        headerBar.setTitleWithRightIcon(R.mipmap.goback, IssueDynamicActivity.this, null, R.mipmap.btn_send_comment, IssueDynamicActivity.this);
        uploadImageView.setAddImageOnClickListener(IssueDynamicActivity.this);
        uploadImageView.setItemImageOnClickListener(itemClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(logTag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(logTag);
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.upload_image_add_button) {
            // Passes this activity's hashCode so the returned SelectionEvent can be matched to
            // this screen.
            Intent intent = new Intent(context, PhotoDialogActivity.class);
            intent.putExtra("srcHashCode", IssueDynamicActivity.this.hashCode());
            startActivity(intent);
        } else if (view.getId() == R.id.title_bar_left_icon) {
            handleExit();
        } else if (view.getId() == R.id.title_bar_right_icon) {
            loadingView.show();
            // Cleared so that resending does not repeat ids from an earlier attempt.
            uploadedImages.clear();

            imageUploadStates = uploadImageView.getPreAddImageMap();
            if (imageUploadStates.size() > 0) {
                for (Map.Entry<ImageDataObj, Integer> entry : imageUploadStates.entrySet()) {
                    ImageDataObj imageDataObj = entry.getKey();
                    entry.getValue();
                    // Every image goes back to pending, so failed and already uploaded ones are
                    // all uploaded again on each send.
                    imageUploadStates.put(imageDataObj, 0);
                }
                uploadPendingImages();
            } else {
                submitFeed();
            }
        }
    }

    public void onEventMainThread(SelectionEvent event) {
        // Ignores selections that were requested from another screen or that carry no paths.
        if (event != null && event.srcHashCode == IssueDynamicActivity.this
                .hashCode() && event.paths != null && event.paths.size() > 0) {
            ArrayList<String> paths = event.paths;
            // Free slots out of nine. With 6 images already shown, emptyCount is 3, so of 5
            // selected paths only indices 0 to 2 are added before the loop breaks at i=3.
            int emptyCount = 9 - uploadImageView.getPreAddImageList().size();
            for (int i = 0; i < paths.size(); i++) {
                if (i != emptyCount) {
                    uploadImageView.addImage(paths.get(i), null);
                } else
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * 监听返回事件
     */
    private void handleExit() {
        // A second back press while the dialog is showing only closes the dialog.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            // Unsent text or any picked image triggers the confirm dialog; a screen with neither
            // closes at once.
            if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
                if (exitDialog == null) {
                    exitDialog = new ConfirmDialog(IssueDynamicActivity.this,getString(R.string.make_sure_exit_issue_dynamic),"",getString(R.string.confirm),getString(R.string.cancel),new IssueDynamicDismissListener(IssueDynamicActivity.this),new IssueDynamicExitListener(IssueDynamicActivity.this));
                }
                exitDialog.show();
            } else if (uploadImageView.getPreAddImageMap().size() == 0) {
                finish();
            } else {
                if (exitDialog == null) {
                    exitDialog = new ConfirmDialog(IssueDynamicActivity.this,getString(R.string.make_sure_exit_issue_dynamic),"",getString(R.string.confirm),getString(R.string.cancel),new IssueDynamicDismissListener(IssueDynamicActivity.this),new IssueDynamicExitListener(IssueDynamicActivity.this));
                }
                exitDialog.show();
            }
        }
    }
}
