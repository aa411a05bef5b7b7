/*
 * Keeps the app's stored strings in one private SharedPreferences file, opened once in the
 * constructor. Each value has a getter and setter keyed by a constant. Every setter opens a new
 * editor, writes its one key and commits before returning. Getters return a fixed default until
 * their key has been written.
 */
package com.zennebex.wifimanager;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {
    /**
     * The file opened in the constructor; every getter and setter reads or writes through it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Each setter replaces this with a new editor before writing, so no pending change from one
     * setter is carried into another.
     */
    SharedPreferences.Editor spEditor;

    private final String ADDMOB = "addmob";
    private final String ADDBUDDIES = "addbuddies";
    private final String ADDBANNER = "addbanner";
    private final String BALANCE = "balance";
    private final String STATEMENT = "statement";
    private final String CUSTOMER = "customer";
    private final String VALUE = "value";
    private final String SHOW = "show";
    private final String EXAMPLE = "example";
    private final String SHOWBACKADS = "showbackads";

    /**
     * The file name is fixed, so every instance built from any Context of this app opens the same
     * file, and a value set through one instance is read by another.
     */
    private final String DATABASE_NAME = "BankBalance";

    public SharedPreference(Context context) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        sharedPreferences = context.getSharedPreferences(DATABASE_NAME,
                Context.MODE_PRIVATE);
    }

    public String getAddmob() {
        // Returns this fixed default string until setAddmob stores a value.
        return sharedPreferences.getString(ADDMOB, "YOUR_INTERSTITIAL_AD_UNIT_ID");
    }
    public void setAddmob(String addmob) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(ADDMOB, addmob);
        // commit writes synchronously and blocks the calling thread until the value is stored, so
        // a read right after the setter sees it.
        spEditor.commit();
    }

    public String getAddbuddies() {
        // Unset here reads as an empty string, unlike the balance group of keys below.
        return sharedPreferences.getString(ADDBUDDIES, "");
    }
    public void setAddbuddies(String addbuddies) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(ADDBUDDIES, addbuddies);
        spEditor.commit();
    }

    public String getAddbanner() {
        return sharedPreferences.getString(ADDBANNER, "YOUR_BANNER_AD_UNIT_ID");
    }
    public void setAddbanner(String addbanner) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(ADDBANNER, addbanner);
        spEditor.commit();
    }

    public String getBalance() {
        // The default is a single space, not an empty string, so an unset balance is non-empty and
        // a test for unset must compare with " "; statement, customer, value, show and example use
        // the same default.
        return sharedPreferences.getString(BALANCE, " ");
    }
    public void setBalance(String bal) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(BALANCE, bal);
        spEditor.commit();
    }

    public String getSTATEMENT() {
        return sharedPreferences.getString(STATEMENT, " ");
    }
    public void setSTATEMENT(String stmt) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(STATEMENT, stmt);
        spEditor.commit();
    }

    public String getCUSTOMER() {
        return sharedPreferences.getString(CUSTOMER, " ");
    }
    public void setCUSTOMER(String cust) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(CUSTOMER, cust);
        spEditor.commit();
    }

    public String getValue() {
        return sharedPreferences.getString(VALUE, " ");
    }
    public void setValue(String value) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(VALUE, value);
        spEditor.commit();
    }

    public String getShow() {
        return sharedPreferences.getString(SHOW, " ");
    }
    public void setShow(String show) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(SHOW, show);
        spEditor.commit();
    }

    public String getExample() {
        return sharedPreferences.getString(EXAMPLE, " ");
    }
    public void setExample(String example) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(EXAMPLE, example);
        spEditor.commit();
    }

    public String getShowbackads() {
        // Like addbuddies, an unset value reads as an empty string.
        return sharedPreferences.getString(SHOWBACKADS, "");
    }
    public void setShowbackads(String showbackads) {
        spEditor = sharedPreferences.edit();
        spEditor.putString(SHOWBACKADS, showbackads);
        spEditor.commit();
    }
}
