/*
 * Builds each tab page fresh from the supplier at its position, while the page count comes
 * separately from numTabs; subclasses pass their suppliers in tab order.
 */
package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.function.Supplier;

/**
 * A screen's tab pages, one new fragment per position; the page count is the layout's tab count.
 */
class PaginasAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;
    private final Supplier<Fragment>[] paginas;

    @SafeVarargs
    PaginasAdapter(FragmentManager fm, int numTabs, Supplier<Fragment>... paginas) {
        // With this behaviour only the visible page reaches the resumed state, so a page's
        // onResume runs when its tab is selected.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numTabs = numTabs;
        this.paginas = paginas;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A numTabs larger than the supplier count makes the extra positions throw; with 4 tabs
        // and 3 suppliers, position 3 fails here.
        if (position < 0 || position >= paginas.length) {
            throw new IllegalStateException("Unexpected position: " + position);
        }
        return paginas[position].get();
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
