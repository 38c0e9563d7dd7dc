/*
 * Binds a list of ClassModels into rows of a layout the caller chooses. Each row loads its class
 * image by file name from the API's file folder, with a placeholder shown until the image arrives.
 * A tap builds the intent that AllClassesActivity passes to FragmentSubject. That intent fixes the
 * student and the type to "0", so the fragment asks for packages of any type in that class.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Row adapter for classes. Each cell shows the class name and image, and a tap lists the packages
 * of that class in AllClassesActivity.
 */
public class ClassItem extends RecyclerView.Adapter<ClassItem.ItemRowHolder> {

    private ArrayList<ClassModels> dataList;
    private Context mContext;
    /**
     * Layout resource inflated for every row; it must contain the image and text ids that the
     * holder looks up.
     */
    private int rowLayout;

    public ClassItem(Context context, ArrayList<ClassModels> dataList, int rowLayout) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int position) {
        // singleItem is final so that the click listener created for this row captures this row's
        // model, not whatever the holder shows after it is recycled.
        final ClassModels singleItem = dataList.get(position);
        holder.text.setText(singleItem.getClassName());
        Picasso.with(mContext)
                .load("https://api.example/afile/" + singleItem.getClassImage())
                .placeholder(R.drawable.image_placeholder)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AllClassesActivity.class);
                intent.putExtra("idstud", "0");
                intent.putExtra("idclass", singleItem.getClassId());
                intent.putExtra("class_type", "0");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Caches the two views, so the lookups run once per inflated row and not on every bind.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
