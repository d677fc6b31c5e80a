package com.norsavel.lib_commons.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavel.lib_commons.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

/**
 * Shared helpers: the stored-object codec, the language version and the loading dialog.
 */
public class Utils {
    private static Dialog progressDialog;

    /**
     * 0 when the system language is Chinese, 1 for any other; 0 selects the errstr_cn messages.
     */
    public static int GetSystemCurrentVersion() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 0 : 1;
    }

    /**
     * Serializes a bean into a Base64 string, as it is kept in the preferences.
     */
    public static String objectToString(Serializable object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads back a bean written by objectToString; an empty string gives null.
     */
    public static Object stringToObject(String data) throws Exception {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }

    /**
     * A modal loading dialog with the given message; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tipTextView = view.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Shows the one shared loading dialog, replacing any that is still open.
     */
    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        progressDialog = createLoadingDialog(context, msg);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
