/*
 * Resolves resource names to integer ids at runtime through Resources.getIdentifier, looking only
 * in the app's own package. Each method passes a different decoded resource type.
 */
package floatball.view;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ResourceIds {

    public static int getColorId(Context context,String colorName) {
        // getIdentifier returns 0 when no resource of that name and type exists. Callers must
        // check for 0 before using the id, because Resources lookups with 0 throw
        // NotFoundException. Name-based lookup also scans at runtime and is slower than a compiled
        // R constant, so repeated calls may be worth caching.
        return context.getResources().getIdentifier(colorName, StringDecoder.decode(new byte[]{}, 165), context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, StringDecryptor.decrypt(new byte[]{}, 186), context.getPackageName());
    }

    public static int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, StringDecryptor.decrypt(new byte[]{}, 79), context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, StringDecryptor.decrypt(new byte[]{}, 43), context.getPackageName());
    }

    public static int getRawId(Context context, String rawName) {
        return context.getResources().getIdentifier(rawName, StringDecryptor.decrypt(new byte[]{}, 11), context.getPackageName());
    }

    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, StringDecryptor.decrypt(new byte[]{}, 96), context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, StringDecryptor.decrypt(new byte[]{}, 179), context.getPackageName());
    }
}
