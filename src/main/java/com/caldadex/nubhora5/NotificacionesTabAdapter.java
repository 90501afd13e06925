package com.caldadex.nubhora5;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the notifications screen: 0 pending, 1 read, 2 accepted.
 */
public class NotificacionesTabAdapter extends FragmentStatePagerAdapter {

    private final int numTabs;

    public NotificacionesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new NotificacionesTabPendiente();
            case 1:
                return new NotificacionesTabLeidas();
            case 2:
                return new NotificacionesTabAceptadas();
            default:
                throw new IllegalStateException("Unexpected position: " + position);
        }
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
