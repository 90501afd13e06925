/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.caldadex.nubhora5;

import android.view.View;

interface RecyclerItemClickListener {

    void onItemClick(View v, int position);

}
