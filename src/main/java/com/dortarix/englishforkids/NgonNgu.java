/*
 * Language entry with a code and display name; the constructor stores an empty string for either
 * null argument, so both fields start non-null.
 */
package com.dortarix.englishforkids;

public class NgonNgu {

    public String Code;

    public String TenChuan;

    public NgonNgu(String code, String tenChuan) {
        if (code == null) {
            code = "";
        }
        this.Code = code;
        if (tenChuan != null) {
            this.TenChuan = tenChuan;
        } else {
            this.TenChuan = "";
        }
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
