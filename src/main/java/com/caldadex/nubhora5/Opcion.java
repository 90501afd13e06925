/*
 * Holds one option: a numeric code, a description, and visible and disabled flags, all set by the
 * constructor and changeable through the setters. Every field is a boxed type, so any of them may
 * be null. NotificacionesActivity unboxes getOpcion() and getVisible() when deciding which
 * navigation entries to hide, so the options it reads need non-null values there.
 */
package com.caldadex.nubhora5;

public class Opcion {
    private Integer _Opcion;
    private String _Descripcion ;
    private Boolean _Visible ;
    private Boolean _Deshabilitado ;

    public void setOpcion(Integer value)
    {
        _Opcion = value;
    }

    public Integer getOpcion()
    {
        return _Opcion;
    }

    public void setDescripcion(String value)
    {
        _Descripcion = value;
    }

    public String getDescripcion()
    {
        return _Descripcion;
    }

    public void setVisible(Boolean value)
    {
        _Visible = value;
    }

    public Boolean getVisible()
    {
        return _Visible;
    }

    public void setDeshabilitado(Boolean value)
    {
        _Deshabilitado = value;
    }

    public Boolean getDeshabilitado()
    {
        return _Deshabilitado;
    }

    public Opcion(Integer opcion,String descripcion, Boolean visible, Boolean deshabilitado)
    {
        _Opcion=opcion;
        _Descripcion = descripcion;
        _Visible = visible;
        _Deshabilitado = deshabilitado;
    }
}
