/*
 * Builds and shows the app's dialogs: a text editor, an invitation sheet, a photo source picker, a
 * contact action sheet and a multi-select grid. Each builder inflates a layout into a MyMenuStyle
 * Dialog and sizes its window through applyDialogLayout. It shows the dialog unless the activity
 * is finishing, slides the content panel in and wires small listeners that dismiss first and may
 * then forward the click. The static selectedItems list holds the grid dialog's state:
 * showGridDialog resets it, the adapter adds pre-checked entries to it, and GridConfirmListener
 * reads it on confirm.
 */
package com.evderen.mmj.seller.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;
import com.evderen.mmj.seller.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DialogUtils {

    /**
     * Opens the single-field edit dialog prefilled with content, and passes type unchanged to
     * ConfirmEditListener. The context must be an Activity, because it is cast for the finishing
     * check and in applyDialogLayout.
     */
    public static Dialog showEditDialog(Context context, String title, int type, String content) {
        Dialog editDialog = new Dialog(context, R.style.MyMenuStyle);
        editDialog.getWindow().setGravity(Gravity.CENTER);
        editDialog.setContentView(R.layout.dialog_get_edit);
        applyDialogLayout(context, editDialog);
        // For a finishing activity show() is skipped, but the views below are still looked up and
        // wired, and the dialog is returned without being shown.
        if (!((Activity) context).isFinishing()) {
            editDialog.show();
        }

        MyTextView tv_title = (MyTextView) editDialog.findViewById(R.id.tv_title);
        final EditText et_content = (EditText) editDialog.findViewById(R.id.et_content);
        LinearLayout ll_content_close = (LinearLayout) editDialog.findViewById(R.id.ll_content_close);
        MyTextView btn_confirm = (MyTextView) editDialog.findViewById(R.id.btn_confirm);
        MyTextView btn_cancel = (MyTextView) editDialog.findViewById(R.id.btn_cancel);
        LinearLayout ll_content = (LinearLayout) editDialog.findViewById(R.id.ll_content);
        // This panel slides in from the top, while the other dialogs use push_bottom_in.
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
        ll_content.startAnimation(showAnim);

        tv_title.setText(title);

        // A null content leaves the field as the layout defines it; otherwise the cursor goes to
        // the end, so "abc" puts the selection at index 3.
        if (content != null) {
            et_content.setText(content);
            et_content.setSelection(content.length());
        }
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        // The keyboard is requested 300 ms later, after show() and requestFocus() above. The task
        // is posted to the edit field and runs on the main thread.
        et_content.postDelayed(new ShowKeyboardTask(et_content), 300);

        // Clear only empties the field. The area below the panel and the cancel button close the
        // dialog without saving, and confirm is the button that passes the text on.
        ll_content_close.setOnClickListener(new ClearTextListener(et_content));
        editDialog.findViewById(R.id.dialog_view_bottom).setOnClickListener(new DismissBottomListener(editDialog));
        btn_confirm.setOnClickListener(new ConfirmEditListener(context, et_content, type, editDialog));
        btn_cancel.setOnClickListener(new DismissCancelListener(editDialog));

        return editDialog;
    }

    /**
     * Shows a bottom sheet whose send button displays titleName. Tapping send dismisses the sheet
     * and then calls clickListener; the top area and cancel only dismiss.
     */
    public static Dialog showInvitationDialog(Context context, String titleName, OnClickListener clickListener) {
        Dialog invitationDialog = new Dialog(context, R.style.MyMenuStyle);
        invitationDialog.getWindow().setGravity(Gravity.CENTER);
        invitationDialog.setContentView(R.layout.dialog_get_invitation);
        applyDialogLayout(context, invitationDialog);
        if (!((Activity) context).isFinishing()) {
            invitationDialog.show();
        }

        MyTextView btn_sendInvitation = (MyTextView) invitationDialog.findViewById(R.id.send_invitation);
        MyTextView btn_cancel = (MyTextView) invitationDialog.findViewById(R.id.btn_cancel);
        LinearLayout ll_content = (LinearLayout) invitationDialog.findViewById(R.id.ll_content);
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        ll_content.startAnimation(showAnim);

        btn_sendInvitation.setText(titleName);

        invitationDialog.findViewById(R.id.dialog_view_top).setOnClickListener(new DismissTopListener(invitationDialog));
        btn_sendInvitation.setOnClickListener(new DismissInvitationListener(invitationDialog, clickListener));
        btn_cancel.setOnClickListener(new InvitationCancelListener(invitationDialog));

        return invitationDialog;
    }

    /**
     * Photo source sheet: text1 labels btn_take_photo and text2 labels the album button. Each of
     * these dismisses the sheet before calling its matching listener, so both listeners must not
     * be null.
     */
    public static Dialog showPhotoDialog(Context context, String text1, String text2, OnClickListener clickListener1, OnClickListener clickListener2) {
        Dialog photoDialog = new Dialog(context, R.style.MyMenuStyle);
        photoDialog.getWindow().setGravity(Gravity.CENTER);
        photoDialog.setContentView(R.layout.dialog_get_photo);
        applyDialogLayout(context, photoDialog);
        if (!((Activity) context).isFinishing()) {
            photoDialog.show();
        }

        MyTextView btn_takePhoto = (MyTextView) photoDialog.findViewById(R.id.btn_take_photo);
        MyTextView btn_fromAlbum = (MyTextView) photoDialog.findViewById(R.id.btn_from_album);
        MyTextView btn_cancel = (MyTextView) photoDialog.findViewById(R.id.btn_cancel);
        LinearLayout ll_content = (LinearLayout) photoDialog.findViewById(R.id.ll_content);
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        ll_content.startAnimation(showAnim);

        btn_takePhoto.setText(text1);
        btn_fromAlbum.setText(text2);

        photoDialog.findViewById(R.id.dialog_view_top).setOnClickListener(new PhotoTopDismissListener(photoDialog));
        btn_takePhoto.setOnClickListener(new PhotoCallbackListener(photoDialog, clickListener1));
        btn_fromAlbum.setOnClickListener(new AlbumCallbackListener(photoDialog, clickListener2));
        btn_cancel.setOnClickListener(new DialogDismissListener(photoDialog));

        return photoDialog;
    }

    /**
     * Contact action sheet with three labelled rows: text1 is the name row, text2 the message row
     * and text3 the cancel-attention row. The listener order differs from the text order:
     * clickListener1 serves the message row, clickListener2 the cancel-attention row and
     * clickListener3 the name row. Only clickListener3 may be null.
     */
    public static Dialog showContactsDialog(Context context, String text1, String text2, String text3, OnClickListener clickListener1, OnClickListener clickListener2, OnClickListener clickListener3) {
        Dialog contactsDialog = new Dialog(context, R.style.MyMenuStyle);
        contactsDialog.getWindow().setGravity(Gravity.CENTER);
        contactsDialog.setContentView(R.layout.dialog_get_contacts);
        applyDialogLayout(context, contactsDialog);
        if (!((Activity) context).isFinishing()) {
            contactsDialog.show();
        }

        MyTextView btn_contactsName = (MyTextView) contactsDialog.findViewById(R.id.btn_contacts_name);
        MyTextView btn_sendMessage = (MyTextView) contactsDialog.findViewById(R.id.btn_send_message);
        MyTextView btn_cancelAttention = (MyTextView) contactsDialog.findViewById(R.id.btn_cancel_attention);
        MyTextView btn_cancel = (MyTextView) contactsDialog.findViewById(R.id.btn_cancel);
        LinearLayout ll_content = (LinearLayout) contactsDialog.findViewById(R.id.ll_content);
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        ll_content.startAnimation(showAnim);

        btn_contactsName.setText(text1);
        btn_sendMessage.setText(text2);
        btn_cancelAttention.setText(text3);

        contactsDialog.findViewById(R.id.dialog_view_top).setOnClickListener(new DialogCloseListener(contactsDialog));
        btn_sendMessage.setOnClickListener(new DismissThenClickListener(contactsDialog, clickListener1));
        btn_cancelAttention.setOnClickListener(new DismissCancelCallbackListener(contactsDialog, clickListener2));
        btn_contactsName.setOnClickListener(new DismissContactCallbackListener(contactsDialog, clickListener3));
        btn_cancel.setOnClickListener(new DismissContactCancelListener(contactsDialog));

        return contactsDialog;
    }

    /**
     * Items picked in the most recent grid dialog. Every showGridDialog call replaces it with a
     * fresh list, and GridConfirmListener reads it on confirm, so only one grid dialog's selection
     * is held at a time.
     */
    static List<IdentifyOrHobbyBean> selectedItems;

    /**
     * Multi-select grid in which the names in checkedItems start checked. type sets the value
     * passed to the adapter and goes on to GridConfirmListener, which acts on types 1 and 2 in
     * RegisterInfoActivity.
     */
    public static Dialog showGridDialog(final Context context, List<IdentifyOrHobbyBean> items, final int type, String title, List<String> checkedItems) {
        final Dialog gridDialog = new Dialog(context, R.style.MyMenuStyle);
        gridDialog.getWindow().setGravity(Gravity.CENTER);
        gridDialog.setContentView(R.layout.dialog_get_grid);
        applyDialogLayout(context, gridDialog);
        if (!((Activity) context).isFinishing()) {
            gridDialog.show();
        }

        GridView gridview = (GridView) gridDialog.findViewById(R.id.dialog_gridview);
        MyTextView btn_otherIdentify = (MyTextView) gridDialog.findViewById(R.id.btn_confirm);
        MyTextView btn_cancel = (MyTextView) gridDialog.findViewById(R.id.btn_cancel);
        MyTextView btn_title = (MyTextView) gridDialog.findViewById(R.id.btn_title);
        LinearLayout ll_content = (LinearLayout) gridDialog.findViewById(R.id.ll_content);
        btn_title.setText(title);
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        ll_content.startAnimation(showAnim);
        // Reset before the adapter is created, because getView adds pre-checked beans to this list
        // as rows are bound.
        selectedItems = new ArrayList<>();
        // Type 1 gives 3 and any other type gives 5; the adapter stores the value.
        int columns = 1 == type ? 3 : 5;
        IdentifyGridAdapter adapter = new IdentifyGridAdapter(context, items, checkedItems, columns);
        gridview.setAdapter(adapter);

        gridDialog.findViewById(R.id.dialog_view_top).setOnClickListener(new DismissGridTopListener(gridDialog));
        // Confirm reads the shared selectedItems list, not the adapter.
        btn_otherIdentify.setOnClickListener(new GridConfirmListener(context, type, checkedItems, gridDialog));
        btn_cancel.setOnClickListener(new GridCancelListener(gridDialog));

        return gridDialog;
    }

    /**
     * Binds each item to a CheckBox row, checks the rows whose name appears in checkedItems, and
     * slides every row in from the right with a delay based on its position.
     */
    static final class IdentifyGridAdapter extends BaseAdapter {

        private Context context;
        List<IdentifyOrHobbyBean> items;
        /**
         * Names to pre-check; when null, every row starts unchecked.
         */
        private List<String> checkedItems;

        int columns;

        private IdentifyGridAdapter(Context context, List<IdentifyOrHobbyBean> items, List<String> checkedItems, int columns) {
            this.context = context;
            this.items = items;
            this.checkedItems = checkedItems;
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new bean is made on each bind. It is filled only for pre-checked rows and
            // otherwise reaches IdentifyCheckListener empty.
            final IdentifyOrHobbyBean bean = new IdentifyOrHobbyBean();
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.dialog_grid_item, null);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.grid_btn);

            String itemName = items.get(position).getName();
            // The old listener is removed before setChecked, so a recycled view does not report
            // the new check state to the listener of the row it showed before.
            checkBox.setOnCheckedChangeListener(null);
            if (null != checkedItems && checkedItems.contains(itemName)) {
                checkBox.setChecked(true);
                bean.setName(items.get(position).getName());
                bean.setId(items.get(position).getId());
                // The contains check stops repeated binding of the same row, as in scrolling or
                // re-layout, from adding the bean twice; whether it matches depends on how
                // IdentifyOrHobbyBean defines equality.
                if (!selectedItems.contains(bean))
                    selectedItems.add(bean);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setText(items.get(position).getName());

            // 身份动画移动
            float fromXDelta = checkBox.getX() + AppUtils.getScreenWidth(context);
            float toXDelta = checkBox.getX();
            float fromYDelta = 0;
            float toYDelta = 0;

            // The row starts offset by one screen width plus its X position and ends at its X
            // offset, so it slides in from the right along a flat line.
            TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            // Durations rise by 200 ms across each group of four positions and by 100 ms per
            // group. Position 6 gives temp 1 and remainder 2, so 100 + 500 = 600 ms; position 0
            // gives 100 ms.
            int temp = position / 4;
            if (position % 4 == 0) {
                anim.setDuration(temp * 100 + 100);
            } else if (position % 4 == 1) {
                anim.setDuration(temp * 100 + 300);
            } else if (position % 4 == 2) {
                anim.setDuration(temp * 100 + 500);
            } else if (position % 4 == 3) {
                anim.setDuration(temp * 100 + 700);
            }
            checkBox.setAnimation(anim);
            anim.startNow();

            // Attached after setChecked, so the check set above does not trigger it. It receives
            // the adapter, the row's CheckBox, the bean and the position.
            checkBox.setOnCheckedChangeListener(new IdentifyCheckListener(this, checkBox, bean, position));

            return convertView;
        }
    }

    /**
     * Writes a full height and the screen width into the dialog window's attributes object, taking
     * the width in pixels from the activity's default display. The context must be an Activity.
     */
    public static void applyDialogLayout(Context context, final Dialog dialog) {
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        View view = ((Activity) context).getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The width comes from the display metrics, so a display 1080 pixels wide gives a dialog
        // 1080 pixels wide.
        params.width = dm.widthPixels;
    }
}
