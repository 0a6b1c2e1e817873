/*
 * Updater for the application package itself: it reports the package name and version name, and
 * every update step does nothing and reports success.
 */
package com.ixtetor.wifi.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.util.Logger;

public class AppModuleUpdater extends AbstractModuleUpdater
{

    private static final String TAG = AppModuleUpdater.class.getSimpleName();

    /**
     * The path is always empty, and the version stays empty when the package manager cannot find
     * the package.
     */
    @Override
    public ModuleInfo getModuleInfo()
    {
        String version = "";
        Context context = IxtetorManager.getInstance().getContext();
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.logErrorException(TAG, e);

        }
        return new ModuleInfo(context.getPackageName(), "", version);
    }

    @Override
    public boolean restoreFromBackup(ModuleUpdateInfo module)
    {
        // do nothing
        return true;
    }

    /**
     * Returns 0, which is none of the codes that AbstractModuleUpdater.applyUpdate produces.
     */
    @Override
    public int applyUpdate(ModuleUpdateInfo module)
    {
        // do nothing
        return 0;
    }

    @Override
    public boolean createBackup(ModuleUpdateInfo module)
    {
        // do nothing
        return true;
    }

    @Override
    protected boolean importData(String data)
    {
        // do nothing
        return true;
    }
}
