/*
 * Plain holder for an app's code, name and link, each defaulting to an empty string.
 */
package com.dortarix.englishforkids;

public class LoadMoreApp {
    public String Code = "", TenApp = "", LinkApp = "";

    public LoadMoreApp() {
    }

    public LoadMoreApp(String code, String tenApp, String linkApp) {

        Code = code;
        TenApp = tenApp;
        LinkApp = linkApp;

    }
}
