/*
 * Groups stateless static helpers that the activities share. They cover dialogs and toasts,
 * connectivity, text and number formatting, system intents, version checks, bitmap decoding,
 * copying a Uri to a file, and multipart upload. Each helper takes the Context or Activity it
 * needs. Dialog builders return dialogs that are not yet shown, so the caller decides when to show
 * and dismiss them.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.xcyf.minshengrexian7900000.net.JsonParseToString;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 带提示文字的进度框（由调用者 show）
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // A touch outside does not close the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 加载框：转圈加文字（由调用者 show）
     */
    public static Dialog createLoadingDialog(Context context, String message) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The same 16 dp pixel value pads the layout on every side and separates the text from the
        // spinner.
        int padding = DensityUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        // requestWindowFeature must be called before setContentView, or the dialog throws
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean getNetWorkStatus(Context context) {
        // A null service is treated as offline.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network counts, and only when it is connected; a network that is still
        // connecting gives false.
        return info != null && info.isConnected();
    }

    public static void logDebug(String msg) {
        LogUtils.logDebug(msg);
    }

    /**
     * 指定颜色（如 "#ffbb33"）的文字
     */
    public static CharSequence getSpannable(Context context, String text, String color) {
        SpannableString spannable = new SpannableString(text);
        // Color.parseColor throws IllegalArgumentException for a color string it does not know.
        // The span covers the whole text.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 屏幕尺寸：[0] 高，[1] 宽（像素）
     */
    public static int[] getWindowHeightAndWeidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height comes first: a 1080x1920 portrait screen gives {1920, 1080}.
        return new int[]{dm.heightPixels, dm.widthPixels};
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static float getFloatAccuracy(float value, int scale) {
        // Going through Float.toString keeps the decimal the float prints as, so 2.675f rounds to
        // 2.68 rather than to the 2.67 its exact binary value would give. ROUND_HALF_UP rounds
        // ties away from zero.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * 打开拨号界面
     */
    public static void dialNumber(Context context, String number) {
        // ACTION_DIAL only fills in the number in the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * 用浏览器打开网址
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 打开给该号码发短信的界面
     */
    public static void sendSms(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        context.startActivity(intent);
    }

    /**
     * 本应用的版本名，取不到时为 ""
     */
    public static String getAPKVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be absent from the manifest, so null also becomes an empty string.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 按点分的各段数字比较版本号（1.10 比 1.9 新）；缺少或不是数字的段按 0 计
     */
    public static int compareVersion(String version1, String version2) {
        // Compares segment by segment as integers: 1.10 against 1.9 compares 10 with 9 and returns
        // 1, and 1.2 against 1.2.0 pads the missing segment with 0 and returns 0. The \d{1,9}
        // check keeps parseInt from overflowing, so "2beta" or a ten-digit segment counts as 0.
        // The result is always -1, 0 or 1.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int n1 = i < parts1.length && parts1[i].trim().matches("\\d{1,9}") ? Integer.parseInt(parts1[i].trim()) : 0;
            int n2 = i < parts2.length && parts2[i].trim().matches("\\d{1,9}") ? Integer.parseInt(parts2[i].trim()) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 按所需尺寸缩小采样读取图片；读不出时用 defaultRes 的图片
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight,
                                                     Context context, int defaultRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image still covers the requested size in both
        // directions. For example, a 4000x3000 image requested at 1000x700 stops at 4, giving
        // 1000x750, because 8 would give 500x375. If the bounds could not be read, the loop does
        // not run and the sample size stays 1.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file gives null, so the default resource is decoded instead,
        // without sampling.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }
        return bitmap;
    }

    /**
     * 把 uri 指向的内容（相册、文件选择器的结果）复制到文件 file
     */
    public static void copyUriToFile(Context context, Uri uri, File file) throws IOException {
        // The copy runs 8 KB at a time; read returns -1 at the end of the stream, which ends the
        // loop.
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    /**
     * 以 multipart 表单上传文件（字段名 source），params 为附带的文本字段（可为 null）；
     * 返回服务器的文本，失败返回 null
     */
    public static String uploadFile2(String url, String path, Map<String, String> params) {
        try {
            // Text fields are added first with UTF-8 bodies so non-ASCII values survive. The
            // iteration order of params sets their order in the body.
            MultipartEntity reqEntity = new MultipartEntity();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    reqEntity.addPart(entry.getKey(), new StringBody(entry.getValue(),
                            Charset.forName("UTF-8")));
                }
            }
            // The file part is always named source. A missing file fails once the body is written,
            // and the catch then returns null.
            reqEntity.addPart("source", new FileBody(new File(path)));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole body, file included, is held in memory before it is sent.
            reqEntity.writeTo(bos);
            // The content type carries the boundary this entity generated, so it must come from
            // the same entity for the server to split the parts.
            return JsonParseToString.request(url, reqEntity.getContentType().getValue(), bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
