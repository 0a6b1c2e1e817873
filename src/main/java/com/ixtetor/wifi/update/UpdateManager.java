/*
 * Checks a remote service for newer versions of registered modules, downloads their replacement
 * files, verifies each file's MD5 and applies them through per-module updaters that keep backups
 * for reverting. A single shared instance holds the updaters keyed by module name, the working
 * directories, a listener and two flags that guard and stop a running update. initialize must run
 * first: it sets the context, the directory paths and the server URL that every other step uses. A
 * check builds a SOAP XML request from general device data and the module list, posts it and
 * parses the reply into ModuleUpdateInfo objects. performUpdate repeats that query, downloads and
 * verifies each module, and then applies them. Applied modules are saved with a timestamp to
 * updateInfo.dat, which later feeds the last update date and revertUpdate.
 */
package com.ixtetor.wifi.update;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.digest.Md5Digests;
import com.ixtetor.wifi.modules.ModulesConfig;
import com.ixtetor.wifi.util.IoUtils;
import com.ixtetor.wifi.util.Logger;
import com.ixtetor.wifi.util.Utils;

public class UpdateManager {
    /**
     * Action names passed as the first argument of the listener's onMessage. checkForUpdates sends
     * these four, and UPDATE_FOUND carries a one-element array holding a map from module name to
     * new version.
     */
    public static final String ACTION_START_TO_CHECK_UPDATE = "com.ixtetor.wifi.roaming.action.START_TO_CHECK_UPDATE";
    public static final String ACTION_UPDATE_FOUND = "com.ixtetor.wifi.roaming.action.UPDATE_FOUND";
    public static final String ACTION_NO_UPDATE_FOUND = "com.ixtetor.wifi.roaming.action.NO_UPDATE_FOUND";
    public static final String ACTION_CHECK_UPDATE_FAILED = "com.ixtetor.wifi.roaming.action.CHECK_UPDATE_FAILED";

    /**
     * Sent by performUpdate when it starts. downloadPackages sends the failure action with the
     * failing module's name and new version.
     */
    public static final String ACTION_START_DOWNLOAD_UPDATE = "com.ixtetor.wifi.roaming.action.START_DOWNLOAD_UPDATE";
    public static final String ACTION_DOWNLOAD_UPDATE_FAILED = "com.ixtetor.wifi.roaming.action.DOWNLOAD_UPDATE_FAILED";

    /**
     * Outcome actions of performUpdate. applyUpdates also sends UPDATE_FAILED with the module name
     * and version when an updater reports 101. The cancelled flag decides whether performUpdate's
     * finally block sends CANCELED or FAILED.
     */
    public static final String ACTION_UPDATE_SUCCESS = "com.ixtetor.wifi.roaming.action.UPDATE_SUCCESS";
    public static final String ACTION_UPDATE_FAILED = "com.ixtetor.wifi.roaming.action.UPDATE_FAILED";
    public static final String ACTION_UPDATE_CANCELED = "com.ixtetor.wifi.roaming.action.UPDATE_CANCELED";

    private static final String TAG = "ACNUpdateManager";
    /**
     * Created lazily by getInstance; all the state below belongs to this one object.
     */
    private static UpdateManager instance;
    /**
     * True while performUpdate runs, so a second call returns 1000 at once. Volatile, so a write
     * from one thread is seen by others.
     */
    private volatile boolean downloading;
    /**
     * Read between and after download steps to stop with 1059. performUpdate resets it to false
     * when it leaves.
     */
    private volatile boolean cancelled;
    /**
     * Maps the name from ModuleInfo.getName to its ModuleUpdater. Filled by registerModule, where
     * a repeated name replaces the earlier updater.
     */
    private Map modules = new HashMap();
    /**
     * May be null; every send below checks it first.
     */
    private MessageListener listener;
    private Context context;
    /**
     * Endpoint that requestUpdateInfo posts to; set in initialize.
     */
    private String updateUrl;
    private String updateDir; // /data/data/XXX-package/files/update/
    /**
     * Downloaded module files are saved here under their module name; initialize creates the
     * directory.
     */
    private String downloadDir;
    private String updatePackageDir;
    private String revertDir; // /data/data/XXX-package/files/update/revert/
    /**
     * The download request in progress; performUpdate sets it back to null in its finally block.
     */
    private HttpGet currentRequest;

    /**
     * Downloads one module's file into downloadDir, hashes the saved file and compares the hash
     * with the checksum from the server reply. On a match it records the file path in the module
     * for the updater that applyUpdates calls. Returns 0 on success or for a non-REPLACE module,
     * 1028 for bad input, 1052 when no response body arrives, 1000 on file or checksum errors and
     * 1059 when cancelled.
     */
    private int downloadModule(ModuleUpdateInfo module) {
        int result = 0;
        if (module == null || Utils.isEmpty(module.getDownloadURL()))
            return 1028;

        // Only modules whose update way is REPLACE, in any case, are fetched. Other ways count as
        // success with nothing downloaded and no update file path set.
        if (!"REPLACE".equalsIgnoreCase(module.getUpdateWay())) {
            return 0;
        }

        // The module name comes from the server reply and becomes a file name. The check keeps the
        // target strictly inside downloadDir, so a name such as ../x resolves outside it and gets
        // 1028.
        if (!isInsideDir(new File(downloadDir), new File(downloadDir + "/" + module.getModuleName()))) {
            Logger.logWarning(TAG, "Invalid module name: " + module.getModuleName());
            return 1028;
        }

        ConfigDatabase db = ConfigDatabase.getInstance();
        // The reply's url value is appended directly to the UpdateDownloadURLPrefix config value
        // with no separator added, so any slash must come from one of the two.
        String downloadURL = db.getValue("UpdateDownloadURLPrefix") + module.getDownloadURL();

        Logger.logDebug(TAG, "download: " + module.getModuleName() + " at url: " + downloadURL);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        currentRequest = new HttpGet(downloadURL);
        // Protocol and I/O errors are only logged here; the null check below turns them into 1052.
        try {
            response = client.execute(currentRequest);
        } catch (ClientProtocolException e) {
            Logger.logDebugException(TAG, e);
        } catch (IOException e) {
            Logger.logDebugException(TAG, e);
        }

        if (response == null) {
            return 1052;
        }

        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return 1052;
        }
        // A missing entity and a missing content stream both end in 1052, the same as no response.
        InputStream is = null;
        try {
            is = entity.getContent();
        } catch (IllegalStateException e) {
            Logger.logDebugException(TAG, e);
        } catch (IOException e) {
            Logger.logDebugException(TAG, e);
        }

        if (is == null) {
            return 1052;
        }

        String filePath = downloadDir + "/" + module.getModuleName();
        File saveFile = new File(filePath);
        // Opening a FileOutputStream on the path truncates an existing file, so an earlier
        // download of the same module is overwritten.
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (IOException e) {
                Logger.logDebugException(TAG, e);
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            Logger.logDebugException(TAG, e);
        }

        // Any failure to open the file for writing returns 1000.
        if (fos == null) {
            return 1000;
        }

        // Copies the body in 4 KB chunks until read returns -1.
        byte buf[] = new byte[4 * 1024];
        try {
            int readBytes;
            while ((readBytes = is.read(buf)) != -1) {
                fos.write(buf, 0, readBytes);
            }
        } catch (IOException e) {
            Logger.logInfo(TAG, "Dowload failed with error:" + e);
            // A read error while cancelled is reported as 1059 rather than 1000, so a cancel that
            // breaks the read counts as a cancellation.
            if (!cancelled)
                return 1000;
            else
                return 1059;

        } finally {
            // Runs on every exit from the copy, including the error returns above, so the entity
            // is consumed and both streams are closed.
            try {
                entity.consumeContent();
            } catch (IOException e) {
                Logger.logDebugException(TAG, e);
            }
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fos);
        }

        // Cancellation is checked before and after opening the file for hashing, returning 1059
        // without verifying.
        if (cancelled)
            return 1059;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            Logger.logDebugException(TAG, e);
            return 1000;
        }

        if (cancelled)
            return 1059;

        String md5 = null;
        try {
            // Hashes the file as read back from disk, so the comparison covers what was actually
            // stored.
            md5 = Md5Digests.hexDigest(fis);
        } catch (IOException e) {
            Logger.logDebugException(TAG, e);
            return 1000;
        } finally {
            IoUtils.closeQuietly(fis);
        }

        String updateCheckSum = module.getUpdateChecksum();

        // The hex comparison ignores case, so an uppercase server checksum still matches. A
        // missing server checksum never matches and also gives 1000. On a mismatch the file stays
        // on disk.
        if (!md5.equalsIgnoreCase(updateCheckSum)) {
            Logger.logDebug(TAG, "Checksum error");
            Logger.logDebug(TAG, "Local Checksum:" + md5);
            Logger.logDebug(TAG, "Server Checksum:" + updateCheckSum);
            return 1000;
        }

        // Only a verified file gets its path recorded on the ModuleUpdateInfo that applyUpdates
        // later hands to the updater.
        module.setUpdateFilePath(filePath);

        return result;
    }

    /**
     * True only when file's canonical path lies strictly below base. getCanonicalPath resolves ..
     * and symlinks first. The appended separator rejects base itself and a sibling such as
     * download2 next to download. An I/O error counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            Logger.logDebugException(TAG, e);
            return false;
        }
    }

    /**
     * Writes the record that getLastUpdateDate and loadUpdateInfo read: the Date first, then the
     * list of updated ModuleUpdateInfo objects, replacing any earlier record. Returns 0, or 1000
     * when writing fails.
     */
    private int saveUpdateInfo(Date date, ArrayList list) {
        int result = 0;
        try {
            FileOutputStream out = new FileOutputStream(updateDir + "/updateInfo.dat");
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(date);
            oos.writeObject(list);
            oos.close();
        } catch (IOException e) {
            Logger.logError(TAG, "Failed to save update information" + e);
            result = 1000;
        }

        return result;
    }

    /**
     * Downloads the modules in list order and stops at the first failure. It notifies the listener
     * with that module's name and version and returns that module's code. A null list gives 1028
     * and an empty list gives 0.
     */
    private int downloadPackages(List list) {
        int result = 0;
        if (list == null) {
            Logger.logDebug(TAG, "parameter is null");
            return 1028;
        }

        if (list.size() == 0) {
            Logger.logDebug(TAG, "No update package to download.");
            return 0;
        }

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Checked before each module, so a cancel takes effect between downloads.
            if (cancelled)
                break;
            ModuleUpdateInfo module = (ModuleUpdateInfo) iterator.next();
            result = downloadModule(module);
            Logger.logInfo(TAG, "module:name:" + module.getModuleName() + " result:" + result);
            if (result != 0) {
                Logger.logDebug(TAG, "download failed");
                if (listener != null)
                    listener.onMessage(ACTION_DOWNLOAD_UPDATE_FAILED, new Object[] {
                            module.getModuleName(), module.getNewVersion()
                    });
                return result;

            }
        }

        // Turns a break out of the loop into 1059 instead of the last module's 0.
        if (cancelled)
            result = 1059;

        return result;
    }

    /**
     * Applies each downloaded module through its registered updater: back up the current file,
     * apply the new one, then note the old version and date. It stops at the first failure. If
     * some modules were already applied, it saves them to the record and returns 1058; otherwise
     * it returns 1000. localModulesInfo is only checked for null or empty, which gives 1028.
     */
    private int applyUpdates(List localModulesInfo, List readyModulesInfo) {
        int result = 0;

        if (localModulesInfo == null) {
            Logger.logDebug(TAG, "localModulesInfo is null");
            return 1028;
        }

        if (localModulesInfo.size() == 0) {
            Logger.logDebug(TAG, "localModulesInfo contains no element");
            return 1028;
        }

        // No downloaded modules means nothing to apply, which counts as success.
        if (readyModulesInfo.size() == 0) {
            Logger.logDebug(TAG, "readyModulesInfo contains no element");
            return 0;
        }

        Iterator iterator = readyModulesInfo.iterator();
        ArrayList updatedModules = new ArrayList();
        while (iterator.hasNext()) {
            ModuleUpdateInfo updateInfo = (ModuleUpdateInfo) iterator.next();
            String moduleName = updateInfo.getModuleName();
            // Looked up by the name from the server reply, so a name never passed to
            // registerModule is skipped with a warning and not applied.
            ModuleUpdater updateHandler = (ModuleUpdater) modules.get(moduleName);
            if (updateHandler == null) {
                Logger.logWarning(TAG, "unregistred module: " + moduleName);
                continue;
            }

            // save old version info to update information.
            String oldVersion = updateHandler.getModuleInfo().getVersion();
            // The date of the previously saved record, read before saveUpdateInfo below overwrites
            // the file; null when no record exists.
            Date oldVersionUpdateDate = getLastUpdateDate();

            // update item maps back up file to the target one.
            String backUpFile = revertDir + "/" + updateHandler.getModuleInfo().getName();
            // For a module named M, the backup path is revertDir/M and the target is whatever path
            // the updater's ModuleInfo reports.
            updateInfo.setTargetFilePath(updateHandler.getModuleInfo().getPath());
            updateInfo.setBackupFilePath(backUpFile);

            // The backup must succeed before applying, so every applied module has a backup that
            // revertUpdate can restore from.
            if (!updateHandler.createBackup(updateInfo)) {
                Logger.logWarning(TAG, "Failed to backup module: " + moduleName);
                // Even a partial run saves the modules already applied, so they stay revertable.
                // It returns 1058, unlike the 1000 returned when nothing was applied.
                if (updatedModules.size() != 0) {
                    Date date = new Date();
                    saveUpdateInfo(date, updatedModules);
                    return 1058;
                }
                else{
                    return 1000;
                }
            }

            // 101 means the module failed to update, 100 means it was updated
            result = updateHandler.applyUpdate(updateInfo);
            if (result == 101) {
                Logger.logWarning(TAG, "Failed to update module: " + moduleName);

                if (listener != null)
                    listener.onMessage(ACTION_UPDATE_FAILED, new Object[] {
                            updateInfo.getModuleName(), updateInfo.getNewVersion()
                    });

                if (updatedModules.size() != 0) {
                    Date date = new Date();
                    saveUpdateInfo(date, updatedModules);
                    return 1058;
                }
                else{
                    return 1000;
                }

            }
            else if (result != 100) {
                return result;
            }

            // Old version and previous update date are stored in the saved record together with
            // the module's new data.
            updateInfo.setOldVersion(oldVersion);
            updateInfo.setOldVersionUpdateDate(oldVersionUpdateDate);
            updatedModules.add(updateInfo);
        }

        // Saved once at the end with the current time. That time then becomes getLastUpdateDate's
        // result and the lastUpdateDatetime sent in the next request.
        if (updatedModules.size() != 0) {
            Date date = new Date();
            saveUpdateInfo(date, updatedModules);
        }

        Logger.logDebug(TAG, "Finish update");

        return 0;
    }

    /**
     * Posts the SOAP body to updateUrl and parses the XML reply into an UpdateResult. The
     * replyMessage text must be code:message; for example, "51: found" gives code 51 and message
     * "found" after trimming. Each module element becomes one ModuleUpdateInfo. Returns null when
     * replyMessage is missing, empty or malformed. Network and parse exceptions reach the caller.
     */
    private UpdateResult requestUpdateInfo(String postBody) throws IOException,
            ParserConfigurationException, SAXException {
        if (TextUtils.isEmpty(postBody))
            throw new IOException("Empty post body");

        Logger.logDebug(TAG, "Try to get update information at: " + updateUrl);
        URL url = new URL(updateUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Counted in UTF-8 bytes, not characters, for both fixed-length streaming and the
        // Content-Length header.
        int bodyLength = postBody.getBytes("UTF-8").length;
        con.setDoOutput(true);
        con.setDoInput(true);
        con.setRequestMethod("POST");
        // Fixed-length mode streams the body without buffering it and expects exactly bodyLength
        // bytes to be written.
        con.setFixedLengthStreamingMode(bodyLength);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("User-Agent", "Ixtetor Wi-Fi/3.2.0");
        con.setRequestProperty("SOAPAction", "http://wifi.ixtetor.com/ACNUpdateRequest");
        con.setRequestProperty("Content-Length", String.valueOf(bodyLength));

        con.connect();

        OutputStreamWriter os = new OutputStreamWriter(con.getOutputStream());
        os.write(postBody);
        os.flush();
        os.close();

        // For an HTTP error status, getInputStream throws an IOException that propagates to the
        // caller.
        InputStream is = con.getInputStream();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // refuse DOCTYPE declarations so that no external entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not support this feature
        }
        DocumentBuilder localDocumentBuilder = factory.newDocumentBuilder();
        Document localDocument;
        // The stream is closed and the connection dropped whether parsing succeeds or throws.
        try {
            localDocument = localDocumentBuilder.parse(is);
        } finally {
            IoUtils.closeQuietly(is);
            con.disconnect();
        }
        Element local = localDocument.getDocumentElement();
        // Searched at any depth below the root, so the SOAP wrapper elements need not be walked;
        // only the first replyMessage is used.
        NodeList localNodeList1 = local.getElementsByTagName("replyMessage");
        Node localNode1 = localNodeList1.item(0);

        // message node and its context should never be null
        if (localNode1 == null) {
            Logger.logInfo(TAG, "Reply message error");
            return null;
        }

        Node textNode = localNode1.getFirstChild();
        if (textNode == null) {
            Logger.logInfo(TAG, "Reply text is null");
            return null;
        }
        Logger.logInfo(TAG, "Reply message:" + localNode1.getFirstChild().getNodeValue());
        String text = localNode1.getFirstChild().getNodeValue();
        // A text with no colon or more than one, such as 51:a:b, splits into other than two parts
        // and returns null.
        String[] tsxt = text.split(":");
        UpdateResult updateResult = new UpdateResult();
        if (tsxt.length != 2) {
            Logger.logInfo(TAG, "Reply message error");
            return null;
        }
        // A code that is not a number throws NumberFormatException, which is not among the
        // declared exceptions.
        updateResult.setCode(Integer.valueOf(tsxt[0]).intValue());
        updateResult.setMessage(tsxt[1].trim());
        NodeList localNodeList2 = local.getElementsByTagName("module");

        // With no module elements, items is never set on the result.
        if (localNodeList2.getLength() > 0) {
            ArrayList items = new ArrayList();
            for (int i = 0; i < localNodeList2.getLength(); ++i) {
                ModuleUpdateInfo localModuleUpdateInfo = new ModuleUpdateInfo();
                NodeList localNodeList3 = localNodeList2.item(i).getChildNodes();
                // Child nodes include whitespace text nodes. Their DOM name is #text, which
                // matches no tag, so they only log a warning.
                for (int j = 0; j < localNodeList3.getLength(); ++j) {
                    Node localNode2 = localNodeList3.item(j);
                    String tagName = localNode2.getNodeName();

                    // Tag names are compared ignoring case, and a repeated tag overwrites the
                    // value read earlier.
                    if (tagName.equalsIgnoreCase("name")) {
                        String str1 = localNode2.getFirstChild().getNodeValue();
                        Logger.logDebug(TAG, str1);
                        localModuleUpdateInfo.setModuleName(str1);
                    }
                    else if (tagName.equalsIgnoreCase("version")) {
                        String str2 = localNode2.getFirstChild().getNodeValue();
                        Logger.logDebug(TAG, str2);
                        localModuleUpdateInfo.setNewVersion(str2);
                    }
                    else if (tagName.equalsIgnoreCase("checksum")) {
                        localModuleUpdateInfo.setUpdateChecksum(localNode2.getFirstChild()
                                .getNodeValue());
                    }
                    else if (tagName.equalsIgnoreCase("restart")) {
                        // parseBoolean gives true only for the text true in any case; any other
                        // text is false.
                        localModuleUpdateInfo.setRestart(Boolean.parseBoolean(localNode2
                                .getFirstChild().getNodeValue()));
                    }
                    else if (tagName.equalsIgnoreCase("url")) {
                        localModuleUpdateInfo.setDownloadURL(localNode2.getFirstChild()
                                .getNodeValue());
                    }
                    else if (tagName.equalsIgnoreCase("way")) {
                        localModuleUpdateInfo.setUpdateWay(localNode2.getFirstChild()
                                .getNodeValue());
                    }
                    else if (tagName.equalsIgnoreCase("release_note")) {
                        localModuleUpdateInfo.setReleaseNote(localNode2.getFirstChild()
                                .getNodeValue());
                    }
                    else {
                        Logger.logWarning(TAG, "Unknown update response tag name:" + tagName);
                    }
                }
                items.add(localModuleUpdateInfo);
            }
            updateResult.setItems(items);
        }

        return updateResult;
    }

    /**
     * Serializes the SOAP envelope for the version check. It writes general information from
     * updateInfo plus the locale and the config test flag, then one module element with name and
     * version for each ModuleInfo, and returns the XML as a string.
     */
    private String buildRequestBody(UpdateConfig updateInfo, List moduleInfos) throws IOException {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);
        // Every tag uses the empty namespace, so prefixes such as soap: are written literally as
        // part of the tag name, and the xmlns declarations are plain attributes.
        String empty = "";
        xmlSerializer.startDocument("UTF-8", null);
        xmlSerializer.startTag(empty, "soap:Envelope");
        xmlSerializer.attribute(empty, "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        xmlSerializer.attribute(empty, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xmlSerializer.attribute(empty, "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xmlSerializer.startTag(empty, "soap:Body");
        xmlSerializer.startTag(empty, "checkVersion");
        xmlSerializer.attribute(empty, "xmlns", "http://newportal.wifi.ixtetor.com/");
        xmlSerializer.startTag(empty, "ACNUpdateRequest");
        // Resets the default namespace, so ACNUpdateRequest and its children sit in no namespace
        // even though checkVersion declares one.
        xmlSerializer.attribute(empty, "xmlns", "");
        xmlSerializer.startTag(empty, "generalInformation");

        xmlSerializer.startTag(empty, "CID");
        xmlSerializer.text(updateInfo.getCustomerId());
        xmlSerializer.endTag(empty, "CID");

        xmlSerializer.startTag(empty, "DID");
        xmlSerializer.text(updateInfo.getDeviceId());
        xmlSerializer.endTag(empty, "DID");

        xmlSerializer.startTag(empty, "OS");
        xmlSerializer.text(updateInfo.getOs());
        xmlSerializer.endTag(empty, "OS");

        xmlSerializer.startTag(empty, "OSVersion");
        xmlSerializer.text(updateInfo.getOsVersion());
        xmlSerializer.endTag(empty, "OSVersion");

        xmlSerializer.startTag(empty, "service");
        xmlSerializer.text(updateInfo.getService());
        xmlSerializer.endTag(empty, "service");

        xmlSerializer.startTag(empty, "locale");
        // The device's default locale in its toString form, for example en_US.
        xmlSerializer.text(Locale.getDefault().toString());
        xmlSerializer.endTag(empty, "locale");

        xmlSerializer.startTag(empty, "lastUpdateDatetime");
        // The GMT string that buildGeneralInfo made from the saved update date, or from the
        // current time when no record exists.
        xmlSerializer.text(updateInfo.getLastUpdateTime());
        xmlSerializer.endTag(empty, "lastUpdateDatetime");

        xmlSerializer.startTag(empty, "testFlag");
        xmlSerializer.text(String.valueOf(ConfigDatabase.getInstance().getTestFlag()));
        xmlSerializer.endTag(empty, "testFlag");

        xmlSerializer.endTag(empty, "generalInformation");
        xmlSerializer.startTag(empty, "modules");
        Iterator it = moduleInfos.iterator();
        while (it.hasNext()) {
            ModuleInfo info = (ModuleInfo) it.next();
            xmlSerializer.startTag(empty, "module");
            xmlSerializer.startTag(empty, "name");
            xmlSerializer.text(info.getName());
            xmlSerializer.endTag(empty, "name");
            xmlSerializer.startTag(empty, "version");
            xmlSerializer.text(info.getVersion());
            xmlSerializer.endTag(empty, "version");
            xmlSerializer.endTag(empty, "module");
        }
        xmlSerializer.endTag(empty, "modules");
        xmlSerializer.endTag(empty, "ACNUpdateRequest");
        xmlSerializer.endTag(empty, "checkVersion");
        xmlSerializer.endTag(empty, "soap:Body");
        xmlSerializer.endTag(empty, "soap:Envelope");
        xmlSerializer.endDocument();
        return writer.toString();
    }

    /**
     * Builds the request from buildGeneralInfo and the given modules, sends it and maps the reply
     * code. Code 50 returns null. Code 51 returns the reply's modules, which is null when the
     * reply listed none. Any other code throws ModuleException 1057. Also returns null on null
     * input, missing general information, an empty body or an unusable reply.
     */
    private List queryUpdates(List modulesInfo) throws ModuleException, IOException,
            ParserConfigurationException, SAXException {
        List updateInfoList = null;
        UpdateResult result = null;
        UpdateConfig updateConfig = null;

        if (modulesInfo == null) {
            return null;
        }

        updateConfig = buildGeneralInfo();
        if (updateConfig == null) {
            Logger.logError(TAG, "Failed to get general information to do update.");
            return null;
        }

        String postBody = buildRequestBody(updateConfig, modulesInfo);
        Logger.logDebug(TAG, "Request:" + postBody);

        if (Utils.isEmpty(postBody)) {
            Logger.logError(TAG, "Failed to get post body for update request.");
            return null;
        }

        result = requestUpdateInfo(postBody);
        if (result == null) {
            Logger.logDebug(TAG, "Can not get update response");
            return null;
        }

        switch (result.getCode()) {
            // no update information.
            case 50:
                Logger.logDebug(TAG, "No update information found");
                break;
            // has update information
            case 51:
                updateInfoList = result.getItems();
                break;

            default:
                Logger.logWarning(TAG, "Update request return error code: " + result.getCode());
                Logger.logWarning(TAG,
                        "Update request return reply message: " + result.getMessage());
                throw new ModuleException(1057, "Unknown update reponse code: "
                        + result.getCode());
        }

        return updateInfoList;

    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UpdateManager(){
    }

    /**
     * Double-checked lazy creation; the outer check skips locking once the instance exists.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Collects the request's general fields. The customer id comes from the config database and is
     * required; without it the result is null. The device id comes from TelephonyManager, and the
     * last update date from the saved record, falling back to now. Uses the context set by
     * initialize.
     */
    private UpdateConfig buildGeneralInfo() {
        UpdateConfig updateInfo = null;
        ConfigDatabase db = ConfigDatabase.getInstance();
        String cidString = db.getValue("CustomerID");
        if (Utils.isEmpty(cidString)) {
            Logger.logDebug(TAG, "Can not get CCB SSID from config database");
            return null;
        }

        TelephonyManager telmgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String didString = telmgr.getDeviceId();
        Date date = getLastUpdateDate();
        if (date == null) {
            date = new Date();
        }
        // Formatted with Date.toGMTString, the form sent as lastUpdateDatetime.
        String lastUpdateTime = date.toGMTString();
        String osVersion = android.os.Build.VERSION.RELEASE;
        updateInfo = new UpdateConfig();
        updateInfo.setCustomerId(cidString);
        updateInfo.setDeviceId(didString);
        updateInfo.setLastUpdateTime(lastUpdateTime);
        updateInfo.setService("WIFI");
        updateInfo.setOs("Android");
        updateInfo.setOsVersion(osVersion);

        return updateInfo;
    }

    /**
     * Collects the ModuleInfo of every registered updater, logging each, in the map's iteration
     * order. Returns null rather than an empty list when nothing is registered; queryUpdates turns
     * that into null, and performUpdate into 1052.
     */
    private List getRegisteredModuleInfos() {
        Iterator it = modules.values().iterator();
        List<ModuleInfo> modulesInfo = new ArrayList<ModuleInfo>();
        while (it.hasNext()) {
            ModuleUpdater module = (ModuleUpdater) it.next();
            ModuleInfo info = module.getModuleInfo();
            info.logInfo();
            modulesInfo.add(info);
        }

        return modulesInfo.size() == 0 ? null : modulesInfo;
    }

    /**
     * Keyed by module name, so a second updater with the same name replaces the first and only
     * logs a warning. Always returns 0.
     */
    public int registerModule(ModuleUpdater module) {
        int result = 0;
        Object oldValue = modules.put(module.getModuleInfo().getName(), module);
        if (oldValue != null) {
            Logger.logWarning(TAG, "Re-register module: "
                    + module.getModuleInfo().getName());
        }

        return result;
    }

    /**
     * Called from initialize, so each initialize call registers these updaters again.
     */
    public void registerDefaultModules() {
        registerModule(new PhoneBookModuleUpdater());
    }

    /**
     * Must run before any check, update or revert. It stores the context, derives the update,
     * revert, download and updatePackage directories under the app's files directory and creates
     * any that are missing. It then stores the URL and registers the default modules.
     */
    public void initialize(Context context, String updateUrl) {
        this.context = context;
        File file = this.context.getFilesDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        file = this.context.getFilesDir();
        String dir = file.getAbsolutePath();
        updateDir = dir + File.separator + "update";
        revertDir = updateDir + File.separator + "revert";
        downloadDir = updateDir + File.separator + "download";
        updatePackageDir = updateDir + File.separator + "updatePackage";
        File updateFile = new File(updateDir);
        if (!updateFile.exists()) {
            updateFile.mkdirs();
        }
        File revertFile = new File(revertDir);
        if (!revertFile.exists()) {
            revertFile.mkdirs();
        }
        File downloadFile = new File(downloadDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        File updatePackageFile = new File(updatePackageDir);
        if (!updatePackageFile.exists()) {
            updatePackageFile.mkdirs();
        }

        this.updateUrl = updateUrl;
        registerDefaultModules();
    }

    public void setListener(MessageListener l) {
        listener = l;
    }

    /**
     * An update is due when the last check time plus UpdateCheckDuration days is at or before now.
     * With a last check at T and a duration of 7, it is due from T plus 7 days. With no recorded
     * check, the config database's isUpdateAllowed decides. A missing duration value gives false.
     */
    public boolean shouldCheckUpdate(int sesstion, int minute) {
        boolean result = false;
        ConfigDatabase db = ConfigDatabase.getInstance();
        String lastCheckTime = ModulesConfig.getInstance().getLastCheckUpdateTime();
        if (!TextUtils.isEmpty(lastCheckTime)) {
            Logger.logDebug(TAG, "Find last update check time");
            long time = Long.parseLong(lastCheckTime);
            String tmpString = db.getValue("UpdateCheckDuration");
            if (tmpString != null) {
                // The value counts days, since it multiplies DAY_IN_MILLIS in long arithmetic.
                long checkDuration = Integer.parseInt(tmpString);
                long now = System.currentTimeMillis();
                result = (time + DateUtils.DAY_IN_MILLIS * checkDuration) <= now;
            }
            else {
                Logger.logInfo(TAG, "Invalid configDb:checkDuration");
            }
        }
        else {
            Logger.logDebug(TAG, "No last update check time");
            result = db.isUpdateAllowed(sesstion, minute);
        }

        return result;
    }

    /**
     * Removes all updaters. Checks then find no modules, and applyUpdates and revertUpdate find no
     * updater, until modules are registered again.
     */
    public void clearModules() {
        modules.clear();
    }

    /**
     * Runs the same query as checkForUpdates, but without listener messages and with exceptions
     * passed to the caller. Returns null when there is no update, otherwise the reply's modules as
     * an array. The check time is stored first, so a failed query still counts as a check for
     * shouldCheckUpdate.
     */
    public ModuleUpdateInfo[] fetchUpdates() throws ModuleException, IOException,
            ParserConfigurationException, SAXException {
        // set last check time
        ModulesConfig.getInstance().setLastCheckUpdateTime(String.valueOf(System.currentTimeMillis()));
        ModuleUpdateInfo[] infos = null;
        List updateInfoList = queryUpdates(getRegisteredModuleInfos());
        if (updateInfoList != null)
            infos = (ModuleUpdateInfo[]) updateInfoList.toArray(new ModuleUpdateInfo[0]);

        return infos;
    }

    /**
     * Queries the server and reports the outcome through the listener; nothing is downloaded.
     * Returns 51 when updates exist and 50 when none do, including when nothing is registered.
     * Otherwise it returns the ModuleException code, 1060 on a socket timeout, 1000 on other I/O
     * errors or 1055 on parser errors, each after sending CHECK_UPDATE_FAILED.
     */
    public int checkForUpdates() {
        int result = 0;

        if (listener != null)
            listener.onMessage(ACTION_START_TO_CHECK_UPDATE, null);

        List updateInfoList = null;

        // set last check time
        ModulesConfig.getInstance().setLastCheckUpdateTime(String.valueOf(System.currentTimeMillis()));
        try {
            updateInfoList = queryUpdates(getRegisteredModuleInfos());
        } catch (ModuleException e) {
            Logger.logWarning(TAG, "Check update failed with error: " + e.toString());
            result = e.getErrorCode();
            if (listener != null)
                listener.onMessage(ACTION_CHECK_UPDATE_FAILED, null);
            return result;
        } catch (SocketTimeoutException e) {
            result = 1060;
            if (listener != null)
                listener.onMessage(ACTION_CHECK_UPDATE_FAILED, null);
            Logger.logDebugException(TAG, e);
            return result;
        } catch (IOException e) {
            result = 1000;
            if (listener != null)
                listener.onMessage(ACTION_CHECK_UPDATE_FAILED, null);
            Logger.logDebugException(TAG, e);
            return result;
        } catch (ParserConfigurationException e) {
            result = 1055;
            if (listener != null)
                listener.onMessage(ACTION_CHECK_UPDATE_FAILED, null);
            Logger.logDebugException(TAG, e);
            return result;
        } catch (SAXException e) {
            result = 1055;
            if (listener != null)
                listener.onMessage(ACTION_CHECK_UPDATE_FAILED, null);
            Logger.logDebugException(TAG, e);
            return result;
        }

        if (updateInfoList == null || updateInfoList.size() == 0) {
            Logger.logDebug(TAG, "No update found");
            result = 50;
            if (listener != null)
                listener.onMessage(ACTION_NO_UPDATE_FOUND, null);
        }
        else {
            if (listener != null) {
                // Keyed by module name, so duplicate names in the reply keep only the last
                // version.
                HashMap moduleVersionMap = new HashMap();
                for (int i = 0; i < updateInfoList.size(); i++) {
                    moduleVersionMap.put(
                            ((ModuleUpdateInfo) updateInfoList.get(i)).getModuleName(),
                            ((ModuleUpdateInfo) updateInfoList.get(i)).getNewVersion());
                }
                listener.onMessage(ACTION_UPDATE_FOUND, new Object[] {
                    moduleVersionMap
                });

            }
            result = 51;

        }

        return result;
    }

    /**
     * Runs a full update: query the server again, download and verify every module, then apply
     * them. Returns 0 on success, or 1000 at once when another update is running. Returns 1052
     * when nothing is registered or no update is offered, 1059 when cancelled, or the code of the
     * first failing step.
     */
    public int performUpdate() {
        int result = 1000;
        if (downloading)
            return result;

        downloading = true;

        if (listener != null)
            listener.onMessage(ACTION_START_DOWNLOAD_UPDATE, null);

        List updateInfoList = null;
        List readyModulesInfo = null;
        // whether a failed or canceled update is reported when leaving
        boolean notifyFailure = true;
        try {
            updateInfoList = getRegisteredModuleInfos();
            // Every early return below still runs the finally block with notifyFailure true, so
            // the listener gets UPDATE_FAILED, or CANCELED, even when no update was offered.
            if (updateInfoList == null) {
                Logger.logDebug(TAG, "No update found");
                result = 1052;
                return result;
            }
            readyModulesInfo = queryUpdates(updateInfoList);

            // queryUpdates returns null both for code 50 and for an unusable reply, so both end
            // here as 1052.
            if (readyModulesInfo == null) {
                Logger.logDebug(TAG, "No update found");
                result = 1052;
                return result;
            }

            if (cancelled)
                return 1059;

            result = downloadPackages(readyModulesInfo);
            if (cancelled)
                return 1059;
            if (result != 0) {
                Logger.logDebug(TAG, "Failed to download update packages");
                return result;
            }

            result = applyUpdates(updateInfoList, readyModulesInfo);
            // From here on, only a complete failure (1000) is reported. Success, a partial update
            // (1058) or any other updater code sends no failure message.
            notifyFailure = result == 1000;
            if (result == 0) {
                Logger.logDebug(TAG,
                        "Update success, update last update time in cfg db");
                // Stored in local time with the yyyy-MM-dd HH:mm:ss pattern; revertUpdate sets it
                // back to an empty string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(new Date());
                ModulesConfig.getInstance().setLastUpdateTime(date);
                if (listener != null)
                    listener.onMessage(ACTION_UPDATE_SUCCESS, null);
            }
        } catch (ModuleException e) {
            Logger.logDebug(TAG, "Update failed with error: " + e);
            result = 1000;
        } catch (SocketTimeoutException e) {
            // Timeouts and parser errors return their codes without a failure message, while
            // module and other I/O errors do send one.
            result = 1060;
            notifyFailure = false;
            Logger.logDebugException(TAG, e);
        } catch (IOException e) {
            Logger.logDebugException(TAG, e);
            result = 1000;
        } catch (ParserConfigurationException e) {
            Logger.logDebugException(TAG, e);
            result = 1055;
            notifyFailure = false;
        } catch (SAXException e) {
            Logger.logDebugException(TAG, e);
            result = 1055;
            notifyFailure = false;
        } finally {
            if (notifyFailure) {
                if (listener != null) {
                    String action = cancelled ? ACTION_UPDATE_CANCELED : ACTION_UPDATE_FAILED;
                    listener.onMessage(action, null);
                }
            }

            // Reset on every exit, so the next performUpdate can run and a cancel request cannot
            // carry over into it.
            cancelled = false;
            downloading = false;
            currentRequest = null;
        }

        return result;
    }

    /**
     * Reads only the first object of updateInfo.dat, the date saveUpdateInfo wrote. Returns null
     * when the file is missing or cannot be read.
     */
    public Date getLastUpdateDate() {
        Date oldVersionUpdateDate = null;
        String fileName = updateDir + "/updateInfo.dat";
        File file1 = new File(fileName);
        if (!file1.exists()) {
            return null;
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(fileName);
            ois = new ObjectInputStream(fis);
            return (Date) ois.readObject();
        } catch (IOException e) {
            Logger.logWarning(TAG, "getLastUpdateDate: " + e);
        } catch (ClassNotFoundException e) {
            Logger.logWarning(TAG, "getLastUpdateDate: " + e);
        } finally {
            IoUtils.closeQuietly(ois);
            IoUtils.closeQuietly(fis);
        }

        return oldVersionUpdateDate;
    }

    /**
     * Reads the record in the order saveUpdateInfo wrote it, skips the date and returns the list
     * of modules from the last update. Returns null on any read or class error, including a
     * missing file.
     */
    public ArrayList loadUpdateInfo() {
        ArrayList updatedModulesInfo = null;
        try {
            FileInputStream in = new FileInputStream(updateDir + "/updateInfo.dat");
            ObjectInputStream ois = new ObjectInputStream(in);
            Date checkDate = (Date) ois.readObject();
            updatedModulesInfo = (ArrayList) ois.readObject();
            ois.close();
        } catch (IOException e) {
            Logger.logWarning(TAG, "Failed to get update information with exception: " + e.toString());
        } catch (ClassNotFoundException e) {
            Logger.logWarning(TAG, "Failed to get update information with exception: " + e.toString());
        }
        return updatedModulesInfo;
    }

    /**
     * Restores every module in the last saved record from its backup through the registered
     * updater. It stops with 1000 at the first missing updater or failed restore, after the
     * earlier modules have already been restored. Returns 1056 when no record can be read.
     */
    public int revertUpdate() {
        ArrayList updatedModulesInfo = null;
        ModuleUpdater updater = null;
        updatedModulesInfo = loadUpdateInfo();
        if (updatedModulesInfo == null) {
            Logger.logDebug(TAG, "Can not do revert, because updatedModulesInfo is null");
            return 1056;
        }

        Iterator iterator = updatedModulesInfo.iterator();
        while (iterator.hasNext()) {
            ModuleUpdateInfo item = (ModuleUpdateInfo) iterator.next();
            updater = (ModuleUpdater) modules.get(item.getModuleName());
            if (updater == null) {
                Logger.logDebug(TAG, "Can not find register update module: " + item.getModuleName());
                return 1000;
            }

            if (!updater.restoreFromBackup(item)) {
                Logger.logDebug(TAG, "Failed to update module: " + item.getModuleName());
                return 1000;
            }

        }
        // Only the last update time is cleared; updateInfo.dat stays, so getLastUpdateDate still
        // returns the recorded date and a second revert uses the same list.
        ModulesConfig.getInstance().setLastUpdateTime("");
        return 0;
    }
}
