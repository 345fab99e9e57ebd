/*
 * Names of the SharedPreferences file and of its keys holding app-rate prompt state: first launch
 * date, launch count, the don't-show flag and the crash flags.
 */
package com.miribex.lib.apprate;

public class PrefsContract {
    static final public String SHARED_PREFS_NAME = "apprate_prefs";
    static final public String PREF_DATE_FIRST_LAUNCH = "date_firstlaunch";
    static final public String PREF_LAUNCH_COUNT = "launch_count";
    static final public String PREF_DONT_SHOW_AGAIN = "dont_show_again";
    static final public String PREF_APP_HAS_CRASHED = "pref_app_has_crashed";
    static final public String PREF_DONT_SHOW_IF_CRASHED = "pref_dont_show_if_crashed";
}
