/*
 * Measures two rows of the user-center content view, the collection row and the selling row, and
 * hands their centre points to the novice guide overlay in MainActivity. It runs as a posted
 * Runnable, so the rows are already laid out and have real sizes and positions. Screen y positions
 * are shifted up by the status bar height to make them relative to the area below it.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;

/**
 * 计算出引导图片的位置
 */
final class GuideShowTask implements Runnable {
    final UserCenterFragment fragment;
    /**
     * Subtracted from each screen y position; the fragment measures it before posting this task.
     */
    final int statusBarHeight;
    GuideShowTask(UserCenterFragment inst, int i) {
        fragment = inst;
        statusBarHeight = i;
    }

    @Override public final void run() {
        View collectionView = fragment.contentView.
                findViewById(R.id.rlMyCollection);
        if (collectionView != null) {
            int height = collectionView.getHeight();
            int width = collectionView.getWidth();
            int[] locations = new int[2];
            collectionView.getLocationOnScreen(locations);
            int top = locations[1] - statusBarHeight;
            // Centre of the row. For example, a row at screen y 300 with height 80 and a status
            // bar of 50 gives top 250 and viewY 250 + 40 = 290.
            int viewY = top + height / 2;
            int viewX = locations[0] + width / 2;

            View saleView = fragment.contentView.findViewById(R.id.rlMySealing);
            if (saleView != null) {
                int saleH = saleView.getHeight();
                int saleW = saleView.getWidth();
                int[] saleLoc = new int[2];
                saleView.getLocationOnScreen(saleLoc);
                int saleTop = saleLoc[1] - statusBarHeight;
                int sale_viewY = saleTop + saleH / 2;
                int sale_viewX = saleLoc[0] + saleW / 2;

                Bundle bundle = new Bundle();
                // Bundle read by NoviceGuideView.showGuide, holding a type tag and the centre
                // points of both targets.
                bundle.putString("type", "center_goods");
                bundle.putInt("viewY", viewY);
                bundle.putInt("viewX", viewX);
                bundle.putInt("sale_viewY", sale_viewY);
                bundle.putInt("sale_viewX", sale_viewX);

                // inflate replaces the stub in the activity's layout, so this path is meant to run
                // once per activity; the fragment sets guideShowing before it posts this task.
                if (fragment.activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) fragment.activity;
                    ViewStub viewStub = (ViewStub) mainActivity.
                            findViewById(R.id.viewstubCenter);
                    viewStub.inflate();
                    NoviceGuideView noviceGuideView = (NoviceGuideView) mainActivity.
                            findViewById(R.id.noviceGuideView);
                    noviceGuideView.showGuide(bundle);
                }
            }
        }
    }
}
