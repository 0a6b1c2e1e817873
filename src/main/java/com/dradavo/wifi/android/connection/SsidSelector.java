package com.dradavo.wifi.android.connection;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.ixtetor.wifi.android.connection.DefaultSsidSelector;
import com.ixtetor.wifi.android.connection.SsidMode;
import com.ixtetor.wifi.data.PreferenceStore;
import com.ixtetor.wifi.data.SsidDatabase;
import com.ixtetor.wifi.data.SsidEntry;
import com.ixtetor.wifi.network.NetworkManager;
import com.ixtetor.wifi.network.WifiNetwork;
import com.ixtetor.wifi.log.Logger;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.settings.PaidVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Prepaid users match SSIDs against Hong Kong partner entries; every other paid version uses the
 * DefaultSsidSelector rules unchanged.
 */
public class SsidSelector extends DefaultSsidSelector
{
   private static final String TAG= SsidSelector.class.getSimpleName();

   public SsidSelector(Context context)
   {
      super(context);
   }

   /**
    * Return the best partner WifiNetwork from the scan results. return null if
    * there is no partner SSID in the scan result
    * @param scanResults the scan results
    * @return the best partner WifiNetwork, or null
    */
   @Override
   public WifiNetwork selectBestSsid(final List scanResults)
   {
      WifiNetwork target= null;

      // Any version that is not PREPAID, including POSTPAID, uses the base selection.
      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() != PaidVersion.PREPAID)
      {
         target= super.selectBestSsid(scanResults);
      }

      else
      {
         List<WifiNetwork> networks= new ArrayList<WifiNetwork>();

         if ((scanResults != null) && (networks != null))
         {
            Logger.debug(TAG, "Selecting best ssid from " + scanResults.size());

            // With no Hong Kong partners, target stays null and no scan result is examined.
            List<WifiNetwork> partners= NetworkManager.getInstance().findByCountry("Hong Kong");
            if ((partners != null) && (partners.size() != 0))
            {
               // copy all partner SSIDs into a HashSet
               HashSet<String> partnerSsids= new HashSet<String>();
               // The set removes duplicate partner SSIDs and gives constant-time lookups in the
               // scan loop.
               for (WifiNetwork partner : partners)
               {
                  partnerSsids.add(partner.getSsid());
               }

               // filter the scan results to include only partner networks
               for (ScanResult result : (List<ScanResult>) scanResults)
               {
                  WifiNetwork sn= new WifiNetwork();
                  // Matching is exact on the normalized SSID, so partner SSIDs must already be in
                  // that form.
                  sn.setSsid(SsidUtils.normalize(result.SSID));
                  sn.setLevel(result.level);
                  sn.setCapabilities(result.capabilities);

                  if (partnerSsids.contains(sn.getSsid()) == true)
                  {
                     networks.add(sn);
                  }
               }

               // select the best one
               target= NetworkManager.getInstance().selectBest(networks);
               if (target != null)
               {
                  Logger.debug(TAG, "Selected best ssid:" + target.getSsid());

               }
               else
               {
                  Logger.debug(TAG, "No Fernwave parters.");
               }
            }
         }
      }

      return target;
   }

   @Override
   public boolean isPartnerSsid(String ssidName)
   {
      boolean bool;

      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() != PaidVersion.PREPAID)
      {
         bool= super.isPartnerSsid(ssidName);
      }

      else
      {
         // Prepaid partners are SSIDs with a Hong Kong entry in the SSID database, not the country
         // list used by selectBestSsid.
         bool= findPartnerNetwork(ssidName) != null;
      }

      return bool;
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
         // Prepaid mode rules: empty is UNKNOWN, a Hong Kong entry whose customer id equals the
         // stored CustomerID is HOME, any other Hong Kong entry is ROAMING, and everything else is
         // 3RDPARTY, which decorateSsid suffixes.
         if (TextUtils.isEmpty(ssid) == true)
         {
            ssidMode= SsidMode.SSID_MODE_UNKNOWN;
         }

         else
         {
            ssidMode= SsidMode.SSID_MODE_UNKNOWN;

            SsidEntry partner= findPartnerNetwork(ssid);

            if (partner != null)
            {
               String cid= PreferenceStore.getInstance().getString("CustomerID");
               // A non-empty CustomerID is parsed as a decimal int before comparing; an empty or
               // missing value always gives ROAMING.
               if ((TextUtils.isEmpty(cid) == false) && (Integer.parseInt(cid) == partner.getCustomerId()))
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
               ssidMode= SsidMode.SSID_MODE_3RDPARTY;
            }
         }
      }

      return ssidMode;
   }

   /**
    * Return the Hong Kong SsidEntry matching {@code ssidStr}, return null otherwise.
    * @param ssidStr the SSID name
    * @return the matching entry, or null
    */
   public SsidEntry findPartnerNetwork(final String ssidStr)
   {
      SsidEntry foundSsid= null;

      if (TextUtils.isEmpty(ssidStr) == false)
      {
         // Only the first entry whose country equals "Hong Kong", ignoring case, is returned;
         // entries for other countries never match.
         SsidEntry[] ssids= SsidDatabase.getInstance().query("SSID", ssidStr);
         if (ssids != null)
         {
            for (SsidEntry ssid : ssids)
            {
               if ("Hong Kong".equalsIgnoreCase(ssid.getCountry()) == true)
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
   public boolean isAutoLoginEnabled()
   {
      boolean result= false;

      // Prepaid always reports auto-login on, whatever the stored setting.
      if (CMHKWifiApplication.getInstance().getSettings().getPaidVersion() == PaidVersion.PREPAID)
      {
         result= true;
      }

      else
      {
         result= super.isAutoLoginEnabled();
      }

      return result;
   }
}
