/*
 * Supplies grid cells for a fixed HomeItem array. It inflates gridlayout only when no recycled
 * cell is offered and keeps the cell's three child views in a holder stored as the view's tag, so
 * a reused cell skips the lookups.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid adapter over a fixed array of HomeItem. Each item supplies an image resource id plus string
 * resource ids for its name and description.
 */
public class HomeItemAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Stored by reference from the constructor, so the grid's count and contents follow this
     * array.
     */
    private final HomeItem[] homeItems;

    public HomeItemAdapter(Context context, HomeItem[] homeItems) {
        this.mContext = context;
        this.homeItems = homeItems;
    }

    @Override
    public int getCount() {
        return homeItems.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HomeItem homeItem = homeItems[position];

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        final View view;

        // A null convertView means there is no recycled cell to reuse. A new cell is inflated, its
        // child views are looked up once, and they are kept in the tag that a reused cell already
        // carries.
        if (convertView == null) {

            view = layoutInflater.inflate(R.layout.gridlayout, null);

            final ImageView coverImageView = (ImageView)view.findViewById(R.id.imageview_cover_art);
            final TextView nameTextView = (TextView)view.findViewById(R.id.textview_book_name);
            final TextView descriptionTextView = (TextView)view.findViewById(R.id.textview_book_author);

            ViewHolder viewHolder = new ViewHolder(nameTextView, descriptionTextView, coverImageView);
            view.setTag(viewHolder);

        } else {
            view = convertView;
        }

        // Both branches reach here with a view whose tag is a ViewHolder, provided only this
        // adapter's cells come back as convertView.
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.imageViewCoverArt.setImageResource(homeItem.getImageResource());
        // getName and getDescription return string resource ids, which getString resolves here.
        holder.nameTextView.setText(mContext.getString(homeItem.getName()));
        holder.descriptionTextView.setText(mContext.getString(homeItem.getDescription()));

        return view;
    }

    /**
     * Caches the three child views of one gridlayout cell, so binding a reused cell needs no
     * findViewById calls.
     */
    private class ViewHolder {
        private final TextView nameTextView;
        private final TextView descriptionTextView;
        private final ImageView imageViewCoverArt;

        public ViewHolder(TextView nameTextView, TextView descriptionTextView, ImageView imageViewCoverArt) {
            this.nameTextView = nameTextView;
            this.descriptionTextView = descriptionTextView;
            this.imageViewCoverArt = imageViewCoverArt;
        }
    }
}
