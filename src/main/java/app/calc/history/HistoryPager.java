/*
 * Builds a two-tab pager over the expression history, with the full history at position 0 and
 * favorites at position 1, and keeps each position's list in histories at the same index. A static
 * generation counter is shared by every instance. Bumping it and then calling refreshCurrent marks
 * all lists stale and reloads the one on screen. The other lists reload when their position
 * reaches the page listener or their view is built. The clear-all button deletes from the store
 * with no condition after a confirmation.
 */
package app.calc.history;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.settings2.AppSettings;
import app.database.ExprTable;
import app.ui.ids.ServiceLocator;
import app.ui.dialog.AlertDialogs;
import app.list.ListAdapter;
import app.list.ListStatusView;
import app.theme.ThemeHelper;

import c.b.k.j;
import c.n.d.c0;
import c.n.d.h0;
import c.n.d.m;

import com.google.android.material.tabs.TabLayout;
import com.draroza.calculator.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryPager {

    /**
     * Static, so a bump made anywhere is seen by every pager; generationSeen records the value
     * this pager last synced to.
     */
    public static long generation = 1L;

    public final Context context;
    public final c.b0.a.b_2 pager;
    public final HistoryPagerAdapter pagerAdapter;
    public final List<HistoryList> histories = new ArrayList<>();
    public long generationSeen = 0L;

    /**
     * The order of the two blocks below fixes the tab positions, and both the page listener and
     * refreshCurrent index histories by those positions.
     */
    public HistoryPager(j activity, View layout) {
        this.context = layout.getContext();
        this.pager = layout.findViewById(R.id.viewpager);

        pagerAdapter = new HistoryPagerAdapter(activity.y());

        {
            HistoryFragment frag = new HistoryFragment();
            frag.list.favoritesOnly = false;
            histories.add(frag.list);
            pagerAdapter.addFrag(frag, activity.getString(R.string.history));
        }

        {
            HistoryFragment frag = new HistoryFragment();
            frag.list.favoritesOnly = true;
            histories.add(frag.list);
            pagerAdapter.addFrag(frag, activity.getString(R.string.favorites));
        }


        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new c.b0.a.b_2.i() {
            @Override
            public void a(int position, float offset, int offsetPixels) {

            }

            @Override
            public void c(int position) {
                // The list at the given position loads only if it is stale, visible and idle.
                histories.get(position).refreshIfStale();
            }

            @Override
            public void b(int state) {

            }
        });

        TabLayout tabLayout = layout.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        layout.findViewById(R.id.clear_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSettings.vibrate(context);
                // The view that c returns for BUTTON_POSITIVE has its text set to red.
                AlertDialogs.okCancelDialogFromRes(context, R.string.remove_all_confirm, null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ExprTable dao = ServiceLocator.get(ExprTable.class);
                                        // Only a delete that removed rows advances the generation;
                                        // refreshCurrent then finds it changed, marks every list
                                        // stale and reloads the current one.
                                        if (dao.deleteWhere(null, null) > 0) {
                                            bumpGeneration();
                                            refreshCurrent();
                                        }
                                    }
                                })
                        .c(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
            }
        });

        ThemeHelper.applyDefaultBackground(layout.findViewById(R.id.history_layout));
    }

    /**
     * Marks every list stale without loading anything; each one loads on its next refreshIfStale.
     */
    public void syncGeneration() {
        generationSeen = generation;
        for (HistoryList h : histories) {
            h.needsRefresh = true;
        }
    }

    public static void bumpGeneration() {
        generation += 1L;
    }

    public void refreshCurrent() {
        // If the generation has not moved since the last sync, the stale flags are left alone, so
        // only a list already flagged reloads.
        if (generationSeen != generation) {
            syncGeneration();
        }
        int currentItem = pager.getCurrentItem();
        histories.get(currentItem).refreshIfStale();
    }


    public static class HistoryFragment extends m {

        /**
         * Created with the fragment, so HistoryPager can set favoritesOnly and hold the list
         * before any view exists.
         */
        public final HistoryList list = new HistoryList();

        @Override
        public void L(Bundle savedInstanceState) {
            I = true;
        }

        @Override
        public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.history_fragment, null);

            // Context, paging and adapter are filled in before visible is set, so no load can
            // start against a list that lacks them.
            list.context = view.getContext();

            // The status view is also the paging controller, and onPostExecute casts paging back to
            // ListStatusView to show the error view.
            list.paging = new ListStatusView(view);
            list.paging.callback = new LoadMoreListener(list);
            list.adapter = new ListAdapter<>(list.context, list.paging, new HolderFactory(list));

            list.listView = view.findViewById(R.id.list_view);
            list.listView.setAdapter(list.adapter);
            list.listView.setOnItemClickListener(new ItemClickListener(list));
            list.listView.setOnItemLongClickListener(new ItemLongClickListener(list));
            list.visible = true;

            if (list.needsRefresh) {
                list.refreshIfStale();
            }
            return view;
        }

    }

    public class HistoryPagerAdapter extends h0 {

        /**
         * fragments and titles grow together in addFrag, so one position indexes both.
         */
        public final List<m> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public HistoryPagerAdapter(c0 fm) {
            super(fm);
        }

        void addFrag(m fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public m a(int position) {
            return fragments.get(position);
        }

        @Override
        public int c() {
            return fragments.size();
        }

        @Override
        public CharSequence d(int position) {
            return titles.get(position);
        }
    }
}
