// Stand-in for the VIVO sign-in and payment SDK, which can't be had: plain dialogs, no server.
// Sign-in takes a player's name; payment answers unpaid.
package vivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class VivoSdk {
    /** What a sign-in or a payment answers. */
    public interface Callback {
        /** Sign-in: open id, name and token; payment: nothing. */
        void onSuccess(String... values);

        void onFail();

        void onCancel();
    }

    /** Never set here, so payments answer unpaid; only tests set it. */
    private static boolean paid;

    public static void login(Activity activity, final Callback callback) {
        final EditText name = new EditText(activity);
        name.setHint("Player name");
        new AlertDialog.Builder(activity)
                .setTitle("VIVO sign-in")
                .setView(name)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String player = name.getText().toString();
                        if (player.isEmpty()) {
                            callback.onFail();
                        } else {
                            String openId = UUID.nameUUIDFromBytes(player.getBytes(StandardCharsets.UTF_8)).toString();
                            callback.onSuccess(openId, player, UUID.randomUUID().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", cancel(callback))
                .show();
    }

    public static void pay(Activity activity, String item, int count, int amount, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("VIVO payment")
                .setMessage("Buy " + item + " x " + count + " for " + amount + " yuan?")
                .setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paid) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                    }
                })
                .setNegativeButton("Cancel", cancel(callback))
                .show();
    }

    private static DialogInterface.OnClickListener cancel(final Callback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        };
    }
}
