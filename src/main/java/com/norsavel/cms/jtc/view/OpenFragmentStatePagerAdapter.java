/*
 * Manages ViewPager pages as fragments and keeps each page tied to its data, so pages can move
 * between positions. itemInfos holds the live pages by position, and savedState with
 * savedStateData holds the state and data of pages that were destroyed. During
 * notifyDataSetChanged, getItemPosition works out each live page's new position from its data and
 * marks the cache stale; checkProcessCacheChanged then re-files itemInfos under the new positions.
 * Fragment adds and removes are gathered in one lazily begun transaction that finishUpdate
 * commits. saveState and restoreState carry the states and live fragments across a recreation.
 */
package com.norsavel.cms.jtc.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A FragmentStatePagerAdapter whose pages may move, be added or be removed after
 * notifyDataSetChanged: each page is known by its data (getItemData), and when the list changes
 * a page stays (dataEquals), moves to getDataPosition, or is dropped for a negative position.
 * Pages that leave the pager have their state saved, as FragmentStatePagerAdapter does.
 */
public abstract class OpenFragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction;
    /**
     * Indexed by the position a page had when it was destroyed; holds null where no state was
     * kept.
     */
    private final ArrayList<Fragment.SavedState> savedState = new ArrayList<>();
    /**
     * The page data saved with each state, so that a state is restored only onto a page with equal
     * data.
     */
    private final ArrayList<Object> savedStateData = new ArrayList<>();
    /**
     * Live pages by position, with null where there is none; positions in it can be stale until
     * checkProcessCacheChanged runs.
     */
    private ArrayList<ItemInfo> itemInfos = new ArrayList<>();
    private Fragment currentPrimaryItem;
    /**
     * Set by getItemPosition and cleared once itemInfos has been re-filed.
     */
    private boolean needProcessCache;

    public OpenFragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** The fragment of the page at the position. */
    public abstract Fragment getItem(int position);

    /** The data that stands for the page at the position. */
    public abstract Object getItemData(int position);

    /** True when two page data stand for the same page content. */
    public abstract boolean dataEquals(Object oldData, Object newData);

    /** The position of the page with this data now, or a negative number when it is gone. */
    public abstract int getDataPosition(Object data);

    private static class ItemInfo {
        final Fragment fragment;
        final Object data;
        /**
         * Not final: getItemPosition stores the new position here, or POSITION_NONE for a page
         * that is gone.
         */
        int position;

        ItemInfo(Fragment fragment, Object data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // The transaction adds fragments into the container by its id, so the container must have
        // one.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @SuppressWarnings("deprecation")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (itemInfos.size() > position) {
            ItemInfo info = itemInfos.get(position);
            if (info != null) {
                // The cached page is still at this position, so it is reused and no fragment is
                // added.
                if (info.position == position) {
                    return info;
                }
                // getItemPosition has moved this entry but the cache has not been re-filed yet, so
                // it is re-filed before this position's new entry is written.
                checkProcessCacheChanged();
            }
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (savedState.size() > position) {
            Fragment.SavedState state = savedState.get(position);
            Object stateData = savedStateData.size() > position ? savedStateData.get(position) : null;
            // A state is reused only when its saved data equals the data now at the position, or
            // when no data was saved, as after restoreState. For example, if a page with data B is
            // destroyed at position 2 and the list later puts C there, C's new fragment does not
            // get B's state.
            if (state != null && (stateData == null || dataEquals(stateData, getItemData(position)))) {
                fragment.setInitialSavedState(state);
            }
        }
        while (itemInfos.size() <= position) {
            itemInfos.add(null);
        }
        // Hidden from the menu and from the user until setPrimaryItem makes it the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        ItemInfo info = new ItemInfo(fragment, getItemData(position), position);
        itemInfos.set(position, info);
        curTransaction.add(container.getId(), fragment);
        return info;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ItemInfo info = (ItemInfo) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        while (savedState.size() <= position) {
            savedState.add(null);
        }
        while (savedStateData.size() <= position) {
            savedStateData.add(null);
        }
        // A fragment that was never added has no state to save, so null is stored.
        savedState.set(position, info.fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(info.fragment) : null);
        savedStateData.set(position, info.data);
        if (position < itemInfos.size()) {
            // Frees the slot so that a later instantiateItem for this position builds a new
            // fragment.
            itemInfos.set(position, null);
        }
        curTransaction.remove(info.fragment);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Moves menu visibility and the user-visible hint from the previous current page to this
        // one; a null object clears them.
        Fragment fragment = object != null ? ((ItemInfo) object).fragment : null;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (curTransaction != null) {
            // Runs the adds and removes immediately, so fragment views exist when the pager
            // matches them in isViewFromObject. State loss is allowed so that a commit made after
            // the state was saved does not throw.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ItemInfo) object).fragment.getView() == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        needProcessCache = true;
        ItemInfo info = (ItemInfo) object;
        // An object that is not in the cache is treated as unchanged.
        int oldPosition = itemInfos.indexOf(info);
        if (oldPosition < 0) {
            return POSITION_UNCHANGED;
        }
        // If the same data is still at the old position, the page stays. For example, with pages
        // A, B, C and B removed, A stays, C moves from 2 to 1 through getDataPosition, and B gets
        // POSITION_NONE.
        if (oldPosition < getCount() && dataEquals(info.data, getItemData(oldPosition))) {
            return POSITION_UNCHANGED;
        }
        int newPosition = getDataPosition(info.data);
        if (newPosition < 0) {
            newPosition = POSITION_NONE;
        }
        // POSITION_NONE is negative, so checkProcessCacheChanged drops this entry.
        info.position = newPosition;
        return newPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // super.notifyDataSetChanged makes the pager call getItemPosition for its pages, so every
        // new position is set by the time the cache is re-filed here.
        checkProcessCacheChanged();
    }

    /** Puts the kept pages at their new positions after getItemPosition has moved them. */
    private void checkProcessCacheChanged() {
        if (!needProcessCache) {
            return;
        }
        needProcessCache = false;
        // pending starts as long as the old cache and grows to fit the largest new position;
        // entries with a negative position are left out.
        ArrayList<ItemInfo> pending = new ArrayList<>(itemInfos.size());
        for (int i = 0; i < itemInfos.size(); i++) {
            pending.add(null);
        }
        for (ItemInfo info : itemInfos) {
            if (info != null && info.position >= 0) {
                while (pending.size() <= info.position) {
                    pending.add(null);
                }
                pending.set(info.position, info);
            }
        }
        itemInfos = pending;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        if (!savedState.isEmpty()) {
            // Only the destroyed pages' states are saved, not savedStateData, so after a restore
            // those states come back without the data check.
            state.putParcelableArray("states", savedState.toArray(new Fragment.SavedState[0]));
        }
        for (int i = 0; i < itemInfos.size(); i++) {
            ItemInfo info = itemInfos.get(i);
            if (info != null && info.fragment.isAdded()) {
                // Live fragments are stored in the bundle under "f" plus their position.
                fragmentManager.putFragment(state, "f" + i, info.fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        if (!(state instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedState.clear();
        savedStateData.clear();
        itemInfos.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable p : states) {
                savedState.add((Fragment.SavedState) p);
            }
        }
        for (String key : bundle.keySet()) {
            // Only the fragment keys start with "f"; the rest of such a key is the position.
            if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment fragment = fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    while (itemInfos.size() <= index) {
                        itemInfos.add(null);
                    }
                    fragment.setMenuVisibility(false);
                    // The data is read again from the current list, and the fragment stays hidden
                    // until setPrimaryItem.
                    itemInfos.set(index, new ItemInfo(fragment, index < getCount() ? getItemData(index) : null, index));
                }
            }
        }
    }
}
