/*
 * Chooses and classifies Wi-Fi networks, with a separate path for the prepaid variant. Each
 * overridden method reads the paid version from the application settings, and anything other than
 * PREPAID goes to DefaultSsidSelector unchanged. In prepaid mode, partners are networks tied to
 * Hong Kong. selectBestSsid checks scan results against the network list from IxtetorManager.
 * isIxtetorSsid and getSsidMode look SSIDs up in PhonebookDatabase through findPartnerNetwork.
 * Prepaid mode also always allows auto-connect.
 */
package com.dradavo.wifi.android.connection;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.ixtetor.wifi.android.connection.DefaultSsidSelector;
import com.ixtetor.wifi.android.controller.SsidMode;
import com.ixtetor.wifi.api.IxtetorManager;
import com.ixtetor.wifi.api.HotspotInfo;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.database.PhoneBookRecord;
import com.ixtetor.wifi.database.PhonebookDatabase;
import com.ixtetor.wifi.device.WifiHelper;
import com.ixtetor.wifi.util.Logger;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SsidSelector extends DefaultSsidSelector
{
   private static final String TAG= SsidSelector.class.getSimpleName();

   public SsidSelector(Context context)
   {
      super(context);
   }

   /**
    * Return the best partner HotspotInfo from the scan results. return null if
    * there is no partner SSID in the scan result
    * @param scanResults the scan results
    * @return the best partner HotspotInfo, or null
    */
   @Override
   public HotspotInfo selectBestSsid(final List scanResults)
   {
      HotspotInfo target= null;

      // getInstance also reapplies the startup locale each time this check runs.
      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() != PaidVersion.PREPAID)
      {
         target= super.selectBestSsid(scanResults);
      }

      else
      {
         List<HotspotInfo> networks= new ArrayList<HotspotInfo>();

         // A null scan list leaves target null.
         if ((scanResults != null) && (networks != null))
         {
            Logger.logDebug(TAG, "Selecting best ssid from " + scanResults.size());

            List<HotspotInfo> partners= IxtetorManager.getInstance().getNetworkList("Hong Kong");
            // A null or empty partner list also leaves target null, and the scan results are not
            // examined.
            if ((partners != null) && (partners.size() != 0))
            {
               // copy all partner SSIDs into a HashSet
               HashSet<String> partnerSsids= new HashSet<String>();
               for (HotspotInfo partner : partners)
               {
                  partnerSsids.add(partner.getName());
               }

               // filter the scan results to include only partner networks
               for (ScanResult result : (List<ScanResult>) scanResults)
               {
                  // Each scan result is wrapped with its SSID passed through unquoteSsid and its
                  // level as the signal strength. For example, with partners A and B and scan
                  // results A and C, only A is passed to selectNetwork.
                  HotspotInfo sn= new HotspotInfo();
                  sn.setName(WifiHelper.getInstance().unquoteSsid(result.SSID));
                  sn.setSignalStrength(result.level);

                  if (partnerSsids.contains(sn.getName()) == true)
                  {
                     networks.add(sn);
                  }
               }

               // select the best one
               target= IxtetorManager.getInstance().selectNetwork(networks);
               if (target != null)
               {
                  Logger.logDebug(TAG, "Selected best ssid:" + target.getName());

               }
               else
               {
                  Logger.logDebug(TAG, "No Fernwave parters.");
               }
            }
         }
      }

      return target;
   }

   @Override
   public boolean isIxtetorSsid(String ssidName)
   {
      boolean isPartner;

      // In prepaid mode, a name counts as a partner only when findPartnerNetwork finds a Hong Kong
      // phonebook record for it.
      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() != PaidVersion.PREPAID)
      {
         isPartner= super.isIxtetorSsid(ssidName);
      }

      else
      {
         isPartner= findPartnerNetwork(ssidName) != null;
      }

      return isPartner;
   }

   @Override
   public SsidMode getSsidMode(String ssid)
   {
      SsidMode ssidMode= null;

      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() != PaidVersion.PREPAID)
      {
         ssidMode= super.getSsidMode(ssid);
      }

      else
      {
         // An empty or null SSID is reported as unknown.
         if (TextUtils.isEmpty(ssid) == true)
         {
            ssidMode= SsidMode.SSID_MODE_UNKNOWN;
         }

         else
         {
            ssidMode= SsidMode.SSID_MODE_UNKNOWN;

            PhoneBookRecord partner= findPartnerNetwork(ssid);

            if (partner != null)
            {
               // The result is HOME when the stored CustomerID, parsed as an integer, equals the
               // partner record's port, and ROAMING otherwise. For example, CustomerID "12" with
               // port 12 gives HOME, while port 7 or an empty CustomerID gives ROAMING.
               String cid= ConfigDatabase.getInstance().getValue("CustomerID");
               if ((TextUtils.isEmpty(cid) == false) && (Integer.parseInt(cid) == partner.getPort()))
               {
                  ssidMode= SsidMode.SSID_MODE_HOME;
               }
               else
               {
                  ssidMode= SsidMode.SSID_MODE_ROAMING;
               }
            }

            else
            {
               // An SSID with no Hong Kong record is treated as a third-party network.
               ssidMode= SsidMode.SSID_MODE_3RDPARTY;
            }
         }
      }

      return ssidMode;
   }

   /**
    * Return the Hong Kong PhoneBookRecord matching {@code ssidStr}, return null otherwise.
    * @param ssidStr the SSID name
    * @return the matching entry, or null
    */
   public PhoneBookRecord findPartnerNetwork(final String ssidStr)
   {
      PhoneBookRecord foundSsid= null;

      if (TextUtils.isEmpty(ssidStr) == false)
      {
         // Fetches the records whose SSID field matches. The first one whose realm equals "Hong
         // Kong", ignoring case, is returned, and any later matches are ignored.
         PhoneBookRecord[] ssids= PhonebookDatabase.getInstance().findRecords("SSID", ssidStr);
         if (ssids != null)
         {
            for (PhoneBookRecord ssid : ssids)
            {
               if ("Hong Kong".equalsIgnoreCase(ssid.getRealm()) == true)
               {
                  foundSsid= ssid;
                  break;
               }
            }
         }
      }


      return foundSsid;
   }

   @Override
   public boolean isAutoConnectAllowed()
   {
      boolean result= false;

      // Prepaid always allows auto-connect; other versions follow the base rule.
      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() == PaidVersion.PREPAID)
      {
         result= true;
      }

      else
      {
         result= super.isAutoConnectAllowed();
      }

      return result;
   }
}
