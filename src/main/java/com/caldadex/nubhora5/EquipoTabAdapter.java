package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the team screen: 0 requests, 1 status, 2 roster.
 */
public class EquipoTabAdapter extends PaginasAdapter {

    public EquipoTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, EquipoTabSolicitudes::new, EquipoTabEstado::new, EquipoTabCuadrante::new);
    }
}
