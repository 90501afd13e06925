/*
 * Holds a project's code and description with a flag saying whether it has subprojects; the
 * two-argument constructor, used for subprojects, passes false.
 */
package com.caldadex.nubhora5.model;

/**
 * One project (GetProyectosEmpleado) or subproject (GetSubproyectosEmpleado). A subproject has no
 * subprojects of its own.
 */
public class Proyectos {
    private String codigo;
    private String descripcion;
    /**
     * Always false for objects built with the two-argument constructor.
     */
    private boolean haySubproyecto;

    public Proyectos(String codigo, String descripcion, boolean haySubproyecto) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.haySubproyecto = haySubproyecto;
    }

    public Proyectos(String codigo, String descripcion) {
        this(codigo, descripcion, false);
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isHaySubproyecto() {
        return haySubproyecto;
    }
}
