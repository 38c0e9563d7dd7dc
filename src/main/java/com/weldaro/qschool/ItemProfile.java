/*
 * Drives a draggable grid of profile photos, where each entry of photos is either an image URL or
 * an empty string that marks a free slot. onBindViewHolder chooses the button icon and the image
 * from that entry. PhotoViewHolder.bind then attaches tap handlers that pass the entry, its
 * position and the tapped view to one OnItemClickListener, which decides what the tap does.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.wonshinhyo.dragrecyclerview.DragAdapter;
import com.wonshinhyo.dragrecyclerview.DragHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ItemProfile extends DragAdapter {

    Context context;


    /**
     * The constructor hands this same list reference to the DragAdapter superclass, so
     * getItemCount, the bind and the click handlers all read the list the superclass was given.
     */
    ArrayList<String> photos;

    private OnItemClickListener listener;

    public ItemProfile(Context context, ArrayList<String> photos, OnItemClickListener listener) {
        super(context, photos);

        this.context = context;
        this.photos = photos;
        this.listener = listener;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_editprofile, parent, false));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        // The click handlers read the row's position when clicked, so a row that a drag moved
        // without a rebind still reports the entry it shows.
        photoHolder.bind(listener);

        // An empty string gets the add icon and only the placeholder. Any other entry gets the
        // cancel icon and a 200 by 300 center-cropped image loaded from the entry's text.
        if(photos.get(position).equals("")){
            photoHolder.cancelButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
            Picasso.with(getContext())
                    .load("null")
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop()
                    .resize(200,300)
                    .into(photoHolder.image);
        }else {
            photoHolder.cancelButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_cancel));
            Picasso.with(getContext())
                    .load(photos.get(position))
                    .placeholder(R.drawable.image_placeholder)
                    .centerCrop()
                    .resize(200,300)
                    .into(photoHolder.image);
        }

    }


    class PhotoViewHolder extends DragHolder {
        CircleImageView image;
        ImageButton cancelButton;
        View view;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            image = (CircleImageView) view.findViewById(R.id.image);
            cancelButton = (ImageButton) view.findViewById(R.id.button);

        }

        /**
         * Runs on every bind, and setOnClickListener replaces the earlier handlers, so a recycled
         * holder keeps no handler from a former row. Both handlers send identical arguments, so
         * the listener tells a row tap from a button tap only by the view it receives.
         */
        public void bind(final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(photos.get(getLayoutPosition()),getLayoutPosition(),v);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(photos.get(getLayoutPosition()),getLayoutPosition(),v);
                }
            });
        }
    }

    /**
     * item is the entry's text, which is empty for a free slot, and position is the layout
     * position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(String item,int position,View view);
    }
}
