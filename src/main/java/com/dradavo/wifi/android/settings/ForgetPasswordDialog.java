/*
 * An account dialog that labels the username field from StringProvider and shows a forgot-password
 * link whose click opens UssdInputDialog. The context is kept in a package-visible field because
 * the click listener reads it to build the next dialog.
 */
package com.dradavo.wifi.android.settings;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.wifi.android.settings.AccountDialog;
import com.dradavo.wifi.android.R;
import com.dradavo.wifi.android.common.CMHKWifiApplication;
import com.dradavo.wifi.android.common.StringProvider;

public class ForgetPasswordDialog extends AccountDialog {
	
	private TextView usernameLabel;
	private EditText usernameEdit;
	private TextView forgetPasswordView;
	Context context;
	private StringProvider stringProvider;

	public ForgetPasswordDialog(Context context) {
		super(context);
		this.context = context;
		this.stringProvider = CMHKWifiApplication.getInstance().getDataProvider();
	}
	
	@Override
	protected void bindViews(View view) {
		// The inherited views are bound first; the username label, the hint and the link are then
		// set on top of them.
		super.bindViews(view);
		usernameLabel = (TextView) view.findViewById(R.id.username_text_label);
		usernameLabel.setText(stringProvider.getString(R.string.settings_account_username));
		
		usernameEdit = (EditText) view.findViewById(R.id.username_edit_text);		
		usernameEdit.setHint(stringProvider.getString(R.string.settings_account_username));		
		
		forgetPasswordView=(TextView)view.findViewById(R.id.forget_password);
		// The link is made visible explicitly here.
		forgetPasswordView.setVisibility(View.VISIBLE);
		// Wrapping the string in u tags and passing it through Html.fromHtml underlines the text.
		forgetPasswordView.setText(Html.fromHtml("<u>"+context.getString(R.string.settings_account_forget_password)+"</u>"));
		forgetPasswordView.setOnClickListener(forgetPasswordListener);
	}
	

	/**
	 * One listener per dialog, bound to this instance.
	 */
	View.OnClickListener forgetPasswordListener=new ForgetPasswordClickListener(this);
	
}
