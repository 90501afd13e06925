package com.caldadex.nubhora5;

import com.caldadex.nubhora5.model.Notificaciones;

/**
 * Board tab listing the onboarding tasks.
 */
public class TablonAnunciosTabTareas extends TablonAnunciosTab {

    @Override
    boolean incluye(Notificaciones notificaciones) {
        return notificaciones.isOnBoarding();
    }
}
