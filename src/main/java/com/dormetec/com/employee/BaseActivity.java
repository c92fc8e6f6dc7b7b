/*
 * Provides a navigation drawer shell that other screens can extend. onCreate reads the phone
 * number and name that LoginActivity saved in shared preferences, then setupNavDrawer wires up the
 * drawer, its toggle and a header showing those two values. The toggle is kept in step with the
 * drawer through onPostCreate and onConfigurationChanged. Each drawer item opens a screen, may
 * show a toast, and closes the drawer. A back press closes an open drawer before it leaves the
 * screen.
 */
package com.dormetec.com.employee;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.views.HomeActivity;
import com.dormetec.com.employee.views.MonthlyscreenchooseActivity;
import com.dormetec.com.employee.views.NextDayActivity;
import com.dormetec.com.employee.views.PendingtaskActivity;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout drawer;
    public NavigationView navigationView;
    public ActionBarDrawerToggle toggle;
   public int mUserId;
    String mphone,mname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Both reads default to an empty string when the login flow has not stored a value, so the
        // header then shows blank text.
        this.mphone = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE).getString("phone", "");
        this.mname = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE).getString("name", "");



        // This must come after the two preference reads, because the header views are filled from
        // mphone and mname.
        setupNavDrawer();
    }
    private void setupNavDrawer() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // No toolbar is passed, so the toggle only tracks the drawer's open and close state and
        // its indicator.
        toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // The toggle is synced here and again in onPostCreate, after restored state has been
        // applied, so the indicator matches whether the drawer is open.
        toggle.syncState();

        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
        // The header is inflated with no parent and added as an extra header view. The two
        // TextViews are looked up in this inflated view, not in the activity layout.
        View view = LayoutInflater.from(this).inflate(R.layout.nav_header_main, null);
        if(navigationView != null) {
            navigationView.addHeaderView(view);
            TextView tView = view.findViewById(R.id.textView);
            TextView tView1 = view.findViewById(R.id.namebase);
            tView.setText(mphone);
            tView1.setText(mname);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
              toggle.syncState();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, a back press only closes it; the next press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled, although no action is taken for
            // it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Forwarding the change keeps the toggle's indicator correct after rotation or other
    // configuration changes.
    toggle.onConfigurationChanged(newConfig);
}

        @Override
        public boolean onNavigationItemSelected (MenuItem item){
            // Handle navigation view item clicks here.
            int id = item.getItemId();

            // Each branch starts its screen on top of the current one and shows a long toast
            // naming it. The share item opens ShowlistActivity without a toast, and the send item
            // only shows a toast.
            if (id == R.id.nav_camera) {
                startActivity(new Intent(BaseActivity.this, HomeActivity.class));
                Toast.makeText(BaseActivity.this, "Home screen", Toast.LENGTH_LONG).show();
            } else if (id == R.id.nav_gallery) {
                startActivity(new Intent(BaseActivity.this, MonthlyscreenchooseActivity.class));
                Toast.makeText(BaseActivity.this, "Monthly jobs", Toast.LENGTH_LONG).show();
            } else if (id == R.id.nav_slideshow) {
                startActivity(new Intent(BaseActivity.this, PendingtaskActivity.class));
                Toast.makeText(BaseActivity.this, "Pending Task", Toast.LENGTH_LONG).show();
            } else if (id == R.id.nav_manage) {
                startActivity(new Intent(BaseActivity.this, NextDayActivity.class));
                Toast.makeText(BaseActivity.this, "Next day job", Toast.LENGTH_LONG).show();
            } else if (id == R.id.nav_share) {
                startActivity(new Intent(BaseActivity.this, ShowlistActivity.class));
            } else if (id == R.id.nav_send) {
                Toast.makeText(BaseActivity.this, "You dont have any notification", Toast.LENGTH_LONG).show();
            }

            // The drawer closes for every item, including ids that match no branch.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            // Returning true tells NavigationView to show the item as selected.
            return true;
        }
    }
