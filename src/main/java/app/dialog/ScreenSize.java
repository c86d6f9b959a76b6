package app.dialog;

import java.util.HashMap;

/**
 * Holds the current order's details for the pay reports.
 */
public class ScreenSize {

    public static ScreenSize instance;
    public HashMap<String, String> orderTempInfo = new HashMap<>();

    public static ScreenSize getInstance() {
        if (instance == null) {
            instance = new ScreenSize();
        }
        return instance;
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }
}
