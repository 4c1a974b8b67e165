/*
 * Shows a window pinned to the bottom of the screen, where the user describes a problem, attaches
 * up to three images and sends them as feedback. The picker tile closes a horizontal row of chosen
 * images, and it is dropped while the row holds three and restored when one is deleted. On submit,
 * each image is prepared on an IO thread, compressed with Luban, and uploaded to Qiniu in turn
 * with the token fetched in initData. The upload keys are collected in order. After the last
 * upload, or at once without images, the presenter saves the feedback, and its callbacks close the
 * dialog or finish the screen.
 */
package com.milanix.hua.my.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.dialog.ProgressDialog;
import com.milanix.hua.my.adapter.SubmitCommentAdapter;
import com.milanix.hua.my.module.QiNiuTokenData;
import com.milanix.hua.my.module.SubmitCommentBean;
import com.milanix.hua.order.view.OrderPresent;
import com.milanix.hua.tools.FileUtil;
import com.vallevan.baselib.tools.DateUtils;
import com.vallevan.baselib.tools.FileUtils;
import com.vallevan.baselib.tools.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ActSubmitProblem extends StatusBarAct implements OnItemClickListener, OnItemChildClickListener, IPresenterListener {

    /**
     * Request code sent with the Matisse picker and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Set while the picker tile is out of the list because three images fill it; cleared when a
     * deletion puts the tile back.
     */
    private boolean isRemove;

    private OrderPresent present;
    private SubmitCommentAdapter adapter;

    private String commentMsg;

    /**
     * Image URIs of the current submission, collected anew by each toSubmit and walked by
     * uploadIndex.
     */
    private List<Uri> imgList = new ArrayList<>();
    /**
     * Upload keys in the order their uploads succeeded, sent with the description.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private UploadManager uploadManager;
    /**
     * Index in imgList of the image in progress; getNamePath adds one to it for the image number
     * in upload names.
     */
    private int uploadIndex;

    /**
     * Holds the preparation subscriptions so onDestroy can dispose them.
     */
    private CompositeDisposable cdp;
    /**
     * Filled by the code 10 callback; the token goes with every upload and the key is built into
     * every upload name.
     */
    private String qiNiuToken, fileNameKey;

    private ProgressDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_submit_problem;
    }

    @Override
    protected void initView() {
        // Makes the window full width and as tall as its content, anchored to the bottom edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

        // The activity listens to the presenter, so its results arrive in onRemoteDataCallBack.
        present = new OrderPresent(this, mLifecycle, this);

        initRecycler();

        initUploadManager();
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubmitCommentAdapter(R.layout.item_submit_comment);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        cdp = new CompositeDisposable();

        adapter.addData(new SubmitCommentBean(R.drawable.png_take_pictures));

        present.getQiNiuToken();
    }

    /**
     * Called by the submit button; unlike the comment screen, it has no toolbar title or rating.
     */
    public void toSubmit(View v) {

        commentMsg = getTextById(R.id.edit_msg);

        // Cleared first, so a retry after a failed upload starts from an empty key list.
        imgUrlList.clear();
        imgList.clear();
        List<SubmitCommentBean> data = adapter.getData();
        for (SubmitCommentBean bean : data) {
            Uri uri = bean.getImgUrl();
            if (uri != null) {
                imgList.add(uri);
            }
        }
        // A description is required only when no image is attached, so images may be sent with
        // empty text.
        if (imgList.isEmpty()) {
            if (TextUtils.isEmpty(commentMsg)) {
                ToastUtils.updateToast(this, "请输入描述", Toast.LENGTH_SHORT);
                return;
            }
            postEndContent();
        } else {
            // Only the first upload starts here; each successful completion triggers the next.
            uploadIndex = 0;
            uploadFromIndex(uploadIndex);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        SubmitCommentBean item = this.adapter.getItem(position);
        if (item.getImgUrl() == null) {
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void permissionAllGranted() {
        startMatisse();
    }

    /**
     * 调出相册
     */
    private void startMatisse() {
        // Example: with the tile alone, the data size is 1, so 3 - 0 = 3 images may be chosen.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), true)
                .countable(false)
                .maxSelectable(3 - (adapter.getData().size() - 1)) // the placeholder is among the data
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * 获取Uri
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> listUri;
            List<String> listPath;
            listUri = Matisse.obtainResult(data);
            listPath = Matisse.obtainPathResult(data);
            // Inserting at index 0 keeps the picker tile last.
            for (int i = 0; i < listUri.size(); i++) {
                Uri uri = listUri.get(i);
                String path = listPath.get(i);
                adapter.addData(0, new SubmitCommentBean(uri, path));
            }
            List<SubmitCommentBean> data1 = adapter.getData();
            // A size above three means three images plus the tile, so the tile is removed and the
            // removal is recorded in isRemove.
            if (data1.size() > 3) {
                adapter.removeAt(data1.size() - 1);
                isRemove = true;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.removeAt(position);
        if (isRemove) {
            this.adapter.addData(new SubmitCommentBean(R.drawable.png_take_pictures));
            isRemove = false;
        }
    }

    @Override
    public void onRemoteDataCallBack(int remoteCode, Object msg) {
        switch (remoteCode) {
            case 10:
                QiNiuTokenData qiNiuTokenData = (QiNiuTokenData) ((ObjectEty) msg).getBody();
                this.qiNiuToken = qiNiuTokenData.getToken();
                this.fileNameKey = qiNiuTokenData.getKey();
                break;

            case 11:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            case 9:
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.updateToast(this, "成功", Toast.LENGTH_LONG);
                finish();
                break;
        }
    }

    /**
     * Begins preparation of the image at index; the index must be inside imgList.
     */
    private void uploadFromIndex(int index) {
        Uri uri = imgList.get(index);
        if (uri != null) {
            compress(uri);
        }
    }

    /**
     * One upload manager, built here, serves every upload of the screen.
     */
    private void initUploadManager() {
        Configuration config = new Configuration.Builder()
                //设置是否使用https上传域名
                .useHttps(true)
                .connectTimeout(10) // 链接超时
                .responseTimeout(30) // 服务器响应超时
                .zone(FixedZone.zone2) // 设置Zone
                .build();

        uploadManager = new UploadManager(config);
    }

    /**
     * Uploads one file under fileName. On success it keeps the key and either starts the next
     * image or, after the last one, saves the feedback. A failure closes the dialog and ends the
     * chain.
     */
    private void upLoadImg(File file, final String fileName, final String token) {
        uploadManager.put(file, fileName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                        if (info.isOK()) {
                            imgUrlList.add(key);
                            // Example: with two images, the completion at index 0 starts index 1,
                            // and the one at index 1 saves the feedback.
                            if (uploadIndex < imgList.size() - 1) {
                                uploadFromIndex(++uploadIndex);
                            } else {
                                postEndContent();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdp != null) {
            cdp.dispose();
        }
    }

    /**
     * 压缩图片
     */
    private void compress(Uri uri) {
        doBackground(uri);
    }

    private void postEndContent() {
        // Sends the description and the collected keys; when no image was attached, the key list
        // is empty.
        present.saveFeedback(commentMsg, imgUrlList);
    }

    /**
     * Gets a File for the URI from FileUtil.writeIps on an IO thread, then compresses it on the
     * main thread with Luban and uploads the output.
     */
    private void doBackground(final Uri uri) {
        //压缩图片
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                try {
                    emitter.onNext(FileUtil.writeIps(ActSubmitProblem.this, uri));
                } catch (FileNotFoundException e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new Observer<File>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Registered for cancellation in onDestroy.
                                cdp.add(disposable);

                                // The dialog is shown once per submission and reused for its later
                                // images; a failure dismisses it, so a new submission shows a new one.
                                if (dialog == null || !dialog.isAdded()) {
                                    dialog = ProgressDialog.newInstance();
                                    dialog.show(getSupportFragmentManager());
                                }
                            }

                            @Override
                            public void onNext(final File imgFile) {
                                String outputPath = getPath();
                                // An empty target directory ends this image's processing without
                                // an upload.
                                if (TextUtils.isEmpty(outputPath)) {
                                    return;
                                }

                                // Files below Luban's 100 KB ignoreBy threshold are not
                                // compressed.
                                Luban.with(ActSubmitProblem.this)
                                        .load(imgFile.getAbsolutePath())
                                        .ignoreBy(100)
                                        .setTargetDir(outputPath)
                                        .filter(new CompressionPredicate() {
                                            @Override
                                            public boolean apply(String path) {
                                                // Empty paths and GIF files are filtered out of
                                                // compression.
                                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                            }
                                        })
                                        .setRenameListener(new OnRenameListener() {
                                            @Override
                                            public String rename(String name) {
                                                // The output reuses the prepared file's name,
                                                // keeping the suffix getNamePath needs.
                                                return imgFile.getName();
                                            }
                                        })
                                        .setCompressListener(new OnCompressListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onSuccess(File sendFile) {
                                                // The compressed file is uploaded with the token
                                                // from code 10.
                                                String nameOfSendFile = getNamePath(sendFile.getName());
                                                upLoadImg(sendFile, nameOfSendFile, qiNiuToken);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A compression failure closes the dialog, and no
                                                // further image is started.
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }).launch();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Runs when writeIps throws FileNotFoundException.
                                dialog.dismiss();
                            }

                            @Override
                            public void onComplete() {
                            }
                        }
                );
    }

    /**
     * Builds the upload name from "fb", a yyyyMMddHHmmss timestamp, uploadIndex + 1, the server
     * key and the suffix from the last dot. For example, the second image named y.jpg ends with
     * "2", then the key, then ".jpg". The name must contain a dot.
     */
    private String getNamePath(String name) {
        String suffix = name.substring(name.lastIndexOf("."));
        return "fb" + DateUtils.getInstance().format(System.currentTimeMillis(), "yyyyMMddHHmmss") +
                (uploadIndex + 1) + fileNameKey + suffix;
    }

    /**
     * Directory for compressed output, given by the base library's FileUtils for the pictures
     * type.
     */
    private String getPath() {
        return FileUtils.getFileDir(this, Environment.DIRECTORY_PICTURES);
    }
}
