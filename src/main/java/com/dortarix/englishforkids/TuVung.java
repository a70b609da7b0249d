package com.dortarix.englishforkids;

/**
 * One word of a topic; Index is its position in the topic file, which also indexes its meaning in
 * globals.ListNghia.
 */
public class TuVung {
    public String Code = "", Ten = "", ChiTiet = "", PhienAmUS = "", PhienAmUK = "", Nghia = "", KieuTuVung = "";
    public int Index = 0;

    public TuVung() {
    }

    public TuVung(String code, String ten, String chiTiet, String phienAmUS, String phienAmUK, String nghia, String kieuTuVung, int index) {

        Code = code;
        Ten = ten;
        ChiTiet = chiTiet;
        PhienAmUS = phienAmUS;
        PhienAmUK = phienAmUK;
        Nghia = nghia;
        KieuTuVung = kieuTuVung;
        Index = index;

    }
}
