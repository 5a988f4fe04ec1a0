package com.dalvilix.mca;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class profile extends Activity {

    HashMap<String,String> usernameget ;
    UserSessionManager session;
    HashMap<String,String> user ;
    // Creating JSON Parser object
    JSONParser jsonclass = new JSONParser();
    UrlManager url = new UrlManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        session = new UserSessionManager(getApplicationContext());
        // Reads the stored session map; HashMap.get returns null for any key that is absent.
        usernameget = session.getUserDetails();
        String userid = usernameget.get("userid");
        String accesstoken = usernameget.get("accesstoken");
    }
}
