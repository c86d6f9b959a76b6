package app.sdk.core.common.ads;

/**
 * Keeps the amount paid this month where the ad layer counts it; usageTracker is set by the part that counts.
 */
public class AdClickHandler {

    public static AdClickHandler usageTracker;

    public int paidAmount;

    public int getPaidAmount() {
        return paidAmount;
    }

    public void addPaidAmount(int amount) {
        paidAmount += amount;
    }
}
