/*
 * Mutable, serializable description of one module update, read by the updaters. The version and
 * path fields drive the file moves and importData calls in AbstractModuleUpdater. The download
 * URL, checksum, release note, restart flag and date are only stored, and the note and restart
 * flag can be read back only through logDetails.
 */
package com.ixtetor.wifi.update;

import com.ixtetor.wifi.util.Logger;

import java.io.Serializable;
import java.util.Date;

public class ModuleUpdateInfo implements Serializable
{
    private String moduleName;
    /**
     * Passed to importData after a successful restore from backup.
     */
    private String oldVersion;
    private Date oldVersionUpdateDate;
    /**
     * Passed to importData after a successful REPLACE in applyUpdate.
     */
    private String newVersion;
    /**
     * For REPLACE, the file that is moved onto the target path; for REDIRECT, parsed as a URI and
     * opened in a viewer.
     */
    private String updateFilePath;
    private String targetFilePath;
    /**
     * Where createBackup copies the target file, and where restoreFromBackup moves it back from.
     */
    private String backupFilePath;
    /**
     * Either REPLACE or REDIRECT, matched ignoring case; restoreFromBackup throws when it is
     * empty.
     */
    private String updateWay;
    private String downloadURL;
    private String updateChecksum;
    private String releaseNote;
    private boolean restart;

    /**
     * Each line carries its label, so Logger's empty-message check never drops one, and unset
     * fields print as null.
     */
    public void logDetails()
    {
        Logger.logInfo("ACNModuleUpdateInfo", "moduleName: " + moduleName);
        Logger.logInfo("ACNModuleUpdateInfo", "oldVersion: " + oldVersion);
        Logger.logInfo("ACNModuleUpdateInfo", "oldVersionUpdateDate: " + oldVersionUpdateDate);
        Logger.logInfo("ACNModuleUpdateInfo", "newVersion: " + newVersion);
        Logger.logInfo("ACNModuleUpdateInfo", "updateFilePath: " + updateFilePath);
        Logger.logInfo("ACNModuleUpdateInfo", "backupFilePath: " + backupFilePath);
        Logger.logInfo("ACNModuleUpdateInfo", "targetFilePath: " + targetFilePath);
        Logger.logInfo("ACNModuleUpdateInfo", "updateWay: " + updateWay);
        Logger.logInfo("ACNModuleUpdateInfo", "updateChecksum: " + updateChecksum);
        Logger.logInfo("ACNModuleUpdateInfo", "downloadURL: " + downloadURL);
        Logger.logInfo("ACNModuleUpdateInfo", "restart: " + restart);
        Logger.logInfo("ACNModuleUpdateInfo", "releaseNote: " + releaseNote);
    }

    public void setReleaseNote(String releaseNote)
    {
        this.releaseNote = releaseNote;
    }

    public void setOldVersionUpdateDate(Date oldVersionUpdateDate)
    {
        this.oldVersionUpdateDate = oldVersionUpdateDate;
    }

    public void setRestart(boolean restart)
    {
        this.restart = restart;
    }

    public String getOldVersion()
    {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion)
    {
        this.oldVersion = oldVersion;
    }

    public String getNewVersion()
    {
        return newVersion;
    }

    public void setNewVersion(String newVersion)
    {
        this.newVersion = newVersion;
    }

    /**
     * @return the backupFilePath
     */
    public String getBackupFilePath()
    {
        return backupFilePath;
    }

    /**
     * @param backupFilePath the backupFilePath to set
     */
    public void setBackupFilePath(String backupFilePath)
    {
        this.backupFilePath = backupFilePath;
    }

    public String getUpdateWay()
    {
        return updateWay;
    }

    public void setUpdateWay(String type)
    {
        this.updateWay = type;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public Date getOldVersionUpdateDate()
    {
        return oldVersionUpdateDate;
    }

    public void setTargetFilePath(String targetFilePath)
    {
        this.targetFilePath = targetFilePath;
    }

    public String getTargetFilePath()
    {
        return targetFilePath;
    }

    public void setUpdateFilePath(String updateFilePath)
    {
        this.updateFilePath = updateFilePath;
    }

    public String getUpdateFilePath()
    {
        return updateFilePath;
    }

    public String getUpdateChecksum()
    {
        return updateChecksum;
    }

    public void setUpdateChecksum(String updateChecksum)
    {
        this.updateChecksum = updateChecksum;
    }

    public String getDownloadURL()
    {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL)
    {
        this.downloadURL = downloadURL;
    }
}
