package com.welsaza.gutschild.logging;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Every event logging only involves one call to this FlurryTracker .
 */
public class FlurryTracker
{
    /**
     * Null disables all tracking, because every public method checks enabled() first and does
     * nothing. Assign the key before calling startSession, or the session is never started.
     */
    public static String FLURRY_APP_KEY = null;

    protected static final int EVENT_MAX_COUNT = 100;
    protected static final int PARAM_MAX_LENGTH = 255;

    public static void startSession(Context context)
    {
        if (enabled())
            FlurryAgent.onStartSession(context, FLURRY_APP_KEY);
    }

    public static void endSession(Context context)
    {
        if (enabled())
            FlurryAgent.onEndSession(context);
    }

    /**
     * @param eventId used for logging. should be passed via {@link Logging}
     * @param params usually strings, but other elements (like Integer) are
     *               allowed too. this is transformed with help of
     *               {@link #getParamsFrom(Object[][])}
     */
    public static void onEvent(Logging eventId, Object[][] params)
    {
        if (enabled())
            FlurryAgent.onEvent(eventId.toString(), getParamsFrom(params));
    }

    /**
     * @param eventId used for logging
     * @param parameters parameters of current event
     */
    public static void onEvent(String eventId, Map<String, String> parameters)
    {
        if (enabled())
            FlurryAgent.onEvent(eventId, parameters);
    }

    /**
     * @param eventId used for logging. should be passed via {@link Logging}
     */
    public static void onEvent(Logging eventId)
    {
        if (enabled())
            FlurryAgent.onEvent(eventId.toString());
    }

    private static boolean enabled()
    {
        return FLURRY_APP_KEY != null;
    }

    /**
     * Transforms the Objects[][] parameters to a Map<String, String>. Though it
     * is possible to pass strings of arbitrary length, it is asserted that the
     * parameters length is <= {@link #PARAM_MAX_LENGTH} for keys and values.
     * Entries that are not key/value pairs are skipped.
     */
    private static Map<String, String> getParamsFrom(Object[][] data)
    {
        // Null input gives a null map, not an empty one, and that null is handed on to
        // FlurryAgent.onEvent.
        Map<String, String> params = null;
        if (data != null)
        {
            params = emptyParamMap();
            for (Object[] keyValPair : data)
            {
                // Rows that are null or not exactly two elements long are silently skipped. If a
                // key repeats, the later value wins.
                if (keyValPair != null && keyValPair.length == 2)
                {
                    // key
                    String key = String.valueOf(keyValPair[0]);
                    // String.valueOf turns a null key or value into the text "null", so no null
                    // ever reaches the map.
                    String trimmedKey = assertMaxParamLength(key);
                    // value
                    String val = String.valueOf(keyValPair[1]);
                    String trimmedVal = assertMaxParamLength(val);

                    // save parameter
                    params.put(trimmedKey, trimmedVal);
                }
            }
            return params;
        }
        return params;
    }

    /**
     * @return a new hashmap for event parameters
     */
    protected static Map<String, String> emptyParamMap()
    {
        return new HashMap<String, String>();
    }

    /**
     * Asserts that parameters values and keys do not exceed the
     * {@link #PARAM_MAX_LENGTH}.
     */
    private static String assertMaxParamLength(String param)
    {
        // Example: a 300-character string becomes its first 255 characters, with positions 252 to
        // 254 set to '.'. The result is exactly 255 characters long and ends in "...". Strings of
        // 255 characters or fewer pass through unchanged.
        if (param != null && param.length() > PARAM_MAX_LENGTH)
        {
            // multi step to cut string ...
            String trimmedString = param.substring(0, PARAM_MAX_LENGTH);

            StringBuilder b = new StringBuilder(trimmedString);
            for (int i = 1; i <= 3; i++)
            {
                b.setCharAt(PARAM_MAX_LENGTH - i, '.');
            }
            return b.toString();
        }
        return param;
    }
}
