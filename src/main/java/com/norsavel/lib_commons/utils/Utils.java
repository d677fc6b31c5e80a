package com.norsavel.lib_commons.utils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.norsavel.lib_commons.R;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers: the stored-object codec, the language version, the loading dialog, dates,
 * dialogs, numbers and pictures. Dates are read and written in the app's "yyyy-MM-dd" forms.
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

    /**
     * Safe from any thread (the network callbacks close the dialog before they parse): the dialog
     * is read, cleared and closed on the main thread, where showProgressDialog stores it.
     */
    public static void dismissProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(Utils::dismissProgressDialog);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Gives a recycled row's text field this watcher in place of the one it got when it was bound
     * before (kept as a tag under the field's id), so an edit reaches only the item now shown.
     */
    public static void replaceTextWatcher(TextView textView, TextWatcher watcher) {
        Object old = textView.getTag(textView.getId());
        if (old instanceof TextWatcher) {
            textView.removeTextChangedListener((TextWatcher) old);
        }
        textView.addTextChangedListener(watcher);
        textView.setTag(textView.getId(), watcher);
    }

    /**
     * The token the BES (AI video) services take: today's date with its English weekday,
     * "yyyyMMddEEE", e.g. "20240105Fri".
     */
    public static String getYYMMDDEEE() {
        return new SimpleDateFormat("yyyyMMddEEE", Locale.ENGLISH).format(new Date());
    }

    /**
     * The month that lies the given number of months from now (0 this month, -1 the month before),
     * as "yyyy-MM".
     */
    public static String getsTheYYMMSeveralMonthsBefore(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * First and last day of a month given as "yyyy-MM" (anything longer is read from its start),
     * as "yyyy-MM-dd|yyyy-MM-dd"; "|" for a month that can't be read.
     */
    public static String getDayDate(String month) {
        Date date = parse(month, "yyyy-MM");
        if (date == null) {
            return "|";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String start = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return start + "|" + format.format(calendar.getTime());
    }

    /**
     * True when two "yyyy-MM-dd" dates are in the same month of the same year.
     */
    public static boolean judgeMonthSame(String startDate, String endDate) {
        return startDate != null && endDate != null && startDate.length() >= 7 && endDate.length() >= 7
                && startDate.substring(0, 7).equals(endDate.substring(0, 7));
    }

    /**
     * The number of days from startDate to endDate ("yyyy-MM-dd"), both counted: 1 for the same
     * day, 0 or less when the end is before the start (or a date can't be read).
     */
    public static long DaysOfTwoMonth(String startDate, String endDate) {
        Date start = parse(startDate, "yyyy-MM-dd");
        Date end = parse(endDate, "yyyy-MM-dd");
        if (start == null || end == null) {
            return 0;
        }
        // Whole days, rounded so that a daylight-saving shift does not lose one.
        long days = Math.round((end.getTime() - start.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        return days + 1;
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Today, "yyyy-MM-dd".
     */
    public static String getCurrentDateNOTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Presets the next calendar (MonthDateView) that opens: dateFlag 0 picks a start date, so the
     * calendar shows startDate and no day after endDate can be picked; dateFlag 1 picks an end
     * date, so it shows endDate and no day before startDate can be picked. Dates are "yyyy-MM-dd";
     * an empty one presets nothing (today is shown, no limit on that side).
     */
    public static void initCalendarDefaultDate(int dateFlag, String startDate, String endDate) {
        Date start = parse(startDate, "yyyy-MM-dd");
        Date end = parse(endDate, "yyyy-MM-dd");
        if (dateFlag == 0) {
            MonthDateView.setLimits(null, end);
            setCalendarDay(start);
        } else {
            MonthDateView.setLimits(start, null);
            setCalendarDay(end);
        }
    }

    private static void setCalendarDay(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            MonthDateView.setCurrentDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Lets the dialog's own rounded background show: the window behind it becomes transparent.
     */
    public static void setAlertDialogConner(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the dialog's width to the given share of the screen width (0.96 = 96%); 0 gives the
     * usual 85%. The height wraps the content. Call it after show().
     */
    public static void setAlertDialogSize(Context context, Dialog dialog, double widthRatio) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double ratio = widthRatio > 0 ? widthRatio : 0.85;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * ratio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Reads a photo that the camera has just written and turns it upright as its EXIF orientation
     * says; PhotoSelectUtils.DealTakePhoto then writes it back to the same file. Null when the
     * file can't be read.
     */
    public static Bitmap DealTakePhoto(ContentResolver contentResolver, String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = contentResolver.openInputStream(Uri.fromFile(new File(path)))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * True for a decimal number such as "12", "-3.5" or ".5"; false for empty or other text.
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.trim().isEmpty()) {
            return false;
        }
        try {
            new BigDecimal(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A number with at most two decimals and no trailing zeros: 25.0 gives "25", 0.256 gives
     * "0.26".
     */
    public static String doubleValueStr(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Compares a KPI value with its target; either may be a ratio ("0.25") or a percentage
     * ("25%"). 1 when the value is above the target, 2 when it is at or below it, 0 when either
     * can't be read.
     */
    public static int comparePercent(String value, String target) {
        Double v = percentValue(value);
        Double t = percentValue(target);
        if (v == null || t == null) {
            return 0;
        }
        return v > t ? 1 : 2;
    }

    private static Double percentValue(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        boolean percent = s.endsWith("%");
        if (percent) {
            s = s.substring(0, s.length() - 1).trim();
        }
        if (!isNumeric(s)) {
            return null;
        }
        double d = Double.parseDouble(s);
        return percent ? d / 100 : d;
    }

    /**
     * The first count pictures of the list (all of them when it is shorter).
     */
    public static List<String> DealShowPicList(List<String> pics, int count) {
        List<String> list = new ArrayList<>();
        if (pics == null) {
            return list;
        }
        for (int i = 0; i < pics.size() && i < count; i++) {
            list.add(pics.get(i));
        }
        return list;
    }

    /**
     * A file path for a picked file: a file Uri's own path, a content Uri's file when the provider
     * names one, or else a copy of its content in the app's cache. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = uri.getLastPathSegment();
        name = name == null ? "picked" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The server's thumbnail of a picture: the file name gets the Global.ThambStr prefix,
     * "/opt/img/a.jpg" gives "/opt/img/thumb_a.jpg".
     */
    public static String OriginalUrlToThumbUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        return url.substring(0, slash + 1) + Global.ThambStr + url.substring(slash + 1);
    }

    /**
     * A copy of the picture with the text (the capture time) written in its bottom right corner,
     * and the watermark picture, if any, in its top left corner.
     */
    public static Bitmap createBitmap(Bitmap src, Bitmap watermark, String text) {
        return ImageCompreeUtils.createBitmap(src, watermark, text);
    }

    /**
     * Writes the picture to the file of the Uri as a JPEG.
     */
    public static void saveBitmap(Uri uri, Bitmap bitmap) {
        ImageCompreeUtils.saveBitmap(uri, bitmap);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
