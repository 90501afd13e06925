package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the bulletin board: 0 notices, 1 communications, 2 tasks.
 */
public class TablonAnunciosTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public TablonAnunciosTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TablonAnunciosTabAvisos();
            case 1:
                return new TablonAnunciosTabComunicados();
            case 2:
                return new TablonAnunciosTabTareas();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
