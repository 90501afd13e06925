/*
 * Callback for a long press on a list item, given its view and position.
 */
package com.caldadex.nubhora5;

import android.view.View;

interface RecyclerItemLongClickListener {

    void onItemLongClick(View view, int position);

}
