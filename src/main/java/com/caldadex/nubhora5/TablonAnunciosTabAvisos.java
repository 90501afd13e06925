package com.caldadex.nubhora5;

import com.caldadex.nubhora5.model.Notificaciones;

/**
 * Board tab listing notices: entries that are not tasks and have Tipo set (a plain notice, read only).
 */
public class TablonAnunciosTabAvisos extends TablonAnunciosTab {

    @Override
    boolean incluye(Notificaciones notificaciones) {
        return !notificaciones.isOnBoarding() && notificaciones.isTipo();
    }
}
