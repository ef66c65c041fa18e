/*
 * Reads Android's Build.VERSION.SDK_INT by reflection once at class load, and leaves sdkInt null
 * when it cannot.
 */
package platform.android;

public abstract class AndroidSdk {
    public static final Integer sdkInt;

    static {
        Integer value;
        Integer result = null;
        try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (field instanceof Integer) {
                value = (Integer) field;
            } else {
                value = null;
            }
        } catch (Throwable e) {
            // Any failure, such as the class being absent off Android, gives null.
            value = null;
        }
        // Zero or negative values are also treated as unknown.
        if (value != null && value > 0) {
            result = value;
        }
        sdkInt = result;
    }
}
