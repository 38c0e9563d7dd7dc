/*
 * Fetches and lists packages. onCreateView builds the view, posts the filter from the arguments
 * together with the member id, and returns at once. The reply, or an empty object on a network
 * error, goes to getData, which fills mList with one LiveClassesModels per entry and sets a
 * LiveClassesListItem adapter over it. Subclasses such as FragmentLiveClass only preset arguments,
 * so AllClassesActivity and the live list share this code.
 */
package com.weldaro.qschool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the packages of one type (class_type T, L or V, "0" for any) and one class (idclass, "0"
 * for any) in a vertical list. A spinner shows until the answer, and "nothing found" when it is
 * empty.
 */
public class FragmentSubject extends Fragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView nofound;
    /**
     * Created fresh on each onCreateView and filled only by getData, so a recreated view starts
     * from an empty list.
     */
    ArrayList<LiveClassesModels> mList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        nofound = view.findViewById(R.id.nofound);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList = new ArrayList<>();

        // Missing keys fall back to "0"; for class_type and idclass that means any.
        Bundle arg = getArguments() != null ? getArguments() : new Bundle();
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("class_type", arg.getString("class_type", "0"));
            apiParams.put("idclass", arg.getString("idclass", "0"));
            apiParams.put("idstud", arg.getString("idstud", "0"));
            apiParams.put("memid", Config.memid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on Volley's worker thread, and its listeners are called on the main
        // thread, so getData may touch the views directly.
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?liveclasses", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                getData(response);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Treating a failure as an empty reply reuses getData's path: the spinner
                        // hides and "nothing found" shows.
                        getData(new JSONObject());
                    }
                });
        Volley.newRequestQueue(getActivity()).add(jsonObjectRequest);
        return view;
    }

    private void getData(JSONObject response) {
        try {
            // Only code "200" fills the list; any other code, or none, leaves it empty.
            if (response.optString("code").equals("200")) {
                JSONArray getArrayList = response.getJSONArray("msg");
                // Every listed field is required. If one entry lacks a field, getString throws,
                // the loop stops there, and the entries parsed before it are kept.
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject item = getArrayList.getJSONObject(i);
                    LiveClassesModels model = new LiveClassesModels();
                    model.setIdpack(item.getString("idpack"));
                    model.setpackname(item.getString("packname"));
                    model.setpack_description(item.getString("pack_description"));
                    model.setIdClass(item.getString("idclass"));
                    model.setIdSubs(item.getString("idsubs"));
                    model.setPrice(item.getString("price"));
                    model.setOfferPrice(item.getString("offer_price"));
                    model.setImageurl(item.getString("imageurl"));
                    model.setpack_type(item.getString("pack_type"));
                    model.setpack_medium(item.getString("pack_medium"));
                    model.setTotalView(item.getString("total_view"));
                    model.setTotalLike(item.getString("total_like"));
                    model.setPublished(item.getString("published"));
                    model.setFeatured(item.getString("featured"));
                    mList.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These lines run even after a parse error, so the spinner never stays up once a reply or
        // a failure arrives.
        progressBar.setVisibility(View.GONE);
        nofound.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is set on each call instead of notifying an old one, since each view makes
        // a single request.
        recyclerView.setAdapter(new LiveClassesListItem(getActivity(), mList, R.layout.item_classes_list));
    }
}
