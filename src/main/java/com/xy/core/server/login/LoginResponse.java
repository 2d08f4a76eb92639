/*
 * Result of a login or registration: union account, authorization code, new-user flag, display
 * name and a token for automatic login, each with plain accessors.
 */
package com.xy.core.server.login;

public class LoginResponse {
    private String unionUserAccount;
    private String authorizeCode;
    /**
     * false unless set, so a response that never sets it reads as a returning user.
     */
    private boolean newUser;
    private String userShowName;
    /**
     * Token for signing in again without entering credentials; null unless set.
     */
    private String autoLoginToken;

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getUserShowName() {
        return userShowName;
    }

    public void setUserShowName(String userShowName) {
        this.userShowName = userShowName;
    }

    public String getAutoLoginToken() {
        return autoLoginToken;
    }

    public void setAutoLoginToken(String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }
}
