/*
 * Backs a list of catalog types, showing each type's name and disabling the row whose classid
 * matches the selected class id. Calling setSelectedClassId redraws the list so the disabled row
 * moves. Recycled row views keep their child views in a holder stored as the view tag.
 */
package com.evderen.mmj.seller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.CatalogTypeObj;
import com.evderen.mmj.seller.view.MyTextView;

import java.util.List;

public final class CatalogTypeAdapter extends BaseAdapter{

    private Context context;
    private List<CatalogTypeObj> types;

    /**
     * A null or empty value means no row is disabled.
     */
    private String selectedClassId;

    public CatalogTypeAdapter(Context context, List<CatalogTypeObj> types){
        this.context = context;
        this.types = types;
    }

    public void setSelectedClassId(String selectedClassId) {
        this.selectedClassId = selectedClassId;
        // Refreshes the visible rows so the old selection is re-enabled and the new one disabled.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return types != null ? types.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogTypeViewHolder holder = null;
        // A new row is inflated and its views cached in a holder, while a recycled row reuses the
        // holder from its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_issue_auction_type, parent, false);
            holder = new CatalogTypeViewHolder();
            holder.rootView = convertView.findViewById(R.id.rootView);
            holder.nameView = (MyTextView) convertView.findViewById(R.id.tvTypeName);
            convertView.setTag(holder);
        }else{
            holder = (CatalogTypeViewHolder) convertView.getTag();
        }
        CatalogTypeObj obj = types.get(position);
        // Both branches set the state, because a recycled row may still carry the previous row's
        // disabled state.
        if(!TextUtils.isEmpty(selectedClassId) && selectedClassId.equals(obj.classid)){
            holder.rootView.setEnabled(false);
        }else{
            holder.rootView.setEnabled(true);
        }
        holder.nameView.setText(obj.classname);
        return convertView;
    }

    final class CatalogTypeViewHolder{
        public View rootView;
        public MyTextView nameView;
    }
}
