/*
 * Shows a grid of service entries from the /app/serv/index reply, headed by two built-in entries
 * for sending to auction and sending for sale. onActivityCreated loads the entry titles, shows the
 * loading view and sends the first request; onHiddenChanged sends another request each time the
 * fragment is shown again. Each reply goes through addDefaultItems and showItems, which store the
 * list in indexData and feed the grid adapter. onItemClick maps a tapped position back into
 * indexData to open SaleAuctionDialogActivity or a web page, and the search box and the icon both
 * open the search screen.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.OtherWebActivity;
import com.evderen.mmj.seller.activity.SaleAuctionDialogActivity;
import com.evderen.mmj.seller.activity.YiSearchActivity;
import com.evderen.mmj.seller.adapter.ServerGridAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.ServerIndexData;
import com.evderen.mmj.seller.model.ServerIndexResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.view.ExpandGridView;
import com.evderen.mmj.seller.view.LoadingView;
import com.squareup.okhttp.Call;

import java.util.ArrayList;

public final class ServiceFragment extends BaseNetFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String tag = "ServiceFragment";
    private TextView searchInput;
    private ImageView icon;
    private LoadingView loadingView;
    private ExpandGridView buttonGrid;
    /**
     * The list on screen, shared with the adapter. onItemClick indexes into it by grid position,
     * so showItems sets this field and the adapter's list together.
     */
    private ArrayList<ServerIndexData> indexData;
    private ServerGridAdapter adapter;
    private String auctionTitle;
    private String saleTitle;

    /**
     * Inserts at index 0 twice, so auction ends up first and sale second; e.g. a server list [x,
     * y] becomes [auction, sale, x, y]. It changes the given list in place and uses the titles
     * loaded in onActivityCreated.
     */
    private void addDefaultItems(ArrayList<ServerIndexData> data) {

        ServerIndexData indexData1 = new ServerIndexData();
        indexData1.href = "app://sale";
        indexData1.imgSrc = "res://com.evderen.mmj.seller/2130903152";
        indexData1.title = saleTitle;
        data.add(0, indexData1);
        ServerIndexData indexData2 = new ServerIndexData();
        indexData2.href = "app://auction";
        indexData2.imgSrc = "res://com.evderen.mmj.seller/2130903151";
        indexData2.title = auctionTitle;
        data.add(0, indexData2);
    }

    private void showItems(ArrayList<ServerIndexData> data) {
        if (data != null) {
            indexData = data;
            // The first list creates the adapter; later lists replace its servers and notify it,
            // so the grid keeps the same adapter.
            if (adapter == null) {
                adapter = new ServerGridAdapter(context, data);
                buttonGrid.setAdapter(adapter);
            } else {
                adapter.servers = data;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onSuccess(String reqId, ResultCode code, BaseResult result) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/serv/index", reqId)) {
            ServerIndexResult mResult = (ServerIndexResult) result;
            // A null result or a null data list falls back to a list holding only the two built-in
            // entries.
            ArrayList<ServerIndexData> indexDatas = mResult == null ? null : mResult.data;
            if (mResult == null || indexDatas == null) {
                indexDatas = new ArrayList<>();
                addDefaultItems(indexDatas);
                showItems(indexDatas);
            } else {
                addDefaultItems(indexDatas);
                showItems(indexDatas);
            }
        }
    }

    @Override
    protected void onFailure(String reqId, ResultCode code, BaseResult result) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/serv/index", reqId)) {
            // A failure keeps a grid that already has entries and only fills an empty one with the
            // built-in entries.
            if (indexData == null || indexData.isEmpty()) {
                ArrayList<ServerIndexData> data = new ArrayList<>();
                addDefaultItems(data);
                showItems(data);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The titles are read here, before the first request, so the replies to the request below
        // find them set.
        auctionTitle = getString(R.string.i_wang_send_auction);
        saleTitle = getString(R.string.i_wang_send_sale);
        buttonGrid.setOnItemClickListener(this);
        loadingView.show();
        ApiClient client = ApiClient.getInstance(context);
        int reqId = this.hashCode();
        Call call = client.getServerIndex(reqId, false);
        addRequest(call);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        searchInput = (TextView) view.findViewById(R.id.tvInput);
        icon = (ImageView) view.findViewById(R.id.ivIcon);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        buttonGrid = (ExpandGridView) view.findViewById(R.id.gvButtons);

        searchInput.setOnClickListener(this);
        icon.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, YiSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) { //显示到界面上才进行刷新
            // Each re-show asks for the cached list (the network when none is cached), and its
            // reply rebuilds the grid with the defaults added again.
            ApiClient client = ApiClient.getInstance(context);
            int reqId = this.hashCode();

            Call call = client.getServerIndex(reqId, true);
            addRequest(call);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into indexData, so after any reply positions 0 and 1 are the
        // built-in entries; any other href is opened as a URL in OtherWebActivity.
        ServerIndexData data = indexData.get(position);
        String href = data.href;

        if (href.equals("app://sale")) {
            Intent intent = new Intent(context, SaleAuctionDialogActivity.class);
            intent.putExtra("type", "sale");
            startActivity(intent);
        } else if (href.equals("app://auction")) {
            Intent intent = new Intent(context, SaleAuctionDialogActivity.class);
            intent.putExtra("type", "auction");
            startActivity(intent);

        } else {
            Intent intent = new Intent(context, OtherWebActivity.class);
            intent.putExtra("url", data.href);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same tag, so the analytics agent brackets
        // each visible period.
        AnalyticsAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
    }
}
