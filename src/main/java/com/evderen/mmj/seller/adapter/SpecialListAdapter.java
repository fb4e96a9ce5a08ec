/*
 * Binds special-session entries to RecyclerView rows. Each row shows a cover image at a fixed
 * aspect ratio, a name, a mark and a "begin-end" time line. Every bind hides the row's shadow
 * overlay. When toggleCallback is set, tapping a row flips the overlay and reports the position
 * and new state, while the long-press handler returns false. Row taps routed through the holder's
 * onClick go to clickListener, and setSpecials swaps the data and redraws.
 */
package com.evderen.mmj.seller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.SpecialListResult;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.BaseRecyclerAdapter;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 专场列表的适配器
 */
public final class SpecialListAdapter extends BaseRecyclerAdapter {

    private Activity activity;
    private List<SpecialListResult.DataBean> specials;
    private Object extra;

    public SpecialListAdapter(Activity a, List<SpecialListResult.DataBean> special, Object data) {
        activity = a;
        specials = special;
        extra = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final SpecialViewHolder viewHolder = (SpecialViewHolder) holder;
        SpecialListResult.DataBean bean = specials.get(position);
        // The cover's size is left to the aspect ratio set below, and these params are not
        // changed.
        ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();

        // Both width and height must be decimal integer strings; otherwise Integer.valueOf throws
        // while the row is being bound.
        int currentWidth = Integer.valueOf(bean.width);
        int currentHeight = Integer.valueOf(bean.height);
        // 封面使用固定宽高比
        float aspectRatio = 2.0666666F;
        // The ratio is width divided by height, so the view computes the cover's height from its
        // width. For example, a 620px-wide cover gets about 620 / 2.0666666 = 300px of height.
        viewHolder.cover.setAspectRatio(aspectRatio);
        // A null cover URL clears the image a reused cover was showing.
        if (bean.coverpic != null) {
            Uri uri = AppUtils.parseUri(bean.coverpic);
            viewHolder.cover.setImageURI(uri);
        } else {
            viewHolder.cover.setImageURI((Uri) null);
        }

        viewHolder.name.setText(bean.specialname);
        viewHolder.mark.setText(bean.specialmark);

        String beginTime = bean.collectbegintime;
        String endTime = bean.collectendtime;
        // The two times are joined with a hyphen, so "A" and "B" display as "A-B".
        viewHolder.time.setText(beginTime + "-" + endTime);

        // This is reset on every bind, so a recycled row never shows another row's selection. The
        // overlay is the only place that selection is kept in this adapter.
        viewHolder.shadow.setVisibility(View.GONE);

        // The listeners are attached only if the callback exists at bind time, so it must be set
        // before rows are bound.
        if (toggleCallback != null) {
            viewHolder.itemView.setOnClickListener(new SpecialToggleListener(this, viewHolder));
            viewHolder.itemView.setOnLongClickListener(new SpecialLongClickListener(this, viewHolder));
        }

    }

    public void setSpecials(List<SpecialListResult.DataBean> items) {
        specials = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return specials != null ? specials.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_special_list, parent, false);
        return new SpecialViewHolder(view);
    }

    /**
     * This field receives a row position and whether the row is now selected, each time a row tap
     * toggles the overlay.
     */
    public OnToggleListener toggleCallback;

    public interface OnToggleListener {
        void onToggle(int position, boolean checked);
    }

    /**
     * This field is package-private; the holder calls it with the tapped position if it is set.
     */
    OnItemClickListener clickListener;

    final class SpecialViewHolder extends BaseViewHolder {
        SimpleDraweeView cover;
        TextView name;
        TextView mark;
        TextView time;
        RelativeLayout shadow;

        public SpecialViewHolder(View v) {
            super(v);
            cover = (SimpleDraweeView) v.findViewById(R.id.ivImage);
            name = (TextView) v.findViewById(R.id.special_name);
            time = (TextView) v.findViewById(R.id.special_time);
            mark = (TextView) v.findViewById(R.id.special_mark);
            shadow = (RelativeLayout) v.findViewById(R.id.rl_shadow);
        }

        @Override
        public void onClick(View v, int position) {
            // The base behaviour runs first, then the position is forwarded to clickListener if
            // one is set.
            super.onClick(v, position);
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }
    }

}
