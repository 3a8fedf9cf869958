/*
 * Hosts the app's screens as fragments in mainFrame, switched from the navigation drawer. onCreate
 * builds the toolbar and drawer toggle and, on a fresh start, checks and shows the home item.
 * onNavigationItemSelected swaps the fragment and closes the drawer. The navigation view sits in a
 * static field, which the tests read as MainActivity.navigationView, and onDestroy drops it when
 * it belongs to this activity.
 */
package com.pelnelia;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public CoordinatorLayout coordinatorLayout;
    public static NavigationView navigationView;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A LOGOUT launch returns before setContentView, so drawer and the views are never set for
        // this instance.
        if (getIntent().getBooleanExtra("LOGOUT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // After recreation the fragment manager restores the shown fragment itself, so home is
        // forced only on a fresh start.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            // setCheckedItem does not fire the listener, so the handler is called directly to put
            // HomeFragment in place.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment;
        // Any item other than gallery or my designs, home included, falls back to HomeFragment.
        if (item.getItemId() == R.id.nav_gallery)
            fragment = new GalleryFragment();
        else if (item.getItemId() == R.id.nav_my_designs)
            fragment = new MainFragment();
        else
            fragment = new HomeFragment();
        // replace drops whatever fragment was in mainFrame. The commit runs later on the main
        // looper, so the tests idle before reading the frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).commit();
        drawer.closeDrawers();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the static navigation view must not keep this activity once it is gone
        if (navigationView != null && navigationView.getContext() == this)
            navigationView = null;
    }

    public void checkStoragePermission() {
        // Request code 1 identifies this request when the permission answer comes back.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
