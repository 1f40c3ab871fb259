/*
 * Maps the string keys of script notifications to a type. fromJsKey returns the matching constant,
 * or null for an unknown or null key, so callers must handle null.
 */
package io.calvaza.android.rulesengine.engine.constants;

public enum NotificationType
{
    DEFAULT("1"),
    ALERT("2");

    private final String jsKey;

    NotificationType(String jsKey)
    {
        this.jsKey = jsKey;
    }

    public static NotificationType fromJsKey(String jsKey)
    {
        for (NotificationType type : NotificationType.values())
        {
            if (type.jsKey.equals(jsKey))
            {
                return type;
            }
        }

        return null;
    }

    public String getJsKey()
    {
        return this.jsKey;
    }
}
