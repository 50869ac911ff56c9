/*
 * Lets the user pick an app language and applies it to the activity's resources. setLanguage shows
 * a single-choice list and saves the chosen code under the "Language" preference. configLanguage
 * later reads that code and pushes a matching Locale into the base context's resource
 * configuration, so it changes nothing until a choice has been saved.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

import java.util.Locale;

public class LanguageSettings {
    DroidTool dt;

    public LanguageSettings(DroidTool dt){
        this.dt=dt;
    }

    public void setLanguage(final onSetLanguageListener customListener){
        // Indexed in parallel with languages: tapping "Default" (index 2) stores "en", the same
        // code as English.
        final String[] shortLanguage={"bn","en","en"};
        String[] languages = { "Bengali", "English" ,"Default"};
        dt.ui.modal.buttonLessSingleChoiceModal(dt.gStr(R.string.language_settings), languages, new Ux.onModalListItemClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both preferences are written before onSet runs, so the listener can already read
                // the new language.
                dt.pref.set("LanguageSetup",true);
                dt.pref.set("Language",shortLanguage[which]);
                if (customListener!=null){
                    customListener.onSet();
                }
            }
        });
    }

    // applies the saved language to the activity's resources
    public void configLanguage() {
        String lang=dt.pref.getString("Language");
        // An empty string is what Pref returns when nothing was saved, and in that case the
        // current configuration is left untouched.
        if (!TextUtils.isEmpty(lang)){
            Locale locale = new Locale(lang);
            Configuration config = ((Activity)dt.c).getBaseContext().getResources().getConfiguration();
            // API 17 and later use setLocale; older versions assign the public locale field
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            ((Activity)dt.c).getBaseContext().getResources().updateConfiguration(config, ((Activity)dt.c).getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public interface onSetLanguageListener{
        void onSet();
    }

}
