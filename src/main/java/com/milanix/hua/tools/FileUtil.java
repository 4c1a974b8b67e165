/*
 * writeIps copies the content behind a Uri into a file in the pictures directory that
 * FileUtils.getFileDir returns, using the name UriUt derives from that Uri, and returns the new
 * File. Data moves in 1024-byte chunks until read returns -1. A Uri that cannot be opened throws
 * FileNotFoundException to the caller. A null stream, or any error while copying, returns null
 * instead. A file already at that path is overwritten.
 */
package com.milanix.hua.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.vallevan.baselib.tools.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    public static File writeIps(Context context, Uri uri) throws FileNotFoundException {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            return null;
        }
        String fileName = UriUt.INSTANCE.uriToFileName(uri, context);
        String fileDir = FileUtils.getFileDir(context, Environment.DIRECTORY_PICTURES);
        File outFile = new File(fileDir + "/" + fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outFile);
            byte[] bytes = new byte[1024];
            int length;
            while ((length = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outFile;
    }
}
