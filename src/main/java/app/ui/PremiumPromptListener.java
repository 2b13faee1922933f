/*
 * Click handler that opens the premium offering through PremiumHelper, tagged "format_chooser" or
 * "remove_watermark" according to the formatChooser flag. It then dismisses the dialog and calls
 * setImmersiveMode on the activity as the last step.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.telriro.premiumhelper.PremiumHelper;

import raltara.picturizeit.FullscreenActivity;

public final class PremiumPromptListener implements View.OnClickListener {

    public final FullscreenActivity activity;
    public final Dialog dialog;
    public final boolean formatChooser;

    public PremiumPromptListener(FullscreenActivity activity, boolean formatChooser, Dialog dialog) {
        this.activity = activity;
        this.formatChooser = formatChooser;
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        String source = this.formatChooser ? "format_chooser" : "remove_watermark";
        PremiumHelper.getInstance().showPremiumOffering(this.activity, source);
        this.dialog.dismiss();
        this.activity.setImmersiveMode();
    }

}
