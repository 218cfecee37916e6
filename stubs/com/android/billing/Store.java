package com.android.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service. There is no store here: nothing is bought, so every
 * product answers unpaid. Only a test's own call to setPaidForTest changes that.
 */
public final class Store {
    private static final Set<String> paid = new HashSet<>();

    /** Starts a purchase; none completes here. Returns whether the product is paid. */
    public static boolean purchase(Context context, String product) {
        return isPurchased(context, product);
    }

    public static boolean isPurchased(Context context, String product) {
        return paid.contains(product);
    }

    public static void setPaidForTest(String product, boolean isPaid) {
        if (isPaid) paid.add(product); else paid.remove(product);
    }
}
