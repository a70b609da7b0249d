package com.dortarix.englishforkids;

public class LoadMoreApp {
    public String Code = "", TenApp = "", LinkApp = "";

    public LoadMoreApp() {
    }

    public LoadMoreApp(String c, String ten, String l) {

        Code = c;
        TenApp = ten;
        LinkApp = l;

    }
}
