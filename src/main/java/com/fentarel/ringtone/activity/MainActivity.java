/*
 * Main screen with a toolbar, a navigation drawer and a two-tab pager holding NetworkListFragment
 * and RingtoneListFragment. Drawer items either switch tabs or open outside intents, some built
 * from values stored in AppPrefs, and the drawer closes after every choice. Back closes an open
 * drawer before leaving. The pager is also exposed through a static field.
 */
package com.fentarel.ringtone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fentarel.ringtone.MyApplication;

import app.ringtone.ViewIds;
import app.ringtone.LayoutIds;
import app.ringtone.StyleIds;

import app.adapter.TabPagerAdapter;

import ringtone.ui.RingtoneListFragment;
import ringtone.ui.NetworkListFragment;

import util.AppPrefs;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public and static, so it always holds the pager of the most recently created MainActivity.
     * It is assigned in initViews and cleared when that activity is destroyed.
     */
    public static ViewPager viewPager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;
    MyApplication app;

    public static void rateApp(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(i);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The package name is appended directly after the share message string, so that text has
        // to read correctly when followed by it.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(StyleIds.shareMessage) + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Tab indexes follow the order in setupViewPager: 0 is the network list and 1 is the
        // ringtone list.
        if (id==ViewIds.navFirstTab){
            viewPager.setCurrentItem(0);
        }else    if (id==ViewIds.navSecondTab){
            viewPager.setCurrentItem(1);
        }else    if (id==ViewIds.navShare){
            shareApp(this);
        }else    if (id==ViewIds.navMoreApps){
            // The search takes the developer name from the "FAB_WEB_APP_DEVELOPER" preference;
            // with the empty default, the query after "pub:" is blank.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"+ AppPrefs.getString("FAB_WEB_APP_DEVELOPER", "", MainActivity.this))));
        }else    if (id==ViewIds.navRate){
            rateApp(this);
        }else    if (id==ViewIds.navDeveloper){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"+ AppPrefs.getString("FAB_WEB_APP_DEVELOPER", "", MainActivity.this))));
        }else if (id==ViewIds.navPrivacyPolicy){


            // The link opens only when the "FAB_WEB_APP_PRIVACY_POLICY" preference is non-empty.
            if (!AppPrefs.getString("FAB_WEB_APP_PRIVACY_POLICY", "", MainActivity.this).equals("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPrefs.getString("FAB_WEB_APP_PRIVACY_POLICY", "", MainActivity.this))));
            }
        }

        // Reached for every item, including unmatched ids. Returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawerLayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * This sets the static viewPager, so it must run before setupViewPager and the listener setup
     * in onCreate.
     */
    public void initViews(){
        tabLayout = (TabLayout) findViewById(ViewIds.tabs);
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
    }

    /**
     * The order of addFragment calls fixes the tab positions that the drawer items depend on.
     */
    public void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new NetworkListFragment(), getString(StyleIds.firstTabTitle));
        pagerAdapter.addFragment(new RingtoneListFragment(), getString(StyleIds.secondTabTitle));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(ViewIds.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, StyleIds.drawerOpen, StyleIds.drawerClose);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(ViewIds.navView);
        navigationView.setNavigationItemSelectedListener(this);


        initViews();

        app = (MyApplication) getApplication();

        setupViewPager(viewPager);
        // A limit of 2 keeps both fragments alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from the adapter and takes their titles from the
        // names passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageSelected(int position) {
                // With two pages position is 0 or 1, so getTabAt finds a tab.
                tabLayout.getTabAt(position).select();
            }
            @Override public void onPageScrollStateChanged(int state) {}
        });




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points at this activity's pager, so destroying
        // an older instance leaves a newer activity's pager in place.
        if (viewPager == findViewById(ViewIds.viewPager)) {
            viewPager = null;
        }
    }

}
