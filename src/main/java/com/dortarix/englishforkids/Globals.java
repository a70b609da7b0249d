/*
 * Application class that keeps app-wide state in public fields: the current word list with its
 * index list, the word groups, language and group strings, ad codes and many boolean flags.
 * attachBaseContext installs MultiDex before other app code runs. MD5 gives a lowercase hex
 * digest, which checkAppIntegrity compares with codeMd5 for a fixed package name. The setters
 * replace whole lists rather than edit them.
 */
package com.dortarix.englishforkids;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.database.FirebaseDatabase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Globals extends MultiDexApplication {
    public List<Integer> ListIndexGame = new ArrayList<>();

    public FirebaseDatabase databaseNghia;

    public boolean MuaQuangCao = false, LoadDuLieuTuFireBase = false, NhacNhoApi = false;

    public String NgonNgu = "", TenNgonNgu = "", Mesg1 = "", Mesg2 = "", CodeNhomTuVung = "", TenNhomTuVung = "";

    public List<TuVung> ListTuVung = new ArrayList<>();

    public List<Integer> listIndexTuVung = new ArrayList<>();

    public List<String> ListNghia = new ArrayList<>();

    public boolean CheckMoApp = false, checkLearn = false, LoadFireBaseQuangCao = false, LoadFireBaseNghia = false, DaClickVaoChuDe = false;

    public String codeAdsBanner, codeAdsFullscreen;

    /**
     * Lowercase hex digest that checkAppIntegrity expects the MD5 of the package name to equal.
     */
    public static String codeMd5 = "0112a21327fa9d3df6f709b8b99b51b7";

    public List<Boolean> _listLogFile = new ArrayList<>();

    public boolean _LogIsPlaySound = true, _LogIsUsorUk = true, _LogIsPlayBinhThuong = true, _LogIsXaoTron = true;

    //region DATA Nhom tu vung local
    public List<ItemNhomTuVung> ListNhomTuVung = new ArrayList<>();

    /**
     * A null list is ignored and the old groups stay; otherwise the caller's own list object is
     * stored, so later changes to it show here.
     */
    public void SetListNhomTuVung(List<ItemNhomTuVung> list) {
        if (list != null) {
            ListNhomTuVung = new ArrayList<>();
            ListNhomTuVung = list;
        }
    }

    //endregion

    //region MD5 Check Code
    public String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR with 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero:
                // byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    protected void checkAppIntegrity() {
        String pName = "com.dortarix.englishforkids";
        // A null digest skips the check; a mismatch kills this process and exits with status 1.
        if (MD5(pName) != null && !MD5(pName).equals(codeMd5)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    //endregion

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void setCheckLearm(boolean value) {
        checkLearn = value;
    }

    /**
     * Resets both lists, then for non-null input stores it and fills listIndexTuVung with 0..n-1,
     * e.g. three words give [0, 1, 2]; null leaves both empty.
     */
    public void setListTuVung(List<TuVung> listTuVung) {

        int countList;

        listIndexTuVung = new ArrayList<>();
        ListTuVung = new ArrayList<>();

        if (listTuVung != null) {
            ListTuVung = listTuVung;
            countList = listTuVung.size();
            if (countList > 0) {
                int index = 0;
                for (int I = 0; I < countList; I++) {
                    listIndexTuVung.add(index);
                    index++;
                }
            }
        }
    }

    public void setNhacNho(boolean nhacNho) {
        NhacNhoApi = nhacNho;
    }
}
