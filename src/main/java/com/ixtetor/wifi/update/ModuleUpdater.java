/*
 * Contract for updating one module: back up its file, apply an update, restore the backup, and
 * describe the module.
 */
package com.ixtetor.wifi.update;

public interface ModuleUpdater
{
    /**
     * @return the update result code.
     */
    int applyUpdate(ModuleUpdateInfo updateInfo);

    /**
     * @return true if succeeded.
     */
    boolean createBackup(ModuleUpdateInfo updateInfo);

    /**
     * @return the moduleInfo
     */
    ModuleInfo getModuleInfo();

    /**
     * @return true if succeeded.
     */
    boolean restoreFromBackup(ModuleUpdateInfo module);
}
