/*
 * Each builder makes an untitled dialog from a layout via createDialog, fills in its texts and
 * wires every button through DismissThen. Neither builder calls show(), so the caller must show
 * the returned dialog.
 */
package cn.weltetix.vplayer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

/**
 * Small confirm and choice dialogs. Each button closes its dialog, then calls its listener.
 */
public class DialogUtil {

    /**
     * A title, a message and two buttons; rightVisibility is the right button's View visibility.
     * Either listener may be null.
     */
    public static Dialog showDialogConfirm(Context context, String title, String msg,
                                           String leftText, final View.OnClickListener leftListener,
                                           String rightText, final View.OnClickListener rightListener,
                                           int rightVisibility) {
        final Dialog dialog = createDialog(context, R.layout.dialog_confirm);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).setText(msg);
        TextView left = (TextView) dialog.findViewById(R.id.tv_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.tv_dialog_right);
        left.setText(leftText);
        right.setText(rightText);
        // For example View.GONE leaves a single-button dialog.
        right.setVisibility(rightVisibility);
        left.setOnClickListener(new DismissThen(dialog, leftListener));
        right.setOnClickListener(new DismissThen(dialog, rightListener));
        return dialog;
    }

    /**
     * A choice between standard (1) and high (2, chosen at first) quality. The confirm listener
     * gets a view whose tag is the chosen type as an Integer.
     */
    public static Dialog showVideoTypeChooseDialog(Context context, View.OnClickListener cancelListener,
                                                   View.OnClickListener confirmListener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_video_type_choose);
        final TextView texCacheB = (TextView) dialog.findViewById(R.id.tex_cache_b);
        final TextView texCacheG = (TextView) dialog.findViewById(R.id.tex_cache_g);
        final TextView texSure = (TextView) dialog.findViewById(R.id.tex_sure);
        TextView texCancle = (TextView) dialog.findViewById(R.id.tex_cancle);
        // High quality starts selected, so its tag is set too and confirming without a choice
        // passes 2.
        texCacheG.setSelected(true);
        texSure.setTag(2);
        texCacheB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texCacheB.setSelected(true);
                texCacheG.setSelected(false);
                // The tag lives on the confirm button because DismissThen hands that button to the
                // confirm listener as its view.
                texSure.setTag(1);
            }
        });
        texCacheG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texCacheG.setSelected(true);
                texCacheB.setSelected(false);
                texSure.setTag(2);
            }
        });
        texCancle.setOnClickListener(new DismissThen(dialog, cancelListener));
        texSure.setOnClickListener(new DismissThen(dialog, confirmListener));
        return dialog;
    }

    private static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * Closes the dialog, then calls the wrapped listener with the clicked view; a null listener
     * just closes.
     */
    private static class DismissThen implements View.OnClickListener {
        private final Dialog dialog;
        private final View.OnClickListener listener;

        DismissThen(Dialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
