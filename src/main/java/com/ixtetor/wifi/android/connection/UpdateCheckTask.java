package com.ixtetor.wifi.android.connection;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.ixtetor.wifi.upgrade.AppUpdateInfo;
import com.ixtetor.wifi.upgrade.AppUpdateParser;
import com.ixtetor.wifi.upgrade.DataUpdateParser;
import com.ixtetor.wifi.upgrade.UpdateChecker;
import com.ixtetor.wifi.upgrade.UpdateException;
import com.ixtetor.wifi.util.Logger;

class UpdateCheckTask implements Runnable {
    final AbstractConnectionController controller;
    private final UpdateChecker updateChecker;

    UpdateCheckTask(AbstractConnectionController abscontcontroller, UpdateChecker checker) {
        super();
        this.controller = abscontcontroller;
        updateChecker = checker;
    }

    public void run() {
        // The checker comes from getInstance and is shared, so it is reset and its parsers are
        // cleared and re-added on every run.
        updateChecker.reset();
        updateChecker.clearParsers();
        updateChecker.addParser(new AppUpdateParser());
        updateChecker.addParser(new DataUpdateParser());
        // Checked failures are only logged, and onUpdateInfo is then not called, so no flag or
        // notification appears. Runtime exceptions are not caught and end this thread.
        try {
            AppUpdateInfo[] appList = updateChecker.checkUpdates();
            controller.onUpdateInfo(appList);
        } catch (UpdateException ex) {
            Logger.info(AbstractConnectionController.TAG, "startCheckUpdate" + ex);
        } catch (IOException ex) {
            Logger.info(AbstractConnectionController.TAG, "startCheckUpdate" + ex);
        } catch (ParserConfigurationException ex) {
            Logger.info(AbstractConnectionController.TAG, "startCheckUpdate" + ex);
        } catch (SAXException ex) {
            Logger.info(AbstractConnectionController.TAG, "startCheckUpdate" + ex);
        }
    }
}
