package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
    /**
     * Lists a bundle's entries as {key=value, ...}, or "null" for no bundle.
     */
    public static String bundleToString(Bundle bundle)
    {
        if (bundle == null)
        {
            return "null";
        }
        StringBuilder s = new StringBuilder( "{" );
        for (String key : bundle.keySet())
        {
            s.append( s.length() > 1 ? ", " : "" ).append( key ).append( "=" ).append( bundle.get( key ) );
        }
        return s.append( "}" ).toString();
    }
}
