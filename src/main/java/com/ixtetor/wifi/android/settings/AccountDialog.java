/*
 * Builds the account dialog, where the user picks an auth method (username/password or SIM) and
 * enters a username, password and domain. onCreate inflates the layout, binds the views and wires
 * OK to AccountOkListener or AccountSimOkListener according to the stored method; onStart then
 * fills the fields from AppPreferences and sets row visibility and whether OK is enabled. The
 * listener classes read and write the package-visible fields directly and call back into
 * hideKeyboard, showMessage and updateOkButton. okButton and cancelButton exist only after
 * super.onCreate, so those callbacks must not run earlier.
 */
package com.ixtetor.wifi.android.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixtetor.wifi.android.DrawableRes;
import com.ixtetor.wifi.android.IdRes;
import com.ixtetor.wifi.android.LayoutIds;
import com.ixtetor.wifi.android.StringIds;
import com.ixtetor.wifi.android.model.CodeTable;
import com.ixtetor.wifi.database.ConfigDatabase;
import com.ixtetor.wifi.device.ServerConfig;

public class AccountDialog extends AlertDialog {

    LinearLayout authMethodLayout;
    LinearLayout usernameLayout;
    LinearLayout domainLayout;
    LinearLayout passwordLayout;
    EditText usernameEdit, passwordEdit;
    Button okButton;
    Button cancelButton;
    Spinner loginMethodSpinner;
    Spinner domainSpinner;
    /**
     * Current auth method: 0 for username/password, 1 for SIM. bindViews loads it from settings,
     * and AuthMethodSelectedListener changes it when the spinner moves.
     */
    int authMethod;
    AppPreferences settings;

    Context context=null;

    /**
     * These listeners are created by field initialisers before the constructor body runs, so they
     * hold this dialog but must not touch its views until bindViews has filled them.
     */
    DialogInterface.OnClickListener accountOkListener = new AccountOkListener(this);

    DialogInterface.OnClickListener simOkListener = new AccountSimOkListener(this);

    DialogInterface.OnClickListener cancelListener = new AccountCancelListener(this);

    AdapterView.OnItemSelectedListener authMethodListener = new AuthMethodSelectedListener(this);

    TextWatcher textWatcher = new AccountTextWatcher(this);

    public AccountDialog(Context context) {
        super(context);
        this.context=context;
        this.settings=new AppPreferences();
    }


    /**
     * Builds a prompt with OK and Cancel that cannot be cancelled otherwise. Both
     * DownloadConfirmListener and DownloadDeclineListener clear download_hotspot_one_time, so
     * after either answer showMessage stops showing it.
     */
    private Dialog createMessageDialog(int messageId) {
        final Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(DrawableRes.dialog_icon);
        builder.setTitle(StringIds.main_app_name);
        builder.setMessage(messageId);
        builder.setPositiveButton(StringIds.common_ok, new DownloadConfirmListener(this));
        builder.setNegativeButton(StringIds.common_cancel, new DownloadDeclineListener(this));
        builder.setCancelable(false);
        return builder.create();
    }


    /**
     * hides the soft keyboard
     */
    final void hideKeyboard() {
        // Both buttons come from getButton in onCreate, so this works only after onCreate has run.
        final InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(cancelButton.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
    }

    /**
     * App type 0 hides the method picker and always shows username and password. App type 2 shows
     * the picker and shows the credential rows only when the saved auth method is 0. The domain
     * row is shown only when the config value IsHideRealmInAccountEditor equals the string
     * "false"; any other value, including null, hides it. For any other app type every row stays
     * as inflated.
     */
    private void updateVisibility() {
        if(ServerConfig.getAppType() == 0)
        {
            authMethodLayout.setVisibility(View.GONE);
            usernameLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);

            if ("false"
                .equals(ConfigDatabase.getInstance().getValue("IsHideRealmInAccountEditor"))) {
                domainLayout.setVisibility(View.VISIBLE);
            }
            else {
                domainLayout.setVisibility(View.GONE);
            }

        }else if(ServerConfig.getAppType() == 2){
            authMethodLayout.setVisibility(View.VISIBLE);
            // This reads the saved method from settings, not the authMethod field, so it reflects
            // what was stored when onStart runs.
            if(settings.getAuthMethod() == 0){
                usernameLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);

                if ("false"
                    .equals(ConfigDatabase.getInstance().getValue("IsHideRealmInAccountEditor"))) {
                    domainLayout.setVisibility(View.VISIBLE);
                }
                else {
                    domainLayout.setVisibility(View.GONE);
                }
            }else{
                usernameLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                domainLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * download_hotspot_one_time defaults to true, so the prompt appears on the first call and
     * stops once the user has answered it.
     */
    final void showMessage(int messageId){
        if(settings.isDownloadHotspotOneTime()){
            createMessageDialog(messageId).show();
        }
    }

    /**
     * OK is enabled only when both fields are non-empty; for example, username "user" with an
     * empty password disables it. AuthMethodSelectedListener calls this when the user switches
     * back to username/password.
     */
    final void updateOkButton(){
        final String actualUsername = usernameEdit.getText().toString();
        final String actualPassword = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(actualUsername) || TextUtils.isEmpty(actualPassword)) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }


    /**
     * Spinner positions match auth method values (0 is username/password, 1 is SIM), and
     * AuthMethodSelectedListener relies on that. authMethod is loaded here, before onCreate uses
     * it to pick the OK listener.
     */
    protected void bindViews(View container) {
        authMethodLayout = (LinearLayout) container.findViewById(IdRes.account_auth_method_layout);
        usernameLayout = (LinearLayout) container.findViewById(IdRes.account_username_layout);
        domainLayout = (LinearLayout) container.findViewById(IdRes.account_domain_layout);
        passwordLayout = (LinearLayout) container.findViewById(IdRes.account_password_layout);

        loginMethodSpinner = (Spinner) container.findViewById(IdRes.login_method_spinner);
        usernameEdit = (EditText) container.findViewById(IdRes.username_edit_text);
        passwordEdit = (EditText) container.findViewById(IdRes.password_edit_text);
        domainSpinner = (Spinner) container.findViewById(IdRes.domain_spinner);

        //Populate spinner
        String[] authMethodNames = new String[2];
        authMethodNames[0] = context.getString(StringIds.settings_account_username_password);
        authMethodNames[1] = "SIM";

        ArrayAdapter<String> authMethodAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, authMethodNames);
        authMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loginMethodSpinner.setAdapter(authMethodAdapter);
        loginMethodSpinner.setPrompt(context.getString(StringIds.settings_account_select_auth_method));
        authMethod = settings.getAuthMethod();

        // Any stored value other than 0 selects the SIM entry.
        if(authMethod == 0 )
        {
            loginMethodSpinner.setSelection(0, true);
        }else{
            loginMethodSpinner.setSelection(1, true);
        }

        // The domain spinner lists CodeTable keys while settings store the matching value; onStart
        // maps value to position with indexOfValue, and AccountOkListener maps back with
        // lookupValue.
        ArrayAdapter<String> domainAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, CodeTable.keys());
        domainAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        domainSpinner.setAdapter(domainAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setIcon(DrawableRes.dialog_icon);
        setTitle(StringIds.main_app_name);

        final LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(LayoutIds.account_dialog, null);

        bindViews(layout);

        setView(layout);
        // authMethod was set by bindViews just above, so this choice must stay after that call.
        if(authMethod == 0 ){
            setButton(DialogInterface.BUTTON_POSITIVE, context.getText(StringIds.common_ok),
                    accountOkListener);
        }else if ( authMethod == 1){
            setButton(DialogInterface.BUTTON_POSITIVE, context.getText(StringIds.common_ok),
                    simOkListener);
        }

        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(StringIds.common_cancel),
            cancelListener);

        loginMethodSpinner.setOnItemSelectedListener(authMethodListener);

        // The buttons are declared before super.onCreate, which installs them; getButton returns
        // them only afterwards, which is why these two lookups come last.
        super.onCreate(savedInstanceState);
        setCancelable(false);

        okButton = getButton(DialogInterface.BUTTON_POSITIVE);
        cancelButton = getButton(DialogInterface.BUTTON_NEGATIVE);

    }

    @Override
    protected void onStart() {
        final String actualUsername = settings.getUsername();
        final String actualPassword = settings.getPassword();
        final String domain = settings.getDomain();
        usernameEdit.setText(actualUsername);
        passwordEdit.setText(actualPassword);
        // With no saved domain, username or password, the first domain entry is selected;
        // otherwise the position of the saved domain value is used.
        if(TextUtils.isEmpty(domain) && TextUtils.isEmpty(actualUsername) && TextUtils.isEmpty(actualPassword)){
            domainSpinner.setSelection(0, true);
        }else{
            int index = CodeTable.indexOfValue(domain);
            domainSpinner.setSelection(index, true);
        }

        // This puts the cursor at the end of the loaded username.
        Selection.setSelection(usernameEdit.getText(), actualUsername.length());

        // The watchers are attached after setText, so loading the saved values does not trigger
        // them.
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        updateVisibility();

        // SIM needs no typed credentials, so OK is enabled; otherwise the same rule as
        // updateOkButton applies to the loaded values.
        if(authMethod==1){
            okButton.setEnabled(true);
        }else{
            if (TextUtils.isEmpty(actualUsername) || TextUtils.isEmpty(actualPassword)) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }

        super.onStart();
    }
}
