/*
 * PlaySpeedDialog lets the user pick one of three playback speeds with radio buttons.
 * setCurrentSpeed checks the button that matches a known speed. The confirm button maps the
 * checked button back to a speed, reports it to the SpeedChangeListener and then closes the
 * dialog.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velneno.lib_common.R;

public class PlaySpeedDialog extends Dialog {

    /**
     * These three constants are the only speeds the dialog can check or report.
     */
    public static final float NORMAL_SPEED = 1F;
    public static final float SLOW_SPEED = 0.75F;
    public static final float FAST_SPEED = 1.25F;

    private TextView txtTitle;
    private RadioGroup rgSpeed;
    private RadioButton rbSpeed75;
    private RadioButton rbSpeed1;
    private RadioButton rbSpeed125;
    private TextView txtConfirm;
    /**
     * The current speed is compared with the constants using exact float equality, so only the
     * values 0.75, 1 or 1.25 check a button.
     */
    private float currentSpeed;

    private SpeedChangeListener speedChangeListener;


    public PlaySpeedDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_play_speed);
        txtTitle = findViewById(R.id.txt_title);
        rgSpeed = findViewById(R.id.rg_speed);
        rbSpeed75 = findViewById(R.id.rb_speed_75);
        rbSpeed1 = findViewById(R.id.rb_speed_1);
        rbSpeed125 = findViewById(R.id.rb_speed_125);
        txtConfirm = findViewById(R.id.txt_confirm);

        if (currentSpeed == SLOW_SPEED) {
            rbSpeed75.setChecked(true);
        } else if (currentSpeed == NORMAL_SPEED) {
            rbSpeed1.setChecked(true);
        } else if (currentSpeed == FAST_SPEED) {
            rbSpeed125.setChecked(true);
        }
        txtConfirm.setOnClickListener(v -> {
            // NORMAL_SPEED is the fallback. If no button is checked, getCheckedRadioButtonId
            // returns -1, none of the branches match, and 1.0 is reported.
            float speed = NORMAL_SPEED;
            if (rgSpeed.getCheckedRadioButtonId() == R.id.rb_speed_75) {
                speed = SLOW_SPEED;
            } else if (rgSpeed.getCheckedRadioButtonId() == R.id.rb_speed_1) {
                speed = NORMAL_SPEED;
            } else if (rgSpeed.getCheckedRadioButtonId() == R.id.rb_speed_125) {
                speed = FAST_SPEED;
            }
            // The listener gets the speed before the dialog is dismissed. If no listener is set,
            // confirm only closes the dialog.
            if (speedChangeListener != null)
                speedChangeListener.onSelectedSpeed(speed);
            dismiss();
        });
    }

    /**
     * The speed is stored even if it matches none of the constants. For example, 1.5 is stored,
     * but no button is checked and the group keeps its previous selection.
     */
    public void setCurrentSpeed(float speed) {
        this.currentSpeed = speed;
        // This check stops the radio button update when the views have not been looked up.
        if (rgSpeed == null) return;
        if (currentSpeed == SLOW_SPEED) {
            rbSpeed75.setChecked(true);
        } else if (currentSpeed == NORMAL_SPEED) {
            rbSpeed1.setChecked(true);
        } else if (currentSpeed == FAST_SPEED) {
            rbSpeed125.setChecked(true);
        }
    }

    public void setSpeedChangeListener(SpeedChangeListener listener) {
        this.speedChangeListener = listener;
    }

    public interface SpeedChangeListener {
        void onSelectedSpeed(float selectSpeed);
    }
}
