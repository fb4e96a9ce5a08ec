/*
 * Opens a private chat for the targetId and title taken from the query of the launching intent's
 * data URI. When the cached rcUserBlock flag is set, it first inserts a notice from the cached uid
 * into that conversation. It then points the layout's conversation fragment at a rong URI for the
 * target. The title bar's left icon closes the screen.
 */
package com.evderen.mmj.seller.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.view.TitleBarTheme;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

public class ConversationStaticActivity extends BaseActivity implements View.OnClickListener {
  private final String tag = "ConversationStaticActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation);
    // The launching intent must carry a data URI. targetId is not checked and is null when the
    // query lacks it.
    String targetId = getIntent().getData().getQueryParameter("targetId");
    String title = getIntent().getData().getQueryParameter("title");
    if (title== null) title = "";
    TitleBarTheme titleBarTheme = (TitleBarTheme) findViewById(R.id.headerBar);
    titleBarTheme.setLeftIconAndTitle(
            R.mipmap.goback, title, this);
    // getInstance is called before each static read of prefs or getString, and its return value is
    // not used.
    LocalCacheStore.getInstance(context);
    if (LocalCacheStore.prefs.getBoolean("rcUserBlock", false)) {
      InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(getString(R.string.user_block_hint));
      LocalCacheStore.getInstance(context);
      String uid = LocalCacheStore.getString("uid", "");
      RongIMClient.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, uid, informationNotificationMessage, new ConversationStaticCallback(this));
    }
    ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
            .appendQueryParameter("targetId", targetId).build();
    fragment.setUri(uri);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.title_bar_left_icon) {
      finish();
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    com.c.a.b_2.a(tag);
    com.c.a.b_2.b(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    com.c.a.b_2.b(tag);
    com.c.a.b_2.a(this);
  }
}
