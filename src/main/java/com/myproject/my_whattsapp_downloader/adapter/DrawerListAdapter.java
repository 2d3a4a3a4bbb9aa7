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

/**
 * Drawer rows for the navigation list. The row type is picked by data: an empty subtitle gives a
 * plain row, position 4 gets the preference switch, and any other row with a subtitle gets the
 * service switch.
 */
public class DrawerListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<NavItem> mNavItems;
    private SharedPreferences sharedPreferences;

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        this.mContext = context;
        this.mNavItems = navItems;
        this.sharedPreferences = context.getSharedPreferences("Switch_Mode", 0);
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
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.drawer_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.title);
        TextView textView2 = (TextView) view.findViewById(R.id.subTitle);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.switch_service_idd);
        SwitchCompat switchCompat2 = (SwitchCompat) view.findViewById(R.id.switch_idd);
        // This compares references, not contents, so only an empty-string literal that is the same
        // instance matches; an equal string built at runtime takes the switch branches.
        if (this.mNavItems.get(i).mSubtitle == "") {
            switchCompat.setVisibility(8);
            switchCompat2.setVisibility(8);
            textView2.setVisibility(8);
            textView.setText(this.mNavItems.get(i).mTitle);
            imageView.setImageResource(this.mNavItems.get(i).mIcon);
        } else if (i == 4) {
            switchCompat.setVisibility(8);
            switchCompat2.setVisibility(0);
            textView2.setText(this.mNavItems.get(i).mSubtitle);
            textView.setText(this.mNavItems.get(i).mTitle);
            imageView.setImageResource(this.mNavItems.get(i).mIcon);
            // Only ever sets checked; a recycled view whose switch was checked stays checked even
            // when the stored value is false.
            if (this.sharedPreferences.getBoolean("switch_status", false)) {
                switchCompat2.setChecked(true);
            }
        } else {
            switchCompat.setVisibility(0);
            switchCompat2.setVisibility(8);
            textView2.setText(this.mNavItems.get(i).mSubtitle);
            textView.setText(this.mNavItems.get(i).mTitle);
            imageView.setImageResource(this.mNavItems.get(i).mIcon);
            // Binding this row starts or stops the service from the stored flag, so each redraw of
            // the row also starts or stops the service.
            if (this.sharedPreferences.getBoolean("servic_switch_status", false)) {
                switchCompat.setChecked(true);
                StartService();
            } else {
                StopService();
            }
        }
        // Listeners are attached after the checked state is set above, so restoring the state here
        // does not write the preference again. On a recycled view the previous listener is still
        // attached during that restore.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                SharedPreferences.Editor edit = DrawerListAdapter.this.sharedPreferences.edit();
                if (z) {
                    edit.putBoolean("servic_switch_status", true);
                    DrawerListAdapter.this.StartService();
                } else {
                    edit.putBoolean("servic_switch_status", false);
                    DrawerListAdapter.this.StopService();
                }
                // commit() writes synchronously, so the flag is stored before the next bind reads
                // it.
                edit.commit();
            }
        });
        switchCompat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                SharedPreferences.Editor edit = DrawerListAdapter.this.sharedPreferences.edit();
                if (z) {
                    edit.putBoolean("switch_status", true);
                } else {
                    edit.putBoolean("switch_status", false);
                }
                edit.commit();
            }
        });
        return view;
    }

    private void StartService() {
        try {
            if (!isMyServiceRunning(NotificationService.class)) {
                try {
                    // From API 26 (Android O) a background start has to go through
                    // startForegroundService, and the service must then call startForeground soon
                    // after.
                    if (Build.VERSION.SDK_INT >= 26) {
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
        this.mContext.getApplicationContext().stopService(new Intent(this.mContext, NotificationService.class));
    }

    private boolean isMyServiceRunning(Class<?> cls) {
        // Matches on the full class name; Integer.MAX_VALUE asks for every running service.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.mContext.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
