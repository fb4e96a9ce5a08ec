/*
 * Routes navigation in a Crosswalk XWalkView. Bridge messages and reloads of the original URL go
 * to the base resource client. Other links are sorted by prefix: sale-work links open
 * GoodsDetailActivity and auction links open SpecialDetailActivity. Links inside OtherWebActivity,
 * or to the same path as the current page, stay in the view, and the rest open a new
 * OtherWebActivity.
 */
package com.evderen.mmj.seller.extrenweb;

import android.app.Activity;
import android.content.Intent;

import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.OtherWebActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;

import org.xwalk.core.XWalkView;

public class BaseRedirectionOtherResourceClient extends BaseResourceClient {
    public BaseRedirectionOtherResourceClient(Activity context, XWalkView vw) {
        super(context,vw);
    }

    public BaseRedirectionOtherResourceClient(Activity context, XWalkView vw,int pageNum) {
        super(context,vw,pageNum);
    }

    @Override
    public void onDocumentLoadedInFrame(XWalkView view, long frameId) {
        super.onDocumentLoadedInFrame(view,frameId);
    }


    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        boolean result = false;
        // URLs with the wvjbscheme prefix are bridge messages and are always left to the base
        // client.
        if(url.startsWith("wvjbscheme")) {
            result = super.shouldOverrideUrlLoading(view, url);
        }else{
            String baseUrl = null ;
            String originalBaseUrl = null ;
            String originalUrl = view.getOriginalUrl();
            if(originalUrl != null && url.startsWith("http")){
                baseUrl =  url.substring(0,(url.indexOf("?")>0?url.indexOf("?"):url.length()));
                originalBaseUrl =  originalUrl.substring(0,(originalUrl.indexOf("?")>0?originalUrl.indexOf("?"):originalUrl.length()));
            }

            // 如果 originalUrl 为空,证明不知道原地址,那就不特殊处理啦，直接跳转加载吧
            if((originalUrl == null) || (originalUrl.equals(url))){
                result = super.shouldOverrideUrlLoading(view, url);
            }else{
                // Each redirect starts the activity from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is set. The full URL goes in the "url" extra, and
                // returning true keeps this view from loading it.
                if(url.startsWith("http://m.shop.example/special/sale/works")){//返回到本APP的页面当中去
                    Intent intent = new Intent(appContext, GoodsDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    appContext.startActivity(intent);
                    result = true;

                }else if(url.startsWith("http://wap.mall.example/special/auction/view")){//返回到本APP的页面当中去
                    Intent intent = new Intent(appContext, SpecialDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    appContext.startActivity(intent);
                    result = true;

                }else if(OtherWebActivity.class.isInstance(mActivity)){//当前是OtherWebActivity页面,---->直接加载
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                else if(originalBaseUrl!= null && originalBaseUrl.equals(baseUrl)){
                    result = super.shouldOverrideUrlLoading(view, url);

                }else{
                    // A link to a different path, or any non-http link, opens in a new
                    // OtherWebActivity.
                    Intent intent = new Intent(appContext, OtherWebActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",url);
                    appContext.startActivity(intent);
                    result = true;
                }
            }
        }

        return result;
    }
}
