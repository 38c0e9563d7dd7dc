/*
 * Runs the app's main screen, which holds a navigation drawer, a home grid, a notification list, a
 * WebView and fragment containers, and switches between them by changing which container is
 * visible. onCreate reads two feature flags and the stored member type to choose the grid items
 * and hide drawer entries, then sets up ads, the notification channel, messaging topics and the
 * header images from preferences. A grid tap or drawer pick sets SelectListType to a short code
 * and then either calls startWebView, which turns that code into a server page carrying member id,
 * student id and token, or swaps in a fragment. onBackPressed walks back through the same
 * containers toward the home view before offering to exit. The app's private preferences file is
 * the shared state: read at start, rewritten on logout, and updated with the device token once
 * registration finishes.
 */
package com.weldaro.qschool;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered on the NavigationView in onCreate, so drawer picks arrive in
 * onNavigationItemSelected. The grid click listener and the drawer handler set the same
 * SelectListType codes and toggle the same containers, so a new screen code must be added in both
 * places and in startWebView.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opens the notification list when clicked. It is hidden for members of type "M", shown again
     * by each back press and by startWebView, and hidden for the assignment and appbook pages.
     */
    FloatingActionButton fab;
    /**
     * Reassigned by logout and register_device, but always to the same preferences file, so every
     * read sees one shared store.
     */
    SharedPreferences asetting;
    /**
     * Id of the student chosen in the options menu, seeded from "idstud" in onCreate. startWebView
     * uses it only when it is above zero and otherwise falls back to the stored "idstud".
     */
    private int xidstud;
    /**
     * Read from preferences only in onCreate. register_device later stores a fresh "token" but
     * leaves this field alone, so page URLs carry the new value only after the activity is created
     * again.
     */
    private String token_data;
    /**
     * Array behind the home grid, chosen in onCreate from one of the three tables below. The grid
     * click indexes it by position, so it must be the same array that was handed to
     * HomeItemAdapter.
     */
    private HomeItem[] homeitems;

    /**
     * Built at field initialisation with the activity as its context; getAllMsg reads the msg
     * table through it.
     */
    final LocalDatabase localDatabase = new LocalDatabase(this);
    NotiMsgAdp msgadapter;
    ListView list;
    /**
     * Replaced with a new list on every getAllMsg call rather than appended to.
     */
    ArrayList<NotiMsg> msgList;


    String SchoolName;
    private WebView mWebView;
    private AdView mAdView;
    private AdView mAdWebView;
    /**
     * Static and overwritten with getSupportFragmentManager before each use, so it is never read
     * from an earlier instance.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    /**
     * SelectListType holds the current screen code: "M" messages, "A" attendance, "P" result, "T"
     * homework, "B" fee, "F" feedback, "L" profile, "N" notice, "1" to "9" the listed web pages,
     * "10" video and "11" live classes. memType is "S" for the student layout; any other value
     * uses the public layout.
     */
    String SelectListType, memType;
    /**
     * Time in milliseconds of the last back press that opened the exit dialog; a second press
     * within 2000 ms of it leaves the activity.
     */
    long mBackPressed;
    private String currentVersion;
    /**
     * Static gate for the loading dialog. startWebView and openFileChooser set it to true;
     * onLoadResource shows one dialog and sets it false, so later resources of the same load do
     * not open another.
     */
    static boolean show_dialog = true;
    NavigationView navigationView;
    ImageView ImgPic;

    /**
     * Callback of the page's pending file input. It is set in openFileChooser and answered and
     * cleared in onActivityResult, so only one upload can be pending at a time.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * File URI given to the camera as its output. onActivityResult returns it when the picker
     * comes back OK with no intent, which is how a camera capture with EXTRA_OUTPUT reports its
     * result.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to tell a
     * picker result from other results.
     */
    private final static int FILECHOOSER_RESULTCODE = 2888;

    /**
     * onCreate reads both flags together. Both false selects the twelve-item table;
     * allow_financial false alone selects the fourteen-item table; every other combination,
     * including allow_financial true with allow_appbook false, falls to the else branch and shows
     * all sixteen items.
     */
    private boolean allow_financial = true; //set false for without fee
    private boolean allow_appbook = true; //set false for without appbook

    /**
     * Full home grid of sixteen entries. The last argument is the key the grid click compares, so
     * grid order does not matter but each key must match a branch in the click listener.
     */
    private HomeItem[] homeitems_all = {
            new HomeItem(R.string.att_caption, R.string.att_descr, R.drawable.attbutton, "ATT"),
            new HomeItem(R.string.progress_caption, R.string.progress_descr, R.drawable.progressbutton, "PROG"),
            new HomeItem(R.string.task_caption, R.string.task_descr, R.drawable.taskbutton, "TASK"),
            new HomeItem(R.string.feedback_caption, R.string.feedback_descr, R.drawable.feedbackbutton, "FEEDBACK"),
            new HomeItem(R.string.fee_caption, R.string.fee_descr, R.drawable.feebutton, "FEE"),
            new HomeItem(R.string.prof_caption, R.string.prof_descr, R.drawable.profile, "PROF"),
            new HomeItem(R.string.notice_caption, R.string.notice_descr, R.drawable.notice, "NOTICE"),
            new HomeItem(R.string.test_caption, R.string.test_descr, R.drawable.ots, "TEST"),
            new HomeItem(R.string.article_caption, R.string.article_descr, R.drawable.article, "ARTICLE"),
            new HomeItem(R.string.appbook_caption, R.string.appbook_descr, R.drawable.appbook72, "APPBOOK"),
            new HomeItem(R.string.routine_caption, R.string.routine_descr, R.drawable.routine, "ROUTINE"),
            new HomeItem(R.string.blog_caption, R.string.blog_descr, R.drawable.blog, "BLOG"),
            new HomeItem(R.string.holiday_caption, R.string.holiday_descr, R.drawable.holiday, "HOLIDAY"),
            new HomeItem(R.string.download_caption, R.string.download_descr, R.drawable.download, "DOWNLOAD"),
            new HomeItem(R.string.video_caption, R.string.video_descr, R.drawable.video, "VIDEO"),
            new HomeItem(R.string.live_caption, R.string.live_descr, R.drawable.liveclass, "LIVE")
    };

    /**
     * Same as the full table minus ATT and FEE, fourteen entries.
     */
    private HomeItem[] homeitems_without_financial = {
            new HomeItem(R.string.progress_caption, R.string.progress_descr, R.drawable.progressbutton, "PROG"),
            new HomeItem(R.string.task_caption, R.string.task_descr, R.drawable.taskbutton, "TASK"),
            new HomeItem(R.string.feedback_caption, R.string.feedback_descr, R.drawable.feedbackbutton, "FEEDBACK"),
            new HomeItem(R.string.prof_caption, R.string.prof_descr, R.drawable.profile, "PROF"),
            new HomeItem(R.string.notice_caption, R.string.notice_descr, R.drawable.notice, "NOTICE"),
            new HomeItem(R.string.test_caption, R.string.test_descr, R.drawable.ots, "TEST"),
            new HomeItem(R.string.article_caption, R.string.article_descr, R.drawable.article, "ARTICLE"),
            new HomeItem(R.string.appbook_caption, R.string.appbook_descr, R.drawable.appbook72, "APPBOOK"),
            new HomeItem(R.string.routine_caption, R.string.routine_descr, R.drawable.routine, "ROUTINE"),
            new HomeItem(R.string.blog_caption, R.string.blog_descr, R.drawable.blog, "BLOG"),
            new HomeItem(R.string.holiday_caption, R.string.holiday_descr, R.drawable.holiday, "HOLIDAY"),
            new HomeItem(R.string.download_caption, R.string.download_descr, R.drawable.download, "DOWNLOAD"),
            new HomeItem(R.string.video_caption, R.string.video_descr, R.drawable.video, "VIDEO"),
            new HomeItem(R.string.live_caption, R.string.live_descr, R.drawable.liveclass, "LIVE")
    };

    /**
     * Drops ATT and FEE and also ARTICLE and APPBOOK, twelve entries.
     */
    private HomeItem[] homeitems_without_financial_appbook = {
            new HomeItem(R.string.progress_caption, R.string.progress_descr, R.drawable.progressbutton, "PROG"),
            new HomeItem(R.string.task_caption, R.string.task_descr, R.drawable.taskbutton, "TASK"),
            new HomeItem(R.string.feedback_caption, R.string.feedback_descr, R.drawable.feedbackbutton, "FEEDBACK"),
            new HomeItem(R.string.prof_caption, R.string.prof_descr, R.drawable.profile, "PROF"),
            new HomeItem(R.string.notice_caption, R.string.notice_descr, R.drawable.notice, "NOTICE"),
            new HomeItem(R.string.test_caption, R.string.test_descr, R.drawable.ots, "TEST"),
            new HomeItem(R.string.routine_caption, R.string.routine_descr, R.drawable.routine, "ROUTINE"),
            new HomeItem(R.string.blog_caption, R.string.blog_descr, R.drawable.blog, "BLOG"),
            new HomeItem(R.string.holiday_caption, R.string.holiday_descr, R.drawable.holiday, "HOLIDAY"),
            new HomeItem(R.string.download_caption, R.string.download_descr, R.drawable.download, "DOWNLOAD"),
            new HomeItem(R.string.video_caption, R.string.video_descr, R.drawable.video, "VIDEO"),
            new HomeItem(R.string.live_caption, R.string.live_descr, R.drawable.liveclass, "LIVE"),
    };




    /**
     * The order of steps matters: the window feature must be requested before setContentView,
     * views must be found after it, and homeitems must be chosen before the grid adapter is built
     * from it further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is added to the window, which is why it
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The button jumps straight to the notification list: get_data fills it from the local
        // database, then only content_msg is left visible.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectListType="M";
                get_data(SelectListType);
                findViewById(R.id.content_main).setVisibility(View.GONE);
                findViewById(R.id.content_webview).setVisibility(View.GONE);
                findViewById(R.id.content_msg).setVisibility(View.VISIBLE);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState lines the toolbar's drawer icon up with the drawer's current open or closed
        // state; without it the icon can start out of step.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);
        Menu nav_Menu = navigationView.getMenu();
        // Each entry is matched by menu id and hidden rather than removed, so ids stay valid for
        // onNavigationItemSelected.
        if (allow_appbook == false && allow_financial == false) {
            homeitems = homeitems_without_financial_appbook;
            for (int i = 0; i < nav_Menu.size(); i++) {
                MenuItem item = nav_Menu.getItem(i);
                if (item.getItemId() == R.id.nav_appBookLearn || item.getItemId() == R.id.nav_appBookTest ||
                        item.getItemId() == R.id.nav_att || item.getItemId() == R.id.nav_fee || item.getItemId() == R.id.nav_app) {
                    item.setVisible(false);
                }
                // Items grouped under a submenu are not reached by the top-level loop, so each
                // submenu is scanned as well and its appbook entries hidden.
                SubMenu subMenu = item.getSubMenu();
                if (subMenu != null) {
                    //Loop through the SubMenuItems
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        if (subMenuItem.getItemId() == R.id.nav_app || subMenuItem.getItemId() == R.id.nav_appBookTest ||
                                subMenuItem.getItemId() == R.id.nav_appBookLearn) {
                            subMenuItem.setVisible(false);
                        }
                    }

                }
            }
        } else if (allow_financial == false) {
            // Only top-level items are scanned here; nav_att and nav_fee must sit at the top level
            // of the drawer menu for this to hide them.
            homeitems = homeitems_without_financial;
            for (int i = 0; i < nav_Menu.size(); i++) {
                MenuItem item = nav_Menu.getItem(i);
                if (item.getItemId() == R.id.nav_att || item.getItemId() == R.id.nav_fee) {
                    item.setVisible(false);
                }
            }
        } else {
            homeitems = homeitems_all;

        }

        // school_name falls back to the app name; both image paths default to empty, which leaves
        // the header images as the layout defines them.
        asetting = getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
        SchoolName = asetting.getString("school_name", getString(R.string.app_name));
        String logopath = asetting.getString("logo_path", "");
        String piclogopath = asetting.getString("pic_path", "");
        // Wrapping the name in a small tag through Html.fromHtml makes the title text smaller; the
        // same pattern is used wherever the title is reset.
        setTitle(Html.fromHtml("<small>" + SchoolName + "</small>"));


        token_data = asetting.getString("token", "");
        xidstud = asetting.getInt("idstud", 0);
        memType = asetting.getString("type", "M");
        // Without a stored student id the user is treated as a public member, whatever "type"
        // says. Example: type "S" with idstud 0 gives memType "M".
        if (xidstud == 0) {
            memType = "M";
        }

        // Public members see content_public_main with HomeFragment, the fab is hidden, and drawer
        // entries that need a student record are hidden, including the tests entry inside
        // submenus.
        if (memType.equals("M")) {
            findViewById(R.id.content_public_main).setVisibility(View.VISIBLE);
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.GONE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
            fab.setVisibility(View.GONE);

            for (int i = 0; i < nav_Menu.size(); i++) {
                MenuItem item = nav_Menu.getItem(i);
                if (item.getItemId() == R.id.nav_att || item.getItemId() == R.id.nav_fee ||
                        item.getItemId() == R.id.nav_notice || item.getItemId() == R.id.nav_progress
                        || item.getItemId() == R.id.nav_holiday
                        || item.getItemId() == R.id.nav_routine
                        || item.getItemId() == R.id.nav_downlaod
                        || item.getItemId() == R.id.nav_task)
                    item.setVisible(false);
                SubMenu subMenu = item.getSubMenu();
                if (subMenu != null) {
                    //Loop through the SubMenuItems
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        if (subMenuItem.getItemId() == R.id.nav_app || subMenuItem.getItemId() == R.id.nav_ots ||
                                subMenuItem.getItemId() == R.id.nav_appBookTest ||
                                subMenuItem.getItemId() == R.id.nav_appBookLearn) {
                            subMenuItem.setVisible(false);
                        }
                    }

                }
            }
            // loadFrag clears any back stack before placing HomeFragment, so the home fragment
            // becomes the root of this container.
            fragmentManager = getSupportFragmentManager();
            loadFrag(new HomeFragment(), "Home", fragmentManager);
        }

        // Asks the framework to rebuild the options menu, which reruns onPrepareOptionsMenu so the
        // student entries take their stored names.
        invalidateOptionsMenu();
        final GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new HomeItemAdapter(this, homeitems));
        mWebView = (WebView) findViewById(R.id.ThisIsWeb);
        // Each grid key sets a SelectListType code. Most branches load a server page through
        // startWebView and show only the WebView container; PROF, VIDEO and LIVE can show
        // fragments instead.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes homeitems, the same array the adapter shows, so position and
                // item stay in step.
                HomeItem item = homeitems[position];
                if (item.getSelected().equals("ATT")) {
                    SelectListType = "A";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("PROG")) {
                    SelectListType = "P";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("TASK")) {
                    SelectListType = "T";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("FEE")) {
                    SelectListType = "B";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("FEEDBACK")) {
                    SelectListType = "F";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("PROF")) {
                    // Profile depends on member type: non-"S" users get ProfileFragment in the
                    // public container, added to the back stack; "S" users get the profile page in
                    // the WebView.
                    SelectListType = "L";
                    if (!memType.equals("S")) {
                        setTitle(Html.fromHtml("<small>" + "Profile" + "</small>"));
                        findViewById(R.id.content_main).setVisibility(View.GONE);
                        findViewById(R.id.content_public_main).setVisibility(View.VISIBLE);
                        findViewById(R.id.content_webview).setVisibility(View.GONE);
                        findViewById(R.id.content_msg).setVisibility(View.GONE);
                        Fragment frg = new ProfileFragment();
                        fragmentManager = getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_public_main, frg, "Profile");
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } else {
                        startWebView();
                        findViewById(R.id.content_main).setVisibility(View.GONE);
                        findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                        findViewById(R.id.content_msg).setVisibility(View.GONE);
                    }
                } else if (item.getSelected().equals("NOTICE")) {
                    SelectListType = "N";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("TEST")) {
                    SelectListType = "1";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("ARTICLE")) {
                    SelectListType = "2";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("APPBOOK")) {
                    SelectListType = "3";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("ROUTINE")) {
                    SelectListType = "6";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("BLOG")) {
                    SelectListType = "7";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("HOLIDAY")) {
                    SelectListType = "8";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("DOWNLOAD")) {
                    SelectListType = "9";
                    startWebView();
                    findViewById(R.id.content_main).setVisibility(View.GONE);
                    findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                } else if (item.getSelected().equals("VIDEO")) {
                    // Video opens FragmentSubject in content_main with class_type "V" as its
                    // argument. addToBackStack lets the back button return to the grid.
                    SelectListType = "10";
                    setTitle(Html.fromHtml("<small>" + SchoolName + "</small>"));
                    findViewById(R.id.content_main).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_webview).setVisibility(View.GONE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);
                    Fragment frg = new FragmentSubject();
                    Bundle arg = new Bundle();
                    arg.putString("class_type", "V");
                    frg.setArguments(arg);
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_main, frg, "home");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (item.getSelected().equals("LIVE")) {
                    // Live classes open FragmentLiveClass in content_main with its own title and a
                    // back stack entry, the same way as video.
                    SelectListType = "11";
                    setTitle(Html.fromHtml("<small>" + "Live Classes" + "</small>"));
                    findViewById(R.id.content_main).setVisibility(View.VISIBLE);
                    findViewById(R.id.content_webview).setVisibility(View.GONE);
                    findViewById(R.id.content_msg).setVisibility(View.GONE);

                    Fragment frg = new FragmentLiveClass();
                    fragmentManager = getSupportFragmentManager();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_main, frg, "home");
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        });


        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The two banners are loaded in turn, each with a fresh default AdRequest; adWebView is
        // the one startWebView shows or hides per page.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdWebView = (AdView) findViewById(R.id.adWebView);
        AdRequest adWrequest = new AdRequest.Builder().build();
        mAdWebView.loadAd(adWrequest);

        // On Android 8.0 and later notifications need a channel. Its id and name come from
        // resources, and creating it again on each launch with the same values does nothing new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }


        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
            }
        }
        // Registration runs in the background and stores the device token when done. Every device
        // joins the "School" topic; when "senderid" is set it also joins a school topic, for
        // example senderid "42" gives "School_42".
        register_device();
        FirebaseMessaging.getInstance().subscribeToTopic("School");
        String FcmTopic = asetting.getString("senderid", "");
        if (!FcmTopic.equals("")) {
            FirebaseMessaging.getInstance().subscribeToTopic("School_" + FcmTopic);
        }

        // Header images are files in the app's private "schoolappbook" directory, named by the
        // stored paths; an empty path leaves the layout's default image.
        View header = navigationView.getHeaderView(0);
        TextView menutitle = (TextView) header.findViewById(R.id.menutitle);
        menutitle.setText(SchoolName);
        ImageView logopic = header.findViewById(R.id.imglogo);
        ImgPic = header.findViewById(R.id.imgpic);
        final ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("schoolappbook", Context.MODE_PRIVATE);
        if (!logopath.equals("")) {
            File mypath = new File(directory, logopath);
            Drawable d = Drawable.createFromPath(mypath.toString());
            logopic.setImageDrawable(d);
            logopic.requestLayout();
        }
        if (!piclogopath.equals("")) {
            File mypath = new File(directory, piclogopath);
            Drawable d = Drawable.createFromPath(mypath.toString());
            ImgPic.setImageDrawable(d);
            ImgPic.requestLayout();
        }

        // The version name is copied into Config.versionname before VersionChecker starts. Any
        // exception is ignored, leaving currentVersion null.
        try {
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Config.versionname=currentVersion;
        } catch (Exception e) {
        }

        new VersionChecker(this).execute();

        // On Android 6.0 and later drawing over other apps needs a user grant, so the settings
        // screen is opened when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                askPermission();
            }
        }

        // Print out the signing key hash
        try {
            // Each signing certificate is hashed with "SHA", which Java providers map to SHA-1,
            // then Base64-encoded and logged under the KEYHASH tag; failures are only logged.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KEYHASH", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("KEYHASH", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("KEYHASH", "printHashKey()", e);
        }
    }

    /**
     * Request code for the overlay settings screen. onActivityResult only acts on
     * FILECHOOSER_RESULTCODE, so the return from settings is not read; the grant is checked again
     * with canDrawOverlays when needed.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    private void askPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }
    private void show_float_window() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                Intent frgIntent = new Intent(MainActivity.this, FloatingViewService.class);
                frgIntent.putExtra("message", "");
                frgIntent.putExtra("title", "");
                frgIntent.putExtra("picpath", "");
                startService(frgIntent);
            } else {
                askPermission();
                Toast.makeText(this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent frgIntent = new Intent(MainActivity.this, FloatingViewService.class);
            frgIntent.putExtra("message", "");
            frgIntent.putExtra("title", "");
            frgIntent.putExtra("picpath", "");
            startService(frgIntent);
        }
    }
    /**
     * Replaces the public container's fragment and makes it the bottom of the stack. One pop is
     * queued per entry, for example two entries queue two pops, and the replace is not added to
     * the back stack, so back from here goes to the exit logic.
     */
    public void loadFrag(Fragment frag, String name, FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_public_main, frag, name);
        ft.commit();
    }

    /**
     * The WebView's history and page go into the saved state so they survive recreation, such as a
     * rotation.
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        mWebView.saveState(state);
    }

    /**
     * Restores what onSaveInstanceState wrote into the same WebView.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        mWebView.restoreState(state);
    }

    /**
     * Checks run in a fixed order: close an open drawer, go back in the WebView or return to home,
     * close the message list, return to the home container for the member type, and only then
     * either pop a fragment or start the exit sequence.
     */
    @Override
    public void onBackPressed() {
         // The fab is shown again on each back press for non-public members, since web pages and
         // other steps may have hidden it.
         if(!memType.equals("M")) {fab.setVisibility(View.VISIBLE);}
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (findViewById(R.id.content_webview).getVisibility() == View.VISIBLE) {
            // History is only walked while online. A URL containing "test" is not walked back; the
            // press just hides the fab and the page stays.
            if (mWebView.canGoBack()) {
                if (CheckNetwork.isInternetAvailable(this)) {
                    if(mWebView.getUrl().contains("test")){fab.setVisibility(View.GONE);}else{mWebView.goBack();}
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                // With no WebView history the title is reset and the home container for the member
                // type is shown again: content_main for "S", content_public_main for others.
                setTitle(Html.fromHtml("<small>" + SchoolName + "</small>"));
                if (memType.equals("S"))
                    findViewById(R.id.content_main).setVisibility(View.VISIBLE);
                else
                    findViewById(R.id.content_public_main).setVisibility(View.VISIBLE);
                findViewById(R.id.content_webview).setVisibility(View.GONE);
                findViewById(R.id.content_msg).setVisibility(View.GONE);

            }
        } else if (findViewById(R.id.content_msg).getVisibility() == View.VISIBLE) {
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if ((findViewById(R.id.content_main).getVisibility() != View.VISIBLE && memType.equals("S"))
                || (findViewById(R.id.content_public_main).getVisibility() != View.VISIBLE && !memType.equals("S"))) {
            // Reached when the member type's home container is hidden, for example after a public
            // user opened a page in content_main; it is shown again and the other containers
            // hidden.
            setTitle(Html.fromHtml("<small>" + SchoolName + "</small>"));
            if (memType.equals("S"))
                findViewById(R.id.content_main).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.content_public_main).setVisibility(View.VISIBLE);
            findViewById(R.id.content_webview).setVisibility(View.GONE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else {
            // With no fragment back stack, the first press records the time and asks to confirm; a
            // second press within 2000 ms leaves. Example: first press at t, second at t+1500
            // calls super; a second press at t+2500 shows the dialog again. With back stack
            // entries, super pops the top one.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (mBackPressed + 2000 > System.currentTimeMillis()) {
                    super.onBackPressed();
                    return;
                } else {
                    mBackPressed = System.currentTimeMillis();
                    clickDone();
                }
            } else {
                super.onBackPressed();
            }
        }
    }


    /**
     * YES finishes the activity; NO only closes the dialog.
     */
    public void clickDone() {

        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("YES!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Inflates the options menu; onPrepareOptionsMenu then names or hides the three student
     * entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    /**
     * The three student entries read the same keys with suffixes "", "2" and "3". Each sets
     * xidstud for the next startWebView and shows the student's picture, or a default image by
     * gender when no picture path is stored: "F" picks fnopic, anything else mnopic. The picture
     * is sized 200 by 200 pixels.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String imagepath;
        final ContextWrapper cw = new ContextWrapper(this);
        final File directory = cw.getDir("schoolappbook", Context.MODE_PRIVATE);

        if (id == R.id.action_student1) {
            xidstud = asetting.getInt("idstud", 0);
            String gender = asetting.getString("gender", "");
            Toast.makeText(this, asetting.getString("sname", "No Student") + " Selected", Toast.LENGTH_LONG).show();
            imagepath = asetting.getString("pic_path", "");
            if (!imagepath.equals("")) {
                File mypath = new File(directory, imagepath);
                Drawable d = Drawable.createFromPath(mypath.toString());
                ImgPic.setImageDrawable(d);
            } else {
                if (gender.equals("F")) {
                    Drawable d = this.getResources().getDrawable(R.drawable.fnopic);
                    ImgPic.setImageDrawable(d);
                } else {
                    Drawable d = this.getResources().getDrawable(R.drawable.mnopic);
                    ImgPic.setImageDrawable(d);
                }
            }
            ImgPic.getLayoutParams().height = 200;
            ImgPic.getLayoutParams().width = 200;
            ImgPic.requestLayout();
            return true;
        }
        if (id == R.id.action_student2) {
            // If idstud2 was never stored this sets xidstud to 0, and startWebView then falls back
            // to the stored "idstud".
            xidstud = asetting.getInt("idstud2", 0);
            String gender = asetting.getString("gender2", "");
            Toast toast = Toast.makeText(this, asetting.getString("sname2", "No Student") + " Selected", Toast.LENGTH_LONG);
            imagepath = asetting.getString("pic_path2", "");
            if (!imagepath.equals("")) {
                File mypath = new File(directory, imagepath);
                Drawable d = Drawable.createFromPath(mypath.toString());
                ImgPic.setImageDrawable(d);
            } else {
                if (gender.equals("F")) {
                    Drawable d = this.getResources().getDrawable(R.drawable.fnopic);
                    ImgPic.setImageDrawable(d);
                } else {
                    Drawable d = this.getResources().getDrawable(R.drawable.mnopic);
                    ImgPic.setImageDrawable(d);
                }
            }
            ImgPic.getLayoutParams().height = 200;
            ImgPic.getLayoutParams().width = 200;
            ImgPic.requestLayout();
            toast.show();
            return true;
        }
        if (id == R.id.action_student3) {
            xidstud = asetting.getInt("idstud3", 0);
            String gender = asetting.getString("gender3", "");
            Toast.makeText(this, asetting.getString("sname3", "No Student") + " Selected", Toast.LENGTH_LONG).show();
            imagepath = asetting.getString("pic_path3", "");
            if (!imagepath.equals("")) {
                File mypath = new File(directory, imagepath);
                Drawable d = Drawable.createFromPath(mypath.toString());
                ImgPic.setImageDrawable(d);
            } else {
                if (gender.equals("F")) {
                    Drawable d = this.getResources().getDrawable(R.drawable.fnopic);
                    ImgPic.setImageDrawable(d);
                } else {
                    Drawable d = this.getResources().getDrawable(R.drawable.mnopic);
                    ImgPic.setImageDrawable(d);
                }
            }
            ImgPic.getLayoutParams().height = 200;
            ImgPic.getLayoutParams().width = 200;
            ImgPic.requestLayout();
            return true;
        }
        // commit writes synchronously, so the cleared idstud and login flag are stored before
        // LoginActivity starts; finish takes this screen off the task.
        if (id == R.id.action_logout) {
            asetting = this.getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = asetting.edit();
            editor.putInt("idstud", 0);
            editor.putBoolean("login_success", false);
            editor.commit();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        if (id == R.id.action_exit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Drawer entries set the same codes as the grid, plus "4" and "5" for the appbook test and
     * learning pages, which only the drawer offers. The drawer is closed after any choice, and
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Dashboard returns home: "S" users get content_main shown again; others get HomeFragment
        // reloaded through loadFrag, which also empties the back stack.
        if (id == R.id.nav_dashborad) {
            SelectListType = "";
            setTitle(Html.fromHtml("<small>" + SchoolName + "</small>"));
            if (memType.equals("S"))
                findViewById(R.id.content_main).setVisibility(View.VISIBLE);
            else {
                fragmentManager = getSupportFragmentManager();
                loadFrag(new HomeFragment(), "Home", fragmentManager);
            }
            findViewById(R.id.content_webview).setVisibility(View.GONE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        }else if (id == R.id.nav_msg) {
            // Same as the fab: loads stored notifications into the list and shows only
            // content_msg.
            SelectListType = "M";
            get_data(SelectListType);
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.GONE);
            findViewById(R.id.content_msg).setVisibility(View.VISIBLE);
        } else if (id == R.id.nav_att) {
            SelectListType = "A";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_fee) {
            SelectListType = "B";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_prof) {
            SelectListType = "L";
            if (!memType.equals("S")) {
                setTitle(Html.fromHtml("<small>" + "Profile" + "</small>"));
                findViewById(R.id.content_main).setVisibility(View.GONE);
                findViewById(R.id.content_public_main).setVisibility(View.VISIBLE);
                findViewById(R.id.content_webview).setVisibility(View.GONE);
                findViewById(R.id.content_msg).setVisibility(View.GONE);
                Fragment frg = new ProfileFragment();
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_public_main, frg, "Profile");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                startWebView();
                findViewById(R.id.content_main).setVisibility(View.GONE);
                findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
                findViewById(R.id.content_msg).setVisibility(View.GONE);
            }

        } else if (id == R.id.nav_notice) {
            SelectListType = "N";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_progress) {
            SelectListType = "P";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_task) {
            SelectListType = "T";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_feedback) {
            SelectListType = "F";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_ots) {
            SelectListType = "1";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_article) {
            SelectListType = "2";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_app) {
            SelectListType = "3";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_appBookTest) {
            SelectListType = "4";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_appBookLearn) {
            SelectListType = "5";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_routine) {
            SelectListType = "6";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_blog) {
            SelectListType = "7";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_holiday) {
            SelectListType = "8";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_downlaod) {
            SelectListType = "9";
            startWebView();
            findViewById(R.id.content_main).setVisibility(View.GONE);
            findViewById(R.id.content_webview).setVisibility(View.VISIBLE);
            findViewById(R.id.content_msg).setVisibility(View.GONE);
        } else if (id == R.id.nav_math) {
            // The store app's market URI is tried first. If no app can take it,
            // ActivityNotFoundException leads to the web page for the same listing. The flags open
            // the listing in its own task and keep it out of history.
            Uri uri = Uri.parse("market://details?id=com.weldaro.mathfun");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.weldaro.mathfun")));
            }
        } else if (id == R.id.nav_rate) {
            // Same two-step store lookup as above, for this app's own package name.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
            }
        } else if (id == R.id.nav_share) {
            // Sends a plain-text message with the app's store link through the system share
            // chooser; any failure to start it is ignored.
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My School APP");
                String body = "\nHey, this is my School APP\n\n";
                body = body + "https://play.google.com/store/apps/details?id=com.weldaro.qschool" + "\n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            } catch (Exception e) {
            }
        } else if (id == R.id.nav_exit) {
            finish();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only the "M" code is handled; any other value leaves the list as it was.
     */
    public void get_data(String pAct) {
        list = (ListView) findViewById(R.id.list_view);

        if (pAct.equals("M")) {
            this.setTitle("Notification");
            msgadapter = new NotiMsgAdp(this, getAllMsg(""));
            list.setAdapter(msgadapter);
        }
    }
    /**
     * Reads every row of the msg table newest first by idmsg and maps each to a NotiMsg. An empty
     * table returns an empty list, and the cursor is closed once all rows are read.
     */
    public ArrayList<NotiMsg> getAllMsg(String wdata) {
        msgList = new ArrayList<NotiMsg>();
        String order_by = " order by idmsg desc";
        Cursor cursor = localDatabase.getReadableDatabase().rawQuery(
                "SELECT * FROM msg "+
                        order_by, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int idmsg = (cursor.getInt(cursor.getColumnIndex("idmsg")));
                String msgdate = (cursor.getString(cursor.getColumnIndex("msgdate")));
                String msgtitle = (cursor.getString(cursor.getColumnIndex("msgtitle")));


                String msgdata = (cursor.getString(cursor.getColumnIndex("msgdata")));
                String msgpicpath = (cursor.getString(cursor.getColumnIndex("picpath")));

                NotiMsg msg = new NotiMsg();
                msg.setmsgDate(msgdate);
                msg.setmsgTitle(msgtitle);
                msg.setmsgData(msgdata);
                msg.setmsgpicPath(msgpicpath);
                msgList.add(msg);
            }
            cursor.close();
        }
        return msgList;
    }
    /**
     * Rebuilds the WebView setup on every call: the view is hidden until the first page finishes
     * so the previous page does not show, long press is disabled, both clients are replaced, and
     * SelectListType decides the URL. SelectListType must be set before calling.
     */
    private void startWebView() {
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Disable long click
                return true;
            }
        });
        mWebView.setLongClickable(false);

        mWebView.setWebViewClient(new WebViewClient() {
            ProgressDialog progressDialog;
            // Offline, every navigation is blocked with a toast. Online, tel: links open the
            // dialer and the page reloads; the app's server host and its subdomains and bundled
            // asset pages stay in the WebView; any other link goes to an outside app, with a toast
            // when none can take it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, java.lang.String url) {
                if (CheckNetwork.isInternetAvailable(MainActivity.this)) {
                    String host = Uri.parse(url).getHost();
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        view.reload();
                        return true;
                    } else if (host != null && (host.equals("vendor.example") || host.endsWith(".vendor.example"))) {
                        // This is my web site, so do not override; let my WebView load the page
                        return false;
                    } else if (url.startsWith("file:///android_asset/")) {
                        return false;
                    }
                    // Other pages are opened outside the app
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(MainActivity.this, "No application can handle this link", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    return true;
                }
            }

            // Called for each resource of a page, so show_dialog lets the first call create one
            // dialog for this load and keeps later calls from opening more.
            @Override
            public void onLoadResource(WebView view, String url) {
                if (progressDialog == null && show_dialog) {
                    progressDialog = new ProgressDialog(MainActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                    show_dialog = false;
                }

            }

            // The WebView is shown as soon as a page finishes. The catch also covers calls where
            // this client never created a dialog, leaving progressDialog null.
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                        show_dialog = false;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Any load error replaces the page with the bundled index.html and shows a toast.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mWebView.setVisibility(View.VISIBLE);
                view.loadUrl("file:///android_asset/index.html");
                Toast.makeText(MainActivity.this, "Error occured, please check newtwork connectivity", Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Reset on each call so the new client's first resource shows the loading dialog again.
        show_dialog = true;
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Offers the camera or an image picker for file inputs in the page
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Any earlier pending callback is replaced. The camera output goes to a new file
                // under the public Pictures folder named IMG_ plus the current time in
                // milliseconds, and the chooser offers an image picker with the camera as an extra
                // option.
                mUploadMessage = uploadMsg;
                try {
                    show_dialog = true;
                    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }
                    File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                    mCapturedImageURI = Uri.fromFile(file);
                    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                }
            }

            // Shorter form of the same hook; it passes an empty accept type.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            // The capture argument is ignored; this delegates to the two-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            // Android 5 and later call this form instead. Its callback takes an array, so the one
            // chosen image, or null on cancel, is handed on in one.
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer the callback;
                // onActivityResult does so by way of the wrapper built here.
                openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                }, "");
                return true;
            }
        });
        // JavaScript, file access and DOM storage are turned on for the server pages, and the
        // vertical scroll bar is hidden.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);

        // The stored "idstud" is used unless a student was picked in the options menu. Example:
        // stored 15 and xidstud 27 after picking slot two sends 27; with xidstud 0 it sends 15.
        Integer idstud = asetting.getInt("idstud", 0);
        if (xidstud > 0) {
            idstud = xidstud;
        }

        String memid = asetting.getString("memid", "");
        // The ad banner and fab are shown by default and hidden again below for codes "1", "3",
        // "4" and "5".
        mAdWebView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);

        // Cookies are accepted before loading so server sessions persist. Every page gets memid,
        // idstud and token as query parameters; a code with no branch here, such as "10", loads
        // nothing and the WebView keeps its current page.
        if (CheckNetwork.isInternetAvailable(this)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (SelectListType.equals("A")) {
                this.setTitle("Attendance");
                mWebView.loadUrl("https://school.vendor.example/appdata/att.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("T")) {
                this.setTitle("Homework");
                mWebView.loadUrl("https://school.vendor.example/appdata/task.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("P")) {
                this.setTitle("Result");
                mWebView.loadUrl("https://school.vendor.example/appdata/result.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("B")) {
                this.setTitle("Fee Detail");
                mWebView.loadUrl("https://school.vendor.example/appdata/fee.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("F")) {
                this.setTitle("Complains / Suggestions");
                mWebView.loadUrl("https://school.vendor.example/appdata/feedback.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("L")) {
                this.setTitle("Profile");
                mWebView.loadUrl("https://school.vendor.example/appdata/profile.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("N")) {
                this.setTitle("Notice");
                mWebView.loadUrl("https://school.vendor.example/appdata/notice.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());

            } else if (SelectListType.equals("1")) {
                mAdWebView.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                this.setTitle("Assignment");
                mWebView.loadUrl("https://school.vendor.example/appdata/testlist.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());

            } else if (SelectListType.equals("2")) {
                this.setTitle("Study Material");
                mWebView.loadUrl("https://school.vendor.example/appdata/articlelist.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("3")) {
                mAdWebView.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                this.setTitle("AppBook App");
                mWebView.loadUrl("https://school.vendor.example/appdata/appbook.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());

            } else if (SelectListType.equals("4")) {
                mAdWebView.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                this.setTitle("AppBook Test");
                mWebView.loadUrl("https://school.vendor.example/appdata/appbook-test.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("5")) {
                mAdWebView.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                this.setTitle("Smart Learning");
                mWebView.loadUrl("https://school.vendor.example/appdata/appbook-study.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("6")) {
                this.setTitle("Routine");
                mWebView.loadUrl("https://school.vendor.example/appdata/routine.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("7")) {
                this.setTitle("School Blog");
                mWebView.loadUrl("https://school.vendor.example/appdata/blog.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("8")) {
                this.setTitle("Holiday");
                mWebView.loadUrl("https://school.vendor.example/appdata/holiday.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            } else if (SelectListType.equals("9")) {
                this.setTitle("Download");
                mWebView.loadUrl("https://school.vendor.example/appdata/download.php?memid=" + memid + "&idstud=" + idstud.toString() + "&token=" + token_data.toString());
            }

        } else {
            // Offline, the bundled index.html is shown in place of a server page.
            mWebView.loadUrl("file:///android_asset/index.html");
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        mWebView.setDownloadListener(new DownloadListener() {
            // A download is not saved by the app; its URL is handed to whichever app handles
            // ACTION_VIEW for it.
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

    }

    /**
     * Only the file chooser request is handled. A cancelled picker answers null; an OK result with
     * no intent means a camera capture and answers mCapturedImageURI; otherwise the picked URI.
     * The callback is then cleared, since the WebView expects one answer before it can open
     * another chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode,   intent);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            try {
                // Any exception while reading the result is shown as a toast, and the callback
                // still gets the value reached so far, null when nothing was set.
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    // retrieve from the private variable if the intent is null
                    result = intent == null ? mCapturedImageURI : intent.getData();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "activity :" + e,
                        Toast.LENGTH_LONG).show();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
    /**
     * Student one keeps the menu's default title when no name is stored; students two and three
     * are hidden when their names are empty. Exceptions, such as a missing menu item, are
     * swallowed so the menu still shows.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (!asetting.getString("sname", "").equals("")) {
                menu.findItem(R.id.action_student1).setTitle(asetting.getString("sname", ""));
            }
            MenuItem mItem = menu.findItem(R.id.action_student2);
            if (!asetting.getString("sname2", "").equals("")) {
                mItem.setTitle(asetting.getString("sname2", ""));
            } else {
                mItem.setVisible(false);
            }
            mItem = menu.findItem(R.id.action_student3);
            if (!asetting.getString("sname3", "").equals("")) {
                mItem.setTitle(asetting.getString("sname3", ""));
            } else {
                mItem.setVisible(false);
            }

        } catch (Exception e) {

        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The lookbehind returns everything after the first "base64," to the end of the text, across
     * line breaks because of DOTALL. Example: "data:image/png;base64,abcd" gives "abcd"; text
     * without the marker gives "".
     */
    public static String parseBase64(String blob) {
        try {
            Pattern p = Pattern.compile("((?<=base64,).*\\s*)", Pattern.MULTILINE
                    | Pattern.DOTALL);
            Matcher m = p.matcher(blob);
            if (m.find()) {
                return m.group().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void register_device() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    // A failed task returns without storing anything, so the "token" already in
                    // preferences stays in use.
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        String token_device = task.getResult().getToken();

                        // commit writes the token at once; only later reads of "token", such as
                        // the next onCreate, see it.
                        asetting = getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = asetting.edit();
                        editor.putString("token", token_device);
                        editor.commit();
                        Log.d("zzzzz-device-id-token", "device token saved");
                    }
                });

    }


    }
