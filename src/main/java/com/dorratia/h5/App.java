/*
 * Reads GAME_URL and GAME_ID from the application's manifest meta-data at startup and hands the
 * parsed id to the SDK.
 */
package com.dorratia.h5;

import com.dorratia.DorratiaApplication;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.ManifestMetaDataUtil;

public  class App extends DorratiaApplication  {
    public static  String GAME_URL = "" ;
    @Override
    public void onCreate() {
        super.onCreate();
        GAME_URL = ManifestMetaDataUtil.getMetaDataInApplicaiton(this,"GAME_URL");

        String gameId = ManifestMetaDataUtil.getMetaDataInApplicaiton(this,"GAME_ID");

        // parseInt needs GAME_ID present and decimal; "12" becomes 12.
        DorratiaOpenSDK.getInstance().onApplication(this,Integer.parseInt(gameId));
    }

}
