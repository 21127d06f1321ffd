/*
 * Stand-in for the in-app billing service, which can't be reached here: every purchase answers
 * unpaid. Only a test's own call to setPaid makes a product paid.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public class Billing {

    private static final Set<String> sPaid = new HashSet<>();

    /** Asks for the product; returns whether it is paid. */
    public static boolean purchase(String productId) {
        return isPurchased(productId);
    }

    public static boolean isPurchased(String productId) {
        return sPaid.contains(productId);
    }

    /** For tests only. */
    public static void setPaid(String productId, boolean paid) {
        if (paid) {
            sPaid.add(productId);
        } else {
            sPaid.remove(productId);
        }
    }
}
