/*
 * Runnable that rebuilds the update manager's module list with the app and phone book updaters,
 * fetches update info for them and passes the resulting array to the controller.
 */
package com.ixtetor.wifi.android.controller;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.ixtetor.wifi.update.AppModuleUpdater;
import com.ixtetor.wifi.update.ModuleException;
import com.ixtetor.wifi.update.ModuleUpdateInfo;
import com.ixtetor.wifi.update.PhoneBookModuleUpdater;
import com.ixtetor.wifi.update.UpdateManager;
import com.ixtetor.wifi.util.Logger;

class UpdateCheckTask implements Runnable {
    final AppController controller;
    private final UpdateManager updateChecker;

    UpdateCheckTask(AppController controller, UpdateManager checker) {
        super();
        this.controller = controller;
        updateChecker = checker;
    }

    public void run() {
        // Clearing before registering keeps repeated runs on the same manager from stacking
        // duplicate updaters.
        updateChecker.clearModules();
        updateChecker.registerModule(new AppModuleUpdater());
        updateChecker.registerModule(new PhoneBookModuleUpdater());
        try {
            ModuleUpdateInfo[] appList = updateChecker.fetchUpdates();
            // Reached only when fetchUpdates returns without throwing, so a failed fetch gives the
            // controller no callback.
            controller.onUpdateInfo(appList);
        } catch (ModuleException ex) {
            // Each of the four checked failures is logged with the same prefix and swallowed;
            // unchecked exceptions still escape run.
            Logger.logInfo(AppController.TAG, "startCheckUpdate" + ex);
        } catch (IOException ex) {
            Logger.logInfo(AppController.TAG, "startCheckUpdate" + ex);
        } catch (ParserConfigurationException ex) {
            Logger.logInfo(AppController.TAG, "startCheckUpdate" + ex);
        } catch (SAXException ex) {
            Logger.logInfo(AppController.TAG, "startCheckUpdate" + ex);
        }
    }
}
