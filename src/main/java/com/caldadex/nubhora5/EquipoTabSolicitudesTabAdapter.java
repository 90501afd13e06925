package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Sub-pages of the team requests tab by state: 0 pending, 1 approved, 2 denied, 3 authorised.
 */
public class EquipoTabSolicitudesTabAdapter extends PaginasAdapter {

    public EquipoTabSolicitudesTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, EquipoTabSolicitudesTabPendiente::new, EquipoTabSolicitudesTabAprobada::new, EquipoTabSolicitudesTabDenegada::new, EquipoTabSolicitudesTabAutorizada::new);
    }
}
