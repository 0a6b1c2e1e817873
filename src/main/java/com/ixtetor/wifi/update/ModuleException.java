/*
 * Unchecked exception that carries a numeric error code alongside its message, read back through
 * getErrorCode.
 */
package com.ixtetor.wifi.update;

public class ModuleException extends RuntimeException
{
    private int errorCode;

    public ModuleException(final int errorCode, final String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
