/*
 * Wraps one private SharedPreferences file for the app's settings and flags. Each setter opens an
 * editor and commits synchronously, and each getter reads the file fresh. Missing keys yield
 * false, an empty string or 0. The pref and editor fields are reassigned on every call rather than
 * reused.
 */
package base.library.droidTool.dtlib;

import android.content.Context;
import android.content.SharedPreferences;

import base.library.droidTool.DroidTool;

public class Pref {
    DroidTool dt;
    public Pref(DroidTool dt){
        this.dt=dt;
    }
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public void set(String key,boolean value){
        editor = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE).edit();
        editor.putBoolean(key,value);
        // commit writes to disk on the calling thread before returning, so a following get sees
        // the value.
        editor.commit();
    }

    public void set(String key,String value){
        editor = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE).edit();
        editor.putString(key,value);
        editor.commit();
    }

    public void set(String key,int value){
        editor = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE).edit();
        editor.putInt(key,value);
        editor.commit();
    }

    public boolean getBoolean(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE);
        return pref.getBoolean(key, false);
    }

    public String getString(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE);
        return pref.getString(key,
                "");
    }

    public int getInt(String key){
        pref = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE);
        return pref.getInt(key,
                0);
    }

    public void clear(){
        editor = dt.c.getSharedPreferences("ScibdPrefEGEMIS", PRIVATE_MODE).edit();
        // Removes every key, including flags used elsewhere such as TokenInServer, FcmToken and
        // Language.
        editor.clear();
        editor.commit();
    }

}
