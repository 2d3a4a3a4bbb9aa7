/*
 * Binds the navigation drawer rows, two of which carry toggles backed by a private preferences
 * file named Switch_Mode. getView picks one of three row layouts by position, restores each toggle
 * from its stored flag, and writes the flag back when the user flips it. The service toggle also
 * drives NotificationService: binding that row or flipping the switch starts the service when the
 * flag is on and stops it when off. StartService checks the running-service list first, so an
 * instance that is already running is not started again.
 */
package com.myproject.my_whattsapp_downloader.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.myproject.my_whattsapp_downloader.R;
import com.myproject.my_whattsapp_downloader.model.NavItem;
import com.myproject.my_whattsapp_downloader.service.NotificationService;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<NavItem> mNavItems;
    private SharedPreferences sharedPreferences;

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        this.mContext = context;
        this.mNavItems = navItems;
        // Both toggle flags, switch_status and servic_switch_status, live in this one preferences
        // file.
        this.sharedPreferences = context.getSharedPreferences("Switch_Mode", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return this.mNavItems.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mNavItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart by position alone.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row view is reused as it is, so each branch below sets the visibility of
            // both switches again.
            view = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drawer_item, null);
        }
        TextView titleView = view.findViewById(R.id.title);
        TextView subTitleView = view.findViewById(R.id.subTitle);
        ImageView iconView = view.findViewById(R.id.icon);
        SwitchCompat serviceSwitch = view.findViewById(R.id.switch_service_idd);
        SwitchCompat autoSaveSwitch = view.findViewById(R.id.switch_idd);
        if (this.mNavItems.get(position).mSubtitle == "") {
            serviceSwitch.setVisibility(View.GONE);
            autoSaveSwitch.setVisibility(View.GONE);
            subTitleView.setVisibility(View.GONE);
            titleView.setText(this.mNavItems.get(position).mTitle);
            iconView.setImageResource(this.mNavItems.get(position).mIcon);
        } else if (position == 4) {
            serviceSwitch.setVisibility(View.GONE);
            autoSaveSwitch.setVisibility(View.VISIBLE);
            subTitleView.setText(this.mNavItems.get(position).mSubtitle);
            titleView.setText(this.mNavItems.get(position).mTitle);
            iconView.setImageResource(this.mNavItems.get(position).mIcon);
            if (this.sharedPreferences.getBoolean("switch_status", false)) {
                autoSaveSwitch.setChecked(true);
            }
        } else {
            // Any other row with a subtitle is the service row, and binding it applies the stored
            // servic_switch_status: it starts NotificationService when the flag is true and stops
            // it otherwise, even if the user never touches the switch.
            serviceSwitch.setVisibility(View.VISIBLE);
            autoSaveSwitch.setVisibility(View.GONE);
            subTitleView.setText(this.mNavItems.get(position).mSubtitle);
            titleView.setText(this.mNavItems.get(position).mTitle);
            iconView.setImageResource(this.mNavItems.get(position).mIcon);
            if (this.sharedPreferences.getBoolean("servic_switch_status", false)) {
                serviceSwitch.setChecked(true);
                StartService();
            } else {
                StopService();
            }
        }
        // Flipping the switch saves the new flag and starts or stops the service to match it.
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor edit = DrawerListAdapter.this.sharedPreferences.edit();
                if (isChecked) {
                    edit.putBoolean("servic_switch_status", true);
                    DrawerListAdapter.this.StartService();
                } else {
                    edit.putBoolean("servic_switch_status", false);
                    DrawerListAdapter.this.StopService();
                }
                // commit writes synchronously before returning, so the next bind reads the new
                // value.
                edit.commit();
            }
        });
        // This switch only records its flag, and nothing here acts on switch_status beyond
        // restoring the checked state.
        autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences.Editor edit = DrawerListAdapter.this.sharedPreferences.edit();
                if (isChecked) {
                    edit.putBoolean("switch_status", true);
                } else {
                    edit.putBoolean("switch_status", false);
                }
                edit.commit();
            }
        });
        return view;
    }

    /**
     * Starts NotificationService only when isMyServiceRunning finds no instance. On Android O (API
     * 26) and later it calls startForegroundService and returns, which skips the plain
     * startService call used on older versions.
     */
    private void StartService() {
        try {
            if (!isMyServiceRunning(NotificationService.class)) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.mContext.startForegroundService(new Intent(this.mContext, NotificationService.class));
                        Log.d("Service", "Service Start here");
                        return;
                    }
                    this.mContext.startService(new Intent(this.mContext, NotificationService.class));
                } catch (Throwable th) {
                    // A refused start is only logged, so binding the drawer goes on.
                    th.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void StopService() {
        // Stops the service through the application context, and stopping a service that is not
        // running has no effect.
        this.mContext.getApplicationContext().stopService(new Intent(this.mContext, NotificationService.class));
    }

    private boolean isMyServiceRunning(Class<?> cls) {
        // Asks ActivityManager for up to Integer.MAX_VALUE running services and compares each
        // one's class name with the fully qualified name of cls, returning true on the first
        // match.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
