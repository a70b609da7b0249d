/*
 * Immutable word-group entry: a code, a display name, and drawableId, the name of a drawable
 * resource field.
 */
package com.dortarix.englishforkids;

public class ItemNhomTuVung {


    public final String Code, Name, drawableId;

    ItemNhomTuVung(String Code_, String Name_, String drawableId_) {
        this.Code = Code_;
        this.Name = Name_;
        this.drawableId = drawableId_;
    }
}
