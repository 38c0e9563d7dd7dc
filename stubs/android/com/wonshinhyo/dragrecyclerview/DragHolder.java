/*
 * Replacement for a drag-and-drop RecyclerView library that no registry here serves: the view
 * holder of DragAdapter's rows.
 */
package com.wonshinhyo.dragrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragHolder extends RecyclerView.ViewHolder {

    public DragHolder(View itemView) {
        super(itemView);
    }
}
