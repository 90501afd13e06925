package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the requests screen by state: 0 pending, 1 approved, 2 denied, 3 authorised.
 */
public class SolicitudesTabAdapter extends PaginasAdapter {

    public SolicitudesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, SolicitudesTabPendiente::new, SolicitudesTabAprobada::new, SolicitudesTabDenegada::new, SolicitudesTabAutorizada::new);
    }
}
