/*
 * Looks up each view of the photo dialog layout by id, stores it in the matching
 * PhotoDialogActivity field, and gives each tappable view a click listener built from this binder
 * and the target. unbind later drops those field references. bind must run before the activity
 * reads the fields, and ButterKnife.bind in onCreate does that.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;

public class PhotoDialogActivity$$ViewBinder<T extends PhotoDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting this description when the id is absent from
        // the layout, so every bound view is mandatory. The top area is kept as a plain View and
        // needs no cast.
        view = finder.findRequiredView(source, R.id.dialog_view_top, "field 'dialogViewTop' and method 'onTopClick'");
        target.dialogViewTop = view;
        view.setOnClickListener(new PhotoDialogTopClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'btnTakePhoto' and method 'onTakePhotoClick'");
        target.btnTakePhoto = finder.castView(view, R.id.btn_take_photo, "field 'btnTakePhoto'");
        view.setOnClickListener(new PhotoDialogTakePhotoListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_from_album, "field 'btnFromAlbum' and method 'onFromAlbumClick'");
        target.btnFromAlbum = finder.castView(view, R.id.btn_from_album, "field 'btnFromAlbum'");
        view.setOnClickListener(new PhotoDialogAlbumClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancelClick'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view.setOnClickListener(new PhotoDialogCancelClickListener(this, target));
        // llBottom is only stored and gets no click listener.
        view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the listeners set in bind stay on the views.
        target.dialogViewTop = null;
        target.btnTakePhoto = null;
        target.btnFromAlbum = null;
        target.btnCancel = null;
        target.llBottom = null;
    }
}
