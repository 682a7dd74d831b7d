/*
 * An Android background task that logs a user in by asking a server for a list of portals,
 * checking each portal separately and reporting the accounts that pass. Call init before execute.
 * doInBackground builds a request URL from the credentials, a timestamp and a token derived from
 * the app's signing certificate. getAllPortals parses the JSON reply into InfaPortalDataObj
 * entries, and each entry is checked according to its type: either an account-info request with an
 * optional stream probe, or a header check of a playlist URL. onPostExecute turns each surviving
 * portal into its own cloned UserAccountModel and calls the response handler. The one shared
 * mutable state is userModel, whose userInfo validateXcUser writes on the background thread before
 * the cloning on the UI thread.
 */
package com.gardario;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import guard.runtime.strings.codec.support.internal.StringDecoder;

/**
 * Result type is the list of portals that passed validation; null and empty carry different
 * meanings in onPostExecute.
 */
public class InfaValidateLoginTask extends AsyncTask<Void, Void, ArrayList<InfaValidateLoginTask.InfaPortalDataObj>> {
    /**
     * Forty string slots read by index throughout the class; each slot is replaced by its decoded
     * form once, in the static block below.
     */
    static private String lookupStrings[] = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    static {
        // Static initializers run in textual order, so this block must stay above hexArray, which
        // reads slot 0 after it has been decoded.
        lookupStrings[39] = StringDecoder.decode(lookupStrings[39]);
        lookupStrings[10] = StringDecoder.decode(lookupStrings[10]);
        lookupStrings[5] = StringDecoder.decode(lookupStrings[5]);
        lookupStrings[15] = StringDecoder.decode(lookupStrings[15]);
        lookupStrings[0] = StringDecoder.decode(lookupStrings[0]);
        lookupStrings[31] = StringDecoder.decode(lookupStrings[31]);
        lookupStrings[13] = StringDecoder.decode(lookupStrings[13]);
        lookupStrings[32] = StringDecoder.decode(lookupStrings[32]);
        lookupStrings[16] = StringDecoder.decode(lookupStrings[16]);
        lookupStrings[22] = StringDecoder.decode(lookupStrings[22]);
        lookupStrings[27] = StringDecoder.decode(lookupStrings[27]);
        lookupStrings[11] = StringDecoder.decode(lookupStrings[11]);
        lookupStrings[24] = StringDecoder.decode(lookupStrings[24]);
        lookupStrings[33] = StringDecoder.decode(lookupStrings[33]);
        lookupStrings[25] = StringDecoder.decode(lookupStrings[25]);
        lookupStrings[35] = StringDecoder.decode(lookupStrings[35]);
        lookupStrings[8] = StringDecoder.decode(lookupStrings[8]);
        lookupStrings[37] = StringDecoder.decode(lookupStrings[37]);
        lookupStrings[2] = StringDecoder.decode(lookupStrings[2]);
        lookupStrings[30] = StringDecoder.decode(lookupStrings[30]);
        lookupStrings[18] = StringDecoder.decode(lookupStrings[18]);
        lookupStrings[36] = StringDecoder.decode(lookupStrings[36]);
        lookupStrings[1] = StringDecoder.decode(lookupStrings[1]);
        lookupStrings[14] = StringDecoder.decode(lookupStrings[14]);
        lookupStrings[26] = StringDecoder.decode(lookupStrings[26]);
        lookupStrings[3] = StringDecoder.decode(lookupStrings[3]);
        lookupStrings[4] = StringDecoder.decode(lookupStrings[4]);
        lookupStrings[6] = StringDecoder.decode(lookupStrings[6]);
        lookupStrings[7] = StringDecoder.decode(lookupStrings[7]);
        lookupStrings[17] = StringDecoder.decode(lookupStrings[17]);
        lookupStrings[12] = StringDecoder.decode(lookupStrings[12]);
        lookupStrings[21] = StringDecoder.decode(lookupStrings[21]);
        lookupStrings[38] = StringDecoder.decode(lookupStrings[38]);
        lookupStrings[19] = StringDecoder.decode(lookupStrings[19]);
        lookupStrings[29] = StringDecoder.decode(lookupStrings[29]);
        lookupStrings[28] = StringDecoder.decode(lookupStrings[28]);
        lookupStrings[20] = StringDecoder.decode(lookupStrings[20]);
        lookupStrings[9] = StringDecoder.decode(lookupStrings[9]);
        lookupStrings[34] = StringDecoder.decode(lookupStrings[34]);
        lookupStrings[23] = StringDecoder.decode(lookupStrings[23]);
    }

    /**
     * bytesToHex indexes this array with values 0 to 15, so slot 0 must decode to at least 16
     * characters.
     */
    private static final char[] hexArray = lookupStrings[0].toString().toCharArray();
    private String username;
    private String password;
    private String shift;
    private Context context;
    private LoginTaskResponse responseHandler;
    /**
     * Package-private and shared: validateXcUser stores account info here, and onPostExecute
     * clones it once per valid portal.
     */
    UserAccountModel userModel;

    /**
     * Must run before execute; userObj must be non-null. Username and password are read from
     * userObj here, so later changes to userObj are not seen by the request.
     */
    public void init(Context context, LoginTaskResponse responseHandler, UserAccountModel userObj) {
        this.responseHandler = responseHandler;
        this.username = userObj.username;
        this.password = userObj.password;
        this.context = context;
        this.userModel = userObj;
    }

    /**
     * If generateKey or generateToken cannot read the package signatures, the exception propagates
     * and doInBackground returns null, which reports a login failure.
     */
    private URL getBaseUrl() throws Exception {
        this.generateKey(this.context);
        String baseUrl = lookupStrings[18].toString();
        baseUrl += lookupStrings[19].toString();
        long currTimeStmp = System.currentTimeMillis();
        // Keeps the last decimal digit of the timestamp; for example, 1234567 gives "7".
        this.shift = String.valueOf(currTimeStmp).substring(String.valueOf(currTimeStmp).length() - 1);
        // The same currTimeStmp value is hashed into the token and appended as its own parameter,
        // so both describe one instant.
        baseUrl += lookupStrings[20].toString() + generateToken(currTimeStmp, this.context);
        baseUrl += lookupStrings[21].toString() + currTimeStmp;
        baseUrl += lookupStrings[22].toString() + this.context.getPackageName();
        // URLEncoder uses form encoding, so a space in the username becomes '+' here.
        baseUrl += lookupStrings[23].toString() + URLEncoder.encode(this.username, "UTF-8");
        baseUrl += lookupStrings[24].toString() + URLEncoder.encode(this.password, "UTF-8");
        URL url = new URL(baseUrl);
        return url;
    }

    /**
     * Returns an empty list when the server's status flag is false or the portal array is missing;
     * throws when the connection fails or the body is not a JSON object with that flag.
     */
    private ArrayList<InfaPortalDataObj> getAllPortals(URL url) throws Exception {
        ArrayList<InfaPortalDataObj> portalUrlArr = new ArrayList<InfaPortalDataObj>();
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setInstanceFollowRedirects(true);
        httpConnection.setConnectTimeout(10000); //set timeout to 10 seconds
        httpConnection.setReadTimeout(10000); //set timeout to 10 seconds
        httpConnection.connect();

        // The charset name comes from slot 2, the same one used for hashing and decryption.
        BufferedReader in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), lookupStrings[2].toString()));
        StringBuilder stringBuilder = new StringBuilder();
        String inputLine = null;
        while ((inputLine = in.readLine()) != null) {
            // readLine strips line terminators, so slot 5 is appended after every line as a
            // separator.
            stringBuilder.append(inputLine).append(lookupStrings[5].toString());
        }
        in.close();
        httpConnection.disconnect();

        JSONTokener jsonTokener = new JSONTokener(stringBuilder.toString());
        JSONObject resJsonObj = new JSONObject(jsonTokener);
        // getBoolean throws JSONException if the flag is absent; the exception reaches
        // doInBackground, which returns null and reports failure with slot 38.
        if (resJsonObj.getBoolean(lookupStrings[6].toString())) {
            try {
                // A missing or non-array value lands in the outer catch and leaves the list empty,
                // which doInBackground also turns into null.
                JSONArray array = resJsonObj.getJSONArray(lookupStrings[7].toString());
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject resDataObj = array.getJSONObject(i);
                        InfaPortalDataObj portalDataObj = new InfaPortalDataObj();
                        // An entry without a type field throws here and is dropped by the inner
                        // catch before it is added.
                        String portalType = resDataObj.getString(lookupStrings[8].toString());
                        // Matching ignores case, but accountType is set to the slot value itself,
                        // so later comparisons see one spelling.
                        if (portalType.equalsIgnoreCase(lookupStrings[9].toString())) {
                            portalDataObj.xcPortalUrl = new URL(resDataObj.getString(lookupStrings[10].toString()));
                            portalDataObj.accountType = lookupStrings[9].toString();
                            // Default -1 means no stream id was given, and validateXcUser then
                            // skips the stream probe.
                            portalDataObj.accessStreamId = resDataObj.optInt(lookupStrings[11].toString(), -1);
                        } else if (portalType.equalsIgnoreCase(lookupStrings[12].toString())) {
                            portalDataObj.accountType = lookupStrings[12].toString();
                            portalDataObj.xcPortalUrl = new URL(resDataObj.getString(lookupStrings[10].toString()));
                            // Every field read with get* in this branch is required; if any is
                            // missing or any URL is malformed, the exception skips add, so no
                            // half-filled entry is kept.
                            portalDataObj.m3uUrl = new URL(resDataObj.getString(lookupStrings[13].toString()));
                            portalDataObj.m3uEpgUrl = new URL(resDataObj.getString(lookupStrings[14].toString()));
                            portalDataObj.validContentType = resDataObj.getString(lookupStrings[15].toString());
                            portalDataObj.validContentLenghtCheck = resDataObj.getBoolean(lookupStrings[16].toString());
                            portalDataObj.requestMethod = resDataObj.getString(lookupStrings[17].toString());
                        }

                        // An entry whose type matches neither slot is still added with accountType
                        // null; doInBackground ignores such entries.
                        portalUrlArr.add(portalDataObj);
                    } catch (Exception ex) { // skip entries that cannot be parsed
                    }
                }
            } catch (Exception exx) { // ignore a missing or malformed portal list
            }
        } else {
            // A false status flag yields an empty list, not an exception.
            return portalUrlArr;
        }

        return portalUrlArr;
    }

    /**
     * Returns true only when the response code is 200, the Content-Type starts with
     * validContentType, and, if validContentLenghtCheck is set, Content-Length is above zero.
     */
    private boolean validateM3uPortal(InfaPortalDataObj portalDataObj) throws IOException {
        boolean isValid = true;
        URL validationUrl = portalDataObj.m3uUrl;
        HttpURLConnection httpConnection = (HttpURLConnection) validationUrl.openConnection();
        // The HTTP method is whatever the portal list supplied, so the server decides whether this
        // is a full request or a header-only one.
        httpConnection.setRequestMethod(portalDataObj.requestMethod);
        httpConnection.setInstanceFollowRedirects(true);
        httpConnection.setConnectTimeout(5000); //set timeout to 5 seconds
        httpConnection.setReadTimeout(10000); //set timeout to 10 seconds
        // getResponseCode sends the request; any IOException propagates to doInBackground, which
        // skips this portal.
        if (httpConnection.getResponseCode() == 200) {
            String contentLenght = httpConnection.getHeaderField(lookupStrings[25].toString());
            String contType = httpConnection.getHeaderField(lookupStrings[26].toString());
            // Prefix match, so a header carrying a charset suffix after the expected type still
            // passes.
            if (contType.startsWith(portalDataObj.validContentType)) {
                if (!portalDataObj.validContentLenghtCheck) {
                    httpConnection.disconnect();
                    return isValid;
                } else if (Integer.valueOf(contentLenght) > 0) {
                    httpConnection.disconnect();
                    return isValid;
                }
            }
        }
        httpConnection.disconnect();
        return false;
    }

    /**
     * Returns true for 200, 301 or 302 and false for any other status or any exception.
     */
    public boolean checkStreamAccessiable(InfaPortalDataObj portalDataObj, String username, String password) {
        HttpURLConnection httpConnection = null;
        try {
            // Spaces in the credentials are turned from '+' into "%20" because they sit in the URL
            // path here. accessStreamId is appended as a decimal number between two fixed slots.
            URL url = new URL(portalDataObj.xcPortalUrl + lookupStrings[34].toString() + URLEncoder.encode(username, "UTF-8").replace("+", "%20") + lookupStrings[35].toString() + URLEncoder.encode(password, "UTF-8").replace("+", "%20") + lookupStrings[35].toString() + portalDataObj.accessStreamId + lookupStrings[36].toString());
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod(lookupStrings[29].toString());
            // Redirects are not followed, so a 301 or 302 counts as success on its own status
            // instead of being chased to its target.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setConnectTimeout(5000); //set timeout to 5 seconds
            httpConnection.setReadTimeout(10000); //set timeout to 10 seconds
            int status = httpConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_MOVED_PERM) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return false;
    }

    /**
     * Returns true only when every check in the chain passes: status 200, an account-info object
     * under slot 30, field 31 exactly equal to slot 32, field 6 equal to slot 33 ignoring case,
     * and, when a stream id is set, a successful stream probe.
     */
    private boolean validateXcUser(InfaPortalDataObj portalDataObj) {
        HttpURLConnection httpConnection = null;
        try {
            // The credentials are form-encoded here without the "%20" replacement used in
            // checkStreamAccessiable, so spaces are sent as '+' in this query.
            URL url = new URL(portalDataObj.xcPortalUrl + lookupStrings[27].toString() + URLEncoder.encode(username, "UTF-8") + lookupStrings[28].toString() + URLEncoder.encode(password, "UTF-8"));
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod(lookupStrings[29].toString());
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setConnectTimeout(5000); //set timeout to 5 seconds
            httpConnection.setReadTimeout(10000); //set timeout to 10 seconds
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder response = new StringBuilder();
                String inputLine;
                BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();
                JSONObject resObj = new JSONObject(response.toString());
                if (resObj.has(lookupStrings[30].toString())) {
                    JSONObject accInfo = resObj.getJSONObject(lookupStrings[30].toString());
                    // equals is case-sensitive here, unlike the equalsIgnoreCase check on the next
                    // field.
                    if (accInfo.getString(lookupStrings[31].toString()).equals(lookupStrings[32].toString())) {
                        if (accInfo.getString(lookupStrings[6].toString()).equalsIgnoreCase(lookupStrings[33].toString())) {
                            if (portalDataObj.accessStreamId > -1) {
                                if (checkStreamAccessiable(portalDataObj, username, password)) {
                                    // Written to the shared model; with several valid portals, the
                                    // model holds the account info from the last successful check
                                    // when onPostExecute clones it.
                                    this.userModel.userInfo = accInfo;
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                this.userModel.userInfo = accInfo;
                                return true;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // On a non-200 status the error body is read to the end and then discarded; the
                // result is false either way.
                StringBuilder response = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpConnection.getErrorStream()));
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    response.append(inputLine);
                }
                br.close();
                return false;
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Null means the portal list could not be fetched or was empty. An empty list means portals
     * were found but none passed. Portals are checked one after another, so each one adds its
     * connect and read timeouts to the worst-case time.
     */
    @Override
    protected ArrayList<InfaPortalDataObj> doInBackground(Void... params) {
        ArrayList<InfaPortalDataObj> portalDataArray;
        ArrayList<InfaPortalDataObj> validPortalUrlArr = new ArrayList<InfaPortalDataObj>();
        try {
            URL url = this.getBaseUrl();
            portalDataArray = this.getAllPortals(url);
            if (portalDataArray.isEmpty()) {
                return null;
            }
        } catch (Exception e1) {
            return null;
        }
        for (InfaPortalDataObj currentCheckPortal : portalDataArray) {
            // The slot value is the receiver, so an entry with a null accountType simply matches
            // no branch.
            if (lookupStrings[9].toString().equalsIgnoreCase(currentCheckPortal.accountType)) {
                try {
                    if (validateXcUser(currentCheckPortal)) {
                        validPortalUrlArr.add(currentCheckPortal);
                    }
                } catch (Exception e) {
                    continue;
                }
            } else if (lookupStrings[12].toString().equalsIgnoreCase(currentCheckPortal.accountType)) {
                try {
                    if (validateM3uPortal(currentCheckPortal)) {
                        validPortalUrlArr.add(currentCheckPortal);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return validPortalUrlArr;
    }

    /**
     * Runs on the UI thread with the result of doInBackground.
     */
    @Override
    protected void onPostExecute(ArrayList<InfaPortalDataObj> validAccountsArr) {
        if (validAccountsArr != null && validAccountsArr.size() > 0) {
            ArrayList<UserAccountModel> validUserModels = new ArrayList<UserAccountModel>();
            for (InfaPortalDataObj currentAccount : validAccountsArr) {
                UserAccountModel tmpUserModel;
                try {
                    // A separate clone per portal keeps the type and URL fields set for one
                    // account from overwriting another's.
                    tmpUserModel = (UserAccountModel) this.userModel.clone();
                } catch (CloneNotSupportedException e) {
                    // A CloneNotSupportedException becomes an unchecked exception, thrown on the
                    // UI thread, instead of a failure callback.
                    throw new RuntimeException(lookupStrings[37].toString());
                }
                // accountType is never null here, because doInBackground only adds entries that
                // matched one of the two types.
                if (currentAccount.accountType.equalsIgnoreCase(lookupStrings[9].toString())) {
                    tmpUserModel.accountType = lookupStrings[9].toString();
                    tmpUserModel.url = currentAccount.xcPortalUrl.toString();
                    tmpUserModel.accessStreamId = currentAccount.accessStreamId;
                    validUserModels.add(tmpUserModel);
                } else if (currentAccount.accountType.equalsIgnoreCase(lookupStrings[12].toString())) {
                    tmpUserModel.accountType = lookupStrings[12].toString();
                    tmpUserModel.url = currentAccount.xcPortalUrl.toString();
                    // Both playlist URLs are non-null for this type, since getAllPortals requires
                    // them before adding the entry.
                    tmpUserModel.m3uUrl = currentAccount.m3uUrl.toString();
                    tmpUserModel.m3uEpgUrl = currentAccount.m3uEpgUrl.toString();
                    validUserModels.add(tmpUserModel);
                }
            }
            this.responseHandler.onLoginSuccess(validUserModels);
        } else if (validAccountsArr == null) {
            this.responseHandler.onLoginFailed(lookupStrings[38].toString());
        } else {
            this.responseHandler.onLoginFailed(lookupStrings[39].toString());
        }
    }

    /**
     * Hashes the hex text of the signing certificate, then the decimal timestamp, and returns the
     * digest as hex. Apps with anything other than exactly one signature hash the bytes of slot 3
     * instead.
     */
    private String generateToken(long timestamp, Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] hashAble;
        if (packageInfo.signatures.length == 1) {
            hashAble = packageInfo.signatures[0].toByteArray();
        } else {
            // getBytes without a charset uses the platform default, unlike the explicit charset
            // used on the following lines.
            hashAble = lookupStrings[3].toString().getBytes();
        }
        // The digest algorithm name comes from slot 4; an unknown name throws
        // NoSuchAlgorithmException, which getBaseUrl propagates.
        MessageDigest md = MessageDigest.getInstance(lookupStrings[4].toString());
        md.update(bytesToHex(hashAble).getBytes(lookupStrings[2].toString()));
        md.update(String.valueOf(timestamp).getBytes(lookupStrings[2].toString()));
        byte[] digest = md.digest();
        return bytesToHex(digest);
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input length
     * and an empty array gives an empty string. For example, byte 0xA3 gives hexArray[10] followed
     * by hexArray[3].
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a signed byte into 0 to 255; for example, -93 becomes 163, which is
            // 0xA3.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Gets the secret key generated from app's certificate signature
     */
    private SecretKey generateKey(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException, PackageManager.NameNotFoundException, InvalidKeyException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] hashAble;
        if (packageInfo.signatures.length == 1) {
            hashAble = packageInfo.signatures[0].toByteArray();
        } else {
            hashAble = lookupStrings[3].toString().getBytes();
        }
        // DESKeySpec uses the first 8 bytes and throws InvalidKeyException if fewer than 8 are
        // supplied.
        DESKeySpec desKeySpec = new DESKeySpec(hashAble);
        // Slot 1 names the key algorithm here and is also the Cipher transformation in decryptMsg,
        // so the two stay paired.
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(lookupStrings[1].toString());
        SecretKey key = secretKeyFactory.generateSecret(desKeySpec);
        return key;
    }

    /**
     * Decrypts the encrypted message using the provided key
     */
    public static String decryptMsg(byte[] cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        // Uses the same slot 1 name as generateKey, so a key from there fits this cipher.
        Cipher cipher = Cipher.getInstance(lookupStrings[1].toString());
        cipher.init(Cipher.DECRYPT_MODE, secret);
        // doFinal throws BadPaddingException or IllegalBlockSizeException when the key or the
        // input length does not match.
        byte[] plainTextPwdBytes = cipher.doFinal(cipherText);
        // The plain text is decoded with the slot 2 charset.
        return new String(plainTextPwdBytes, lookupStrings[2].toString());
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing task; getAllPortals
     * creates them while parsing.
     */
    public class InfaPortalDataObj {
        /**
         * Read only by validateM3uPortal; for the other portal type it keeps its default of false.
         */
        public boolean validContentLenghtCheck;
        public String accountType = null;
        public String validContentType = null;
        public URL xcPortalUrl = null;
        public URL m3uUrl = null;
        public URL m3uEpgUrl = null;
        public String requestMethod = null;
        /**
         * -1 means no stream probe; any value of 0 or more makes validateXcUser call
         * checkStreamAccessiable.
         */
        public int accessStreamId = -1;
    }
}
