package com.caldadex.nubhora5;

import androidx.fragment.app.FragmentManager;

/**
 * Pages of the employee screen: 0 marks, 1 calendar, 2 balances. The page count is the tab count of the layout.
 */
public class EmpleadoTabAdapter extends PaginasAdapter {

    public EmpleadoTabAdapter(FragmentManager fm, int numTabs) {
        super(fm, numTabs, EmpleadoTabMarcajes::new, EmpleadoTabCalendario::new, EmpleadoTabSaldos::new);
    }
}
