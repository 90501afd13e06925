package com.caldadex.nubhora5;

import com.caldadex.nubhora5.model.Notificaciones;

/**
 * Board tab listing communications: entries that are not tasks and have Tipo clear (a notice with documents that asks for acceptance).
 */
public class TablonAnunciosTabComunicados extends TablonAnunciosTab {

    @Override
    boolean incluye(Notificaciones notificaciones) {
        return !notificaciones.isOnBoarding() && !notificaciones.isTipo();
    }
}
