/*
 * Replacement for a drag-and-drop RecyclerView library that no registry here serves, with the
 * members ItemProfile calls: a RecyclerView adapter over a list that keeps its context.
 */
package com.wonshinhyo.dragrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    public DragAdapter(Context context, List data) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
