package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.util.StorageUtil;

import java.io.File;

/**
 * Deletes the current user's local contacts cache file, then has MainActivity reload contacts from
 * scratch.
 */
final class ClearContactsCacheClickListener implements View.OnClickListener {
  final MessageFragment fragment;

  ClearContactsCacheClickListener(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(
    View view
  ) {
    // Make sure the cache store is set up before the user id is read
    LocalCacheStore.getInstance(fragment.context.getApplicationContext());
    String useId = LocalCacheStore.getString("uid", "");
    // The file name is keyed by user, e.g. uid "42" gives "evderen_local_contacts_42" in the data
    // dir.
    String cacheStoreKey = "evderen_local_contacts_" + useId;
    File cacheFile = StorageUtil.getStorageDir(fragment.context.getApplicationContext(), "/evderen/mmj/seller/data");
    String abPath = "/" + cacheStoreKey;
    File noticeFile = new File(cacheFile, abPath);
    // A missing file is not treated as an error; the reload below runs either way.
    noticeFile.delete();
    ((MainActivity) fragment.activity).syncBinder.startSync(true);
  }
}
