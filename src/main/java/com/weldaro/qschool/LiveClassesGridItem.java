/*
 * Shows LiveClassesModels entries as grid cards and links each card to a local favourites store
 * and to the course detail screen. onBindViewHolder fills a card from its model: it formats the
 * prices, maps the one-letter pack type to a label, loads the picture from a base URL and tints
 * the favourite icon from DatabaseHelper. Tapping the icon adds or removes the pack in that store.
 * Tapping the card starts CourseDetailActivity with the pack id, the stored student id, the type
 * and the name.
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

public class LiveClassesGridItem extends RecyclerView.Adapter<LiveClassesGridItem.ItemRowHolder> {

    private ArrayList<LiveClassesModels> dataList;
    private Context mContext;
    private int rowLayout;
    /**
     * Built once per adapter and shared by every bind and every favourite tap to read and change
     * the stored favourites.
     */
    private DatabaseHelper databaseHelper;


    public LiveClassesGridItem(Context context, ArrayList<LiveClassesModels> dataList,int rowLayout) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
        databaseHelper = new DatabaseHelper(mContext);

    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classes_grid, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull  final ItemRowHolder holder, final int position) {

        final LiveClassesModels singleItem = dataList.get(position);
        holder.name.setText(singleItem.getpackname());

        // Both prices arrive as text and are parsed here. A null value or non-numeric text throws,
        // which aborts the bind.
        Double price = Double.valueOf(singleItem.getPrice());
        Double offerprice = Double.valueOf(singleItem.getOfferPrice());
        // Free is shown only when both prices are zero. Example: price "0" and offer "0" show
        // Free, while price "0" with offer "99" falls through to the crossed-out branch.
        if (price == 0 && offerprice.doubleValue() == price.doubleValue()) {
            holder.price.setText("Free");
        } else {
            String priceString = String.format(Locale.US, "₹%s", NumberFormat.getNumberInstance(Locale.US).format(price));
            String offerPriceString = String.format(Locale.US, "₹%s", NumberFormat.getNumberInstance(Locale.US).format(offerprice));

            // Equal non-zero prices show a single price, grouped in US style. Example: 1500 and
            // 1500 give ₹1,500.
            if (price.doubleValue() == offerprice.doubleValue()) {
                holder.price.setText(priceString);
            } else {
                // This branch uses the raw strings rather than the formatted ones, with the
                // original price inside a del tag. Price "500" with offer "0" shows 500 marked,
                // then Free. Offer "300" shows 500 marked, then 300. The test compares text, so an
                // offer written "0.0" is shown as 0.0, not Free.
                if(singleItem.getOfferPrice().equals("0")){
                    holder.price.setText(Html.fromHtml("₹ <del>" + singleItem.getPrice() + "</del>"+" Free"));
                }else {
                    holder.price.setText(Html.fromHtml("₹ <del>" + singleItem.getPrice() + "</del>"+" "+singleItem.getOfferPrice()));
                }

            }
        }

       holder.description.setText(singleItem.getpack_description());

       // getRateAverage returns the fixed text "4.5", so every card gets the same rating.
       holder.ratingView.setRating(Float.parseFloat(singleItem.getRateAverage()));


        // Any code other than upper-case T, L or V, lower case included, is labelled Combo. A null
        // type throws here.
        if(singleItem.getpack_type().equals("T")){
            holder.type.setText("Test");
        }else if(singleItem.getpack_type().equals("L")){
            holder.type.setText("Live");
        }else if(singleItem.getpack_type().equals("V")){
            holder.type.setText("Video");
        }else {
            holder.type.setText("Combo");
        }

        // The count is passed as a String, so setText shows it as text rather than looking it up
        // as a resource id.
        holder.views.setText(singleItem.getTotalView());

        holder.medium.setText(singleItem.getpack_medium());







        // imageurl holds a name appended to the fixed base URL. When it is null, the placeholder
        // drawable itself is loaded. The memory policy skips Picasso's memory cache for both
        // reading and storing, so each bind decodes the image again.
        if (singleItem.getImageurl() != null) {
                    Picasso.with(mContext).
                                    load("https://files.learnapp.example/afile/"+ singleItem.getImageurl())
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



        // The tint is reset from the store on every bind. Without this, a recycled view would keep
        // the colour of the row it showed before.
        if(databaseHelper.getFavouriteById(singleItem.getIdpack())){
            holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.gray));
        }

        holder.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContentValues values = new ContentValues();
                // The state is read from the store again at tap time rather than taken from the
                // tint. Repeated taps therefore alternate between remove and add according to what
                // is actually stored.
                boolean isFavourite = databaseHelper.getFavouriteById(singleItem.getIdpack());
                if (isFavourite) {
                    databaseHelper.removeFavouriteById(singleItem.getIdpack());
                    holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.gray));
                    Toast.makeText(mContext,"Remove To Favourite",Toast.LENGTH_SHORT).show();
                } else {
                    // Copies the card's fields into columns named after them. The image name goes
                    // under picurl, and the rating is stored as the fixed "4.5".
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
                    // The tint and the toast change right after the call, without any check of its
                    // result.
                    holder.favourite.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                    Toast.makeText(mContext,"Add To Favourite",Toast.LENGTH_SHORT).show();

                }

            }
        });


        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no idstud is stored the extra is the string "0".
                SharedPreferences sp=view.getContext().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // idpack, pack_type and packname are passed as the model's strings, and idstud as
                // the decimal text of the stored int.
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
        // A null list counts as empty instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Looks up each card view once per holder. Several fields come from ids named otherwise:
     * description from address, type from textPurpose and the view count from board.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {
        LinearLayout lyt_parent;
        ImageView images, favourite;
        TextView name,price,description,type,views,medium;
        RatingView ratingView;

        ItemRowHolder(View itemView) {
            super(itemView);

            lyt_parent = (LinearLayout) itemView.findViewById(R.id.rootLayout);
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
