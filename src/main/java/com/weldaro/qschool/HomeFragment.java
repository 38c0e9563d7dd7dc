/*
 * Builds the home screen from a banner slider and four horizontal rows: classes, tests, live
 * classes and video classes. Each section is filled by its own POST to the app's API. onCreateView
 * binds the views, makes empty lists and a new request queue, then starts five independent
 * fetches. Each response is parsed by a getData method into its list and handed to displayData,
 * which attaches an adapter or builds the slider and re-checks whether the live and video rows
 * have anything to show. Becoming visible detaches and reattaches the fragment, which tears down
 * the view, cancels pending requests and runs the whole cycle again.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener {
    /**
     * Filled only by getDataClass. It is recreated empty in each onCreateView, so a rebuilt view
     * does not add to the previous view's entries.
     */
    ArrayList<ClassModels> mClassList;
    /**
     * All four LiveClassesModels lists use the same parse shape. Which list an entry lands in
     * depends only on the request that returned it: the banner fetch, or class_type T, L or V.
     */
    ArrayList<LiveClassesModels> mTestList;
    ArrayList<LiveClassesModels> mSliderList;
    ArrayList<LiveClassesModels> mOnlineClassesList;
    ArrayList<LiveClassesModels> mVideoClassesList;
    /**
     * Each of these adapters is replaced by a new one every time displayData handles its section;
     * none is updated in place.
     */
    LiveClassesGridItem testItem;
    ClassItem classItem;
    LiveClassesGridItem onlineClassesItem;
    LiveClassesGridItem videoClassesItem;
    BaseApp baseApp;
    SliderLayout sliderLayout;
    /**
     * Attached to the slider only when two or more banners were parsed.
     */
    PagerIndicator pagerIndicator;
    RecyclerView rvClass, rvTest, rvOnlineClasses, rvVideoClasses;
    TextView moreTest, moreOnlineClasses, moreVideoClasses;
    /**
     * nofound is shown only when the network check fails; rlslider2 is hidden when no banners were
     * parsed.
     */
    RelativeLayout lytOnlineClasses, lytVideoClasses, nofound, rlslider2;
    ScrollView mScrollView;
    ProgressBar mProgressTest,progressClass,progressOnlineClasses,progressVideoClasses;
    /**
     * Read from the "WELDARO_SCHOOL" preferences. Its int "idstud", defaulting to 0, decides the
     * ask-doubt routing and is sent to course details.
     */
    SharedPreferences sharedPreferences;
    /**
     * One queue per view: every fetch of the view goes through it, and onDestroyView cancels what
     * is still out and stops it.
     */
    RequestQueue requestQueue;

    Button askDoubt;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The preferences are read again at click time, so an "idstud" stored after the view was
        // built is seen by the ask-doubt button and by banner clicks.
        sharedPreferences = getContext().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);

        // New lists per view: after a detach/attach restart, the new view's sections start empty
        // instead of appending to the old data.
        mSliderList = new ArrayList<>();
        mTestList = new ArrayList<>();
        mClassList = new ArrayList<>();
        mOnlineClassesList = new ArrayList<>();
        mVideoClassesList = new ArrayList<>();
        baseApp = BaseApp.getInstance();

        mScrollView = view.findViewById(R.id.scrollView);
        rlslider2 = view.findViewById(R.id.rlslider2);
        sliderLayout = view.findViewById(R.id.banner_slider);
        pagerIndicator = view.findViewById(R.id.banner_slider_indicator);
        mProgressTest = view.findViewById(R.id.progressBar);
        progressClass = view.findViewById(R.id.progressclass);
        progressOnlineClasses = view.findViewById(R.id.progressonlineclasses);
        progressVideoClasses = view.findViewById(R.id.progressvideoclasses);
        lytOnlineClasses = view.findViewById(R.id.lytonlineclasses);
        lytVideoClasses = view.findViewById(R.id.lytvideoclasses);
        rvClass = view.findViewById(R.id.rvclass);
        rvTest = view.findViewById(R.id.moctest);
        rvOnlineClasses = view.findViewById(R.id.onlineclasses);
        rvVideoClasses = view.findViewById(R.id.videoclasses);
        moreTest = view.findViewById(R.id.moretest);
        moreOnlineClasses = view.findViewById(R.id.moreonlineclasses);
        moreVideoClasses = view.findViewById(R.id.morevideoclasses);
        nofound = view.findViewById(R.id.nofound);
        askDoubt = view.findViewById(R.id.askDoubt);

        // Each row spinner starts visible and is hidden by its own request's response or error;
        // the banner has no spinner.
        mProgressTest.setVisibility(View.VISIBLE);
        progressClass.setVisibility(View.VISIBLE);
        progressOnlineClasses.setVisibility(View.VISIBLE);
        progressVideoClasses.setVisibility(View.VISIBLE);
        // Rows scroll sideways inside the outer ScrollView. Nested scrolling is off so vertical
        // drags go to the ScrollView, and fixed size tells RecyclerView that adapter changes don't
        // resize it.
        rvTest.setHasFixedSize(true);
        rvTest.setNestedScrollingEnabled(false);
        rvTest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvClass.setHasFixedSize(true);
        rvClass.setNestedScrollingEnabled(false);
        rvClass.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvOnlineClasses.setHasFixedSize(true);
        rvOnlineClasses.setNestedScrollingEnabled(false);
        rvOnlineClasses.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvVideoClasses.setHasFixedSize(true);
        rvVideoClasses.setNestedScrollingEnabled(false);
        rvVideoClasses.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        askDoubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A positive stored student id only gets a notice. A missing key reads as 0 and
                // opens the login screen instead.
                if (sharedPreferences.getInt("idstud",0) > 0) {
                    Toast.makeText(getActivity(),"Wait for next release",Toast.LENGTH_LONG).show();

                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Created before the fetches so every request below shares this one instance, which
        // onDestroyView later cancels and stops.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Without a connection no fetch starts and only the nofound layout is shown; no response
        // handler runs, so nothing changes the spinners or the scroll view.
        if (CheckNetwork.isInternetAvailable(getActivity())) {
            getBannerItem();
            getTest();
            getClassAll();
            getLiveClasses();
            getVideoClasses();
        } else {
            nofound.setVisibility(View.VISIBLE);
        }

        // Each "more" link opens the full list filtered by the class_type its row fetched with: T
        // here, L and V below. The ids are passed as the string "0".
        moreTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllClassesActivity.class);
                intent.putExtra("idstud", "0");
                intent.putExtra("idclass", "0");
                intent.putExtra("class_type", "T");
                getActivity().startActivity(intent);
            }
        });

        moreOnlineClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllClassesActivity.class);
                intent.putExtra("idstud", "0");
                intent.putExtra("idclass", "0");
                intent.putExtra("class_type", "L");
                getActivity().startActivity(intent);
            }
        });

        moreVideoClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AllClassesActivity.class);
                intent.putExtra("idstud", "0");
                intent.putExtra("idclass", "0");
                intent.putExtra("class_type", "V");
                getActivity().startActivity(intent);
            }
        });

        // Started on every view creation, so each restart through setUserVisibleHint repeats it.
        new VersionChecker(getActivity()).execute();

        return view;
    }

    /**
     * A restart's old requests are cancelled, so their answers don't reach the new view's lists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A filter that accepts every request cancels all of them, whatever their tag. stop() then
        // halts the queue's dispatchers, so the next view needs its own queue, which onCreateView
        // creates.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible restarts the fragment. Detach then attach in one transaction
        // destroys and recreates the view, running onDestroyView and then onCreateView, so all
        // five sections are fetched again.
        if (isVisibleToUser) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();        //Restart current fragment
        }
    }

    /**
     * Posts memid and, on success, fills mSliderList through getDataBanner. Unlike the row
     * fetches, it has no spinner to hide, and its error handler changes nothing on screen.
     */
    private void getBannerItem() {
        JSONObject apiParams = new JSONObject();
        try {
            // If reading Config.memid throws, the exception is swallowed and the request is still
            // sent, only without memid in the body.
            apiParams.put("memid", Config.memid.toString());
        } catch (Exception e) {
        }

        // The fetches share the view's queue, so clearing the cache here clears it for all of them.
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?banner", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String jresponse = response.toString();
                                getDataBanner(jresponse);

                                // Whichever successful response arrives first reveals the scroll
                                // view; later ones set it visible again with no further effect.
                                mScrollView.setVisibility(View.VISIBLE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // 30000 ms is the first attempt's socket timeout. Volley's default retry count and backoff
        // multiplier decide how many resends follow and how the timeout grows for each.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Parses the response text back into JSON and reads entries only when "code" is "200";
     * optString turns a missing code into an empty string, which falls through. An entry lacking
     * any field makes getString throw, which ends the loop but keeps the entries already added.
     * For example, with 4 banners where the third lacks "price", two slides are built.
     */
    public void getDataBanner(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String jsoncode = jsonObject.optString("code");

            if (jsoncode.equals("200")) {
                JSONArray getArrayList = jsonObject.getJSONArray("msg");
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject getJsonObject = getArrayList.getJSONObject(i);

                    LiveClassesModels liveclassModel = new LiveClassesModels();
                    liveclassModel.setIdpack(getJsonObject.getString("idpack"));
                    liveclassModel.setpackname(getJsonObject.getString("packname"));
                    liveclassModel.setpack_description(getJsonObject.getString("pack_description"));
                    liveclassModel.setIdClass(getJsonObject.getString("idclass"));
                    liveclassModel.setIdSubs(getJsonObject.getString("idsubs"));
                    liveclassModel.setPrice(getJsonObject.getString("price"));
                    liveclassModel.setOfferPrice(getJsonObject.getString("offer_price"));
                    liveclassModel.setImageurl(getJsonObject.getString("imageurl"));
                    liveclassModel.setpack_type(getJsonObject.getString("pack_type"));
                    liveclassModel.setpack_medium(getJsonObject.getString("pack_medium"));
                    liveclassModel.setTotalView(getJsonObject.getString("total_view"));
                    liveclassModel.setTotalLike(getJsonObject.getString("total_like"));
                    liveclassModel.setPublished(getJsonObject.getString("published"));
                    liveclassModel.setFeatured(getJsonObject.getString("featured"));
                    mSliderList.add(liveclassModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the catch so a failed parse still reaches setupBannerSlider, which hides
        // the banner area when the list is empty.
        displayData("slider");
    }

    /**
     * Same request pattern as the banner fetch, sent to the classall endpoint. Its spinner is
     * hidden on both success and error.
     */
    private void getClassAll() {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("memid", Config.memid.toString());
        } catch (Exception e) {
        }

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?classall", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                String jresponse = response.toString();
                                // Volley delivers responses on the main thread, so parsing and
                                // adapter setup finish before the spinner below is hidden.
                                getDataClass(jresponse);

                                mScrollView.setVisibility(View.VISIBLE);
                                progressClass.setVisibility(View.GONE);

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressClass.setVisibility(View.GONE);
                    }
                });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Maps clid, clname and imagename of each entry into ClassModels. The code check, the partial
     * parse on a bad entry and the unconditional display follow getDataBanner.
     */
    public void getDataClass(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String jsoncode = jsonObject.optString("code");

            if (jsoncode.equals("200")) {
                JSONArray getArrayList = jsonObject.getJSONArray("msg");
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject getJsonObject = getArrayList.getJSONObject(i);

                    ClassModels classModel = new ClassModels();
                    classModel.setClassId(getJsonObject.getString("clid"));
                    classModel.setClassName(getJsonObject.getString("clname"));
                    classModel.setClassImage(getJsonObject.getString("imagename"));
                    mClassList.add(classModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        displayData("class");
    }

    /**
     * Tests, live classes and video classes all post to the same liveclasses endpoint and differ
     * only in class_type. Here it is T, and the results go to mTestList.
     */
    private void getTest() {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("class_type", "T");
            apiParams.put("memid", Config.memid.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?liveclasses", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                String jresponse = response.toString();
                                getDataTest(jresponse);

                                mScrollView.setVisibility(View.VISIBLE);
                                mProgressTest.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mProgressTest.setVisibility(View.GONE);
                    }
                });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same field mapping as getDataBanner, into mTestList. displayData("test") sets a new adapter
     * even when nothing was added, so the row is simply empty.
     */
    public void getDataTest(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String jsoncode = jsonObject.optString("code");
            if (jsoncode.equals("200")) {
                JSONArray getArrayList = jsonObject.getJSONArray("msg");
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject getJsonObject = getArrayList.getJSONObject(i);

                    LiveClassesModels liveclassModel = new LiveClassesModels();
                    liveclassModel.setIdpack(getJsonObject.getString("idpack"));
                    liveclassModel.setpackname(getJsonObject.getString("packname"));

                    liveclassModel.setpack_description(getJsonObject.getString("pack_description"));
                    liveclassModel.setIdClass(getJsonObject.getString("idclass"));
                    liveclassModel.setIdSubs(getJsonObject.getString("idsubs"));
                    liveclassModel.setPrice(getJsonObject.getString("price"));
                    liveclassModel.setOfferPrice(getJsonObject.getString("offer_price"));
                    liveclassModel.setImageurl(getJsonObject.getString("imageurl"));
                    liveclassModel.setpack_type(getJsonObject.getString("pack_type"));
                    liveclassModel.setpack_medium(getJsonObject.getString("pack_medium"));
                    liveclassModel.setTotalView(getJsonObject.getString("total_view"));
                    liveclassModel.setTotalLike(getJsonObject.getString("total_like"));
                    liveclassModel.setPublished(getJsonObject.getString("published"));
                    liveclassModel.setFeatured(getJsonObject.getString("featured"));
                    mTestList.add(liveclassModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        displayData("test");
    }

    /**
     * Sends class_type L. The results feed the live classes row, whose whole layout stays hidden
     * while its list is empty.
     */
    private void getLiveClasses() {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("class_type", "L");
            apiParams.put("memid", Config.memid.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?liveclasses", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                String jresponse = response.toString();
                                getDataLiveClasses(jresponse);

                                mScrollView.setVisibility(View.VISIBLE);
                                progressOnlineClasses.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressOnlineClasses.setVisibility(View.GONE);
                    }
                });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same parse as getDataTest, into mOnlineClassesList. Whether anything was added decides, in
     * displayData, whether lytOnlineClasses shows.
     */
    public void getDataLiveClasses(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String jsoncode = jsonObject.optString("code");
            if (jsoncode.equals("200")) {
                JSONArray getArrayList = jsonObject.getJSONArray("msg");
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject getJsonObject = getArrayList.getJSONObject(i);

                    LiveClassesModels liveclassModel = new LiveClassesModels();
                    liveclassModel.setIdpack(getJsonObject.getString("idpack"));
                    liveclassModel.setpackname(getJsonObject.getString("packname"));

                    liveclassModel.setpack_description(getJsonObject.getString("pack_description"));
                    liveclassModel.setIdClass(getJsonObject.getString("idclass"));
                    liveclassModel.setIdSubs(getJsonObject.getString("idsubs"));
                    liveclassModel.setPrice(getJsonObject.getString("price"));
                    liveclassModel.setOfferPrice(getJsonObject.getString("offer_price"));
                    liveclassModel.setImageurl(getJsonObject.getString("imageurl"));
                    liveclassModel.setpack_type(getJsonObject.getString("pack_type"));
                    liveclassModel.setpack_medium(getJsonObject.getString("pack_medium"));
                    liveclassModel.setTotalView(getJsonObject.getString("total_view"));
                    liveclassModel.setTotalLike(getJsonObject.getString("total_like"));
                    liveclassModel.setPublished(getJsonObject.getString("published"));
                    liveclassModel.setFeatured(getJsonObject.getString("featured"));
                    mOnlineClassesList.add(liveclassModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        displayData("onlineclasses");
    }

    /**
     * Sends class_type V for the video row; success and error both hide progressVideoClasses.
     */
    public void getVideoClasses() {
        JSONObject apiParams = new JSONObject();
        try {
            apiParams.put("class_type", "V");
            apiParams.put("memid", Config.memid.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, "https://api.example/appdata/api.php?liveclasses", apiParams,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                String jresponse = response.toString();
                                getDataVideoClasses(jresponse);

                                mScrollView.setVisibility(View.VISIBLE);
                                progressVideoClasses.setVisibility(View.GONE);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressVideoClasses.setVisibility(View.GONE);
                    }
                });

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same parse into mVideoClassesList, whose size controls lytVideoClasses in displayData.
     */
    public void getDataVideoClasses(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String jsoncode = jsonObject.optString("code");

            if (jsoncode.equals("200")) {
                JSONArray getArrayList = jsonObject.getJSONArray("msg");
                for (int i = 0; i < getArrayList.length(); i++) {
                    JSONObject getJsonObject = getArrayList.getJSONObject(i);

                    LiveClassesModels liveclassModel = new LiveClassesModels();
                    liveclassModel.setIdpack(getJsonObject.getString("idpack"));
                    liveclassModel.setpackname(getJsonObject.getString("packname"));

                    liveclassModel.setpack_description(getJsonObject.getString("pack_description"));
                    liveclassModel.setIdClass(getJsonObject.getString("idclass"));
                    liveclassModel.setIdSubs(getJsonObject.getString("idsubs"));
                    liveclassModel.setPrice(getJsonObject.getString("price"));
                    liveclassModel.setOfferPrice(getJsonObject.getString("offer_price"));
                    liveclassModel.setImageurl(getJsonObject.getString("imageurl"));
                    liveclassModel.setpack_type(getJsonObject.getString("pack_type"));
                    liveclassModel.setpack_medium(getJsonObject.getString("pack_medium"));
                    liveclassModel.setTotalView(getJsonObject.getString("total_view"));
                    liveclassModel.setTotalLike(getJsonObject.getString("total_like"));
                    liveclassModel.setPublished(getJsonObject.getString("published"));
                    liveclassModel.setFeatured(getJsonObject.getString("featured"));
                    mVideoClassesList.add(liveclassModel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        displayData("videoclasses");
    }

    /**
     * Handles one section per call, chosen by the tag its getData method passes; an unknown tag
     * matches no case, so only the visibility checks below run. Adapters are built over the shared
     * lists, so they show whatever has been added by that point.
     */
    private void displayData(String type) {
        switch (type) {
            case "class":
                classItem = new ClassItem(getActivity(), mClassList, R.layout.item_square);
                rvClass.setAdapter(classItem);

                break;
            case "slider":

                setupBannerSlider(mSliderList);

                break;
            case "test":

                testItem = new LiveClassesGridItem(getActivity(), mTestList, R.layout.item_classes_grid);
                rvTest.setAdapter(testItem);
                break;

            case "onlineclasses":

                onlineClassesItem = new LiveClassesGridItem(getActivity(), mOnlineClassesList, R.layout.item_classes_grid);
                rvOnlineClasses.setAdapter(onlineClassesItem);
                break;

            case "videoclasses":

                videoClassesItem = new LiveClassesGridItem(getActivity(), mVideoClassesList, R.layout.item_classes_grid);
                rvVideoClasses.setAdapter(videoClassesItem);
                break;
        }

        // Both row checks run after every section, not only after their own, because responses
        // arrive in any order. If the banner answers first, both lists are empty and both rows are
        // hidden. When the live classes then answer with 3 entries, that call shows
        // lytOnlineClasses, while the video row stays hidden until its own data arrives.
        if (mOnlineClassesList.isEmpty()) {
            lytOnlineClasses.setVisibility(View.GONE);
        } else {
            lytOnlineClasses.setVisibility(View.VISIBLE);
        }

        if (mVideoClassesList.isEmpty()) {
            lytVideoClasses.setVisibility(View.GONE);
        } else {
            lytVideoClasses.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each image URL is the fixed file path plus the entry's "imageurl". The map is keyed by list
     * index, so each banner gets its own slide, even when two share a pack name. Slides are added
     * in list order.
     */
    private void setupBannerSlider(List<LiveClassesModels> list) {
        LinkedHashMap<Integer, String> image_list = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            // Reads mSliderList by index; the only caller passes mSliderList itself as list, so
            // the indexes match.
            LiveClassesModels slider = mSliderList.get(i);
            image_list.put(i, "https://api.example/afile/" + slider.getImageurl());
        }

        // Each key is also an index into mSliderList, so a slide's caption and its image come from
        // the same entry.
        for (Integer key : image_list.keySet()) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
            defaultSliderView
                    .description(mSliderList.get(key).getpackname())
                    .image(image_list.get(key))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            sliderLayout.addSlider(defaultSliderView);
        }
        // Accordion is set for every list size. The single-banner branch below then replaces it
        // with a transformer that does nothing.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        // Zero banners hide the whole slider area. Two or more attach the layout's own
        // pagerIndicator and make it visible. For example, 3 parsed banners take the last branch.
        if (image_list.size() < 1) {
            rlslider2.setVisibility(View.GONE);
        } else if (image_list.size() < 2) {
            // A single banner: no page transition and no indicator
            sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float v) {

                }
            });

            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            sliderLayout.setCustomIndicator(pagerIndicator);
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position = sliderLayout.getCurrentPosition();
        LiveClassesModels banner = mSliderList.get(position);

        Intent intent = new Intent(getContext(), CourseDetailActivity.class);
        intent.putExtra("idpack", banner.getIdpack());
        intent.putExtra("pack_type", banner.getpack_type());
        intent.putExtra("packname", banner.getpackname());
        // Sent as an int read at click time, so it is 0 when no student id is stored.
        intent.putExtra("idstud", sharedPreferences.getInt("idstud", 0));
        startActivity(intent);
    }
}
