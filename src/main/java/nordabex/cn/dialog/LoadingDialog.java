/*
 * Modal loading dialog that shows an animated spinner on a transparent, title-less window. show
 * starts the image's frame animation once the window is up, and dismiss stops it. showMethod and
 * hideMethod wrap these, so a call made while the dialog is already in that state does nothing.
 * Touches outside never close it, while back-key cancelling follows the constructor flag.
 */
package nordabex.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import nordabex.cn.R;

public class LoadingDialog extends Dialog {
    private AnimationDrawable adProgressSpinner;
    private ImageView ivProgressSpinner;
    private View view;
    private String threadId;

    public LoadingDialog(Context context, boolean isCancel) {
        super(context, R.style.customDialog);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        view = getLayoutInflater().inflate(R.layout.dialog_loading_layout, null);
        ivProgressSpinner = view.findViewById(R.id.loading_img);
        setContentView(view);
        setCancelable(isCancel);
    }

    public void showMethod(String threadId) {
        // Records the caller's id even when the dialog is already visible; show is skipped then,
        // so the spinner is not restarted.
        this.threadId = threadId;
        if (!this.isShowing()) {
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Fetched on each show; if the image has no drawable the result is null and nothing is
        // started.
        adProgressSpinner = (AnimationDrawable) ivProgressSpinner.getDrawable();
        if (adProgressSpinner != null) {
            if (!adProgressSpinner.isRunning()) {
                adProgressSpinner.start();
            }
        }
    }

    public void hideMethod() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A dismiss before any show leaves adProgressSpinner null, so this check prevents a stop
        // on nothing.
        if (adProgressSpinner != null) {
            if (adProgressSpinner.isRunning()) {
                adProgressSpinner.stop();
            }
        }
    }
}
