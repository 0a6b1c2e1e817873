/*
 * Base updater that installs a module's new file using the paths in a ModuleUpdateInfo, and
 * records the module's version through the subclass hook importData. The expected order starts
 * with createBackup, which copies the target file to the backup path. Next comes applyUpdate,
 * which either moves the update file onto the target or opens it in a viewer. restoreFromBackup
 * follows if the new file must be rolled back. The backup is moved back rather than copied, so a
 * restore uses it up. Subclasses only supply getModuleInfo and importData.
 */
package com.ixtetor.wifi.update;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.util.FileUtils;
import com.ixtetor.wifi.util.Logger;

import java.io.File;
import java.io.IOException;

public abstract class AbstractModuleUpdater implements ModuleUpdater
{

    private static final String TAG = AbstractModuleUpdater.class.getSimpleName();

    /**
     * Moves the backup file back onto the target path and, if that works, passes the old version
     * string to importData, whose result becomes the return value. An empty update way, backup
     * path or target path throws IllegalArgumentException, while a missing backup file or a failed
     * rename returns false.
     */
    @Override
    public boolean restoreFromBackup(ModuleUpdateInfo updateInfo)
    {
        updateInfo.logDetails();
        boolean ret = false;
        if (TextUtils.isEmpty(updateInfo.getUpdateWay()))
            throw new IllegalArgumentException("update way");
        String backupFilePath = updateInfo.getBackupFilePath();
        if (TextUtils.isEmpty(backupFilePath))
            throw new IllegalArgumentException("backupFilePath");
        File backupFile = new File(backupFilePath);
        if (!backupFile.exists())
        {
            Logger.logDebug(TAG, "No backup file found");
        } else
        {
            String targetFilePath = updateInfo.getTargetFilePath();
            if (TextUtils.isEmpty(targetFilePath))
                throw new IllegalArgumentException("targetFilePath");
            File targetFile = new File(targetFilePath);
            // The target is deleted first because File.renameTo may refuse to overwrite an
            // existing file; if the rename then fails, the target stays deleted.
            targetFile.delete();
            if (!backupFile.renameTo(targetFile))
            {
                Logger.logError(TAG, "Can not copy backup file back");
            } else
            {
                ret = importData(updateInfo.getOldVersion());
            }
        }

        return ret;
    }

    protected abstract boolean importData(String data);

    /**
     * The update way is compared ignoring case, so "replace" or "Redirect" also match; any other
     * value logs a warning and keeps the failure code.
     */
    @Override
    public int applyUpdate(ModuleUpdateInfo updateInfo)
    {
        if (updateInfo == null)
            throw new IllegalArgumentException("updateInfo");
        // 100: file replaced, 101: failed, 102: redirected to a viewer
        int result = 101;
        updateInfo.logDetails();
        String updateWay = updateInfo.getUpdateWay();
        String updateFilePath = updateInfo.getUpdateFilePath();
        if (updateWay.equalsIgnoreCase("REPLACE"))
        {
            File updateFile = new File(updateFilePath);
            if (!updateFile.exists())
            {
                Logger.logDebug(TAG, "Update package dosn't exist");
            } else
            {
                File targetFile = new File(updateInfo.getTargetFilePath());
                targetFile.delete();
                if (!updateFile.renameTo(targetFile))
                {
                    Logger.logError(TAG, "rename file failed:" + targetFile);
                } else
                {
                    // The boolean from importData is not checked, so success is reported as soon
                    // as the rename has happened.
                    importData(updateInfo.getNewVersion());
                    result = 100;
                }
            }
        } else if (updateWay.equalsIgnoreCase("REDIRECT"))
        {
            Intent updateIntent = new Intent(Intent.ACTION_VIEW);
            // For REDIRECT the update file path is parsed as a URI and opened with ACTION_VIEW
            // through the manager's context; no file is touched.
            updateIntent.setData(Uri.parse(updateFilePath));
            IxtetorManager.getInstance().getContext().startActivity(updateIntent);
            result = 102;
        } else
        {
            Logger.logWarning(TAG, "unsupported updateWay:" + updateWay);
        }
        return result;
    }

    /**
     * Returns true only when at least one byte was copied, so an empty target also counts as
     * failure. A missing backup file is created first, and if that throws, false is returned at
     * once. A missing target returns false but leaves the newly created empty backup file in
     * place.
     */
    @Override
    public boolean createBackup(ModuleUpdateInfo updateInfo)
    {
        if (updateInfo == null)
            throw new IllegalArgumentException("backup moduleInfo");
        boolean ret = false;
        File backupFile = new File(updateInfo.getBackupFilePath());
        if (!backupFile.exists())
        {
            try
            {
                backupFile.createNewFile();
            } catch (IOException e)
            {
                Logger.logError(TAG, "create new backup file:" + e);
                return false;
            }
        }
        File targetFile = new File(updateInfo.getTargetFilePath());
        if (!targetFile.exists())
        {
            Logger.logWarning(TAG, "Can not find targetFile:" + targetFile.getAbsolutePath());
        } else
        {
            try
            {
                if (FileUtils.copyFile(targetFile, backupFile) > 0)
                    ret = true;
            } catch (IOException e)
            {
                Logger.logError(TAG, "copy file error:" + e);
            }
        }
        return ret;
    }
}
