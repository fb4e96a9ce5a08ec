/*
 * Screen for creating or editing a goods listing for sale or auction. It loads either the category
 * list or an existing listing, lets the user pick a category, add up to nine images and fill a web
 * form, then uploads pending images one at a time and submits the listing. Network replies arrive
 * in onDataLoaded and onDataError, keyed by API path, and each reply drives the next step. The
 * pageType from the intent chooses the title, the first request, and where control goes after a
 * successful add or edit. Upload progress is shared through the uploadStates map, which
 * uploadPendingImages walks after every upload reply until no image is pending.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.CatalogTypeAdapter;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.extrenweb.AutoHeightWebView;
import com.evderen.mmj.seller.extrenweb.BaseRedirectionLocalWebViewClient;
import com.evderen.mmj.seller.model.AuctionUploadDoResult;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.CatalogListResult;
import com.evderen.mmj.seller.model.CatalogTypeObj;
import com.evderen.mmj.seller.model.ImageDataObj;
import com.evderen.mmj.seller.model.WorksAddResult;
import com.evderen.mmj.seller.model.WorksViewResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ApiRequestFactory;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.HideKeyboardTask;
import com.evderen.mmj.seller.util.Md5Util;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.ConfirmDialog;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.UploadImageView;
import com.evderen.mmj.seller.view.XEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick serves the add-image button, the title bar back icon, the submit button and both
 * category-panel views, told apart by view id.
 */
public class IssueSaleAuctionActivity extends BaseNetActivity implements View.OnClickListener {
    @Bind(R.id.headerBar)
    TitleBarTheme headerBar;
    @Bind(R.id.etAuctionName)
    XEditText etAuctionName;
    @Bind(R.id.etAuctionPrice)
    XEditText etAuctionPrice;
    @Bind(R.id.etAuctionDescribe)
    XEditText etAuctionDescribe;
    @Bind(R.id.uploadImageView)
    UploadImageView uploadImageView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.autoHeightWebView)
    AutoHeightWebView autoHeightWebView;
    @Bind(R.id.btnNextStep)
    Button btnNextStep;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.rlType)
    RelativeLayout rlType;
    @Bind(R.id.tvType)
    MyTextView tvType;
    @Bind(R.id.tvRMB)
    MyTextView tvRMB;
    @Bind(R.id.rlTypeList)
    RelativeLayout rlTypeList;
    @Bind(R.id.lvTypeList)
    ListView lvTypeList;
    @Bind(R.id.llTypeListContent)
    LinearLayout llTypeListContent;

    /**
     * Values of the intent's type extra. onCreate compares pageType against them, and the sale,
     * auction and two send-edit values also decide which screen follows a successful add or edit.
     */
    public static String saleType = "sale";
    public static String auctionType = "auction";
    public static String updateGoodsType = "updateGoods";
    public static String saleSendEditType = "saleSendEdit";
    public static String auctionSendEditType = "auctionSendEdit";
    public static String onlyAddType = "onlyAdd";

    /**
     * Category id of the goods. fillWorksView sets it from an existing listing, and the submit
     * click turns null into an empty string before it is sent.
     */
    String classId;
    /**
     * Passed unchanged to both addWorks and editWorks.
     */
    JSONObject extraData;
    /**
     * When non-empty, submitGoods edits instead of adding, and onCreate loads the existing listing
     * for the edit page types.
     */
    private String goodsCode;
    /**
     * When present after an add, the new goods code is sent on with this id instead of opening the
     * next screen.
     */
    private String specialId;
    /**
     * Never null after onCreate, because a missing or unknown type is replaced with onlyAddType;
     * the later equals calls rely on that.
     */
    private String pageType;
    private String describe;
    private String goodsName;
    private String price;
    private HashMap<String, String> headers;
    private AuctionWebViewClient webViewClient;
    private final String tag = "IssueSaleAuctionActivity";
    /**
     * Copies of successfully uploaded images, each carrying the server's picid. This list, not the
     * originals, is what add and edit send.
     */
    private ArrayList<ImageDataObj> uploadedImages = new ArrayList<>();
    List<CatalogTypeObj> catalogTypes;
    CatalogTypeAdapter catalogAdapter;
    /**
     * Per-image upload state as read by uploadPendingImages: 0 pending, 1 uploaded, and any other
     * value treated as failed and rewritten to -1.
     */
    HashMap<ImageDataObj, Integer> uploadStates;
    ConfirmDialog exitDialog;
    private AdapterView.OnItemClickListener typeItemClickListener = new IssueSaleAuctionTypeItemClickListener(this);
    /**
     * Passed only to editWorks, never to addWorks.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    private UploadImageView.ItemClickListener itemImageClickListener = new IssueSaleAuctionImageClickListener(this);
    private UploadImageView.ImageDeleteListener deleteImageListener = new IssueSaleAuctionImageUploadListener(this);

    @Override
    protected final void onDataLoaded(String api, BaseResult result, Object substance) {
        if (AppUtils.equalsNotNull("/app/auction/upload/do", api)) { //图片上传
            AuctionUploadDoResult auctionUploadDoResult = (AuctionUploadDoResult) result;
            AuctionUploadDoResult.AuctionUploadDoData data = auctionUploadDoResult.data;
            ImageDataObj currentObj = (ImageDataObj) substance;
            //上传成功
            ImageDataObj uploadedObj = currentObj.clone();
            uploadedObj.picid = data.id;
            uploadedImages.add(uploadedObj);
            uploadStates.put(currentObj, 1);
            //继续上传
            uploadPendingImages();
        } else if (AppUtils.equalsNotNull("/app/works/add", api)) {
            WorksAddResult addResult = (WorksAddResult) result;
                // Wraps the new goods code in a one-element array, the form both the follow-up
                // requests and the next screens take.
                String[] array = new String[]{addResult.data.goodcode};
                if (pageType.equals(auctionType)) {
                    // With a special id, the new goods is sent straight to that special. The
                    // loading view stays up and the activity stays open until the send reply
                    // reaches the last branch below, which finishes it.
                    if(!TextUtils.isEmpty(specialId)){
                        String[] specials = new String[]{specialId};
                        ApiClient.getInstance(context).sendMySent(hashCode(), array, specials, null);
                        return;
                    }else{
                        loadingView.hide();
                        Intent intent = new Intent(context, SendAuctionActivity.class);
                        intent.putExtra("goodscodes", array);
                        intent.putExtra("backEnable", true);
                        startActivity(intent);
                    }
                } else if (pageType.equals(saleType)) {
                    if(!TextUtils.isEmpty(specialId)){
                        String[] specials = new String[]{specialId};
                        ApiClient.getInstance(context).sendSpecialGoods(hashCode(), array, specials);
                        return;
                    }else {
                        loadingView.hide();
                        Intent intent = new Intent(context, SendSaleActivity.class);
                        intent.putExtra("goodscodes", array);
                        intent.putExtra("backEnable", true);
                        startActivity(intent);
                    }
                }
                // Reached for every page type except the two special-id returns, so onlyAdd and
                // updateGoods adds just close the screen.
                finish();
        } else if (AppUtils.equalsNotNull("/app/catalog/list", api)) {
            CatalogListResult catalogListResult = (CatalogListResult) result;
            catalogTypes = catalogListResult.data;
            catalogAdapter = new CatalogTypeAdapter(context, catalogTypes);
            int maxWidth = AppUtils.getAdapterMaxWidth(context, catalogAdapter);
            // Widens the list to 105% of its widest row: a widest row of 200 px gives 210 px.
            lvTypeList.getLayoutParams().width = (int) (maxWidth * 1.05);
            lvTypeList.setAdapter(catalogAdapter);
            // The form is shown only once there are categories to choose from.
            scrollView.setVisibility(View.VISIBLE);
            loadingView.hide();
        } else if (AppUtils.equalsNotNull("/app/works/view", api)) {
            WorksViewResult worksViewResult = (WorksViewResult) result;
            WorksViewResult.WorksViewData worksViewData = worksViewResult.data;
            catalogTypes = worksViewData.classarray;
            catalogAdapter = new CatalogTypeAdapter(context, catalogTypes);
            int maxWidth = AppUtils.getAdapterMaxWidth(context, catalogAdapter);
            lvTypeList.getLayoutParams().width = (int) (maxWidth * 1.05);
            lvTypeList.setAdapter(catalogAdapter);
            scrollView.setVisibility(View.VISIBLE);
            loadingView.hide();
            // Must follow the adapter setup above, because fillWorksView uses catalogAdapter and
            // catalogTypes.
            fillWorksView(worksViewData);
        } else if (AppUtils.equalsNotNull("/app/works/edit", api)) {
            // After an edit, the two send-edit types go on to the matching send screen with the
            // same goods code. updateGoods only shows the server message and closes.
            loadingView.hide();
            ToastUtil.showColoredToast(this, result.msg, 1);
           if(pageType.equals(auctionSendEditType)){
               String[] goodscodes = new String[]{goodsCode};
               Intent intent = new Intent(context, SendAuctionActivity.class);
               intent.putExtra("goodscodes", goodscodes);
               intent.putExtra("backEnable", true);
               startActivity(intent);
            }else if(pageType.equals(saleSendEditType)){
               String[] goodscodes = new String[]{goodsCode};
               Intent intent = new Intent(context, SendSaleActivity.class);
               intent.putExtra("goodscodes", goodscodes);
               intent.putExtra("backEnable", true);
               startActivity(intent);
            }
            finish();

        }else if (AppUtils.equalsNotNull("/app/mysent/sent", api)||AppUtils.equalsNotNull("/app/sale/special/send", api)) {
            // Last step of the special-id path after an add: show the server message and close.
            loadingView.hide();
            ToastUtil.showColoredToast(this, result.msg, 1);
            finish();
        }
    }

    @Override
    protected final void onDataError(String api, ResultCode resultCode, BaseResult result, Object substance) {
        if (AppUtils.equalsNotNull("/app/auction/upload/do", api)) { //图片上传
            ImageDataObj currentObj = (ImageDataObj) substance;
            //上传失败
            uploadStates.put(currentObj, -1);
            //继续上传
            uploadPendingImages();
        } else if (AppUtils.equalsNotNull("/app/works/add", api)) {
            loadingView.hide();
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/catalog/list", api)|| AppUtils.equalsNotNull("/app/works/view", api)) {
            loadingView.hide();
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }else if (AppUtils.equalsNotNull("/app/works/edit", api)) {
            loadingView.hide();
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }else if (AppUtils.equalsNotNull("/app/mysent/sent", api)||AppUtils.equalsNotNull("/app/sale/special/send", api)) {
            loadingView.hide();
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_auction);
        ButterKnife.bind(this);
        // type, goodscode and specialid come from the starting intent. goodscode is absent when
        // adding.
        pageType = getIntent().getStringExtra("type");
        goodsCode = getIntent().getStringExtra("goodscode");
    specialId = getIntent().getStringExtra("specialid");
        String title = "";
        // Sale and sale-send-edit share one title, as do the two auction types. A null pageType
        // falls through to the last branch.
        if (pageType != null && (pageType.equals(IssueSaleAuctionActivity.saleType)||pageType.equals(IssueSaleAuctionActivity.saleSendEditType))) {
            title = getString(R.string.issue_sale);
        } else if (pageType != null && (pageType.equals(IssueSaleAuctionActivity.auctionType)||pageType.equals(IssueSaleAuctionActivity.auctionSendEditType))) {
            title = getString(R.string.issue_auction);
        } else if (pageType != null && pageType.equals(IssueSaleAuctionActivity.updateGoodsType)) {
            pageType = updateGoodsType;
            title = getString(R.string.update_goods);
            btnNextStep.setText(getString(R.string.modify));
        } else {
            // Normalises a missing or unrecognised type so later equals calls on pageType cannot
            // hit null.
            pageType = onlyAddType;
            title = getString(R.string.add_new_goods);
            btnNextStep.setText(getString(R.string.save));
        }
        etAuctionPrice.addTextChangedListener(new IssueSaleAuctionPriceWatcher(this));
        headerBar.setLeftIconAndTitle(R.mipmap.goback, title, this);
        uploadImageView.setAddImageOnClickListener(this);
        uploadImageView.setItemImageOnClickListener(itemImageClickListener);
        btnNextStep.setOnClickListener(this);
        rlType.setOnClickListener(this);
        rlTypeList.setOnClickListener(this);
        lvTypeList.setOnItemClickListener(typeItemClickListener);
        // The same header map ApiClient holds is given to the web view below through setHeaderMap.
        headers = ApiClient.getInstance(context).getHeaders();
        // JavaScript must be enabled, since submission calls JSSendAuctionDataToApp and
        // serializeForm in the page.
        autoHeightWebView.getSettings().setJavaScriptEnabled(true);
        autoHeightWebView.setBackgroundColor(getResources().getColor(R.color.white));
        webViewClient = new AuctionWebViewClient(this, autoHeightWebView, hashCode());
        autoHeightWebView.setWebViewClient(webViewClient);
        autoHeightWebView.setHeaderMap(headers);
        // Stays visible until the first reply's callback hides it.
        loadingView.show();
        // Editing needs both an edit page type and a goods code. An edit type without a code only
        // loads the category list, so the screen then behaves as an add.
        if((pageType.equals(updateGoodsType) ||pageType.equals(saleSendEditType)|| pageType.equals(auctionSendEditType))&&!TextUtils.isEmpty(goodsCode)){
            ApiClient.getInstance(context).sendRequest(null, "/app/works/view", this.hashCode(), new RequestParams().put("goodscode", goodsCode), WorksViewResult.class, false);
            // Image deletion is wired up only when an existing listing is loaded.
            uploadImageView.setImageOnDeleteListener(deleteImageListener);
        }else{
            ApiClient.getInstance(context).sendRequest(null, "/app/catalog/list", this.hashCode(), null, CatalogListResult.class, false);
        }

    }

    /**
     * Fills the form from an existing listing: text fields, the selected category, that category's
     * attribute page in the web view, and the listing's images with their picids. The web view is
     * shown only if the listing's classid matches a loaded category, and the first match wins.
     */
    private void fillWorksView(WorksViewResult.WorksViewData data) {
        etAuctionName.setText(data.goodinfo.goodsname);
        etAuctionPrice.setText(data.goodinfo.evaluateprice);
        etAuctionDescribe.setText(data.goodinfo.description);
        classId = data.goodinfo.classid;
        catalogAdapter.setSelectedClassId(classId);
        for(int i = 0;i<catalogTypes.size();i++){
            if(classId.equals(catalogTypes.get(i).classid)){
                autoHeightWebView.setVisibility(View.VISIBLE);
                autoHeightWebView.loadUrl(catalogTypes.get(i).attrlink);
                break;
            }
        }
        tvType.setText(data.goodinfo.classname);
        List<WorksViewResult.WorksViewData.GoodpicEntity> goodpics = data.goodpic;
        // A null or empty picture list adds nothing.
        if(goodpics!=null&&goodpics.size()>0) {
            for (int i = 0; i < goodpics.size(); i++) {
                uploadImageView.addImage(goodpics.get(i).goodspic,goodpics.get(i).picid);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_image_add_button) {//添加图片
            // srcHashCode lets onEventMainThread accept only selection events that answer this
            // activity's request.
            Intent intent = new Intent(context, PhotoDialogActivity.class);
            intent.putExtra("srcHashCode", hashCode());
            startActivity(intent);
        } else if (v.getId() == R.id.title_bar_left_icon) {
            showExitDialog();
        } else if (v.getId() == R.id.btnNextStep) {
            // Submission starts in the web page. The JavaScript call serialises form1 and passes
            // the result to JSSendAuctionDataToApp, whose callback AuctionWebViewClient registers.
            // IssueSaleAuctionSubmitRunnable runs 100 ms later on the main thread, and the trimmed
            // text fields are read before either step.
            loadingView.show();
            if (classId == null) {
                classId = "";
            }
            goodsName = etAuctionName.getText().toString().trim();
            price = etAuctionPrice.getText().toString().trim();
            describe = etAuctionDescribe.getText().toString().trim();
            autoHeightWebView.loadUrl("javascript:JSSendAuctionDataToApp(serializeForm('form1'));");
            autoHeightWebView.postDelayed(new IssueSaleAuctionSubmitRunnable(this), 100);
        } else if (v.getId() == R.id.rlType) {
            // Each time the panel opens, the list is reset to the top and the panel slides in.
            lvTypeList.scrollTo(0,0);
            Animation pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
            llTypeListContent.setAnimation(pushRightIn);
            rlTypeList.setVisibility(View.VISIBLE);
        }else if(v.getId()==R.id.rlTypeList){
            Animation pushRightIn = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
            llTypeListContent.setAnimation(pushRightIn);
            rlTypeList.setVisibility(View.GONE);
        }
    }

    /**
     * Registers IssueSaleAuctionJsonHandler to receive the form data the page sends back. After
     * each page load, it schedules IssueSaleAuctionScrollRunnable on the scroll view 50 ms later.
     */
    final class AuctionWebViewClient extends BaseRedirectionLocalWebViewClient {
        final IssueSaleAuctionActivity activity = IssueSaleAuctionActivity.this;
        public AuctionWebViewClient(Activity activity, WebView webView, int hashCode) {
            super(activity, webView, hashCode);
            registerHandlerJSSendAuctionDataToAppCallback(new IssueSaleAuctionJsonHandler(this, IssueSaleAuctionActivity.this));
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            IssueSaleAuctionActivity.this.scrollView.postDelayed(new IssueSaleAuctionScrollRunnable(this),50);
        }
    }

    /**
     * Edits when a goods code exists and adds otherwise; only edit also receives imagePaths.
     * uploadPendingImages calls it once at least one image has uploaded.
     */
    final void submitGoods() {
        if (!TextUtils.isEmpty(goodsCode)) {
            ApiClient.getInstance(context).editWorks(hashCode(), goodsCode, goodsName, describe, price, classId, extraData, uploadedImages,imagePaths);
        } else {
            ApiClient.getInstance(context).addWorks(hashCode(), goodsName, describe, price, classId, extraData, uploadedImages);
        }
    }

    /**
     * Starts at most one upload per call: the first pending image with a non-null MD5 is sent, the
     * method returns, and that upload's reply calls it again. The outcome is decided only when the
     * walk reaches the last entry without sending: any success submits, none shows the failure
     * toast. Example: states 1, 0, 0 take two upload replies, and the walk after the second finds
     * nothing pending and submits.
     */
    final void uploadPendingImages() {
        Iterator<Map.Entry<ImageDataObj, Integer>> iterator = uploadStates.entrySet().iterator();
        //已检查的图片数量
        int count = 0;
        //上传成功的图片数量，只要有一张上传成功，就执行提交。
        int successfulChecked = 0;
        //遍历Map，查找是否有未上传的图片，存在，就上传
        while (iterator.hasNext()) {
            count++;
            Map.Entry<ImageDataObj, Integer> e = iterator.next();
            ImageDataObj image = e.getKey();
            Integer status = e.getValue();
            if (status == 0) {   //未上传
                String md5 = Md5Util.md5OfFile(image.filePath);
                if (md5 != null) {
                    //上传
                    ApiRequestFactory.create(ApiClient.getInstance(context)).sendImage(hashCode(), image.filePath, image);
                    return;
                }
                //md5计算失败
                uploadStates.put(image, -1);
            } else if (status == 1) {
                successfulChecked++;
            } else {//图片上传失败
                uploadStates.put(image, -1);
            }
            if (count == uploadStates.size()) { //全部检查完毕
                if (successfulChecked > 0) {   //有图片上传成功
                    submitGoods();
                } else {

                    loadingView.hide();
                    ToastUtil.showColoredToast(IssueSaleAuctionActivity.this, getString(R.string.upload_image_fail), 2);
                }
            }
        }
    }

    /**
     * Receives photo selections on the main thread and ignores events from other screens by
     * comparing srcHashCode. It adds only enough paths to reach nine images: with 6 already
     * present, remainingCount is 3, so of 5 selected paths indices 0 to 2 are added. With 9
     * present, remainingCount is 0 and none are added.
     */
    public void onEventMainThread(SelectionEvent e) {
        if (e != null && e.srcHashCode == hashCode()) {
            if (e.paths != null && e.paths.size() > 0) {
                ArrayList<String> temporaryList = e.paths;
                int maxUploadSize = 9;
                //还可以添加的图片数量
                int remainingCount = maxUploadSize - uploadImageView.getPreAddImageList().size();
                for (int i = 0; i < temporaryList.size() && i != remainingCount; i++) {
                    //添加到图片显示控件
                    uploadImageView.addImage(temporaryList.get(i),null);
                }
            }
        }
    }

    /**
     * Works as a toggle: a showing dialog is dismissed; otherwise the dialog is built on first use
     * and reused after that.
     */
    private void showExitDialog(){
        // The keyboard is hidden 10 ms later on the main thread.
        autoHeightWebView.postDelayed(new HideKeyboardTask(autoHeightWebView), 10);
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        } else {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(this, getString(R.string.exit_notice), "", getString(R.string.confirm), getString(R.string.cancel), new IssueSaleAuctionDismissListener(this), new IssueSaleAuctionExitListener(this));
            }
            exitDialog.show();
        }
    }

}
