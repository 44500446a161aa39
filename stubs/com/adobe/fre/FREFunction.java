/*
 * Stand-in for the AIR runtime's extension API: a function the application calls on a context.
 */
package com.adobe.fre;

public interface FREFunction
{
    FREObject call(FREContext context, FREObject[] args);
}
