package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer: the AIR runtime loads it and asks it for the context whose
 * functions the application calls.
 */
public class GameServicesExtension implements FREExtension
{
    @Override
    public void initialize()
    {
    }


    @Override
    public FREContext createContext(String type)
    {
        return new GameServicesContext();
    }


    @Override
    public void dispose()
    {
    }
}
