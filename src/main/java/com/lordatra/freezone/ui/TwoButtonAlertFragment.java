/*
 * Builds a two-button alert from its arguments bundle and reports which button was pressed to a
 * DialogButtonListener. The bundle supplies the title, the message, both button texts, alert_id
 * and an optional Parcelable. Each button pops the fragment back stack when it has entries and
 * then calls the listener with mode 1 for positive or 2 for negative. Because onBackPressed
 * returns true, an activity that asks its fragments first, as WebviewActivity does, cannot close
 * the alert with back.
 */
package com.lordatra.freezone.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordatra.freezone.interfaces.DialogButtonListener;
import com.lordatra.smi.R;

/**
 * Fragment that displays an alert with a title, a message, a positive and a negative button.
 */
public final class TwoButtonAlertFragment extends LordatraBaseFragment {
    private View rootView;
    private DialogButtonListener dialogListener;

    // Back presses are consumed while the alert is shown
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.frag_lordatra_alert_two_buttons, container, false);
        Bundle args = getArguments();
        String alertTitle = args.getString("alert_title");
        String alertMessage = args.getString("alert_message");
        String alertPositiveButton = args.getString("alert_btn_text");
        String alertNegativeButton = args.getString("alert_negative_btn_text");
        int buttonId = args.getInt("alert_id");
        // The Parcelable is optional; when the key is absent it stays null and the positive click
        // passes null extras.
        final Parcelable parcelable = args.containsKey("alert_parcelable_object")
                ? args.getParcelable("alert_parcelable_object") : null;

        TextView tvTitle = rootView.findViewById(R.id.tv_dialog_two_title);
        tvTitle.setText(alertTitle);
        TextView tvMessage = rootView.findViewById(R.id.tv_dialog_two_message);
        tvMessage.setText(alertMessage);
        TextView tvPositiveText = rootView.findViewById(R.id.tv_dialog_button_positive);
        tvPositiveText.setText(alertPositiveButton);
        TextView tvNegativeText = rootView.findViewById(R.id.tv_dialog_button_negative);
        tvNegativeText.setText(alertNegativeButton);
        LinearLayout instructions = rootView.findViewById(R.id.ll_instructions);
        // The shared two-button layout has an instructions block that this fragment always hides.
        instructions.setVisibility(View.GONE);

        final TwoButtonAlertFragment fragment = this;
        LinearLayout positiveButton = rootView.findViewById(R.id.ll_dialog_button_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment.getFragmentManager().getBackStackEntryCount() > 0){
                    fragment.getFragmentManager().popBackStackImmediate();
                }
                // Only the positive button forwards the Parcelable as extras.
                fragment.dialogListener.onDialogButtonClick(1, buttonId, parcelable);
            }
        });
        LinearLayout negativeButton = rootView.findViewById(R.id.ll_dialog_button_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment.getFragmentManager().getBackStackEntryCount() > 0){
                    fragment.getFragmentManager().popBackStackImmediate();
                }
                // Mode 2 is the value LiveDialogListener and WebDialogListener treat as the choice
                // that stops the VPN; extras are always null here.
                fragment.dialogListener.onDialogButtonClick(2, buttonId, null);
            }
        });

        return rootView;
    }

    /**
     * Must be called before either button is clicked, since both click handlers call
     * dialogListener directly.
     */
    public void setDialogListener(DialogButtonListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
