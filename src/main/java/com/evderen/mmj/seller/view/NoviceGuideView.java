/*
 * Shows a full-screen overlay of first-use hint images, chosen by the "type" string in the Bundle
 * passed to showGuide. showGuide clears earlier children and inflates the layout for that type. It
 * then places one or two hint ImageViews at coordinates taken from the Bundle or from the screen
 * size, and writes a per-guide marker through LocalCacheStore. GuideClickListener reads the same
 * guideArgs and step fields. On each tap it either moves to the next hint or hides the layout's
 * rootView. For "main", "my_goods" and "center_goods", step must be set in showGuide before any
 * tap, because the listener uses it to page through the hints.
 */
package com.evderen.mmj.seller.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.AppUtils;

/**
 * 新手指导View
 */

public class NoviceGuideView extends RelativeLayout {
    /**
     * Kept from the constructor; used for inflation, for dp conversion and, for "comment_reply",
     * cast to Activity.
     */
    private Context context;
    private RelativeLayout guideLayout;
    /**
     * The last Bundle given to showGuide; the click listener reads its "type" to pick the dismiss
     * behaviour.
     */
    private Bundle guideArgs;
    /**
     * The inflated child with id rootView; taps hide this child rather than the NoviceGuideView
     * itself.
     */
    private View rootView;
    /**
     * Index of the hint currently shown in multi-hint guides. Only "main", "my_goods" and
     * "center_goods" set it to 1; the click listener advances it.
     */
    private int step=0;

    public NoviceGuideView(Context context){
        this(context,null);
    }

    public NoviceGuideView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public NoviceGuideView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context=context;
    }

    /**
     * 显示新手指导
     * @param args 新手指导View显示的参数
     */
    public final void showGuide(Bundle args){
        // A null Bundle leaves the view and all fields unchanged.
        if(args==null){
            return;
        }
        guideArgs=args;
            String type=args.getString("type");
            if(!TextUtils.isEmpty(type)){
                // Full-size params, applied at the end so the guide covers everything.
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams
                       (LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                // Clears any guide from an earlier call, so repeated calls don't stack inflated
                // layouts.
                this.removeAllViews();
                // Set only by a branch that positioned its hint; it gates attaching the params and
                // the tap listener.
                boolean isShowLayout=false;

                if(type.equals("comment")){//打开评论 提示去除评论

                    // With attachToRoot true, inflate returns the root, so guideLayout is this
                    // view itself, and findViewById below searches the newly added children.
                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_comment,this,true);
                    // -100 marks a missing "deleteY"; in that case the delete hint is neither
                    // placed nor shown.
                    int deleteY=args.getInt("deleteY",-100);
                    int itemHeight=args.getInt("itemHeight");
                    ImageView ivDelete=(ImageView) findViewById(R.id.ivGuideDelete);
                    if(deleteY!=-100){
                        int height=itemHeight;//item的高度

                        // Centres a 33dp-tall hint on the item. The subtraction and halving are
                        // int math before widening to float. Example: deleteY=400 and
                        // itemHeight=120, at 3x density 33dp is 99, so (120-99)/2=10 and y=410.
                        float y=deleteY+(height-AppUtils.dpToPx(context,33))/2;
                        ivDelete.setY(y);
                        ivDelete.setVisibility(VISIBLE);
                        // Stores the app's versionCode plus "_1" under a per-guide key. Each
                        // branch that shows a hint does the same with its own key.
                        LocalCacheStore.putString("isShowGuideOpenComment",LocalCacheStore.getInstance(context).versionCode+"_1");
                        isShowLayout=true;
                    }

                }else if(type.equals("praise")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_praise,this,true);
                    int cancelY=args.getInt("cancelY",-100);
                    int itemHeight=args.getInt("itemHeight");
                    ImageView ivCancle=(ImageView) findViewById(R.id.ivGuideCancel);
                    if(cancelY!=-100){

                        // The same centring as the comment guide. Example: cancelY=300 and
                        // itemHeight=99 at 3x density gives (99-99)/2=0, so y=300.
                        float y=cancelY+(itemHeight-AppUtils.dpToPx(context,33))/2;
                        ivCancle.setY(y);
                        ivCancle.setVisibility(VISIBLE);
                        LocalCacheStore.putString("isShowGuideOpenPraise",LocalCacheStore.getInstance(context).versionCode+"_1");
                        isShowLayout=true;
                    }

                }else if(type.equals("comment_reply")){
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_comment_reply,this,true);
                    int viewY=args.getInt("viewY",-100);
                    int viewH=args.getInt("viewHeight");
                    ImageView ivIssue=(ImageView) findViewById(R.id.ivGuideIssue);
                    if(viewY!=-100){
                        // Places the hint 77dp above the target's y. Example: viewY=1000 at 3x
                        // density gives 1000-231=769.
                        float y=viewY-AppUtils.dpToPx(context,77);
                        ivIssue.setY(y);
                        ivIssue.setVisibility(VISIBLE);
                        LocalCacheStore.putString("isShowGuideOpenCommentReply",LocalCacheStore.getInstance(context).versionCode+"_1");
                        isShowLayout=true;
                    }

                }else if(type.equals("main")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_main,this,true);
                    // Searches the inflated layout for three hints that are shown one at a time,
                    // dynamic first.
                    ImageView ivDynamic=(ImageView)guideLayout.findViewById(R.id.ivGuideDynamic);
                    ImageView ivSell=(ImageView)guideLayout.findViewById(R.id.ivGuideSale);
                    ImageView ivSearch=(ImageView)guideLayout.findViewById(R.id.ivGuideYiSearch);

                    int statusBarH=AppUtils.getStatusBarHeight(context);//状态栏高度
                    int screenW=AppUtils.getScreenWidth(context);//屏幕宽
                    int screenH=AppUtils.getScreenHeight(context);//屏幕高

                    int margin=AppUtils.dpToPx(context,50);
                    // Splits the width between 50dp margins into quarters and takes 1.5 and 2.5
                    // quarters. Example: screenW=1080 at 3x density gives margin 150 and
                    // (1080-300)/4=195 by int division, so dx=150+292.5=442.5 and
                    // sx=150+487.5=637.5.
                    float dx=margin+(screenW-margin*2)/4*1.5f;//动态x坐标
                    float sx=margin+(screenW-margin*2)/4*2.5f;//销售x坐标
                    // 1080/5=216 by int division, times 1.5f, gives 324.
                    float yx=screenW/5*1.5f;//亿忆搜x坐标
                    float ny=AppUtils.dpToPx(context,50);//动态y坐标
                    float sy=ny;//销售y坐标
                    // Measured up from the bottom of the area below the status bar, by 50dp and
                    // then the 86dp hint height.
                    float yy=screenH-statusBarH-AppUtils.dpToPx(context,50)-AppUtils.dpToPx(context,86);//亿忆搜y坐标

                    // Starts the three-tap sequence handled in GuideClickListener. Only the first
                    // hint is made visible here.
                    step=1;

                    ivDynamic.setX(dx-AppUtils.dpToPx(context,108));
                    ivDynamic.setY(ny);
                    ivDynamic.setVisibility(VISIBLE);

                    ivSell.setX(sx-AppUtils.dpToPx(context,5));
                    ivSell.setY(sy);

                    ivSearch.setX(yx-AppUtils.dpToPx(context,5));
                    ivSearch.setY(yy);

                    LocalCacheStore.putString("isShowGuideOpenMain",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;

                }else if(type.equals("send_history")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_send_history,this,true);
                    int viewY=args.getInt("viewY",-100);
                    int viewH=args.getInt("viewHeight");
                    ImageView ivHistory=(ImageView) findViewById(R.id.ivGuideHistory);
                    if(viewY!=-100){

                        // Centres a 54dp-tall hint on the target view, with int halving as in the
                        // other centring branches.
                        float y=viewY+(viewH-AppUtils.dpToPx(context,54))/2;
                        ivHistory.setY(y);
                        ivHistory.setVisibility(VISIBLE);
                        LocalCacheStore.putString("isShowGuideOpenSendHistory",LocalCacheStore.getInstance(context).versionCode+"_1");
                        isShowLayout=true;
                    }

                }else if(type.equals("my_goods")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_my_goods,this,true);
                    int ix=args.getInt("infoX",-1);
                    int iy=args.getInt("infoY",-1);
                    int iw=args.getInt("infoWidth",-1);
                    int ih=args.getInt("infoHeight",-1);
                    int dx=args.getInt("dotX",-1);
                    int dy=args.getInt("dotY",-1);
                    int dw=args.getInt("dotWidth",-1);
                    int dh=args.getInt("dotHeight",-1);

                    ImageView ivInfo=(ImageView) findViewById(R.id.ivGuideInfo);
                    ImageView ivDot=(ImageView) findViewById(R.id.ivGuideDot);

                    // A missing key (default -1), zero or a negative value aborts after the layout
                    // is already inflated. No params, listener or marker are set in that case.
                    if(ix<=0||iy<=0||iw<=0||ih<=0||
                            dx<=0||dy<=0||dw<=0||dh<=0) {
                        return;
                    }

                    step=1;

                    int leftMargin=AppUtils.dpToPx(context,171);
                    int topMargin=AppUtils.dpToPx(context,83);
                    // Offsets the hint left by half of 171dp and up by half of 83dp from the info
                    // point. Example at 3x density: ix=600 and iy=900 give x=600-256=344 and
                    // y=900-124=776.
                    int x=ix-leftMargin/2;
                    int y=iy-topMargin/2;
                    ivInfo.setX(x);
                    ivInfo.setY(y);
                    ivInfo.setVisibility(VISIBLE);

                    int leftMargin1=AppUtils.dpToPx(context,136);
                    // Only x is shifted, by half of 136dp; y uses the dot's y as given.
                    int x1=dx-leftMargin1/2;
                    int y1=dy;
                    ivDot.setX(x1);
                    ivDot.setY(y1);

                    LocalCacheStore.putString("isShowGuideOpenMyGoods",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;

                }else if(type.equals("my_attention")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_my_attention,this,true);
                    int cancelY=args.getInt("cancelY",-100);
                    int itemHeight=args.getInt("itemHeight");
                    ImageView ivCancel=(ImageView) findViewById(R.id.ivGuideCancel);
                    if(cancelY!=-100){
                        int height=itemHeight;//item的高度

                        float y=cancelY+(height-AppUtils.dpToPx(context,33))/2;
                        ivCancel.setY(y);
                        ivCancel.setVisibility(VISIBLE);
                        LocalCacheStore.putString("isShowGuideOpenMyAttention",LocalCacheStore.getInstance(context).versionCode+"_1");
                        isShowLayout=true;
                    }

                }else if(type.equals("my_contacts")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_my_contacts,this,true);
                    int dx=args.getInt("dotX",-1);
                    int dy=args.getInt("dotY",-1);
                    int dw=args.getInt("dotWidth",-1);
                    int dh=args.getInt("dotHeight",-1);

                    ImageView ivDot=(ImageView) findViewById(R.id.ivGuideDot);
                    // Any non-positive dot value, including a missing one, stops before the marker
                    // is written.
                    if(dx<=0||dy<=0||dw<=0||dh<=0) {
                        return;
                    }

                    // Uses the dot coordinates directly, with no offset.
                    ivDot.setX(dx);
                    ivDot.setY(dy);
                    ivDot.setVisibility(VISIBLE);

                    LocalCacheStore.putString("isShowGuideOpenMyContacts",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;

                }else if(type.equals("message")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_message,this,true);
                    int viewY=args.getInt("viewY",-1);
                    int viewX=args.getInt("viewX",-1);


                    ImageView ivMessage=(ImageView) findViewById(R.id.ivGuideMessage);
                    // Both coordinates must be positive, so a target at x or y zero also aborts.
                    if(viewY<=0||viewX<=0) {
                        return;
                    }


                    float y=viewY-AppUtils.dpToPx(context,6);
                    ivMessage.setY(y);
                    // Example at 3x density: viewX=900 gives 900-435=465, and viewY=200 gives
                    // 200-18=182.
                    float x=viewX-AppUtils.dpToPx(context,145);
                    ivMessage.setX(x);

                    ivMessage.setVisibility(VISIBLE);
                    LocalCacheStore.putString("isShowGuideOpenMessage",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;

                }else if(type.equals("center_goods")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_center_goods,this,true);
                    int viewY=args.getInt("viewY",-1);
                    int viewX=args.getInt("viewX",-1);

                    int saleViewY=args.getInt("sale_viewY",-1);
                    int saleViewX=args.getInt("sale_viewX",-1);

                    ImageView ivGoods=(ImageView) findViewById(R.id.ivGuideGoods);
                    ImageView ivSale=(ImageView) findViewById(R.id.ivGuideSale);

                    if(viewY<=0||viewX<=0||saleViewY<=0||saleViewX<=0) {
                        return;
                    }

                    // Two-hint sequence: goods is shown now, and sale is revealed on the first
                    // tap.
                    step=1;


                    // Half of 152dp plus 10dp above the target. Example at 3x density: viewY=800
                    // gives 800-228-30=542.
                    float y=viewY-AppUtils.dpToPx(context,152)/2-AppUtils.dpToPx(context,10);
                    ivGoods.setY(y);
                    float x=viewX-AppUtils.dpToPx(context,103)/2-AppUtils.dpToPx(context,10);
                    ivGoods.setX(x);

                    ivGoods.setVisibility(VISIBLE);
                    // The same placement formula as the "center_sale" branch, so the sale hint
                    // sits identically in both guides.
                    float y1=saleViewY-AppUtils.dpToPx(context,138)/2-AppUtils.dpToPx(context,15);
                    ivSale.setY(y1);
                    float x1=saleViewX-AppUtils.dpToPx(context,100)/2-AppUtils.dpToPx(context,3);
                    ivSale.setX(x1);

                    LocalCacheStore.putString("isShowGuideCenterMyGoods",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;

                }else if(type.equals("center_sale")){

                    guideLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ac_guide_center_sale,this,true);
                    int viewY=args.getInt("viewY",-1);
                    int viewX=args.getInt("viewX",-1);

                    ImageView ivSale=(ImageView) findViewById(R.id.ivGuideSale);

                    if(viewY<=0||viewX<=0) {
                        return;
                    }

                    float y=viewY-AppUtils.dpToPx(context,138)/2-AppUtils.dpToPx(context,15);
                    ivSale.setY(y);
                    float x=viewX-AppUtils.dpToPx(context,100)/2-AppUtils.dpToPx(context,3);
                    ivSale.setX(x);

                    ivSale.setVisibility(VISIBLE);
                    LocalCacheStore.putString("isShowGuideCenterMySelling",LocalCacheStore.getInstance(context).versionCode+"_1");
                    isShowLayout=true;
                }
                if(isShowLayout){
                    // Because guideLayout is this view, this sets this view's own params so it
                    // fills its parent.
                    guideLayout.setLayoutParams(layoutParams);
                    // Every guide layout must contain an id rootView, or the click listener line
                    // throws a NullPointerException.
                    rootView=guideLayout.findViewById(R.id.rootView);
                    rootView.setOnClickListener(new GuideClickListener());
                }
            }
    }

    /**
     * 点击消失事件
     */
    final class GuideClickListener implements OnClickListener{

        @Override
        public final void onClick(View v) {
            // guideArgs is non-null here, because the listener is attached only after showGuide
            // stored a Bundle.
            String type=guideArgs.getString("type");

            if(TextUtils.isEmpty(type)){
                rootView.setVisibility(GONE);

            }else if(type.equals("main")){
                // For "main", steps 1 and 2 page forward: 1 swaps dynamic for sale, and 2 swaps
                // sale for search. After step reaches 3, the next tap hides rootView, so the guide
                // closes on the third tap.
                if(step>0&&step<3){

                ImageView ivDynamic=(ImageView)findViewById(R.id.ivGuideDynamic);
                ImageView ivSale=(ImageView)findViewById(R.id.ivGuideSale);
                ImageView ivSearch=(ImageView)findViewById(R.id.ivGuideYiSearch);
                if(1==step){
                    ivDynamic.setVisibility(GONE);
                    ivSale.setVisibility(VISIBLE);

                }else if(2==step){
                    ivSale.setVisibility(GONE);
                    ivSearch.setVisibility(VISIBLE);

                }
                step++;
                }else{
                    rootView.setVisibility(GONE);
                }

            }else if(type.equals("my_goods")){
                // Only step 1 swaps info for dot. The next tap, at step 2, hides the guide.
                if(step>0&&step<2){

                ImageView ivInfo=(ImageView) findViewById(R.id.ivGuideInfo);
                ImageView ivDot=(ImageView) findViewById(R.id.ivGuideDot);
                if(1==step){
                    ivInfo.setVisibility(GONE);
                    ivDot.setVisibility(VISIBLE);

                }
                step++;
                }else{
                    rootView.setVisibility(GONE);
                }

            }else if(type.equals("center_goods")){

                // Same two-stage flow as "my_goods": the first tap swaps goods for sale, and the
                // second tap hides the guide.
                if(step>0&&step<2){

                    ImageView ivGoods=(ImageView) findViewById(R.id.ivGuideGoods);
                    ImageView ivSale=(ImageView) findViewById(R.id.ivGuideSale);
                    if(1==step){
                        ivGoods.setVisibility(GONE);
                        ivSale.setVisibility(VISIBLE);
                    }
                    step++;
                }else{
                    rootView.setVisibility(GONE);
                }

            }else{
                // Single-hint guides close on the first tap.
                rootView.setVisibility(GONE);
            }

        }
    }
}
