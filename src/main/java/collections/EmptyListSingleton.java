/*
 * Holds one shared empty list from Collections.emptyList; the private constructor allows no
 * instances.
 */
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyListSingleton {

    public static final List INSTANCE = Collections.emptyList();

    private EmptyListSingleton() {}
}
