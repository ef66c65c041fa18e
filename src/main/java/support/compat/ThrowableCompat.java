/*
 * Looks up Throwable's public addSuppressed(Throwable) method once at class load so it can be
 * invoked reflectively.
 */
package support.compat;

import java.lang.reflect.Method;

public abstract class ThrowableCompat {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method found = null;
        for (Method method : methods) {
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Only the single-argument Throwable overload matches; if none is found,
                // addSuppressedMethod stays null.
                if (parameterTypes.length == 1 && parameterTypes[0] == Throwable.class) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
    }
}
