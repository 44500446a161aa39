/*
 * Stand-in for the AIR runtime's extension API: a value passed between the application and an
 * extension. Reading it as another type than it holds fails, as in AIR.
 */
package com.adobe.fre;

public class FREObject
{
    private final Object mValue;

    private FREObject(Object value)
    {
        mValue = value;
    }

    public static FREObject newObject(String value)
    {
        return new FREObject( value );
    }

    public static FREObject newObject(int value)
    {
        return new FREObject( value );
    }

    public static FREObject newObject(double value)
    {
        return new FREObject( value );
    }

    public static FREObject newObject(boolean value)
    {
        return new FREObject( value );
    }

    public String getAsString()
    {
        return (String) as( String.class );
    }

    public int getAsInt()
    {
        return ((Number) as( Number.class )).intValue();
    }

    public double getAsDouble()
    {
        return ((Number) as( Number.class )).doubleValue();
    }

    public boolean getAsBool()
    {
        return (Boolean) as( Boolean.class );
    }

    private Object as(Class<?> type)
    {
        if (!type.isInstance( mValue ))
        {
            throw new IllegalStateException( "Type mismatch: " + mValue + " is not a " + type.getSimpleName() );
        }
        return mValue;
    }

    @Override
    public String toString()
    {
        return String.valueOf( mValue );
    }
}
