/*
 * Checks the grid and list package adapters against the same four packages, so both must format
 * price and type alike and toggle a favourite the same way. cell() binds one position into a new
 * holder on each call, and assertCells reads the texts and the favourite icon's tint, then clicks
 * the icon and checks both DatabaseHelper and a newly bound cell.
 */
package com.weldaro.qschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A package cell of the grid and of the list: price, type and the favourite toggle. */
@RunWith(RobolectricTestRunner.class)
public class PackageCellTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static LiveClassesModels pack(String id, String type, String price, String offer) {
        LiveClassesModels pack = new LiveClassesModels();
        pack.setIdpack(id);
        pack.setpackname("Pack " + id);
        pack.setpack_type(type);
        pack.setPrice(price);
        pack.setOfferPrice(offer);
        return pack;
    }

    /**
     * One package per type code T, L, V and C, with price and offer pairs for free, no discount,
     * an offer of 0 and a real offer.
     */
    private static final ArrayList<LiveClassesModels> PACKS = new ArrayList<>(List.of(
            pack("1", "T", "0", "0"), pack("2", "L", "1500", "1500"), pack("3", "V", "500", "0"), pack("4", "C", "500", "350")));

    private View cell(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Each call makes a new holder under a new parent, so later calls see favourite state only
        // through storage.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        ((RecyclerView.Adapter) adapter).bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private PorterDuffColorFilter tint(int color) {
        // Built the same way as the cell's tint, so equals compares color and mode.
        return new PorterDuffColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    private void assertCells(RecyclerView.Adapter<?> adapter) {
        // Price and offer both 0 show "Free".
        assertEquals("Free", text(cell(adapter, 0), R.id.price));
        assertEquals("Test", text(cell(adapter, 0), R.id.textPurpose));
        // Equal price and offer show one amount with grouping, 1500 as 1,500.
        assertEquals("₹1,500", text(cell(adapter, 1), R.id.price));
        assertEquals("Live", text(cell(adapter, 1), R.id.textPurpose));
        // An offer of 0 on a priced package shows the price then "Free"; a lower offer shows the
        // price then the offer.
        assertEquals("₹ 500 Free", text(cell(adapter, 2), R.id.price));
        assertEquals("Video", text(cell(adapter, 2), R.id.textPurpose));
        assertEquals("₹ 500 350", text(cell(adapter, 3), R.id.price));
        assertEquals("Combo", text(cell(adapter, 3), R.id.textPurpose));

        DatabaseHelper favourites = new DatabaseHelper(context);
        ImageView favourite = cell(adapter, 1).findViewById(R.id.favourite);
        assertEquals(tint(R.color.gray), favourite.getColorFilter());
        favourite.performClick();
        // The click stores package id "2" as a favourite and tints the icon.
        assertTrue(favourites.getFavouriteById("2"));
        assertEquals(tint(R.color.colorPrimary), favourite.getColorFilter());
        // A newly bound cell reads the favourite from storage and shows it tinted.
        assertEquals(tint(R.color.colorPrimary), ((ImageView) cell(adapter, 1).findViewById(R.id.favourite)).getColorFilter());
        favourite.performClick();
        // A second click removes it and turns the same icon gray again.
        assertFalse(favourites.getFavouriteById("2"));
        assertEquals(tint(R.color.gray), favourite.getColorFilter());
    }

    @Test
    public void gridCellShowsPriceTypeAndTogglesFavourite() {
        assertCells(new LiveClassesGridItem(context, PACKS, R.layout.item_classes_grid));
    }

    @Test
    public void listCellShowsPriceTypeAndTogglesFavourite() {
        assertCells(new LiveClassesListItem(context, PACKS, R.layout.item_classes_list));
    }
}
