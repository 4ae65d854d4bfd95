/*
 * asList returns Arrays.asList's fixed-size view, so writes go through to the array.
 */
package util;

import java.util.Arrays;
import java.util.List;

public final class ArrayUtils {

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
