/*
 * Logging facade whose five methods each ignore their tag and message and return 0. Calls such as
 * the debug traces in AbstractRequest therefore produce no output.
 */
package com.welvinor.bsocr.log;

public final class Logger {
    
    public static int logVerbose(String tag, String message)
    {
        return (0);
    }
    
    public static int logDebug(String tag, String message)
    {
        return (0);
    }
    
    public static int logInfo(String tag, String message)
    {
        return (0);
    }
    
    public static int logWarning(String tag, String message)
    {
        return (0);
    }
    
    public static int logError(String tag, String message)
    {
        return (0);
    }
    
}
