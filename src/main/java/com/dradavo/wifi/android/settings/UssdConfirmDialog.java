/*
 * Shows a confirmation dialog with a USSD code built from the account settings held by the
 * application. It inflates its layout and installs its view and OK button, then fills in the
 * message text once creation is done. The code's prefix depends on the account's paid version, and
 * the message is formatted from both the code and the stored ID.
 */
package com.dradavo.wifi.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.common.StringProvider;

public class UssdConfirmDialog extends AlertDialog {
	private AppPreferences accountInfo;
	private StringProvider stringResolver;
	
	String ussdCode;
	Context context;
	
	DialogInterface.OnClickListener okListener = new UssdConfirmOkListener(this);
	
	private TextView ussdContentView;
	
	protected UssdConfirmDialog(Context context) {
	    super(context);
	    this.context = context;
	    
	    accountInfo = CMHKWifiApplication.getInstance().getSettings();
    	stringResolver =  CMHKWifiApplication.getInstance().getDataProvider();
	}
	
	private void updateUssdContent() {
		// Prepaid accounts dial *124*, all others *102*
		switch (accountInfo.getPaidVersion()) {
    	case POSTPAID:
    		// For a stored ID of 123456 this yields *102*123456#.
    		ussdCode = "*102*" + accountInfo.getHkid() + "#";
    		break;
    	case PREPAID:
    		ussdCode = "*124*" + accountInfo.getHkid() + "#";
    		break;
    	default:
    		ussdCode = "*102*" + accountInfo.getHkid() + "#";
    		break;
    	}
		
		// The format string receives the full code first and the bare ID second.
		String message = stringResolver.getFormattedString(R.string.settings_account_dial_ussd_confirm, ussdCode, accountInfo.getHkid());
		
		ussdContentView.setText(message);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    setIcon(R.drawable.dialog_icon);
    	setTitle(R.string.main_app_name);
        View messageDialogContent = LayoutInflater.from(context).inflate(R.layout.ussd_confirm_dialog, null);
        
        ussdContentView = (TextView) messageDialogContent.findViewById(R.id.ussd_content_edit_text);
        
        // View and button must be set before super.onCreate, which installs them into the
        // AlertDialog layout.
        setView(messageDialogContent);
        setButton(context.getText(R.string.common_ok), okListener);
		super.onCreate(savedInstanceState);
		// Runs after ussdContentView is bound above, since updateUssdContent writes to it.
		updateUssdContent();
    }
}
