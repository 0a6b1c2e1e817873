/*
 * Serializable, read-only description of a module, giving its name, file path and current version
 * as built by each updater's getModuleInfo; logInfo writes each field as a debug entry.
 */
package com.ixtetor.wifi.update;

import com.ixtetor.wifi.util.Logger;

import java.io.Serializable;

public class ModuleInfo implements Serializable
{
    private String version;
    private String path;
    private String name;

    /**
     * Arguments come in the order name, path, version, unlike the field order.
     */
    public ModuleInfo(String name, String path, String version)
    {
        this.version = version;
        this.path = path;
        this.name = name;
    }

    public void logInfo()
    {
        Logger.logDebug("ACNModuleInfo", "name" + " = " + name);
        Logger.logDebug("ACNModuleInfo", "path" + " = " + path);
        Logger.logDebug("ACNModuleInfo", "version" + " = " + version);
    }

    public String getVersion()
    {
        return version;
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }
}
