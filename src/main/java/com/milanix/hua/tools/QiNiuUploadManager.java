/*
 * Shares one Qiniu UploadManager across the app through a holder-class singleton. S_INSTANCE is
 * created on the first getInstance call, and class initialization makes that creation thread-safe.
 * The client is configured once with HTTPS, a connect timeout of 10, a response timeout of 30 and
 * FixedZone.zone2. upLoadImg passes a file, key and upload token straight to put, and the SDK
 * reports the outcome to completionHandler.
 */
package com.milanix.hua.tools;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

public class QiNiuUploadManager {

    private UploadManager uploadManager;

    private QiNiuUploadManager() {
        initUploadManager();
    }

    private static class Holder {
        private static final QiNiuUploadManager S_INSTANCE = new QiNiuUploadManager();
    }

    public static QiNiuUploadManager getInstance() {
        return QiNiuUploadManager.Holder.S_INSTANCE;
    }

    private void initUploadManager() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(30)
                .zone(FixedZone.zone2)
                .build();
        uploadManager = new UploadManager(config);
    }

    public void upLoadImg(File file, String key, String token, UpCompletionHandler completionHandler) {
        // The null argument leaves the upload options at the SDK defaults.
        uploadManager.put(file, key, token, completionHandler, null);
    }
}
