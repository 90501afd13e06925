package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the requests screen by state: 0 pending, 1 approved, 2 denied, 3 authorised.
 */
public class SolicitudesTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public SolicitudesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SolicitudesTabPendiente();
            case 1:
                return new SolicitudesTabAprobada();
            case 2:
                return new SolicitudesTabDenegada();
            case 3:
                return new SolicitudesTabAutorizada();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
