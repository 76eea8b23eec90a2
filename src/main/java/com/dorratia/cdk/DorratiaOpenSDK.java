/*
 * Lazily creates the single SDK instance by loading com.dorratia.Channel by name, using
 * double-checked locking on a volatile field. If creation fails it logs and returns null, and the
 * next call tries again.
 */
package com.dorratia.cdk;

import android.util.Log;

public class DorratiaOpenSDK extends AbstractSDK{

    private volatile static AbstractSDK instance;

    public static AbstractSDK getInstance(){
        if(instance == null){
            synchronized (DorratiaOpenSDK.class){
                if(instance == null){
                    try {
                        instance = (AbstractSDK) Class.forName("com.dorratia.Channel").newInstance();
                    } catch (Exception e){
                        Log.e(AbstractSDK.TAG,"渠道类生成失败------>"+e.getMessage());
                    }
                }
            }
        }
        return instance;
    }


}
