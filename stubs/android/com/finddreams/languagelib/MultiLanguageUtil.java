/* Stand-in for the multi-language helper (com.finddreams.languagelib): keeps the chosen language
 * (a BCP 47 tag such as "en" or "zh-TW"; empty = follow the system) in SharedPreferences and
 * applies it as the Locale of the app's Configuration. */
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public class MultiLanguageUtil {
    private static final String PREFS = "multi_language";
    private static final String KEY_LANGUAGE = "language_tag";

    private static MultiLanguageUtil instance;

    private final Context context;
    private final Locale systemLocale;

    private MultiLanguageUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        this.systemLocale = locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    /** Makes the shared instance and applies the saved language to the app's resources. */
    public static void init(Context context) {
        synchronized (MultiLanguageUtil.class) {
            instance = new MultiLanguageUtil(context);
        }
        instance.setConfiguration();
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MultiLanguageUtil.init(context) was not called");
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved language tag; empty means the system's language. */
    public String getLanguageTag() {
        return prefs().getString(KEY_LANGUAGE, "");
    }

    /** Saves the language (null or empty = follow the system) and applies it. */
    public void updateLanguage(String languageTag) {
        prefs().edit().putString(KEY_LANGUAGE, languageTag == null ? "" : languageTag).apply();
        setConfiguration();
    }

    /** The Locale the app should use now. */
    public Locale getLanguageLocale() {
        String tag = getLanguageTag();
        return TextUtils.isEmpty(tag) ? systemLocale : Locale.forLanguageTag(tag);
    }

    /** Applies the chosen Locale to the app's Configuration. */
    @SuppressWarnings("deprecation")
    public void setConfiguration() {
        Locale locale = getLanguageLocale();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** A context whose resources use the chosen Locale (for attachBaseContext). */
    public Context attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLanguageLocale());
        return base.createConfigurationContext(configuration);
    }
}
