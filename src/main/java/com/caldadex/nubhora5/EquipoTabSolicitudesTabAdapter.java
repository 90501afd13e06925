package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Sub-pages of the team requests tab by state: 0 pending, 1 approved, 2 denied, 3 authorised.
 */
public class EquipoTabSolicitudesTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public EquipoTabSolicitudesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EquipoTabSolicitudesTabPendiente();
            case 1:
                return new EquipoTabSolicitudesTabAprobada();
            case 2:
                return new EquipoTabSolicitudesTabDenegada();
            case 3:
                return new EquipoTabSolicitudesTabAutorizada();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
