/*
 * Updater for the file roamingdb.dat in the manager's database directory, whose version is kept in
 * ModulesConfig as the roaming database version.
 */
package com.ixtetor.wifi.update;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.modules.ModuleVersion;
import com.ixtetor.wifi.modules.ModulesConfig;

import java.io.File;

public class HotspotModuleUpdater extends AbstractModuleUpdater
{
    private final static String TAG = HotspotModuleUpdater.class.getSimpleName();

    @Override
    public ModuleInfo getModuleInfo()
    {
        String version = ModulesConfig.getInstance().getRoamingDbVersion().toString();
        String path = IxtetorManager.getInstance().getDatabaseDir() + File.separator + "roamingdb.dat";
        return new ModuleInfo("HOTSPOT", path, version);
    }

    /**
     * Parses the version string with ModuleVersion.parse and stores it; always returns true.
     */
    @Override
    protected boolean importData(String data)
    {
        ModulesConfig.getInstance().setRoamingDbVersion(ModuleVersion.parse(data));
        return true;
    }
}
