/*
 * Account name and password pair, the result type that the account helper's registration-info
 * lookup delivers.
 */
package com.xy.core.common.bean;

public class UserInfo {
    private String userAccount;
    private String password;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
