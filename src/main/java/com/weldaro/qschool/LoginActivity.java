/*
 * Signs a member in. A tap checks that both fields are filled, then login posts the trimmed user
 * name and the password. A "200" reply goes to saveLogin, which writes the member, school and
 * student fields to the shared preferences, sets Config.memid for later requests, and replaces
 * this screen with MainActivity. Any other code shows the server's msg, and a network failure
 * shows a fixed toast.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. A right user name and password store the member, the school and up to three
 * students under the keys MainActivity reads, then open MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read at each tap, so the values sent are the ones shown when login is pressed.
     */
    EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the user name is trimmed. A name of spaces counts as empty, while the
                // password is sent exactly as typed, spaces included.
                if (username.getText().toString().trim().equals("") || password.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter user name and password", Toast.LENGTH_SHORT).show();
                } else {
                    login(username.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    private void login(String user, String pass) {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("username", user);
            apiParams.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?login", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A reply without a code gives "" from optString and is treated as
                                // a failure.
                                if (response.optString("code").equals("200")) {
                                    saveLogin(response);
                                } else {
                                    Toast.makeText(LoginActivity.this, response.optString("msg"), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LoginActivity.this, "Error occured, please check newtwork connectivity", Toast.LENGTH_SHORT).show();
                    }
                });
        Volley.newRequestQueue(this).add(jsonObjectRequest);
    }

    /**
     * The first student goes under idstud, sname and gender, the others under the same keys with
     * 2 and 3 after them.
     */
    private void saveLogin(JSONObject response) {
        try {
            // This is the same preferences file BaseApp reads at start, so the stored memid is
            // used again on the next launch.
            SharedPreferences.Editor editor = getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE).edit();
            editor.putString("memid", response.getString("memid"));
            editor.putString("school_name", response.getString("school_name"));
            editor.putString("senderid", response.getString("senderid"));
            editor.putString("type", response.getString("type"));
            JSONArray students = response.getJSONArray("msg");
            // Students past the third are dropped. With fewer students, the keys for the missing
            // ones are not written and keep whatever an earlier login left.
            for (int i = 0; i < students.length() && i < 3; i++) {
                JSONObject student = students.getJSONObject(i);
                // Suffix example: index 0 gives idstud, 1 gives idstud2 and 2 gives idstud3.
                String suffix = i == 0 ? "" : String.valueOf(i + 1);
                // idstud is stored as an int, so readers must use getInt; a non-numeric value
                // throws and aborts the login.
                editor.putInt("idstud" + suffix, student.getInt("idstud"));
                editor.putString("sname" + suffix, student.getString("sname"));
                editor.putString("gender" + suffix, student.getString("gender"));
            }
            editor.putBoolean("login_success", true);
            // commit writes synchronously, so the values are on disk before MainActivity starts
            // reading them.
            editor.commit();
            // Set only after the write succeeds, so a failed parse leaves the previous member id
            // in memory.
            Config.memid = response.getString("memid");
        } catch (JSONException e) {
            // Any missing field lands here before commit, so nothing from this reply is saved and
            // the user stays on this screen.
            Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
