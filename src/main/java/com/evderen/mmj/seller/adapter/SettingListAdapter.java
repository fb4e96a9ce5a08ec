/*
 * Lists settings in a ListView, where each row shows a title and a checkbox. Row views are reused,
 * with a SettingViewHolder kept in the view's tag. Each bind sets the checkbox from rightstatus,
 * "0" for unchecked and "1" for checked, and only then attaches a new SettingCheckListener.
 * Because of that order, only the user's own taps reach the activity, together with the adapter's
 * type. The context passed in must be an Activity.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.SettingListBean;

import java.util.List;

public final class SettingListAdapter extends BaseAdapter {

    private List<SettingListBean> settings;
    private Context context;
    /**
     * This field is package-private so that SettingCheckListener can reach the hosting activity.
     */
    Activity activity;
    // 权限类型，随勾选状态一起回传给页面
    int type;

    /**
     * Holds the row's child views, found once at inflation and stored as the row's tag.
     */
    final class SettingViewHolder {
        public LinearLayout container;
        public TextView title;
        public CheckBox checkBox;
    }

    public SettingListAdapter(Context context, List<SettingListBean> settings, int type) {
        this.context = context;
        this.settings = settings;
        this.type = type;
        // The cast throws ClassCastException unless the context given is an Activity.
        activity = (Activity) this.context;
    }

    @Override
    public int getCount() {
        // The settings list must not be null.
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_setting_list, null);
            viewHolder = new SettingViewHolder();
            // ListView的单个Item
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_setting_item);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_setting_item);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            // Storing the holder in the tag lets reused rows skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SettingViewHolder) convertView.getTag();
        }
        final SettingListBean setting = settings.get(position);
        viewHolder.title.setText(setting.rightname);
        // 复用的条目先去掉旧监听，避免设置选中状态时回调上一条数据
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // 显示checkbox是否被选中
        if (setting.rightstatus.equals("0")) {
            viewHolder.checkBox.setChecked(false);
        } else if (setting.rightstatus.equals("1")) {
            viewHolder.checkBox.setChecked(true);
        }
        // This is attached only after the checked state is set, so the setChecked calls above
        // never trigger enableRight or disableRight.
        viewHolder.checkBox.setOnCheckedChangeListener(new SettingCheckListener(this, setting));
        return convertView;
    }

}
