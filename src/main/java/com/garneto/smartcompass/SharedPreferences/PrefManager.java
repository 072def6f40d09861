/*
 * Keeps app settings and ad bookkeeping as key-value pairs in one private SharedPreferences file,
 * opened once per instance. Each setter puts a single value through an editor held for the
 * object's lifetime and commits it at once, so the value is stored when the setter returns. Each
 * getter reads through the preferences object and returns a fixed default when the key was never
 * written. Instances opened on the same file name share the stored values, so a flag written
 * through one instance is read back by another.
 */
package com.garneto.smartcompass.SharedPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    // Shared preferences file name
    public final String PREF_NAME = "AlarmMe_shared_preferences";

    public final String SelectedTheme = "selectedTheme";
    public final String Flash_on = "flashON";
    public final String AutoLaunch = "autoLaunch";
    public final String ShowSeconds = "showSeconds";
    public final String TwentyfourHour = "twentyfourHour";
    public final String Color = "color";
    public final String SelectedHour = "selectedHour";
    public final String SelectedMinutes = "selectedMinutes";
    public final String ReLaunch = "reLaunch";
    public final String LastAd = "lastAd";
    public final String CompassLastAd = "compassLastAd";
    public final String GpsLastAd = "gpsLastAd";
    public final String TorchLastAd = "torchLastAd";
    public final String ClockLastAd = "clockLastAd";

    public final String sw_leveler = "sw_leveler";
    public final String sw_latlng = "sw_latlng";
    public final String sw_angle = "sw_angle";
    public final String sw_location = "sw_location";
    public final String sw_emf = "sw_emf";

    public final String isNewUser = "isNewUser";

    /**
     * Both counter keys are static, so they can be named without an instance. They hold different
     * types: a String under the first key and an int under the second. Reading either key with the
     * other type's getter would throw ClassCastException.
     */
    public static final String CounterInterstitialAdsCounter = "CounterInterstitialAds";
    public static final String CounterInterstitialAdsNewCounter = "CounterInterstitialAdsNew";

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;


    /**
     * The lint warning is suppressed because edit() is called here without a commit; the editor is
     * kept, and every setter commits it.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setSelectedTheme(int theme){
        editor.putInt(SelectedTheme, theme);
        // commit blocks the calling thread until the write finishes; its boolean result is not
        // checked here.
        editor.commit();
    }
    public int getSelectedTheme(){
        // An unset theme reads as 0.
        return pref.getInt(SelectedTheme, 0);
    }
    public void setFlashStatus(boolean status){
        editor.putBoolean(Flash_on, status);
        editor.commit();
    }
    public boolean FlashStatusOn(){
        return pref.getBoolean(Flash_on, false);
    }

    public void setAutoLaunch(boolean status){
        editor.putBoolean(AutoLaunch, status);
        editor.commit();
    }
    public boolean getAutoLaunchStatus(){
        return pref.getBoolean(AutoLaunch, false);
    }
    public void setShowSeconds(boolean status){
        editor.putBoolean(ShowSeconds, status);
        editor.commit();
    }
    public boolean getShowSecondsStatus(){
        return pref.getBoolean(ShowSeconds, false);
    }
    public void setTwentyfourHour(boolean status){
        editor.putBoolean(TwentyfourHour, status);
        editor.commit();
    }
    public boolean getTwentyfourHourStatus(){
        return pref.getBoolean(TwentyfourHour, false);
    }
    public void setSelectedColor(String color){
        editor.putString(Color, color);
        editor.commit();
    }
    public String getSelectedColor(){
        return pref.getString(Color, "");
    }
    public void setSelectedHour(int hr){
        editor.putInt(SelectedHour, hr);
        editor.commit();
    }
    public int getSelectedHour(){
        // -1 marks an hour that was never chosen, which keeps it apart from a real hour 0; the
        // minutes getter below uses the same sentinel.
        return pref.getInt(SelectedHour, -1);
    }
    public void setSelectedMinutes(int min){
        editor.putInt(SelectedMinutes, min);
        editor.commit();
    }
    public int getSelectedMinutes(){
        return pref.getInt(SelectedMinutes, -1);
    }

    /**
     * The setter and getter share one name and differ only by parameter; these display toggles
     * default to true, so each is shown until switched off.
     */
    public void ShowLeveler(boolean status){
        editor.putBoolean(sw_leveler, status);
        editor.commit();
    }
    public boolean ShowLeveler(){
        return pref.getBoolean(sw_leveler, true);
    }
    public void ShowLatLng(boolean status){
        editor.putBoolean(sw_latlng, status);
        editor.commit();
    }
    public boolean ShowLatLng(){
        return pref.getBoolean(sw_latlng, true);
    }
    public void ShowAngles(boolean status){
        editor.putBoolean(sw_angle, status);
        editor.commit();
    }
    public boolean ShowAngles(){
        return pref.getBoolean(sw_angle, true);
    }
    public void ShowLocation(boolean status){
        editor.putBoolean(sw_location, status);
        editor.commit();
    }
    public boolean ShowLocation(){
        return pref.getBoolean(sw_location, true);
    }
    public void ShowEmf(boolean status){
        editor.putBoolean(sw_emf, status);
        editor.commit();
    }
    public boolean ShowEmf(){
        return pref.getBoolean(sw_emf, true);
    }
    
    /**
     * This uses the same overload pattern; isNewUser() returns true until false is stored, and
     * again after clearSession.
     */
    public void isNewUser(boolean status){
        editor.putBoolean(isNewUser, status);
        editor.commit();
    }

    public boolean isNewUser(){
        return pref.getBoolean(isNewUser, true);
    }

    public String GetSessionCounter() {
        // The count is stored as a String, so an unset counter reads "0" and any arithmetic on it
        // needs parsing.
        return pref.getString(CounterInterstitialAdsCounter, "0");
    }

    public void setSessionCounter(String id) {
        editor.putString(CounterInterstitialAdsCounter, id);
        editor.commit();
    }

    public void clearSession() {
        // Removes every key in the file, not just the counters, so afterwards each getter returns
        // its default, e.g. getSelectedHour gives -1 and ShowEmf gives true.
        editor.clear();
        editor.commit();
    }
    public void setReLaunch(boolean status){
        editor.putBoolean(ReLaunch, status);
        editor.commit();
    }
    public boolean getReLaunch(){
        return pref.getBoolean(ReLaunch, false);
    }
    public void setLastAd(boolean status){
        editor.putBoolean(LastAd, status);
        editor.commit();
    }
    public boolean getLastAd(){
        return pref.getBoolean(LastAd, false);
    }
    public void setCompassLastAd(boolean status){
        editor.putBoolean(CompassLastAd, status);
        editor.commit();
    }
    public boolean getCompassLastAd(){
        return pref.getBoolean(CompassLastAd, false);
    }
    public void setGpsLastAd(boolean status){
        editor.putBoolean(GpsLastAd, status);
        editor.commit();
    }
    public boolean getGpsLastAd(){
        return pref.getBoolean(GpsLastAd, false);
    }
    public void setTorchLastAd(boolean status){
        editor.putBoolean(TorchLastAd, status);
        editor.commit();
    }
    public boolean getTorchLastAd(){
        return pref.getBoolean(TorchLastAd, false);
    }
    public void setClockLastAd(boolean status){
        editor.putBoolean(ClockLastAd, status);
        editor.commit();
    }
    public boolean getClockLastAd(){
        return pref.getBoolean(ClockLastAd, false);
    }

    public int GetCounterInterstitialAdsCounter() {
        // This int counter lives under its own key, separate from the String counter; it reads 0
        // when unset.
        return pref.getInt(CounterInterstitialAdsNewCounter, 0);
    }
    public void setCounterInterstitialAdsCounter(int id) {
        editor.putInt(CounterInterstitialAdsNewCounter, id);
        editor.commit();
    }
}
