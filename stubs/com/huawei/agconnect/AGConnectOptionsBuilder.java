/*
 * Stand-in for Huawei Mobile Services (stubs/): the options AppGallery Connect is initialised with.
 */
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder
{
    public AGConnectOptionsBuilder setInputStream(InputStream input)
    {
        return this;
    }
}
