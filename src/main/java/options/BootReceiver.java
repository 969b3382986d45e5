package options;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbetor.m4kbox.SplashActivity;

/**
 * Starts the app at the start of the device when the auto-boot page is set to "setyes".
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).getString("currentbootornot", "setno").equals("setyes")) {
            // A receiver has no task of its own to start an activity in.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
