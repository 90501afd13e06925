package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the team screen: 0 requests, 1 status, 2 roster.
 */
public class EquipoTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public EquipoTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EquipoTabSolicitudes();
            case 1:
                return new EquipoTabEstado();
            case 2:
                return new EquipoTabCuadrante();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
