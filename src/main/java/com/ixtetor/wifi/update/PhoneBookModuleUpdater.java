/*
 * Updater for roamingpb.dat in the manager's database directory, tracking its version as the
 * phonebook version in ModulesConfig.
 */
package com.ixtetor.wifi.update;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.modules.ModuleVersion;
import com.ixtetor.wifi.modules.ModulesConfig;

import java.io.File;

public class PhoneBookModuleUpdater extends AbstractModuleUpdater
{
    @Override
    public ModuleInfo getModuleInfo()
    {
        String version = ModulesConfig.getInstance().getPhoneBookVersion().toString();
        String path = IxtetorManager.getInstance().getDatabaseDir() + File.separator + "roamingpb.dat";
        return new ModuleInfo("PHONEBOOK", path, version);
    }

    /**
     * Parses and stores the version; always returns true.
     */
    @Override
    protected boolean importData(String data)
    {
        ModulesConfig.getInstance().setPhoneBookVersion(ModuleVersion.parse(data));
        return true;
    }

    /**
     * Runs the shared update and clears the PhonebookDatabase cache only once the file was
     * replaced, so a redirect or a failure leaves cached data untouched.
     */
    @Override
    public int applyUpdate(ModuleUpdateInfo updateInfo)
    {
        int ret = super.applyUpdate(updateInfo);
        // 100: the update file replaced the target file
        if (ret == 100)
        {
            PhonebookDatabase.getInstance().clearCache();
        }
        return ret;
    }
}
