package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the notifications screen: 0 pending, 1 read, 2 accepted.
 */
public class NotificacionesTabAdapter extends PaginasAdapter {

    public NotificacionesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, NotificacionesTabPendiente::new, NotificacionesTabLeidas::new, NotificacionesTabAceptadas::new);
    }
}
