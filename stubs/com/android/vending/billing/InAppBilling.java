package com.android.vending.billing;

/**
 * Stand-in for the store's in-app billing service, which can't be had here. It answers that the
 * premium upgrade is not bought; nothing in the app can change that, only a test's own call to
 * setPurchasedForTest.
 */
public final class InAppBilling {

    private static boolean purchased = false;

    private InAppBilling() {
    }

    public static boolean isPurchased() {
        return purchased;
    }

    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }
}
