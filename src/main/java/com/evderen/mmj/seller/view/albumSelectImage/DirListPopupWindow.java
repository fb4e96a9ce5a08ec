/*
 * Shows the scanned folder list in a popup that an outside touch closes, and routes taps back
 * through a listener field. The adapter and the click handler share the same dirs list, so a
 * tapped position indexes it directly.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evderen.mmj.seller.R;

import java.util.List;

/**
 * Popup listing the scanned folders; tapping one hands it to dirSelectedListener.
 */
final class DirListPopupWindow extends PopupWindow {

    interface OnDirSelectedListener {
        void onAlbumSelected(DirInfo dir);
    }

    /**
     * Set by the owner after construction; while it is null, taps do nothing.
     */
    OnDirSelectedListener dirSelectedListener;

    DirListPopupWindow(View content, int width, int height, boolean focusable, final List<DirInfo> dirs) {
        super(content, width, height, focusable);
        // A background lets a touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches close the popup; this relies on the transparent background set just
        // before.
        setOutsideTouchable(true);
        ListView listView = (ListView) content.findViewById(R.id.id_list_dir);
        listView.setAdapter(new DirectoryAdapter(content.getContext(), dirs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dirSelectedListener != null) {
                    dirSelectedListener.onAlbumSelected(dirs.get(position));
                }
            }
        });
    }
}
