/*
 * Records in the private "preferences" store that the user shared through a chosen app and that
 * the watermark may be removed. The broadcast's extras are each treated as the chosen
 * ComponentName, whose app label is looked up before the flags are written and applied.
 */
package raltara.picturizeit;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Objects;

public class SocialNetworkReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras throws NullPointerException here, outside the try, so nothing
        // is written.
        for (String key : Objects.requireNonNull(intent.getExtras()).keySet()) {
            // An extra that is not a ComponentName, or an uninstalled package, throws inside the
            // try; it is printed and the next key is processed.
            try {
                // Get resolved activity
                ComponentName cn = (ComponentName) intent.getExtras().get(key);
                // Look up the label of the chosen app
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo info = packageManager.getApplicationInfo(cn.getPackageName(), PackageManager.GET_META_DATA);
                String appName = (String) packageManager.getApplicationLabel(info);
                SharedPreferences.Editor editor;
                // Both the flattened component name and the lower-cased label are checked, but all
                // three branches set the same flags to true.
                if( cn.flattenToString().contains("twitter") || appName.toLowerCase().contains("twitter")){
                    editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("insta-used", true);
                    editor.putBoolean("twitter-used", true);
                    editor.putBoolean("remove-watermark", true);
                }else{
                    if(cn.flattenToString().contains("instagram") || appName.toLowerCase().contains("instagram")){
                        editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("insta-used", true);
                        editor.putBoolean("twitter-used", true);
                        editor.putBoolean("remove-watermark", true);
                    } else {
                        editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("insta-used", true);
                        editor.putBoolean("twitter-used", true);
                        editor.putBoolean("remove-watermark", true);
                    }
                }
                // apply() returns no result, so a failed disk write is not reported here.
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
