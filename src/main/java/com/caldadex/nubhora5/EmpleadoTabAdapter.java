package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the employee screen: 0 marks, 1 calendar, 2 balances. The page count is the tab count of the layout.
 */
public class EmpleadoTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public EmpleadoTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new EmpleadoTabMarcajes();
            case 1:
                return new EmpleadoTabCalendario();
            case 2:
                return new EmpleadoTabSaldos();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
