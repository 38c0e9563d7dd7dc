/*
 * Shows LiveClassesModels entries as list rows inflated from item_classes_list, with the same
 * binding rules as the grid adapter. Each bind writes the name, price, description, rating, type
 * label, view count, medium and picture into the row. It then tints the favourite icon from the
 * DatabaseHelper store. The icon adds or removes the pack in that store, and a row tap opens
 * CourseDetailActivity for the pack.
 */
package com.weldaro.qschool;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ornolfr.ratingview.RatingView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LiveClassesListItem extends RecyclerView.Adapter<LiveClassesListItem.ItemRowHolder> {

    private ArrayList<LiveClassesModels> dataList;
    private Context mContext;
    private int rowLayout;
    /**
     * One helper per adapter, reused by every bind and favourite tap.
     */
    private DatabaseHelper databaseHelper;


    public LiveClassesListItem(Context context, ArrayList<LiveClassesModels> dataList, int rowLayout) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
        databaseHelper = new DatabaseHelper(mContext);
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classes_list, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder( @NonNull final ItemRowHolder holder, final int position) {

        final LiveClassesModels singleItem = dataList.get(position);
        holder.name.setText(singleItem.getpackname());

        // Prices are text parsed as doubles. Null or non-numeric text throws and stops the bind.
        Double price = Double.valueOf(singleItem.getPrice());
        Double offerprice = Double.valueOf(singleItem.getOfferPrice());
        // Both prices must be zero for Free. Price "0" with offer "50" instead reaches the
        // crossed-out branch.
        if (price == 0 && offerprice.doubleValue() == price.doubleValue()) {
            holder.price.setText("Free");
        } else {
            String priceString = String.format(Locale.US, "₹%s", NumberFormat.getNumberInstance(Locale.US).format(price));
            String offerPriceString = String.format(Locale.US, "₹%s", NumberFormat.getNumberInstance(Locale.US).format(offerprice));

            // Equal prices show the US-grouped value once. Example: 2500 shows as ₹2,500.
            if (price.doubleValue() == offerprice.doubleValue()) {
                holder.price.setText(priceString);
            } else {
                // Unequal prices print the raw price text inside a del tag, followed by the offer.
                // Only an offer text of exactly "0" is replaced by Free. Example: 800 and 0 show
                // 800 marked then Free, while 800 and 600 show 800 marked then 600.
                if(singleItem.getOfferPrice().equals("0")){
                    holder.price.setText(Html.fromHtml("₹ <del>" + singleItem.getPrice() + "</del>"+" Free"));
                }else {
                    holder.price.setText(Html.fromHtml("₹ <del>" + singleItem.getPrice() + "</del>"+" "+singleItem.getOfferPrice()));
                }

            }
        }

        holder.description.setText(singleItem.getpack_description());

        // The rating parsed here is always "4.5", since getRateAverage returns that constant.
        holder.ratingView.setRating(Float.parseFloat(singleItem.getRateAverage()));


        // Only upper-case T, L and V get their own labels. Every other code becomes Combo, and a
        // null code throws.
        if(singleItem.getpack_type().equals("T")){
            holder.type.setText("Test");
        }else if(singleItem.getpack_type().equals("L")){
            holder.type.setText("Live");
        }else if(singleItem.getpack_type().equals("V")){
            holder.type.setText("Video");
        }else {
            holder.type.setText("Combo");
        }

        // setText receives a String, so the count appears literally and is never treated as a
        // resource id.
        holder.views.setText(singleItem.getTotalView());

        holder.medium.setText(singleItem.getpack_medium());




        // A non-null imageurl is fetched from the base URL plus that name. A null one loads the
        // placeholder drawable. Both requests bypass Picasso's memory cache, so nothing is reused
        // between binds.
        if (singleItem.getImageurl() != null) {
             Picasso.with(mContext).
                             load("https://files.learnapp.example/afile/"+singleItem.getImageurl())
                             .resize(150,150)
                             .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                             .placeholder(R.drawable.image_placeholder)
                             .into(holder.images);
        }else{
             Picasso.with(mContext).
                             load(R.drawable.image_placeholder)
                             .resize(150,150)
                             .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                             .placeholder(R.drawable.image_placeholder)
                             .into(holder.images);
        }

        // Recomputed on each bind so that a recycled row does not carry over the previous pack's
        // favourite colour.
        if(databaseHelper.getFavouriteById(singleItem.getIdpack())){
            holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.gray));
        }

        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();
                // The store is checked again at tap time, so the toggle follows the saved state,
                // not the current tint.
                boolean isFavourite = databaseHelper.getFavouriteById(singleItem.getIdpack());
                if (isFavourite) {
                    databaseHelper.removeFavouriteById(singleItem.getIdpack());
                    holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.gray));
                    Toast.makeText(mContext, "Remove To Favourite", Toast.LENGTH_SHORT).show();
                } else {
                    // Stores the card's fields under matching column names: the image name as
                    // picurl, the constant rating as rating.
                    values.put("id", singleItem.getIdpack());
                    values.put("packname",singleItem.getpackname());
                    values.put("pack_type", singleItem.getpack_type());
                    values.put("picurl", singleItem.getImageurl());
                    values.put("rating", singleItem.getRateAverage());
                    values.put("pack_description", singleItem.getpack_description());
                    values.put("price", singleItem.getPrice());
                    values.put("offer_price", singleItem.getOfferPrice());
                    values.put("pack_medium", singleItem.getpack_medium());
                    values.put("idclass", singleItem.getIdClass());
                    values.put("idsubs", singleItem.getIdSubs());
                    databaseHelper.addFavourite("favourite",values,null);
                    // The icon turns to the primary colour immediately after the add call,
                    // whatever that call did.
                    holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                    Toast.makeText(mContext,"Add To Favourite",Toast.LENGTH_SHORT).show();

                }
            }
        });


        holder.rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing idstud is sent as "0".
                SharedPreferences sp=view.getContext().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // The detail screen receives the pack's id, type and name, plus idstud converted
                // from int to text.
                intent.putExtra("idpack", singleItem.getIdpack());
                intent.putExtra("idstud", ""+sp.getInt("idstud", 0));
                intent.putExtra("pack_type", singleItem.getpack_type());
                intent.putExtra("packname", singleItem.getpackname());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so that RecyclerView shows nothing instead of crashing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Holds the row's views, looked up once. description, type and views read ids named address,
     * textPurpose and board.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        LinearLayout rootlayout;
        ImageView images,favourite;
        private TextView name,description,price,type,views,medium;
        RatingView ratingView;

        ItemRowHolder(View itemView) {
            super(itemView);

            rootlayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            images = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.text);
            favourite = (ImageView) itemView.findViewById(R.id.favourite);
            price = (TextView) itemView.findViewById(R.id.price);
            description = (TextView) itemView.findViewById(R.id.address);
            type = (TextView) itemView.findViewById(R.id.textPurpose);
            ratingView = (RatingView) itemView.findViewById(R.id.ratingView);
            views = (TextView) itemView.findViewById(R.id.board);
            medium = (TextView) itemView.findViewById(R.id.medium);



        }
    }

}
