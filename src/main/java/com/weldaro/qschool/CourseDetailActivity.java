/*
 * Loads and shows one package's details. onCreate posts the package id, the student id and the
 * member id as JSON. On a "200" code it hands the first object of the msg array to showPackage,
 * which fills the text views and the image. Any other code shows the server's msg as a toast, and
 * a network failure shows a fixed toast.
 */
package com.weldaro.qschool;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one package. The adapters send idstud as a String and the banner as an int, so either is
 * read.
 */
public class CourseDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        Bundle extras = getIntent().getExtras();
        // Extras are required here; opening this screen without any throws as soon as they are
        // read.
        setTitle(extras.getString("packname"));

        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("idpack", extras.getString("idpack"));
            // String.valueOf on the raw extra turns either form into text: an int 12 and a String
            // "12" both send "12", while a missing extra sends "null".
            apiParams.put("idstud", String.valueOf(extras.get("idstud")));
            apiParams.put("memid", Config.memid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?packdetail", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // optString gives "" when the code is absent, so a reply
                                    // without a code goes to the toast branch.
                                    if (response.optString("code").equals("200")) {
                                        showPackage(response.getJSONArray("msg").getJSONObject(0));
                                    } else {
                                        Toast.makeText(CourseDetailActivity.this, response.optString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply (no msg array, an empty one, or a missing
                                    // field) is only logged; fields already filled stay and the
                                    // rest stay blank.
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CourseDetailActivity.this, "Error occured, please check newtwork connectivity", Toast.LENGTH_SHORT).show();
                    }
                });
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }

    private void showPackage(JSONObject pack) throws JSONException {
        ((TextView) findViewById(R.id.packname)).setText(pack.getString("packname"));
        // The pack_type letters map T to Test, L to Live and V to Video; any other value,
        // lowercase letters included, shows as Combo.
        String type = pack.getString("pack_type");
        ((TextView) findViewById(R.id.packtype)).setText(type.equals("T") ? "Test"
                : type.equals("L") ? "Live" : type.equals("V") ? "Video" : "Combo");
        ((TextView) findViewById(R.id.description)).setText(pack.getString("pack_description"));
        ((TextView) findViewById(R.id.price)).setText("₹" + pack.getString("price"));
        ((TextView) findViewById(R.id.medium)).setText(pack.getString("pack_medium"));
        ((TextView) findViewById(R.id.views)).setText(pack.getString("total_view") + " views");
        // The image name is appended to the file host's folder; the placeholder shows until the
        // download completes.
        Picasso.with(this)
                .load("https://files.learnapp.example/afile/" + pack.getString("imageurl"))
                .placeholder(R.drawable.image_placeholder)
                .into((ImageView) findViewById(R.id.image));
    }
}
