/*
 * A mutable account record with public fields. clone is Object.clone, so it makes a shallow copy:
 * the copy and the original share the same userInfo JSONObject.
 */
package com.gardario;

import org.json.JSONObject;

// The user's account as InfaValidateLoginTask reads it and fills it for each valid portal.
public class UserAccountModel implements Cloneable {
    public String username;
    public String password;
    public String accountType;
    public String url;
    public String m3uUrl;
    public String m3uEpgUrl;
    /**
     * -1 is the starting value until something assigns a stream id.
     */
    public int accessStreamId = -1;
    public JSONObject userInfo;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
