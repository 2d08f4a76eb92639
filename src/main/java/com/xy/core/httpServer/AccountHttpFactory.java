/*
 * Hands callers the IAccountHelper obtained from NewAccountHttpHelper.getInstance() on each call.
 */
package com.xy.core.httpServer;

import com.xy.core.interfaces.IAccountHelper;

public class AccountHttpFactory {
    public static IAccountHelper createAccountHelper(){
        return NewAccountHttpHelper.getInstance();
    }
}
