/*
 * Lets the user edit one recipient address and hands the edited text back to the caller. The
 * starting address and two position values, recipient_id and chip_offset, arrive as intent extras.
 * Done returns all three in a RESULT_OK intent, while Cancel goes through onBackPressed. A text
 * watcher shows the clear button only for non-empty text and enables Done only for an empty or
 * valid address.
 */
package com.vivo.email.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.android.email.databinding.EmailAddressEditActivityBinding;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.EmailAddressValidator;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.R;
import com.vivo.email.app.InputControl;
import com.vivo.email.app.ViewProperties;
import com.vivo.email.lang.StringCompat;

public class EmailAddressEditActivity extends EmailBaseActivity implements View.OnClickListener {
    private EmailAddressEditActivityBinding binding;
    private VEditText addressEditText;
    EmailAddressValidator validator;
    /**
     * recipientId and chipOffset are never read here, only copied from the launching intent into
     * the result. They stay 0 if the intent is null and become -1 if the extras are absent.
     */
    int recipientId;
    int chipOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent(EmailAddressEditActivityBinding.class);
        initValidator();
        // initViews reads binding, which only onBindingCreated assigns, so it has to run after
        // setupContent has delivered the binding.
        initViews(binding.getRoot());
    }

    protected void initValidator() {
        validator = new EmailAddressValidator();
    }

    @Override
    protected void onBindingCreated(ViewBinding binding) {
        this.binding = (EmailAddressEditActivityBinding) binding;
    }


    protected void initViews(View view) {
        addressEditText = binding.etAddress;
        ViewProperties.resetNightModeForView(binding.btClear);
        binding.btClear.setOnClickListener(this);
        binding.btClear.setDrawType(1);
        toolbar.setupTitleAndButtons(getString(R.string.toolbar_title_edit_address), getString(R.string.toolbar_button_cancel),
                getString(R.string.toolbar_button_done), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmailAddressEditActivity.this.onBackPressed();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns the raw text, so an empty string can come back when Done is
                        // pressed after clearing, because the watcher leaves Done enabled for
                        // empty text.
                        String address = addressEditText.getText().toString();
                        Intent data = new Intent();
                        data.putExtra("recipient_id", recipientId);
                        data.putExtra("chip_offset", chipOffset);
                        data.putExtra("address_text", address);
                        setResult(Activity.RESULT_OK, data);
                        InputControl.hideSoftInput(EmailAddressEditActivity.this);
                        finish();
                    }
                });
        Intent intent = getIntent();
        if (intent != null) {
            String addressText = intent.getStringExtra("address_origin");
            addressEditText.setText(addressText);
            // Puts the cursor at the end of the prefilled text; orEmpty keeps a missing
            // address_origin from failing here.
            addressEditText.setSelection(StringCompat.orEmpty(addressText).length());
            recipientId = intent.getIntExtra("recipient_id", -1);
            chipOffset = intent.getIntExtra("chip_offset", -1);
        }


        // Added after the prefill, so the prefilled text does not pass through this watcher; only
        // later edits update the clear button and Done.
        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String address = s.toString();
                if (toolbar != null) {
                    if (!address.equals("")){
                        binding.btClear.setVisibility(View.VISIBLE);
                    } else {
                        binding.btClear.setVisibility(View.GONE);
                    }
                    // For example, "" enables Done through the isEmpty branch, while any non-empty
                    // text enables it only if the validator accepts it.
                    toolbar.setRightButtonEnable(validator.isValid(address) || TextUtils.isEmpty(address));
                }
            }
        });
        toolbar.setEditMode(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_clear) {
            // Setting empty text fires the watcher, which then hides the clear button and enables
            // Done.
            addressEditText.setText("");
        }
    }
}
