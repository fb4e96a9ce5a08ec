// Stand-in for a ShareSDK social platform: share() records the share in ShareSDK and reports success to the listener (not the real library).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * share() sends nothing: it records the platform name and params in ShareSDK and calls onComplete
 * at once with an empty map, never onError or onCancel.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.lastPlatform = getName();
        ShareSDK.lastParams = params;
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public void removeAccount() {
    }

    public static class ShareParams {
        public String title, text, url, titleUrl, imageUrl;
        public int shareType;

        public void setTitle(String title) { this.title = title; }

        public void setText(String text) { this.text = text; }

        public void setUrl(String url) { this.url = url; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
