/*
 * Stand-in for the AIR runtime's extension API: the class an extension names as its
 * initializer.
 */
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext(String type);

    void dispose();
}
