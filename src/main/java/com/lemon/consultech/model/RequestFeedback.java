/*
 * Write-only request body. The setters fill four strings that Gson serialises under the server's
 * key names, in field declaration order.
 */
package com.lemon.consultech.model;

import com.google.gson.annotations.SerializedName;

/**
 * The feedback form as the server takes it.
 */
public class RequestFeedback {
    /**
     * A field left unset stays null, and Gson by default leaves null fields out of the JSON.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("EmailID")
    private String emailID;
    @SerializedName("MobileNO")
    private String mobileNO;
    @SerializedName("Remarks")
    private String remarks;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setMobileNO(String mobileNO) {
        this.mobileNO = mobileNO;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
