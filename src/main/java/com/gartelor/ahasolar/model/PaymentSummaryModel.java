/*
 * Holds one payment summary row whose upper-case JSON keys (AMOUNT, INVOICE_NO, PAYMENT_MODE and
 * others) map onto fields with unusual casing, plus a local isChecked flag. Every String getter
 * returns "" for null, so callers get text without null checks; setters store values unchanged.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentSummaryModel {


@SerializedName("AMOUNT")
@Expose
private String aMOUNT;
@SerializedName("ID")
@Expose
private String iD;
@SerializedName("INVOICE_DATE")
@Expose
private String iNVOICEDATE;
@SerializedName("INVOICE_NO")
@Expose
private String iNVOICENO;
@SerializedName("MODULE_NAME")
@Expose
private String mODULENAME;
@SerializedName("PAID_STATUS")
@Expose
private String pAIDSTATUS;
@SerializedName("PAYMENT_REF_NO")
@Expose
private String pAYMENTREFNO;

@SerializedName("P_O_NUMBER")
@Expose
private String pONUMBER;


    @SerializedName("PAYMENT_MODE")
    @Expose
    private String pAYMENT_MODE;

/**
 * isChecked has no Gson annotations, starts false and changes only through setChecked.
 */
private boolean isChecked = false ;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAMOUNT() {
    return aMOUNT != null ?aMOUNT : "";
}

public void setAMOUNT(String aMOUNT) {
this.aMOUNT = aMOUNT;
}

public String getID() {
    return iD != null ?iD : "" ;
}

public void setID(String iD) {
this.iD = iD;
}

public String getINVOICEDATE() {
    return iNVOICEDATE != null ? iNVOICEDATE : "" ;
}

public void setINVOICEDATE(String iNVOICEDATE) {
this.iNVOICEDATE = iNVOICEDATE;
}

public String getINVOICENO() {
    return iNVOICENO != null ? iNVOICENO : "" ;
}

public void setINVOICENO(String iNVOICENO) {
this.iNVOICENO = iNVOICENO;
}

public String getMODULENAME() {
    return mODULENAME != null ? mODULENAME :  "";
}

public void setMODULENAME(String mODULENAME) {
this.mODULENAME = mODULENAME;
}

public String getPAIDSTATUS() {
    return pAIDSTATUS != null ? pAIDSTATUS : "";
}

public void setPAIDSTATUS(String pAIDSTATUS) {
this.pAIDSTATUS = pAIDSTATUS;
}

public String getPAYMENTREFNO() {
    return pAYMENTREFNO != null ? pAYMENTREFNO : "";
}

public void setPAYMENTREFNO(String pAYMENTREFNO) {
this.pAYMENTREFNO = pAYMENTREFNO;
    }

public String getPONUMBER() {
    return pONUMBER != null ? pONUMBER : "";
}

public void setPONUMBER(String pONUMBER) {
this.pONUMBER = pONUMBER;
}

    /**
     * The getter and setter keep the lower-case p and the underscore of the field name, unlike the
     * other accessors.
     */
    public String getpAYMENT_MODE() {
        return pAYMENT_MODE != null ?  pAYMENT_MODE : "";
    }

    public void setpAYMENT_MODE(String pAYMENT_MODE) {
        this.pAYMENT_MODE = pAYMENT_MODE;
    }
}
