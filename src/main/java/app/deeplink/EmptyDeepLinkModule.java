/*
 * Builds a deep link registry from a one-element list holding getEmptyString's result, plus an
 * empty array.
 */
package app.deeplink;

import com.airbnb.deeplinkdispatch.BaseRegistry;

import util.ArrayUtils;

public final class EmptyDeepLinkModule extends BaseRegistry {
    public EmptyDeepLinkModule(){
        super(ArrayUtils.asList(new String[]{getEmptyString()}), new String[0]);
    }
    public static String getEmptyString(){
        return "";
    }
}
