package com.rentanex.drivedroid.core;

public class SharedHelper
{

    private static SharedInterface _instance;

    private static void handleException(Exception e)
    {
        throw new RuntimeException(e);
    }

    /**
     * Loads com.rentanex.drivedroid.Shared by name on first call and caches it, so core code
     * has no compile-time dependency on it. Reflection failures are rethrown as RuntimeException.
     */
    public static SharedInterface instance()
    {
        if (_instance == null)
        {
            try
            {
                Class.forName("com.rentanex.drivedroid.Shared");
                _instance = (SharedInterface) Class.forName("com.rentanex.drivedroid.Shared").newInstance();
            }
            catch (ClassNotFoundException e)
            {
                handleException(e);
            }
            catch (InstantiationException e)
            {
                handleException(e);
            }
            catch (IllegalAccessException e)
            {
                handleException(e);
            }
        }

        return _instance;
    }
}
