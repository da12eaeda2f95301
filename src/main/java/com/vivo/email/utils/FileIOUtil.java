/*
 * Reads a whole text asset into one String, logging and returning null when opening or reading
 * throws.
 */
package com.vivo.email.utils;

import android.content.Context;

import com.android.mail.utils.EmailLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileIOUtil {
    public static String readAssetFile(Context context, String fileName) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String strReturn = null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            // InputStreamReader without a charset decodes with the platform default.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String inputLine = "";
            String strResponse = "";

            // readLine strips line terminators and nothing adds them back, so lines are joined
            // with no separator: "a\nb" becomes "ab", and an empty file gives "".
            while ((inputLine = bufferedReader.readLine()) != null) {
                strResponse += inputLine;
            }
            strReturn = strResponse;
        } catch (Exception e) {
            EmailLog.i("FileIOUtil", "error", e);
        } finally {
            // Each close is attempted separately and its failure is swallowed, so a failure
            // closing one stream does not skip the other.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }

            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
            }
        }

        return strReturn;
    }
}
