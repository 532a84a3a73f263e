/*
 * Hosts the app's navigation drawer, which swaps content fragments into the frame container and
 * starts the login screen. The drawer shows a login or a logout item depending on an "isLogin"
 * string kept in TinyDB. On creation it shows HomeFragment as the first back-stack entry, sets the
 * login/logout items and fetches an advertisement that, when present, appears in a dialog.
 * changeFragment reuses an existing back-stack entry for the same fragment class rather than
 * stacking a duplicate, and onBackPressed relies on that stack to decide when to finish. The
 * static navigationView and tinyDB fields are only assigned in onCreate, so the static hideItem
 * works only after an instance has been created.
 */
package com.lemon.consultech.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import com.google.android.material.navigation.NavigationView;
import com.lemon.consultech.R;
import com.lemon.consultech.fragment.AboutUsFragment;
import com.lemon.consultech.fragment.ContactUsFragment;
import com.lemon.consultech.fragment.FeedbackFragment;
import com.lemon.consultech.fragment.HomeFragment;
import com.lemon.consultech.fragment.NewsFragment;
import com.lemon.consultech.fragment.UpcomingEventFragment;
import com.lemon.consultech.model.AdvertiseResponse;
import com.lemon.consultech.retrofit.LTPLServer;
import com.lemon.consultech.retrofit.ServerClassLtpl;
import com.lemon.consultech.util.CustomProgressDialog;
import com.lemon.consultech.util.TinyDB;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    /**
     * Static so the static hideItem can reach it; each onCreate overwrites it with the newest
     * activity's view.
     */
    private static NavigationView navigationView;
    /**
     * Static for the same reason as navigationView; it holds the login flag read by hideItem and
     * written on logout.
     */
    static TinyDB tinyDB;
    CustomProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Public static toolbar title view; it stays null until onCreate has run.
     */
    public static TextView tvtool;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.nav_view);
        tvtool = findViewById(R.id.tvtool);
        navigationView.setNavigationItemSelectedListener(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because a toolbar was just installed as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tinyDB = new TinyDB(this);

        progressDialog = new CustomProgressDialog(this);
        // The two 0 arguments are the open/close accessibility description resources; the toolbar
        // argument lets the toggle draw the menu icon on it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, 0, 0) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Nothing extra happens when the drawer closes
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Nothing extra happens when the drawer opens

                super.onDrawerOpened(drawerView);
            }
        };


        drawerLayout.setDrawerListener(toggle);
        // Aligns the toolbar's menu icon with the drawer's current open or closed state.
        toggle.syncState();


        // Must come first so HomeFragment is back-stack entry 1, which onBackPressed treats as the
        // last screen.
        changeFragment(new HomeFragment());
        // Needs tinyDB, assigned above, so this call can't move before it.
        hideItem();
        // Needs progressDialog, created above, because it shows the dialog right away.
        getAdvertise();


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {


            case R.id.nav_dashboard:
                // Clearing the whole stack makes Home the only entry again, so the next back press
                // finishes the activity.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                changeFragment(new HomeFragment());
                break;
            case R.id.nav_aboutUs:
                changeFragment(new AboutUsFragment());
                break;

            case R.id.nav_contactUs:
                changeFragment(new ContactUsFragment());
                break;
            case R.id.nav_events:
                changeFragment(new UpcomingEventFragment());
                break;

            case R.id.nav_feedBack:
                changeFragment(new FeedbackFragment());
                break;

            case R.id.nav_login:
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                break;

            case R.id.nav_logout:
                // The flag is stored as the string "false"; hideItem compares it against "true"
                // ignoring case.
                tinyDB.putString("isLogin", "false");
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                changeFragment(new HomeFragment());
                break;


            case R.id.nav_news:
                changeFragment(new NewsFragment());
                break;

        }
        // Returning true keeps the tapped item shown as selected.
        menuItem.setChecked(true);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * The fragment's class name, used as both its tag and its back-stack entry name.
     */
    String backStateName;

    public void changeFragment(Fragment fragment) {


        try {

            backStateName = fragment.getClass().getName();

            FragmentManager manager = getSupportFragmentManager();

            // With flags 0 this pops every entry above the newest one named backStateName and
            // returns true, or returns false when no entry has that name. Example: stack Home,
            // About, Contact; picking About pops Contact and returns true, so the new fragment
            // instance is dropped. Picking News returns false and News is pushed as a fourth
            // entry.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

            if (!fragmentPopped) { //fragment not in back stack, create it.
                FragmentTransaction ft = manager.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.replace(R.id.frame, fragment, backStateName);
                ft.addToBackStack(backStateName);
                ft.commit();
            }

        } catch (Exception e) {
            // Any exception from the pop or the commit is printed and swallowed, not passed to the
            // caller.
            e.printStackTrace();

        }
    }


    /**
     * Makes exactly one of the login and logout items visible, based on the stored flag.
     */
    public static void hideItem() {
        if (tinyDB.getString("isLogin").equalsIgnoreCase("true")) {
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        } else {
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_login).setVisible(true);
        }

    }

    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // Example: with 3 entries one is popped, leaving 2. The screen is locked to portrait
            // before popping.
            if (backStackCount > 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fragmentManager.popBackStack();
            } else if (backStackCount == 1) {
                finish();
            } else {
                // Reached only when the count is 0, so the loop body does not run.
                for (int i = 0; i < backStackCount; i++) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fragmentManager.popBackStackImmediate();
                }
            }
        }


    }


    /**
     * Shows the progress dialog, then enqueues an asynchronous request; both callbacks dismiss the
     * dialog, so it closes whether the call succeeds or fails.
     */
    public void getAdvertise() {
        progressDialog.show();
        ServerClassLtpl.getService().getAdvertiseEvent().enqueue(new Callback<AdvertiseResponse>() {
            @Override
            public void onResponse(Call<AdvertiseResponse> call, Response<AdvertiseResponse> response) {


                // The ad is shown only when the body exists, its key is true and the list has at
                // least one item; only the first item's image is used.
                if (response.body() != null && response.body().getKey() && response.body().getValueNew() != null && response.body().getValueNew().size() > 0) {
                    String path = response.body().getValueNew().get(0).getImagePath();
                    // A null path becomes "", so the requested URL is DOCUMENT_URL alone.
                    showAdvertise(path == null ? "" : path);
                }


                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AdvertiseResponse> call, Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Inflates the ad layout, loads the image from DOCUMENT_URL + pathURL and shows it in an
     * AlertDialog that the cancel image closes.
     */
    public void showAdvertise(String pathURL) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.layout_advertise_dialog, null);

        ImageView adImage = view.findViewById(R.id.adv_image);
        ImageView btnCancel = view.findViewById(R.id.btn_cancel);
        final ProgressBar progressCircular = view.findViewById(R.id.progress_circular);

        // The spinner stays visible until Picasso reports success or error; both callbacks hide
        // it.
        progressCircular.setVisibility(View.VISIBLE);

        Picasso.with(this).load(LTPLServer.DOCUMENT_URL + pathURL)
                .fit()
                .placeholder(R.drawable.ic_gst_first)
                .tag(this).into(adImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                progressCircular.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressCircular.setVisibility(View.GONE);

            }
        });


        dialogBuilder.setView(view);
        final Dialog dialog = dialogBuilder.create();
        dialog.show();

        // The listener is attached after create, because it needs the created dialog to dismiss.
        btnCancel.setOnClickListener(v -> dialog.dismiss());


    }
}
