/*
 * Asks for a six-digit ID in a non-cancelable dialog whose OK button is enabled only for valid
 * input. Its OK and Cancel listeners are built at construction with a reference to the dialog and
 * read or call its package-private members. Those members work only after onCreate has bound the
 * field and buttons. Both listeners hide the keyboard before dismissing.
 */
package com.dradavo.wifi.android.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.common.StringProvider;

import java.util.regex.Pattern;

public class UssdInputDialog extends AlertDialog {

	private TextView noticeLabel;
	private TextView hkidLabel;
	
	AppPreferences accountInfo;
	Context context;
	
	EditText hkidInput;
	private Button okButton;
	private Button cancelButton;
	
	private StringProvider stringResolver = CMHKWifiApplication.getInstance().getDataProvider();
	
	DialogInterface.OnClickListener okListener = new UssdInputOkListener(this);
	
	DialogInterface.OnClickListener cancelListener = new UssdInputCancelListener(this);
	
	TextWatcher textWatcher = new UssdHkidTextWatcher(this);
	
	protected UssdInputDialog(Context context) {
	    super(context);
	    this.context = context;
	    // A separate AppPreferences instance, where the OK listener stores the typed ID.
	    accountInfo = new AppPreferences();
	}
	
	/**
	 * Needs onCreate to have run, since hkidInput and okButton are null until then.
	 */
	final void updateOkButtonState(){
		String hkid = hkidInput.getText().toString();
		if (hkid == null || !isValidHkid(hkid)) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}
	
	private void bindViews(View view) {
		noticeLabel = (TextView) view.findViewById(R.id.tv_notice_label);
		noticeLabel.setText(stringResolver.getString(R.string.settings_account_ussd_notice));
		
		hkidInput = (EditText) view.findViewById(R.id.hkid_edit_text);
		hkidInput.addTextChangedListener(textWatcher);
		hkidInput.setHint(stringResolver.getString(R.string.settings_account_ussd_hkid_hint));
		
		hkidLabel = (TextView) view.findViewById(R.id.tv_label);
		hkidLabel.setText(stringResolver.getString(R.string.Settings_label_account_forgetpw_hkid));
	}
	
	// Accepts exactly six digits
	private boolean isValidHkid(String hkid) {
		// matches() demands that the whole string fit, so 123456 passes while 12345, 1234567 and
		// 12a456 fail.
		Pattern digitPattern = Pattern.compile("[\\d]{6}");
		return digitPattern.matcher(hkid) .matches();
	}
	
	final void hideKeyboard(){
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	// The button window tokens exist only after onCreate fetches the buttons, and before that
    	// cancelButton is null.
    	imm.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);
    	imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    setIcon(R.drawable.dialog_icon);
    	setTitle(R.string.main_app_name);
        View messageDialogContent = LayoutInflater.from(context).inflate(R.layout.ussd_input_dialog, null);
        
        bindViews(messageDialogContent);
        
        setView(messageDialogContent);
        setButton(BUTTON_POSITIVE, context.getText(R.string.common_ok), okListener);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.common_cancel), cancelListener);
		super.onCreate(savedInstanceState);
		// Back presses and outside taps no longer close the dialog, so it leaves only through the
		// two listeners.
		setCancelable(false);
		
		// AlertDialog creates its buttons in super.onCreate, so they can only be fetched after it.
		okButton = getButton(BUTTON_POSITIVE);
		cancelButton = getButton(BUTTON_NEGATIVE);
		// The field starts empty, which isValidHkid rejects, so OK starts disabled.
		okButton.setEnabled(false);
    }
}
