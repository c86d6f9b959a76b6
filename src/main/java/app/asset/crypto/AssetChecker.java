package app.asset.crypto;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetChecker {

    /** Whether the assets hold a file of that name. */
    public static boolean existsInAssets(String path, Context context) {
        try {
            context.getAssets().open(path).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The asset's text, or "" when it can't be read. */
    public static String readAssetText(String path, Context context) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }
}
