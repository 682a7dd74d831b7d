/*
 * Two callbacks: one receives the list of accepted accounts, the other a failure message.
 */
package com.gardario;

import java.util.ArrayList;

// How InfaValidateLoginTask reports to its caller, who hands it in through init.
public interface LoginTaskResponse {

    void onLoginSuccess(ArrayList<UserAccountModel> validAccounts);

    void onLoginFailed(String message);
}
