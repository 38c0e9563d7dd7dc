/*
 * Manages a three-column grid of the member's saved photo URIs. onCreateView rebuilds the list
 * from the "photos" JSON array and appends an empty string as the add slot. Clicks arrive through
 * onItemClick, and a picked image comes back in onActivityResult. Both changes go through
 * savePhotos, which stores the list without the slot and refreshes the adapter.
 */
package com.weldaro.qschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The member's photos, with one empty add slot last. The add slot picks an image, a photo's
 * cancel button removes it, and the list is kept in the preferences under "photos".
 */
public class ProfileFragment extends Fragment implements ItemProfile.OnItemClickListener {
    /**
     * Request code that ties the picker's result back to this fragment's request.
     */
    private static final int PICK_IMAGE = 3001;
    ArrayList<String> photos;
    ItemProfile itemProfile;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_profile, container, false);
        sharedPreferences = getContext().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
        photos = new ArrayList<>();
        try {
            // A missing key gives "[]", which is an empty list; a corrupt value is logged and the
            // photos parsed so far are kept.
            JSONArray saved = new JSONArray(sharedPreferences.getString("photos", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                photos.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty string marks the add slot and must stay last, because new photos are inserted
        // just before it.
        photos.add("");
        itemProfile = new ItemProfile(getContext(), photos, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(itemProfile);
        return recyclerView;
    }

    @Override
    public void onItemClick(String item, int position, View view) {
        // The slot is recognised by its empty value, so any tap on it opens the picker.
        if (item.equals("")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else if (view.getId() == R.id.button) {
            // The position comes from the adapter and indexes this same list, slot included.
            photos.remove(position);
            savePhotos();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The new photo goes before the slot: with two photos and the slot, size is 3, so it
            // takes index 2 and the slot moves to 3.
            photos.add(photos.size() - 1, data.getData().toString());
            savePhotos();
        }
    }

    private void savePhotos() {
        JSONArray saved = new JSONArray();
        for (String photo : photos) {
            // Skipping the empty slot keeps it out of storage; onCreateView adds it back on load.
            if (!photo.equals("")) {
                saved.put(photo);
            }
        }
        sharedPreferences.edit().putString("photos", saved.toString()).apply();
        itemProfile.notifyDataSetChanged();
    }
}
