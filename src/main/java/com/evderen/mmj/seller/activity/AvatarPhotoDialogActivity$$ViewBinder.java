/*
 * Binds the five views of AvatarPhotoDialogActivity by id from the given source and attaches a
 * listener built from this binder and the target to four of them. unbind clears the same five
 * fields. findRequiredView fails when an id is absent from the source.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.MyTextView;

public class AvatarPhotoDialogActivity$$ViewBinder<T extends AvatarPhotoDialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // dialogViewTop is declared as a plain View, so unlike the three buttons it is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.dialog_view_top, "field 'dialogViewTop' and method 'onTopClick'");
    target.dialogViewTop = view;
    view.setOnClickListener(new AvatarTopClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'onTakePhotoClick'");
    target.btnTakePhoto = finder.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'");
    view.setOnClickListener(new AvatarPhotoTakeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_from_album, "field 'btnFromAlbum' and method 'onFromAlbumClick'");
    target.btnFromAlbum = finder.castView(view, R.id.btn_from_album, "field 'btnFromAlbum'");
    view.setOnClickListener(new AvatarPhotoAlbumClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new AvatarPhotoCancelClickListener(this, target));
    // llBottom gets no click listener; castView converts the found view to the field's
    // LinearLayout type.
    target.llBottom = finder.castView((View) finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'"), R.id.llBottom, "field 'llBottom'");
  }

  /**
   * Clears every field that bind set, so the target holds no view references after unbind.
   */
  @Override public void unbind(T target) {
    target.dialogViewTop = null;
    target.btnTakePhoto = null;
    target.btnFromAlbum = null;
    target.btnCancel = null;
    target.llBottom = null;
  }
}
