package com.dataeye;

import standin.StandIns;

/** Stand-in for DataEye's payment events: each call is printed and kept. */
public class DCVirtualCurrency {

    public static void paymentSuccess(String orderId, String iapId, String currencyAmount, String currencyType,
                                      String paymentType) {
        StandIns.record("DCVirtualCurrency.paymentSuccess " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + paymentType);
    }
}
