package com.evderen.mmj.seller.view.albumSelectImage;

/** Keeps the done button's "(n/max)完成" text and enabled state in step with the selection. */
final class SelectionCountListener implements ImageGridAdapter.OnSelectionChangedListener {
    final SelectImageActivity activity;

    SelectionCountListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        int count = activity.selectedCount + SelectImageActivity.selectedImages.size();
        if (count > 0) {
            activity.doneButton.setEnabled(true);
            activity.doneButton.setText("(" + count + "/" + activity.maxSelectCount + ")" + "完成");
        } else {
            activity.doneButton.setText("完成");
            activity.doneButton.setEnabled(false);
        }
    }
}
