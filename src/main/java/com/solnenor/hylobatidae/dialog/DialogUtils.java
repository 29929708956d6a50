/*
 * Static helpers that show ready-made dialogs. Two of them are platform AlertDialogs, a one-button
 * notice and a pick-one list, and both close when the user touches outside them. The third is a
 * ContentDialog that offers to dial a phone number. The AlertDialog helpers share one builder, so
 * their theme choice is the same on a given device.
 */
package com.solnenor.hylobatidae.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

public class DialogUtils {

    private static AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder builder;
        // On API 21 and up the Material alert theme is forced; older devices use the context's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }

    public static void showConfirmDialog(Context context, String msg,
                                         DialogInterface.OnClickListener l) {
        AlertDialog.Builder builder = createBuilder(context);
        // Only a positive button is set, so l is called only on confirm; back or an outside touch
        // closes the dialog without calling it.
        builder.setTitle(R.string.tip).setMessage(msg).setPositiveButton(R.string.confirm, l);
        showBuilder(builder);
    }

    public static void showListDialog(Context context, CharSequence[] items,
                                      DialogInterface.OnClickListener l) {

        AlertDialog.Builder builder = createBuilder(context);
        // l receives the index of the tapped item as its which argument, and the dialog closes
        // after the tap.
        builder.setTitle(R.string.select_tip).setItems(items, l);
        showBuilder(builder);
    }

    private static void showBuilder(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    public static void showCallDialog(final Context context, final String phone) {

        // Built with the Context constructor, so the dialog's activity field stays null here.
        final ContentDialog dialog = new ContentDialog(context);
        dialog.setListener(new DialogButtonListener() {


            @Override
            public void onButtonRightClick() {
                ActivityLauncher.dialPhone(context, phone);
            }

            @Override
            public void onButtonLeftClick() {
            }
        });
        dialog.setTitle(R.string.call_phone);
        // The number is appended directly after the message string, with no separator added.
        dialog.setContentText(context.getResources().getString(R.string.call_phone_msg) + phone);
        dialog.show();
    }

}
