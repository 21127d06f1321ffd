package com.elsania.memoreminders;

import com.elsania.memoreminders.util.LicenceUtils;

import billing.Billing;

/**
 * Premium state: bought in the app, or unlocked by the signed pro companion app.
 */
public class InAppConfig {

    public static final String SKU_PREMIUM = "premium";

    public static boolean isPremium() {
        return isRealPremium() || isXda();
    }

    /**
     * Bought through in-app billing.
     */
    public static boolean isRealPremium() {
        return Billing.isPurchased(SKU_PREMIUM);
    }

    /**
     * Unlocked by the pro companion app, counted only with its signature.
     */
    public static boolean isXda() {
        return LicenceUtils.hasPremiumApk(RemindersApp.getAppContext());
    }
}
