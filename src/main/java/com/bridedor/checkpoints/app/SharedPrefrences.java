/*
 * Wraps one private preferences file, opened in the constructor, with paired save and read methods
 * for the app's small persistent state. That state covers the login flag, contact settings, user
 * profile, push token, notification switches, current city, route progress and refresh flags.
 * Every setter opens its own editor and calls apply, which writes to disk asynchronously but makes
 * the new value visible to readers in the same process at once. Readers supply defaults, several
 * of them fixed Arabic text, that apply when a key was never saved or has been cleared. Logout
 * also stops the tracking service, deletes the Firebase instance ID, disables the checkpoint city
 * service and resets the crossing-time preferences before wiping this file.
 */
package com.bridedor.checkpoints.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bridedor.checkpoints.mangers.TrackingLocationService;
import com.bridedor.checkpoints.model.Setting;
import com.bridedor.checkpoints.model.Users;
import com.bridedor.checkpoints.service.CheckpointCitiesService;
import com.bridedor.checkpoints.service.CitiesService;

import java.io.IOException;

public class SharedPrefrences {
    /**
     * Every instance, whatever Context it is built with, opens the same file name, so a value
     * written through one instance can be read through any other.
     */
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Logout explicitly resets these two key names to false; callers can pass them to
     * setRefreshUserKey and getStatusRefreshUserKey.
     */
    public static String forceRefreshKey = "forRefreshKey";
    public static String userRefreshKey = "userRefreshKey";
    public SharedPrefrences(Context context){
        this.sharedPreferences = context.getSharedPreferences("sharedpreferencesfile",Context.MODE_PRIVATE);
        this.context= context;
    }

    public void StayConnected(boolean check){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("stayconnected",check);
        editor.apply();
    }
    /**
     * Returns false until StayConnected(true) has been saved, and false again once Logout has
     * cleared the file.
     */
    public boolean CheckAccountLogin() {
        return this.sharedPreferences.getBoolean("stayconnected", false);
    }

    /**
     * All the puts below are staged on one editor, together with a clear. SharedPreferences.Editor
     * performs clear first when the changes are applied, regardless of call order. The file
     * therefore ends up holding only the four keys put to false, and every other value, including
     * the token and the profile, is removed.
     */
    public void Logout(){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        context.stopService(new Intent(this.context, TrackingLocationService.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // deleteInstanceId blocks on network I/O, so it runs on a separate thread; an
                    // IOException is only logged, and Logout does not wait for the thread to
                    // finish.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    Log.e("InstanceID:",""+e.getMessage());
                }
            }
        }).start();

        new CheckpointCitiesService(this.context).DisabledCheckPointService();
        editor.putBoolean("stayconneted",false);
        editor.putBoolean(forceRefreshKey,false);
        editor.putBoolean(userRefreshKey,false);
        editor.putBoolean("status",false);
        new AverageCrossingTimeSharedPreferences(this.context).WhenLoggedOut();
        editor.clear();
        editor.apply();
    }
    public void SaveSetting(String value,String key){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString(key,value);
        editor.apply();
    }
    /**
     * Returns the string saved with SaveSetting under this key, or a fixed Arabic message when the
     * key is absent, for example after Logout.
     */
    public String GetContentSettings(String key){
        return this.sharedPreferences.getString(key,"لا يوجد اتصال في الانترنت");
    }

    public void SaveContactUsSharedPrefrences(String email,String phone,String fax,String facebook,String twitter,String google) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("email",email);
        editor.putString("phone",phone);
        editor.putString("fax",fax);
        editor.putString("facebook",facebook);
        editor.putString("twitter",twitter);
        editor.putString("google",google);
        editor.apply();
    }
    /**
     * Builds a Setting from the keys written by SaveContactUsSharedPrefrences. Email and phone
     * fall back to the same Arabic message as GetContentSettings; the other four fall back to
     * their own key name, so an unsaved fax reads as "fax".
     */
    public Setting GetSettingvalues() {
        Setting setting = new Setting();
        setting.setEmail(this.sharedPreferences.getString("email","لا يوجد اتصال في الانترنت"));
        setting.setPhone(this.sharedPreferences.getString("phone","لا يوجد اتصال في الانترنت"));
        setting.setFax(this.sharedPreferences.getString("fax","fax"));
        setting.setFacebook(this.sharedPreferences.getString("facebook","facebook"));
        setting.setTwitter(this.sharedPreferences.getString("twitter","twitter"));
        setting.setGoogle(this.sharedPreferences.getString("google","google"));
        return setting;
    }
    /**
     * The phone is cast to String, so a Users whose phone object is not a String throws
     * ClassCastException before anything is written. The password is stored separately by
     * SavehashPassword.
     */
    public void SaveUserInfo(Users user){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("profile_name",user.getName());
        editor.putString("profile_phone",(String) user.getPhone());
        editor.putInt("profile_city",user.getCity_id());
        editor.apply();
    }
    public void SavehashPassword(String hashPassword){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("profile_password",hashPassword);
        editor.apply();
    }
    /**
     * Mirrors SaveUserInfo. A city id of 0 means no saved city, which getCurrentCity treats as all
     * cities. The device field reads the "device" key and defaults to "android" when it is absent.
     */
    public Users GetUsersInfo(){
        Users user = new Users();
        user.setName(this.sharedPreferences.getString("profile_name",""));
        user.setPhone(this.sharedPreferences.getString("profile_phone",""));
        user.setCity_id(this.sharedPreferences.getInt("profile_city",0));
        user.setDevice(this.sharedPreferences.getString("device","android"));
        return user;
    }

    public String GetToken(){
        return this.sharedPreferences.getString("token","");
    }
    public void SaveToken(String token){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("token",token);
        editor.apply();
    }
    public void OnOffNotification(boolean status){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("status",status);
        editor.apply();
    }
    /**
     * Defaults to false, and Logout explicitly puts false here, so notifications read as off after
     * a logout.
     */
    public boolean GetNotificationsStatus(){
         return this.sharedPreferences.getBoolean("status",false);
    }
    public void SaveLastCountofItemNews(int newItem){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt("count", newItem);
        editor.apply();;
    }
    public int GetLastItemCountItemsNews(){
        return this.sharedPreferences.getInt("count",0);
    }
    public void UpdateAnnouncementStatus(boolean status){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("announcement", status);
        editor.apply();
    }
    public boolean GetAnnouncementStatus(){
        return this.sharedPreferences.getBoolean("announcement",false);
    }

    public void CitiesSettingisActive(boolean active){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("allCitiesIsActive", active);
        editor.apply();
    }
    /**
     * Defaults to true, so all cities count as active until CitiesSettingisActive(false) is saved.
     */
    public boolean isActiveAllCities(){
        return this.sharedPreferences.getBoolean("allCitiesIsActive",true);
    }
    public void UpdateCurrentCityName(String name){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("currentCity", name);
        editor.apply();
    }
    /**
     * A name saved by UpdateCurrentCityName always wins. Without one, a user city id of 0 returns
     * the fixed Arabic all-cities text, and any other id returns the name from CitiesService. That
     * lookup runs on every call with a non-zero id, even when a saved name exists, because Java
     * evaluates the default argument before getString. Example: city id 5 with no saved name
     * returns GetCityNameByID(5).
     */
    public String getCurrentCity(){
        CitiesService citiesService = new CitiesService(context);
        int currentCity = GetUsersInfo().getCity_id();
        if (currentCity == 0 )
            return this.sharedPreferences.getString("currentCity","جميع المدن");
        else
            return this.sharedPreferences.getString("currentCity",citiesService.GetCityNameByID(currentCity));
    }
    public void SaveFromEditText(String from){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("from", from);
        editor.apply();
    }
    public void SaveToEditText(String to){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("to", to);
        editor.apply();
    }

    public String GetFromEditText(){
        return this.sharedPreferences.getString("from","");
    }
    public String GetToEditText(){
        return this.sharedPreferences.getString("to","");
    }
    /**
     * Writes the three route values through one editor so they are applied together; StartedRoad,
     * StartRoadId and StartRoadName read them back, defaulting to 0, 0 and an empty string.
     */
    public void SaveStartedRoad(int status,int roadidNumber,String roadName){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("StartRoadName", roadName);
        editor.putInt("StartRoadStatus", status);
        editor.putInt("StartRoadId", roadidNumber);
        editor.apply();
    }

    public int StartedRoad(){
        return this.sharedPreferences.getInt("StartRoadStatus",0);
    }
    public int StartRoadId(){
        return this.sharedPreferences.getInt("StartRoadId",0);
    }
    public String StartRoadName(){
        return this.sharedPreferences.getString("StartRoadName","");
    }
    public void DetailsTrackingLocationTesting(String details){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putString("details", details);
        editor.apply();
    }
    /**
     * Reads false until CreateSetting has run once, and false again after Logout clears the file.
     */
    public boolean CheckCreateSettings(){
        return this.sharedPreferences.getBoolean("CreateSetting",false);
    }
    public void CreateSetting(){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("CreateSetting",true);
        editor.apply();
    }

    /**
     * Returns a fixed text default until UserApprovedIncidentsWithRating stores a rating.
     */
    public String GetUserRating(){
        return this.sharedPreferences.getString("rating","٠.٠");
    }
    public int GetUserApproved(){
        return this.sharedPreferences.getInt("approved",0);
    }
    /**
     * Stores the approved count and the rating together from one Users object; these are the keys
     * GetUserApproved and GetUserRating read.
     */
    public void UserApprovedIncidentsWithRating(Users users){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putInt("approved",users.getApproved());
        editor.putString("rating",users.getRating());
        editor.apply();
    }
    /**
     * Uses the notification key itself as the preference key. A key equal to another key in this
     * file, such as "status", would overwrite that key.
     */
    public void NotificationStatus(String notificationKey,boolean status) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean(notificationKey,status);
        editor.apply();
    }
    /**
     * Reads the per-notification flag saved by NotificationStatus; a key that was never saved
     * reads as false.
     */
    public boolean GetStatusOfNotification(String notificationKey){
        return this.sharedPreferences.getBoolean(notificationKey, false);
    }

    public String getDetails(){
        return this.sharedPreferences.getString("details","Empty");
    }
    /**
     * Stores a boolean under any key the caller gives, so it shares one namespace with every other
     * key in this file.
     */
    public void setRefreshUserKey(String key, boolean value){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
            editor.putBoolean(key, value);
        editor.apply();
    }
    public boolean getStatusRefreshUserKey(String key){
        return this.sharedPreferences.getBoolean(key, false);
    }
    /**
     * Writes only false; settingsActivityEnable reads true until this has run, and true again once
     * Logout has cleared the file.
     */
    public void settingsActivityUpdateEnable(){
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        editor.putBoolean("settings_enabled", false);
        editor.apply();
    }
    public boolean settingsActivityEnable(){
        return this.sharedPreferences.getBoolean("settings_enabled"
                ,true);
    }
}
