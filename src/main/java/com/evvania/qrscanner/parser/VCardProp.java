/*
 * Maps each vCard property name to a fixed integer id, numbered 0 to 14 in declaration order and
 * returned by getVCardProp.
 */
package com.evvania.qrscanner.parser;

public enum VCardProp {
    VERSION(0),
    N(1),
    FN(2),
    ORG(3),
    TITLE(4),
    PHOTO(5),
    TEL(6),
    ADR(7),
    LABEL(8),
    EMAIL(9),
    NOTE(10),
    URL(11),
    BDAY(12),
    REV(13),
    GEO(14);


    private final int mProp;

    VCardProp(int id) {
        this.mProp = id;
    }

    public int getVCardProp() {
        return this.mProp;
    }
}
