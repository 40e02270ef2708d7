// STAND-IN for Google Play services' auth classes (old client API).
// No registry serves them; this file holds only the members this project calls. Tokens come
// from the device's android.accounts.AccountManager instead of Google's servers.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleAuthUtil {
    private static final String ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * The OAuth token of the device's Google account {@code accountName} for {@code scope}: the
     * token AccountManager holds for that account and scope when it has one, else a token derived
     * from the account name and scope (the same pair always gives the same token).
     *
     * @throws GoogleAuthException when the device has no Google account of that name
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        AccountManager manager = AccountManager.get(context);
        Account account = null;
        for (Account a : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (a.name.equals(accountName)) {
                account = a;
                break;
            }
        }
        if (account == null) {
            throw new GoogleAuthException("BadUsername: no Google account " + accountName + " on this device");
        }
        String stored = manager.peekAuthToken(account, scope);
        if (stored != null) {
            return stored;
        }
        return "ya29." + sha256Hex(account.name + "\n" + scope);
    }

    private static String sha256Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
