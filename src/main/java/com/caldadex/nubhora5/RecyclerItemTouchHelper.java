/*
 * Lets users swipe list rows so that only a foreground view inside each row slides, leaving
 * background views in place beneath it. Every completed swipe goes to a listener along with the
 * row's adapter position. When place is 1, the selection, draw, draw-over and clear callbacks pick
 * the foreground view by checking the text of the holder's class name, then hand that view to
 * ItemTouchHelper's default UI util. This lets the view moved during drawing be reset afterwards.
 * With any other place value, those four callbacks do nothing, so no view is moved.
 */
package com.caldadex.nubhora5;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe direction flags go straight to SimpleCallback, so gestures in other directions
 * never reach these callbacks.
 */
class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;
    /**
     * Only the value 1 enables the foreground handling; each drawing and clearing override checks
     * it first.
     */
    private final int place;
    /**
     * Read again on every swipe drawing frame of a calendar row.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener, int place) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.place = place;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Accepts every drag without touching adapter data, so no move is reported to the adapter
        // from here.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes and may be RecyclerView.NO_POSITION if the
        // holder is no longer bound to an adapter item.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when the gesture returns to idle, and this check
        // keeps the cast from running then.
        if (viewHolder != null && place == 1)
        {
            ViewGroup foregroundView;
            // Class names of nested holders include the outer adapter name, e.g. "class
            // com.caldadex.nubhora5.DataListSolicitudAdapter$MyViewHolder", so contains matches on
            // the adapter name.
            if(viewHolder.getClass().toString().contains("DataListSolicitudAdapter"))
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else if(viewHolder.getClass().toString().contains("DataListCalendarioMarcajesAdapter"))
            {
                foregroundView = ((DataListCalendarioMarcajesAdapter.MyViewHolder) viewHolder).ll;
            }
            else if(viewHolder.getClass().toString().contains("DataListEquipoSolicitudAdapter"))
            {
                foregroundView = ((DataListEquipoSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else
            {
                // Any holder not matched above is cast to the solicitud holder type, and any other
                // type throws ClassCastException here.
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Uses the same class-name dispatch, so the view drawn over is the one translated in
        // onChildDraw.
        if (place == 1)
        {
            ViewGroup foregroundView;
            if(viewHolder.getClass().toString().contains("DataListMisGastosAdapter"))
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else if(viewHolder.getClass().toString().contains("DataListCalendarioMarcajesAdapter"))
            {
                foregroundView = ((DataListCalendarioMarcajesAdapter.MyViewHolder) viewHolder).ll;

            }
            else if(viewHolder.getClass().toString().contains("DataListEquipoSolicitudAdapter"))
            {
                foregroundView = ((DataListEquipoSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY,
                    actionState, isCurrentlyActive);        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resetting the foreground view after a swipe finishes or is cancelled stops a recycled
        // row from appearing shifted.
        if (place == 1) {
            ViewGroup foregroundView;
            if(viewHolder.getClass().toString().contains("DataListMisGastosAdapter"))
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else if(viewHolder.getClass().toString().contains("DataListCalendarioMarcajesAdapter"))
            {
                foregroundView = ((DataListCalendarioMarcajesAdapter.MyViewHolder) viewHolder).ll;

            }
            else if(viewHolder.getClass().toString().contains("DataListEquipoSolicitudAdapter"))
            {
                foregroundView = ((DataListEquipoSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            getDefaultUIUtil().clearView(foregroundView);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Replaces the default translation of the whole row: only foregroundView is offset by dX,
        // so backgrounds stay put under it.
        if (place == 1) {
            ViewGroup foregroundView;
            if(viewHolder.getClass().toString().contains("DataListCalendarioMarcajesAdapter"))
            {
                DataListCalendarioMarcajesAdapter.MyViewHolder holder=(DataListCalendarioMarcajesAdapter.MyViewHolder) viewHolder;
                foregroundView = holder.ll;
                // Backgrounds switch only while swiping; during a drag they keep whatever
                // visibility they last had.
                if (actionState==ItemTouchHelper.ACTION_STATE_SWIPE)
                {
                    // Show the background matching the swipe direction, if its option is enabled
                    if(dX>0)
                    {
                        // The option list is scanned on every frame. For dX = 40, a right swipe,
                        // an entry with option 3132 that is visible shows cl2 and hides cl1. If no
                        // entry matches or none is visible, both keep their previous visibility.
                        for(int i=0;i<this.rutinas.getListaOpciones().size();i++){
                            if(this.rutinas.getListaOpciones().get(i).getOpcion()==3132 && this.rutinas.getListaOpciones().get(i).getVisible()) {
                                holder.cl2.setVisibility(View.VISIBLE);
                                holder.cl1.setVisibility(View.GONE);
                            }
                        }

                    }
                    else{
                        // A dX of 0 also takes this branch, so at rest the cl1 background is shown
                        // if option 3131 is visible.
                        for(int i=0;i<this.rutinas.getListaOpciones().size();i++){
                            if(this.rutinas.getListaOpciones().get(i).getOpcion()==3131 && this.rutinas.getListaOpciones().get(i).getVisible()) {
                                holder.cl2.setVisibility(View.GONE);
                                holder.cl1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            else if(viewHolder.getClass().toString().contains("DataListMisGastosAdapter"))
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            else if(viewHolder.getClass().toString().contains("DataListEquipoSolicitudAdapter"))
            {
                // Unlike calendar rows, these backgrounds switch on direction alone, with no
                // option lookup.
                DataListEquipoSolicitudAdapter.MyViewHolder holder = (DataListEquipoSolicitudAdapter.MyViewHolder) viewHolder;
                foregroundView = holder.cl;
                if (actionState==ItemTouchHelper.ACTION_STATE_SWIPE)
                {
                    if(dX>0)
                    {
                        holder.cl2.setVisibility(View.VISIBLE);
                        holder.cl1.setVisibility(View.GONE);
                    }
                    else{
                        holder.cl2.setVisibility(View.GONE);
                        holder.cl1.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                foregroundView = ((DataListSolicitudAdapter.MyViewHolder) viewHolder).cl;
            }
            // Runs for every branch, moving foregroundView by the dX and dY offsets that
            // ItemTouchHelper supplies.
            getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    /**
     * Implemented by the code that owns the list; position is the adapter position captured in
     * onSwiped.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
