/*
 * Called by the plan-choice buttons after they store the chosen plan type.
 */
package com.dradavo.wifi.android;

import com.dradavo.wifi.android.settings.PaidVersion;

public interface AccountTypeListener {
  public void onAccountTypeSelected(PaidVersion type);
}
