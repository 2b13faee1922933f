/*
 * One button opens a confirmation dialog. Yes hands the reset to ResetPreferencesListener with
 * this activity, and No goes to NoOpDialogClickListener.
 */
package raltara.picturizeit;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.NoOpDialogClickListener;
import app.ui.ResetPreferencesListener;

/**
 * The data screen: resets the saved preferences after a confirmation.
 */
public class DataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        // A new dialog is built on each tap, so nothing is reset until the user confirms.
        findViewById(R.id.reset_button).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.reset_confirm)
                .setPositiveButton(R.string.yes, new ResetPreferencesListener(this))
                .setNegativeButton(R.string.no, new NoOpDialogClickListener())
                .show());
    }
}
