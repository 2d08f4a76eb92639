/*
 * Holds an account and password; invokeTransferUI copies both into the login screen's extras.
 */
package com.xy.core.common.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
