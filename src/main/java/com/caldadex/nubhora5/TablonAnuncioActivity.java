package com.caldadex.nubhora5;

import android.net.Uri;

/**
 * One bulletin-board entry: a notice, a communication or a task, with its read/accept actions. It is
 * a notification (NotificacionActivity) on the board's layout; a task also lists its documents by task
 * id (GetDocumentosTablonTarea), shows when it was done and takes a comment, which can be edited until
 * it is done.
 */
public class TablonAnuncioActivity extends NotificacionActivity {

    @Override
    int layout() {
        return R.layout.activity_tablon_notificacion;
    }

    @Override
    String estadoExtra() {
        return notificaciones.isOnBoarding() ? "&comentario=" + Uri.encode(notificaciones.getComentario()) : "";
    }

    @Override
    void addDatos() {
        if (!notificaciones.isOnBoarding()) {
            super.addDatos();
            return;
        }
        datalist.add(new Data(115, notificaciones.getDescripcion(), "", "", ""));
        datalist.add(new Data(104, getString(R.string.mensaje), notificaciones.getMensaje(), "", ""));
        datalist.add(new Data(110, String.valueOf(notificaciones.getNDocumentos()), String.valueOf(notificaciones.getNumero()), "Noti", String.valueOf(notificaciones.getIdTarea())));
        if (notificaciones.isLeida()) {
            String[] realizada = notificaciones.getFechaLectura().split(" ", 2);
            datalist.add(new Data(130, Utils.fechaAndroid(realizada[0], true), realizada[1], ""));
        } else {
            datalist.add(new Data(130, "-", "-", ""));
        }
        datalist.add(new Data(131, getString(R.string.comentario), notificaciones.getComentario(), ""));
        refresh();
    }
}
