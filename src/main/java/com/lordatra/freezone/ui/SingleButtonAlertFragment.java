/*
 * Builds the single-button alert from its arguments bundle and reports the click to a
 * DialogButtonListener. The caller sets arguments holding alert_title, alert_message,
 * alert_btn_text and alert_id, and calls setDialogListener before the button can be clicked. A
 * click first pops the fragment back stack, then notifies the listener with mode 1.
 */
package com.lordatra.freezone.ui;

import android.os.Bundle;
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
 * Fragment that displays an alert with a title, a message and a single button.
 */
public final class SingleButtonAlertFragment extends LordatraBaseFragment {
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
        rootView = inflater.inflate(R.layout.frag_lordatra_alert, container, false);
        // Arguments must have been set before the view is created. A missing string key gives null
        // and leaves its text view empty, and a missing alert_id reads as 0.
        Bundle args = getArguments();
        String alertTitle = args.getString("alert_title");
        String alertMessage = args.getString("alert_message");
        String alertButton = args.getString("alert_btn_text");
        int buttonId = args.getInt("alert_id");

        TextView tvTitle = rootView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(alertTitle);
        TextView tvMessage = rootView.findViewById(R.id.tv_dialog_message);
        tvMessage.setText(alertMessage);
        TextView tvButtonText = rootView.findViewById(R.id.tv_dialog_button);
        tvButtonText.setText(alertButton);

        // Set OnClickListener to button, which is single one in this case
        LinearLayout button = rootView.findViewById(R.id.ll_dialog_button);
        final SingleButtonAlertFragment fragment = this;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop runs only when the back stack has entries. popBackStackImmediate is
                // synchronous, so the stack has already changed by the time the listener reacts.
                if(fragment.getFragmentManager().getBackStackEntryCount() > 0){
                    fragment.getFragmentManager().popBackStackImmediate();
                }
                // Mode 1 marks the only button and extras are always null. dialogListener must
                // have been set, or this dereference throws.
                fragment.dialogListener.onDialogButtonClick(1, buttonId, null);
            }
        });

        return rootView;
    }

    public void setDialogListener(DialogButtonListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
