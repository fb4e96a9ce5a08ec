/*
 * Measures an anchor view and opens the message-page novice guide pointing at it. The anchor's
 * on-screen bottom edge (less topOffset), its horizontal centre and its height go into a Bundle.
 * Only when the host is MainActivity does it inflate the guide stub and pass that Bundle to
 * NoviceGuideView.showGuide.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.view.NoviceGuideView;

final class NoviceGuideRunnable implements Runnable {
  final View anchorView;

  final MessageFragment fragment;

  final int topOffset;

  NoviceGuideRunnable(MessageFragment fragment, View anchorView, int topOffset) {
    this.fragment = fragment;
    this.anchorView = anchorView;
    this.topOffset = topOffset;
  }

  @Override
  public void run() {
    int height;
    // Width and height are 0 until the anchor has been laid out, so this must run after layout.
    height = anchorView.getHeight();
    int width;
    width = anchorView.getWidth();
    int[] pos;
    pos = new int[2];
    anchorView.getLocationOnScreen(pos);
    int vPosY;
    // Bottom edge shifted up by topOffset, e.g. screen y 300, topOffset 50 and height 80 give 330.
    vPosY = pos[1] - topOffset + height;
    int vPosX;
    // Horizontal centre, e.g. x 100 and width 200 give 200; integer division drops the half pixel
    // for odd widths.
    vPosX = pos[0] + width / 2;
    Bundle bundle;
    bundle = new Bundle();
    bundle.putString("type", "message");
    bundle.putInt("viewY", vPosY);
    bundle.putInt("viewX", vPosX);
    bundle.putInt("itemHeight", height);
    boolean flag = fragment.activity instanceof MainActivity;
    if (flag) {
      MainActivity activity;
      activity = (MainActivity)fragment.activity;
      ViewStub viewStubMessage;
      viewStubMessage = (ViewStub)activity.findViewById(R.id.viewstubMessage);
      // A ViewStub replaces itself on its first inflate, so the stub lookup above only finds it
      // once per activity instance.
      viewStubMessage.inflate();
      NoviceGuideView noviceGuideView;
      noviceGuideView = (NoviceGuideView)activity.findViewById(R.id.noviceGuideView);
      noviceGuideView.showGuide(bundle);
    }
  }
}
