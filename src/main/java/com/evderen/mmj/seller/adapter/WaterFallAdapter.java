/*
 * Binds goods items to water-fall cards. Each image is half the screen wide, with its height
 * scaled from the item's own width and height, and the card also shows name, price and formatted
 * date. Every card's dot menu shares one WaterFallMenuListener, which reads the bean from the
 * dot's tag and opens a modify/delete dialog that ends in modifyCallback. When toggleCallback is
 * set, tapping a card flips its shadow overlay and reports the selection. setItems swaps the list
 * and redraws.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.WaterFallResult.WaterFallBean;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 自定义瀑布流的适配器
 */
public final class WaterFallAdapter extends BaseRecyclerAdapter {

    /**
     * This field is package-private so that WaterFallMenuListener can build the dialog and read
     * its strings.
     */
    Activity activity;
    private List<WaterFallBean> items;
    private LayoutInflater inflater;

    /**
     * One listener serves every card, which works only because each dot carries its own bean as a
     * tag.
     */
    private View.OnClickListener clickListener = new WaterFallMenuListener(this);
    private Pull2RefreshRecyclerView recyclerView;

    public WaterFallAdapter(Activity a, List<WaterFallBean> bean, Pull2RefreshRecyclerView view) {
        inflater = LayoutInflater.from(a);
        items = bean;
        activity = a;
        recyclerView = view;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        WaterFallViewHolder viewHolder = (WaterFallViewHolder) holder;
        WaterFallBean bean = items.get(position);
        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        // 图片原始宽、高
        int currentWidth = Integer.valueOf(bean.width);
        int currentHeight = Integer.valueOf(bean.height);
        // 图片宽、高设置
        int screenWidth = AppUtils.getScreenWidth(activity) / 2;
        // The multiplication comes before the division, so no precision is lost to integer
        // division. For example, a 1080px screen gives 540, and an 800x1200 image gives 540 * 1200
        // / 800 = 810px.
        int adjustHeight = screenWidth * currentHeight / currentWidth;

        params.width = screenWidth;
        params.height = adjustHeight;
        viewHolder.image.setLayoutParams(params);

        viewHolder.title.setText(bean.goodsname);
        viewHolder.price.setText(bean.evaluateprice);
        String date = AppUtils.formatDate(bean.timeline);
        viewHolder.date.setText(date);
        String goodspic = bean.goodspic;
        if (goodspic != null) {
            Uri parse = Uri.parse(goodspic);
            viewHolder.image.setImageURI(parse);
        }

        // 编辑作品菜单
        viewHolder.dot.setTag(bean);
        // The tag set just above is how the shared menu listener knows which bean was tapped. It
        // is rewritten on every bind, so a recycled dot reports its current item.
        viewHolder.dot.setOnClickListener(clickListener);

        // This is cleared on every bind, so a recycled card does not show another item's
        // selection.
        viewHolder.shadow.setVisibility(View.GONE);

        // The callback must already be set when a card binds, or that card gets no toggle or
        // long-press listener.
        if (toggleCallback != null) {
            viewHolder.itemView.setOnClickListener(new WaterFallToggleListener(this, viewHolder));
            viewHolder.itemView.setOnLongClickListener(new WaterFallLongClickListener(this, viewHolder));
        }

    }

    public void setItems(List<WaterFallBean> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return items != null ? items.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_staggered_home, parent, false);
        return new WaterFallViewHolder(view);
    }

    /**
     * Receives the goods code of the item chosen from a card's dot menu.
     */
    public interface OnModifyListener {
        void onModify(String code);
        void onDelete(String code);
    }

    /**
     * When this is null, both menu choices do nothing.
     */
    public OnModifyListener modifyCallback;

    public interface OnToggleListener {
        void onToggle(int position, boolean isChecked);
    }

    /**
     * This field receives a card position and its new selected state each time a tap toggles the
     * overlay.
     */
    public OnToggleListener toggleCallback;

    /**
     * Holds each card's child views, found once when the card is inflated.
     */
    final class WaterFallViewHolder extends BaseViewHolder {
        LinearLayout container;
        SimpleDraweeView image;
        TextView title, price, date;
        RelativeLayout dot;
        RelativeLayout shadow;

        public WaterFallViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.LL_waterfall_bottom);
            image = (SimpleDraweeView) view.findViewById(R.id.iv_waterfall);
            title = (TextView) view.findViewById(R.id.tv_waterfall_title);
            price = (TextView) view.findViewById(R.id.tv_waterfall_price);
            date = (TextView) view.findViewById(R.id.tv_waterfall_date);
            dot = (RelativeLayout) view.findViewById(R.id.rl_waterfall_dot);
            shadow = (RelativeLayout) view.findViewById(R.id.rl_waterfall_shadow);
        }
    }

}
