package com.lemon.consultech.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a login or a feedback: Key tells success, Value is its message.
 */
public class LoginResponse {
    @SerializedName("Key")
    private boolean key;
    @SerializedName("Value")
    private String value;

    public boolean getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
