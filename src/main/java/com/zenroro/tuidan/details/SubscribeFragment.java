package com.zenroro.tuidan.details;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.player.model.LiveSubscribe;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.util.IntParser;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.adapter.FocusCallback;
import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.SubscribeAdapter;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.film.FilmSiteBean;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the live subscriptions: a grid of the data source's channels, OK ticks one on or off. The
 * ticked ones are those stored (sentList); when the page is hidden the ticked ones become
 * currentList and LiveInfoUploader saves and posts the difference. With showVid the items are the
 * stored subscriptions themselves (rank as index, row id as tag), otherwise the episodes of the
 * list shown.
 */
public class SubscribeFragment extends Fragment implements OnItemClickListener, FocusCallback {
    View rootView;
    List currentList = new ArrayList();
    List sentList;
    boolean showVid;
    SubscribeDataSource dataSource;
    RecodeDatabase liveManager;
    private SubscribeAdapter adapter;
    private List<FilmListBean> items;

    public void setDataSource(SubscribeDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        liveManager = RecodeDatabase.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
        rootView.setOnTouchListener(new TouchConsumer(this));
        FocusRecyclerView list = (FocusRecyclerView) rootView.findViewById(R.id.subscribe_list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new SubscribeAdapter(list, this, null);
        adapter.setKeyCallback(this);
        list.setAdapter(adapter);
        load();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            save();
        } else {
            load();
        }
    }

    /** Ticks the stored subscriptions among the data source's items. */
    private void load() {
        showVid = dataSource.isShowVid();
        items = dataSource.getItems();
        sentList = new ArrayList();
        List stored = showVid ? null : liveManager.queryVdanRecords(dataSource.getSetGroup().vdId);
        if (items != null) {
            for (FilmListBean item : items) {
                LiveSubscribe subscribe = toSubscribe(item);
                item.checked = showVid || (stored != null && stored.contains(subscribe));
                if (item.checked) {
                    sentList.add(subscribe);
                }
            }
        }
        adapter.setItems(items);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FocusOnLayoutListener(this));
    }

    private void save() {
        List ticked = new ArrayList();
        if (items != null) {
            for (FilmListBean item : items) {
                if (item.checked) {
                    ticked.add(toSubscribe(item));
                }
            }
        }
        currentList = ticked;
        ThreadPools.executeCached(new LiveInfoUploader(this));
    }

    private LiveSubscribe toSubscribe(FilmListBean item) {
        LiveSubscribe subscribe = new LiveSubscribe();
        subscribe.uuid = showVid ? item.uuid : dataSource.getSetGroup().vdId;
        subscribe.index = item.index;
        subscribe.rowId = showVid ? item.tag : subscribe.uuid + item.index;
        subscribe.title = item.title;
        subscribe.image = item.img;
        if (item.siteBeans != null && !item.siteBeans.isEmpty()) {
            FilmSiteBean site = item.siteBeans.get(0);
            subscribe.platform = site.site;
            subscribe.platformName = site.siteName;
            subscribe.platformImage = site.siteLogo;
            subscribe.caption = site.caption;
            subscribe.url = site.url;
            subscribe.shiftUrl = site.timeShift;
        }
        return subscribe;
    }

    /** The episode number in a row id (list id + number); 0 when it has none. */
    static int resolveVid(SubscribeFragment fragment, String rowId, String uuid) {
        return rowId != null && uuid != null && rowId.startsWith(uuid)
                ? IntParser.parseIntOrDefault(rowId.substring(uuid.length()), 0) : 0;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        FilmListBean item = (FilmListBean) this.adapter.getItem(position);
        if (item != null) {
            item.checked = !item.checked;
        }
    }

    @Override
    public boolean onItemKey(int position, int keyCode) {
        return false;
    }

    // The focus stays in the grid.
    @Override
    public boolean onUpEdge() {
        return true;
    }

    @Override
    public boolean onLeftEdge() {
        return true;
    }

    @Override
    public boolean onRightEdge() {
        return true;
    }

    @Override
    public boolean onDownEdge() {
        return true;
    }
}
