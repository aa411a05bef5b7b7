/*
 * Typed getters and setters over one private SharedPreferences file named "myDatabase". Each
 * getter returns a fixed default when its key is absent, and each setter opens a new editor,
 * writes one key and commits it synchronously. MainActivity reads the policy flag, MyAlarmService
 * the schedule switch, and MyReceiver the start and stop times and the day digits, so they all see
 * the same stored values.
 */
package com.zennebex.wifimanager;

import android.content.Context;
import android.content.SharedPreferences;

public class Mypreference {

    /**
     * The same file name is used by every instance, so separate Mypreference objects read and
     * write the same data.
     */
    private final String DATABASE = "myDatabase";
    private final String POLICY_READ = "policyRead";
    private final String SCHEDULERNAME = "schedulername";
    private final String NUMBER = "number";
    private final String STARTTIME = "startTime";
    private final String STOPTIME = "stopTime";
    private final String SCHEDULESTATUS = "schedulestatus";
    private final String VALUEENTERED = "valueEntered";
    private final String COUNT = "count";
    private final String ADMOB_FULLPAGE_ID = "admobFullpageId";
    private final String ADMOB_BANNER_ID = "admobBannerId";
    private final String ADBUDDIZ_ID = "adbuddizId";
    private final String PROMOTEDAPPIMAGE = "promotedappimage";
    private final String PROMOTEDAPPDESC = "promotedappdesc";
    private final String PROMOTEDAPPURL = "promotedappurl";
    private final String SHOWBACKADS = "showbackads";
    private final String BACKCAMPAIGNAPPID = "backCampaignAppId";

    String promotedappdesc;

    SharedPreferences sp;
    /**
     * Reassigned by each setter; no editor is kept open between calls.
     */
    SharedPreferences.Editor spEdit;

    /**
     * MODE_PRIVATE makes the file readable only by this app.
     */
    public Mypreference(Context c) {

        sp = c.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
    }

    public boolean isPolicyRead() {
        // False until set, so the policy dialog shows on first launch.
        return sp.getBoolean(POLICY_READ,false);
    }

    public void setPolicyRead(boolean value) {
        spEdit = sp.edit();
        spEdit.putBoolean(POLICY_READ, value);
        // commit writes to storage before returning, so a reader created right after sees the new
        // value.
        spEdit.commit();
    }

    public String getSchedulername() {
        return sp.getString(SCHEDULERNAME,null);
    }

    public void setSchedulername(String value) {
        spEdit = sp.edit();
        spEdit.putString(SCHEDULERNAME, value);
        spEdit.commit();
    }

    public int getNumber() {
        // The default 9 contains none of the day digits 0 to 6 that MyReceiver looks for, so no
        // day matches until a value is saved.
        return sp.getInt(NUMBER,9);
    }

    public void setNumber(int value) {
        spEdit = sp.edit();
        spEdit.putInt(NUMBER, value);
        spEdit.commit();
    }

    public String getStartTime() {
        // Null when never set; MyReceiver then skips the start check.
        return sp.getString(STARTTIME,null);
    }

    public void setStartTime(String value) {
        spEdit = sp.edit();
        spEdit.putString(STARTTIME, value);
        spEdit.commit();
    }

    public String getStopTime() {
        // Null when never set; MyReceiver then skips the stop check.
        return sp.getString(STOPTIME,null);
    }

    public void setStopTime(String value) {
        spEdit = sp.edit();
        spEdit.putString(STOPTIME, value);
        spEdit.commit();
    }

    public boolean isSchedulestatus() {
        // False by default, so MyAlarmService sends no broadcasts until the schedule is switched
        // on.
        return sp.getBoolean(SCHEDULESTATUS,false);
    }

    public void setSchedulestatus(boolean value) {
        spEdit = sp.edit();
        spEdit.putBoolean(SCHEDULESTATUS, value);
        spEdit.commit();
    }

    public boolean isValueEntered() {
        return sp.getBoolean(VALUEENTERED,false);
    }

    public void setValueEntered(boolean value) {
        spEdit = sp.edit();
        spEdit.putBoolean(VALUEENTERED, value);
        spEdit.commit();
    }

    public int getCount(){
        // Returns 0 when no count has been stored.
        return sp.getInt(COUNT, 0);
    }

    public void setCount(int value){
        spEdit = sp.edit();
        spEdit.putInt(COUNT,value);
        spEdit.commit();
    }

    public String getAdmobFullpageId(){
        // Returns a fixed fallback ID when none has been saved; the banner and second-network
        // getters below behave the same way.
        return sp.getString(ADMOB_FULLPAGE_ID, "YOUR_ADMOB_FULLPAGE_AD_UNIT_ID");
    }

    public void setAdmobFullpageId(String id){
        spEdit = sp.edit();
        spEdit.putString(ADMOB_FULLPAGE_ID, id);
        spEdit.commit();
    }

    public String getAdmobBannerId(){
        return sp.getString(ADMOB_BANNER_ID, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
    }

    public void setAdmobBannerId(String id){
        spEdit = sp.edit();
        spEdit.putString(ADMOB_BANNER_ID, id);
        spEdit.commit();
    }

    public String getAdbuddizId(){
        return sp.getString(ADBUDDIZ_ID, "YOUR_ADBUDDIZ_PUBLISHER_KEY");
    }

    public void setAdbuddizId(String id){
        spEdit = sp.edit();
        spEdit.putString(ADBUDDIZ_ID, id);
        spEdit.commit();
    }


    public String getShowbackads(){
        return sp.getString(SHOWBACKADS, "");
    }

    public void setShowbackads(String value){
        spEdit = sp.edit();
        spEdit.putString(SHOWBACKADS, value);
        spEdit.commit();
    }
    public String getPromotedappimage(){
        // Fallback values for the promoted app's image, description and link apply until the
        // setters store others.
        return sp.getString(PROMOTEDAPPIMAGE, "http://promo.example/images/bannercallrecorder.png");
    }

    public void setPromotedappimage(String value){
        spEdit = sp.edit();
        spEdit.putString(PROMOTEDAPPIMAGE, value);
        spEdit.commit();
    }

    public String getPromotedappdesc(){
        return sp.getString(PROMOTEDAPPDESC,"For recording your calls,Download the app Now!");
    }

    public void setPromotedappdesc(String value){
        spEdit = sp.edit();
        spEdit.putString(PROMOTEDAPPDESC, value);
        spEdit.commit();
    }

    public String getPromotedappurl(){
        return sp.getString(PROMOTEDAPPURL, "https://play.google.com/store/apps/details?id=com.example.callrecorder&hl=en");
    }

    public void setPromotedappurl(String value){
        spEdit = sp.edit();
        spEdit.putString(PROMOTEDAPPURL, value);
        spEdit.commit();
    }

    public String getBackCampaignAppId() {
        // Returns "1" when no campaign ID has been saved.
        return sp.getString(BACKCAMPAIGNAPPID,"1");
    }

    public void setBackCampaignAppId(String value) {
        spEdit = sp.edit();
        spEdit.putString(BACKCAMPAIGNAPPID, value);
        spEdit.commit();
    }
}
