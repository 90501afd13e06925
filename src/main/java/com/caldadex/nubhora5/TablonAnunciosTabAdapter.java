package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the bulletin board: 0 notices, 1 communications, 2 tasks.
 */
public class TablonAnunciosTabAdapter extends PaginasAdapter {

    public TablonAnunciosTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, TablonAnunciosTabAvisos::new, TablonAnunciosTabComunicados::new, TablonAnunciosTabTareas::new);
    }
}
