/*
 * Keeps the logged-in user's id, mail, name, company id and access token in one private
 * SharedPreferences file, along with a flag marking that a login session exists. A login stores
 * all of them at once, readers get a fresh map of the five values with null for any not stored,
 * and logout wipes the file and opens Index. Each instance holds its own editor from construction.
 */
package com.dalvilix.mca;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREFER_NAME = "AndroidExamplePref";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_USERID = "userid";
    public static final String KEY_USERMAIL = "usermail";
    public static final String KEY_CMID = "companyid";
    public static final String KEY_ACCESSTOKEN = "accesstoken";

    public UserSessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createUserLoginSession(String usrid, String usrmail, String usrname,String cmid ,String accesstoken ) {
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_USERID, usrid);
        editor.putString(KEY_USERMAIL, usrmail);
        editor.putString(KEY_USERNAME, usrname);
        editor.putString(KEY_CMID, cmid);
        editor.putString(KEY_ACCESSTOKEN, accesstoken);
        // commit writes synchronously, so the values can be read as soon as this returns.
        editor.commit();
    }

    /**
     * Returns true when no session exists and Index was started, and false when a user is logged
     * in.
     */
    public boolean checkLogin(){
        if(!this.isUserLoggedIn()){
            Intent i = new Intent(_context, Index.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets this start from a non-activity context, such as the application
            // context TimesheetActivity passes in.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        }
        return false;
    }

    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        user.put(KEY_USERMAIL, pref.getString(KEY_USERMAIL, null));
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_CMID, pref.getString(KEY_CMID, null));
        user.put(KEY_ACCESSTOKEN, pref.getString(KEY_ACCESSTOKEN, null));
        return user;
    }

    public void logoutUser(){
        // clear removes every key, including the login flag, so isUserLoggedIn then returns false.
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, Index.class);
        // CLEAR_TASK together with NEW_TASK drops the existing back stack, so pressing back does
        // not return to earlier screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public boolean isUserLoggedIn()
    {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
