/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and one container that shows a
 * single fragment at a time, starting with HomeFragment. onCreate fills the drawer header from
 * PreferenceUtil, wires the drawer's search box and link icons, and schedules a unique periodic
 * NotificationWorker. Each onResume logs analytics and fetches the unread-notification count. That
 * count is stored in the static FirebaseDataReceiver.badgeCount and reaches the toolbar icon
 * through invalidateOptionsMenu, onPrepareOptionsMenu and setCount. Drawer picks route to
 * fragments, some only for users whose stored type is "Employee", and back presses step through
 * the drawer, the back stack or an exit prompt.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mApplication.MyApplication;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.CountDrawable;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mFragment.CommunityFragment;
import com.alroro.sarbjit.samvaad.mFragment.DailySurveyFragment;
import com.alroro.sarbjit.samvaad.mFragment.FeedbackFragment;
import com.alroro.sarbjit.samvaad.mFragment.HomeFragment;
import com.alroro.sarbjit.samvaad.mFragment.InitivativeFragment;
import com.alroro.sarbjit.samvaad.mFragment.JournalFragment;
import com.alroro.sarbjit.samvaad.mFragment.MediaFragment;
import com.alroro.sarbjit.samvaad.mFragment.NoticeFragment;
import com.alroro.sarbjit.samvaad.mFragment.ProjectFragment;
import com.alroro.sarbjit.samvaad.mFragment.RegionFragment;
import com.alroro.sarbjit.samvaad.mFragment.SearchFragment;
import com.alroro.sarbjit.samvaad.mFragment.SubJournalFragment;
import com.alroro.sarbjit.samvaad.mFragment.TransferFragment;
import com.alroro.sarbjit.samvaad.mFragment.UnAutherizedFragment;
import com.alroro.sarbjit.samvaad.mFragment.UserManualFragment;
import com.alroro.sarbjit.samvaad.mFragment.WebViewFragment;
import com.alroro.sarbjit.samvaad.mNotification.FirebaseDataReceiver;
import com.alroro.sarbjit.samvaad.mNotification.NotificationWorker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so the values outlive this instance and are shared with any code that reads
     * MainActivity.region or project. Both start as "0", are overwritten from launch extras in
     * onCreate and are put back to "0" by the nav_camera drawer item.
     */
    public static String region = "0", project = "0", calendar = "";
    /**
     * Analytics tracker used in onResume to send one screen view per resume.
     */
    Tracker mTracker;

    /**
     * Assigned in onCreate before any drawer or search event can fire; onNavigationItemSelected
     * begins its transaction on it without a null check.
     */
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    LinearLayout header_layout;
    /**
     * Used by recordImageView for the select_content event sent on each resume.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ntpc_logo);

        MyApplication application = new MyApplication();
        mTracker = application.getDefaultTracker();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseInstanceId.getInstance().getToken();


        // Only a launch carrying a "region" extra replaces the statics. Project is read from the
        // same intent and becomes null if that extra is absent. Without a region extra the earlier
        // static values stay, which are "0" in a fresh process.
        if (getIntent().getStringExtra("region") != null) {
            region = getIntent().getStringExtra("region");
            project = getIntent().getStringExtra("project");
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the DrawerLayout; syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The search box is the action view of the drawer menu's search item, so the cast needs
        // the menu resource to declare a SearchView there.
        MenuItem searchMenuItem = navigationView.getMenu().findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setBackgroundResource(R.drawable.edittxt_background);
        searchView.setQueryHint("Search");
        // Not iconified by default, so the field stays expanded inside the drawer instead of
        // collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submit closes the drawer, then opens SearchFragment with the text under the
                // "query" argument. It is added to the back stack, but onBackPressed replaces it
                // with a fresh HomeFragment rather than popping it.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);

                Bundle bundle = new Bundle();
                bundle.putString("query", s);
                mFragmentManager = getSupportFragmentManager();
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(bundle);
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.container, searchFragment).addToBackStack(null).commit();

                // Clearing the box with submit=true does not call onQueryTextSubmit again, because
                // SearchView submits only non-blank text. Returning true marks the submit as
                // handled.
                searchView.setQuery("", true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Returning false leaves typing to SearchView's default handling; nothing is
                // searched until submit.
                return false;
            }
        });
        View headerView = navigationView.getHeaderView(0);
         // Header views are looked up on the NavigationView's header view, not on the activity,
         // because they live inside that header.
         header_layout = headerView.findViewById(R.id.header_layout);
        TextView name_txtVw = headerView.findViewById(R.id.name_txtVw);
        TextView project_txtVw = headerView.findViewById(R.id.project_txtVw);

        TextView region_txtVw = headerView.findViewById(R.id.region_txtVw);
        TextView you_txtVw = headerView.findViewById(R.id.youtxtVw);
        ImageView faceBook = headerView.findViewById(R.id.facebook);
        // Each header icon opens a fixed web address in whichever app handles ACTION_VIEW for it;
        // none of them change any state here.
        faceBook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.facebook.com/exampleorg"));
                            startActivity(i);
                        }
                    });
        ImageView twitter = headerView.findViewById(R.id.twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://twitter.com/exampleorg"));
                            startActivity(i);
                        }
                    });
        ImageView email = headerView.findViewById(R.id.email);
        email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://mail.example/"));
                            startActivity(i);
                        }
                    });
        ImageView linkdin = headerView.findViewById(R.id.linkin);
        linkdin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.linkedin.com/start/join?trk=login_reg_redirect&session_redirect=%2Fcompany-beta%2F12345%2F%3FpathWildcard%3D12345"));
                            startActivity(i);
                        }
                    });
        ImageView youtube = headerView.findViewById(R.id.youtube);
        youtube.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://www.youtube.com/user/exampleorg"));
                            startActivity(i);
                        }
                    });
        ImageView ess = headerView.findViewById(R.id.ess);
        ess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://ess.example/irj/portal"));
                            startActivity(i);
                        }
                    });
        ImageView imageView = headerView.findViewById(R.id.imageView);
        // The spinner stays visible until Picasso reports success or failure for the header photo.
        final ProgressBar progressBar = headerView.findViewById(R.id.progressBar);

            // The username is shown for every user type.
            name_txtVw.setText(PreferenceUtil.getInstance(MainActivity.this).getUsername());
            // Builds the encoded image query from the stored user id. For example, id 42 gives
            // User%7C42%7C100%7C100%7C80, since URLEncoder turns each pipe into %7C.
            String imagePath = URLEncoder.encode("User|"+PreferenceUtil.getInstance(MainActivity.this).getUserId()+"|100|100|80");
            // Employee users get their project name and personal photo. Any other type is labelled
            // a guest and loads the image handler with an empty query.
            if (PreferenceUtil.getInstance(MainActivity.this).getUserType().equalsIgnoreCase("Employee")) {
            project_txtVw.setText(PreferenceUtil.getInstance(MainActivity.this).getUserProject());
            // Memory and network caches are both bypassed, so the photo is fetched afresh each
            // time the activity is created.
            Picasso.get()
                    .load("https://portal.example/Handler/getIMGBIN.ashx?q="+imagePath)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed load stops the spinner too.
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }else {

            project_txtVw.setText("Login as Guest");
            // The guest image load keeps Picasso's default caching.
            Picasso.get()
                    .load("https://portal.example/Handler/getIMGBIN.ashx?q=")
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        // Shows the stored region, and sets the "you are at" label only when that region is not
        // empty.
        region_txtVw.setText(PreferenceUtil.getInstance(MainActivity.this).getCurrentRegion());
        if (!PreferenceUtil.getInstance(MainActivity.this).getCurrentRegion().equalsIgnoreCase("")){
            you_txtVw.setText(getString(R.string.you_are_at));
        }else {
            you_txtVw.setText("");
        }
        // This runs on every onCreate, including re-creation after a configuration change, so the
        // container restarts at HomeFragment. It is committed without a back-stack entry, which
        // makes it the base that onBackPressed treats as the exit point.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.container,new HomeFragment()).commit();

        requestWork();
    }

    /**
     * Enqueues NotificationWorker as unique periodic work named "my_fire_base". Under KEEP, an
     * already-scheduled worker of that name stays and this request is dropped. The returned id
     * therefore belongs to the running work only when none existed before.
     */
    private UUID requestWork(){
        WorkManager workManager = WorkManager.getInstance();
        // One worker for the app, at the shortest period WorkManager allows; a new screen keeps it.
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(NotificationWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                        .addTag("my_fire_base")
                        .build();
        workManager.enqueueUniquePeriodicWork("my_fire_base", ExistingPeriodicWorkPolicy.KEEP, request);
        return request.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen. Each resume sends one screen view and one
        // select_content event, and re-fetches the badge count.
        mTracker.setScreenName("Main~");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        recordImageView();
        getNotificationCount();
    }
    /**
     * Logs a SELECT_CONTENT event carrying the stored user id and name, with content type "image".
     */
    private void recordImageView() {
        String id = PreferenceUtil.getInstance(MainActivity.this).getUserId();
        String name = PreferenceUtil.getInstance(MainActivity.this).getUsername();
        String contentType = "image";
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
    @Override
    public void onBackPressed() {
        // Back is resolved in order. An open drawer closes first. On HomeFragment the user must
        // confirm exit. ProjectFragment and SubJournalFragment pop to the entry below them. Every
        // other fragment is replaced by a fresh HomeFragment.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else if (fragment instanceof HomeFragment) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(null);
            alertDialog.setMessage("Are you sure, you want to exit app.");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Yes finishes only this activity; No just dismisses the prompt.
                    MainActivity.this.finish();

                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alertDialog.create().show();
        } else if (fragment instanceof ProjectFragment || fragment instanceof SubJournalFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            // This replace is not added to the back stack, so entries pushed by earlier drawer
            // picks stay below the new HomeFragment.
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.container,new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu. It reads the shared static count, so the icon
        // shows whatever getNotificationCount or the notification item last stored, 0 included.
        String count = String.valueOf(FirebaseDataReceiver.badgeCount);
        setCount(menu, count);
        return true;
    }

    /**
     * Asks the server for this user's notification count. The request is asynchronous, so the
     * badge changes only when onSuccess fires, after onResume has returned.
     */
    private void getNotificationCount(){
        String url = "https://portal.example/WS/i/GetNotificationCount?&userID="+
                PreferenceUtil.getInstance(MainActivity.this).getUserId();
        Constants.getClient().get(MainActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(responseString);
                    // Only Status "1" changes the count: it is reset to 0, then set from NR when
                    // the first Notification entry has isnotification "1". For example, NR "5"
                    // gives badgeCount 5, a launcher badge of 5 and, after invalidateOptionsMenu,
                    // "5" on the toolbar icon. With isnotification "0" the toolbar shows 0 and the
                    // launcher badge is left as it was.
                    if (object.getString("Status").equalsIgnoreCase("1")){
                        FirebaseDataReceiver.badgeCount = 0;
                        JSONArray jsonArray = object.getJSONArray("Notification");
                        // An empty Notification array throws JSONException here. It is caught
                        // below, so the count stays at the 0 just written and the menu is not
                        // refreshed.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.getString("isnotification").equalsIgnoreCase("1")){
                            FirebaseDataReceiver.badgeCount = Integer.parseInt(jsonObject.getString("NR"));
                            ShortcutBadger.applyCount(MainActivity.this, FirebaseDataReceiver.badgeCount);
                        }
                        invalidateOptionsMenu();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing; the previous badge count stays on screen.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout asks for confirmation. On Yes, the badge is cleared in memory and on the
        // launcher, the logged-in flag is cleared and SignInActivity is started.
        if (id == R.id.action_settings) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(null);
            alertDialog.setMessage("Are you sure, you want to logout from app.");
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // finish() only schedules destruction, so this activity can still start
                    // SignInActivity afterwards.
                    MainActivity.this.finish();
                    FirebaseDataReceiver.badgeCount = 0;
                    ShortcutBadger.removeCount(MainActivity.this);
                    PreferenceUtil.getInstance(MainActivity.this).setLoggedIn(false);
                    startActivity(new Intent(MainActivity.this, SignInActivity.class));
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();

            return true;
        }else if (id == R.id.action_notification){
            // Opening notifications treats them as read locally: the badge is zeroed and the
            // launcher badge removed before NotificationActivity starts. The toolbar icon keeps
            // its old number until the menu is next invalidated.
            FirebaseDataReceiver.badgeCount = 0;
            ShortcutBadger.removeCount(MainActivity.this);
            startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes count into the notification icon, which must be a LayerDrawable with an
     * ic_group_count layer. An existing CountDrawable in that layer is reused; otherwise a new one
     * replaces whatever drawable the layer held.
     */
    public void setCount(Menu menu, String count) {
        MenuItem item = menu.findItem(R.id.action_notification);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // Update the count layer of the notification icon
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);
        CountDrawable badge;
        if (drawable instanceof CountDrawable) {
            badge = (CountDrawable) drawable;
        } else {
            badge = new CountDrawable(MainActivity.this);
        }
        badge.setCount(count);
        // mutate gives this icon its own state, so the layer swap does not spread to other
        // drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // One transaction is begun for every pick, but only the branches that swap a fragment
        // commit it. nav_camera, refused picks and unknown ids leave it uncommitted.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (id == R.id.nav_camera) {
            // Resets the shared region and project and the stored region, then restarts
            // MainActivity. The new instance has no region extra, so the statics stay "0" and the
            // header drops the "you are at" label.
            region = "0";
            project = "0";
            PreferenceUtil.getInstance(MainActivity.this).setCurrentRegion("");
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else if (id == R.id.nav_gallery) {
            fragmentTransaction.replace(R.id.container, new RegionFragment()).addToBackStack(null).commit();

        } else if (id == R.id.paperless) {
            fragmentTransaction.replace(R.id.container, new InitivativeFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_slideshow) {
            fragmentTransaction.replace(R.id.container, new MediaFragment()).addToBackStack(null).commit();

        } else if (id == R.id.daily_survey) {
            // Non-employees get UnAutherizedFragment here. For transfer, community and notice they
            // only see a toast and keep the current screen.
            if (PreferenceUtil.getInstance(MainActivity.this).getUserType().equalsIgnoreCase("Employee")) {
                fragmentTransaction.replace(R.id.container, new DailySurveyFragment()).addToBackStack(null).commit();
            }else {
                fragmentTransaction.replace(R.id.container, new UnAutherizedFragment()).addToBackStack(null).commit();
            }
        } else if (id == R.id.nav_transfer) {
            if (PreferenceUtil.getInstance(MainActivity.this).getUserType().equalsIgnoreCase("Employee")) {
                fragmentTransaction.replace(R.id.container, new TransferFragment()).addToBackStack(null).commit();

            }else {

                DialogUtil.showToast("You are not allowed to enter.", MainActivity.this, false);
            }
        }else if (id == R.id.nav_comm){
            if (PreferenceUtil.getInstance(MainActivity.this).getUserType().equalsIgnoreCase("Employee")) {
                fragmentTransaction.replace(R.id.container, new CommunityFragment()).addToBackStack(null).commit();
            }else {
                DialogUtil.showToast("You are not allowed to enter.", MainActivity.this, false);
            }
        }else if (id == R.id.nav_magazine){
            fragmentTransaction.replace(R.id.container, new JournalFragment()).addToBackStack(null).commit();
        }else if (id == R.id.notice){
            if (PreferenceUtil.getInstance(MainActivity.this).getUserType().equalsIgnoreCase("Employee")) {
                fragmentTransaction.replace(R.id.container, new NoticeFragment()).addToBackStack(null).commit();
            }else {
                DialogUtil.showToast("You are not allowed to enter.", MainActivity.this, false);
            }
        }
        else if (id == R.id.importantLink){
            // The page address is passed to WebViewFragment under the "video_url" key.
            Bundle bundle = new Bundle();
            bundle.putString("video_url","https://portal.example/Login/Foot");
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.container, webViewFragment).addToBackStack(null).commit();
        }
        else if (id == R.id.feedback){
            fragmentTransaction.replace(R.id.container, new FeedbackFragment()).addToBackStack(null).commit();
        }
        else if (id == R.id.userManual){
            fragmentTransaction.replace(R.id.container, new UserManualFragment()).addToBackStack(null).commit();
        }



        // The drawer closes for every pick, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
