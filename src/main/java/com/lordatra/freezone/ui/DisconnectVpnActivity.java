/*
 * Shows a full-screen prompt about disconnecting free data, reusing the two-button dialog layout
 * with fixed string resources. The positive button dispatches a DISCONNECT control action through
 * ControlDispatcher. The negative button sets keep-free-data, clears the disconnect request and
 * calls stopVpn(false). Either button then finishes the activity, and back presses do nothing, so
 * a button is the only way out.
 */
package com.lordatra.freezone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lordatra.smi.R;
import com.lordatra.smi.control.ControlDispatcher;
import com.lordatra.smi.control.ControlOptions;
import com.lordatra.smi.internal.SmiController;

public class DisconnectVpnActivity extends AppCompatActivity {

    // Back presses are ignored; the user has to pick one of the buttons
    @Override
    public void onBackPressed() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disconnect_vpn_layout);
        TextView tvTitle = findViewById(R.id.tv_dialog_two_title);
        tvTitle.setText(R.string.fz_title_disconnect_free_data);
        TextView tvMessage = findViewById(R.id.tv_dialog_two_message);
        tvMessage.setText(R.string.fz_description_disconnect_free_data);
        TextView tvPositiveText = findViewById(R.id.tv_dialog_button_positive);
        tvPositiveText.setText(R.string.fz_pos_button_disconnect_free_data);
        TextView tvNegativeText = findViewById(R.id.tv_dialog_button_negative);
        tvNegativeText.setText(R.string.fz_neg_button_disconnect_free_data);
        LinearLayout instructions = findViewById(R.id.ll_instructions);
        // The layout is shared with the alert fragment, so its instructions block is hidden here
        // to leave only the title, the message and the two buttons.
        instructions.setVisibility(View.GONE);

        final DisconnectVpnActivity activity = this;
        LinearLayout positiveButton = findViewById(R.id.ll_dialog_button_positive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatch uses the context stored on the SmiController singleton rather than
                // this activity, which is finished right after.
                ControlDispatcher.dispatch(SmiController.getInstance().getContext(),
                        ControlDispatcher.Action.DISCONNECT, ControlOptions.getDefault());
                activity.finish();
            }
        });
        LinearLayout negativeButton = findViewById(R.id.ll_dialog_button_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are written on the shared SmiController before stopVpn(false) is
                // called, so they already hold the new values when the stop runs.
                SmiController.getInstance().setKeepFreeData(true);
                SmiController.getInstance().setDisconnectRequested(false);
                SmiController.getInstance().stopVpn(false);
                activity.finish();
            }
        });
    }
}
