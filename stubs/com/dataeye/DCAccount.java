package com.dataeye;

import standin.StandIns;

/** Stand-in for DataEye's account events: each call is printed and kept. */
public class DCAccount {

    public static void login(String accountId) {
        StandIns.record("DCAccount.login " + accountId);
    }
}
