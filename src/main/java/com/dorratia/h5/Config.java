/*
 * isRelease picks the manifest's GAME_URL; otherwise the fixed test start URL.
 */
package com.dorratia.h5;

public class Config {
    public static boolean isRelease = true;
    private static final String gameTestStartUrl = "https://h5-test.example/index/YOUR_GAME_KEY";


    public  static String getGameUrl(){
        return isRelease ? App.GAME_URL :gameTestStartUrl;
    }
}
