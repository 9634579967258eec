/*
 * Shows the episodes of an EpisodeSource on a cyclic wheel with five visible rows, and turns wheel
 * moves into episode switches. show() rebuilds the adapter only when the source list differs from
 * the cached items, then scrolls to the current episode. When the wheel moves, WheelChangeListener
 * posts a delayed MSG_SWITCH_CHANNEL to handler, and EpgHandler applies it with setCurrentEpisode.
 * Both wheel listeners call back here to recolor rows. wheelView is set only in createView, so
 * show depends on createView having run; hide() asks the source to refresh.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.player.controller.ControlPanel;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EpgController extends ControlPanel {
    /**
     * Message code handled by EpgHandler; the message's obj carries the chosen FilmListBean.
     */
    static final int MSG_SWITCH_CHANNEL = 0;

    private Context context2;
    EpisodeSource provider;
    WheelView wheelView;

    /**
     * The list last given to the adapter. show compares it with the source's list, and the color
     * methods use it to map wheel indices to beans.
     */
    private ArrayList items;


    public EpgController(Context context) {
        super(context);
        this.context2 = context;
    }

    public void setProvider(EpisodeSource provider) {
        this.provider = provider;
    }

    @Override
    protected View createView() {
        LayoutInflater lf = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = lf.inflate(R.layout.ly_wheel_epg, container, false);

        wheelView = (WheelView) v.findViewById(R.id.wheelEpg);
        // A cyclic wheel wraps from the last row back to the first, so a new index can come right
        // after the end of the list.
        wheelView.setCyclic(true);
        wheelView.setVisibleItems(5);
        wheelView.setFocusable(true);
        wheelView.addChangedListener(new WheelChangeListener(this));
        wheelView.addScrollListener(new WheelScrollStateListener(this));

        return v;
    }

    @Override
    public void show() {
        // Without a current episode the call returns early, and the wheel keeps its previous
        // content and position.
        if (provider == null || provider.getCurrentEpisode() == null) {
            return;
        }

        if (provider != null && provider.getEpisodes() != null
                && provider.getEpisodes().size() > 0) {
            FilmListBean selectedItem = provider.getCurrentEpisode();

            ArrayList list = provider.getEpisodes();
            // ArrayList.equals compares elements in order, so a list that is equal element by
            // element keeps the existing adapter.
            if (!list.equals(items)) {
                items = list;

                FilmListBean[] epgItems = (FilmListBean[]) items.toArray(new FilmListBean[items.size()]);
                EpgAdapter epgAdapter = new EpgAdapter(context2, epgItems);
                wheelView.setViewAdapter(epgAdapter);
            }

            // indexOfItem falls back to 0, so an episode missing from the list puts the wheel on
            // its first row.
            int size = indexOfItem(selectedItem);
            wheelView.setCurrentItem(size);
            // A new LayoutKeyDispatcher is added on every call to show.
            wheelView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutKeyDispatcher(this));
        }
    }

    /**
     * Runs after a scroll ends. Any row whose text equals the current item's title turns white and
     * every other row turns grey, so rows with duplicate titles all turn white. The wheel's index
     * must lie inside items, or get throws.
     */
    void updateItemColors(WheelView wheel) {
        if (items == null || items.size() == 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) wheel.getItemParent();
        int index = wheel.getCurrentItem();
        String title = ((FilmListBean) items.get(index)).title;
        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                TextView cv = (TextView) parent.getChildAt(i);
                String ct = cv.getText().toString();
                if (title.equals(ct)) {
                    cv.setTextColor(0xffffffff);
                } else {
                    cv.setTextColor(0xff999999);
                }
            }
        }

    }

    /**
     * Recolors only the rows whose tagged bean equals the old item (grey) or the new item (white),
     * and leaves other rows alone. An index outside 0..size-1 leaves that bean null. For example,
     * oldValue -1 with newValue 2 whitens only the row tagged with item 2.
     */
    final void highlightSelected(WheelView wheel, int oldValue, int newValue) {
        FilmListBean oldItem = null;
        FilmListBean newItem = null;

        if (items == null) {
            return;
        }

        int itemSize = items.size();
        if (itemSize == 0) {
            return;
        }

        if (oldValue >= 0 && oldValue < itemSize) {
            oldItem = (FilmListBean) items.get(oldValue);
        }
        if (newValue >= 0 && newValue < itemSize) {
            newItem = (FilmListBean) items.get(newValue);
        }

        ViewGroup parent = (ViewGroup) wheel.getItemParent();

        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                TextView child = (TextView) parent.getChildAt(i);

                Object obj = child.getTag();
                if (obj != null && obj instanceof FilmListBean) {
                    FilmListBean item = (FilmListBean) obj;

                    if (item == null) {
                        continue;
                    }

                    // The old item is tested first, so when old and new are the same bean the row
                    // ends up grey.
                    if (item.equals(oldItem)) {
                        child.setTextColor(0xff999999);
                    } else if (item.equals(newItem)) {
                        child.setTextColor(0xffffffff);
                    }
                }
            }
        }
    }

    /**
     * Does a linear equals search over the source's current list, not the cached items. It returns
     * 0 when the source or its list is missing or nothing matches. item must be non-null, because
     * its equals is called.
     */
    private int indexOfItem(FilmListBean item) {
        if (provider == null || provider.getEpisodes() == null) {
            return 0;
        }

        ArrayList list = provider.getEpisodes();
        for (int i = 0; i < list.size(); i++) {
            if (item.equals((FilmListBean) list.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the constructing thread's
     * Looper and needs that thread to have one.
     */
    Handler handler = new EpgHandler(this);


    @Override
    public void hide() {
        // Closing the panel makes the source refresh itself.
        if (provider != null) {
            provider.refresh();
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean consumed;
        // On key-down, BACK hides the whole controller and is consumed. Other keys, and every
        // non-down action, go to ControlPanel.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    getController().hideController();
                    consumed = true;
                    break;

                default:
                    consumed = super.handleKeyEvent(event);
                    break;
            }
        } else {
            consumed = super.handleKeyEvent(event);
        }

        return consumed;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
}
