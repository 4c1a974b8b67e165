/*
 * Profile screen that lets the user change the avatar and the nickname. It shows the name and
 * avatar URL from the intent and asks MyPresent for an upload token before any photo can be
 * chosen. A tap on the avatar checks permissions and then opens a TakePhotoDialog leading to the
 * album or the camera; the picked image is shown at once, scaled and written to a JPEG on an io
 * thread, uploaded with QiNiuUploadManager, and the returned key is sent with present.updateInfo.
 * A tap on the name opens ActNickName for a result. When the presenter reports flag 4, the stored
 * user JSON is rewritten and the screen finishes with BaseConstant.RESULT_TO_LOGIN.
 */
package com.milanix.hua.set;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.ObjectEty;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.dialog.ProgressDialog;
import com.milanix.hua.dialog.TakePhotoDialog;
import com.milanix.hua.login.model.UserInfoData;
import com.milanix.hua.my.adapter.MyPresent;
import com.milanix.hua.my.module.QiNiuTokenData;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.GlideUtil;
import com.milanix.hua.tools.QiNiuUploadManager;
import com.vallevan.baselib.tools.BaseConstant;
import com.vallevan.baselib.tools.CustomToast;
import com.vallevan.baselib.tools.DateUtils;
import com.vallevan.baselib.tools.FileUtils;
import com.vallevan.baselib.tools.JsonUtil;
import com.vallevan.baselib.tools.SpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class ActInfo extends StatusBarAct implements View.OnClickListener, IPresenterListener {

    private String name;
    private String imgUrl;
    private ImageView avatar;
    /**
     * Request codes that onActivityResult uses to tell the camera, album and nickname results
     * apart.
     */
    private final int TAKE_PHOTO_TAG = 101, OPEN_ALBUM_TAG = 102, OPEN_NICKNAME_TAG = 103;
    private MyPresent present;
    private Uri imageUri;
    private ProgressDialog dialog;
    /**
     * qiNiuToken and fileNameKey arrive with the flag 10 reply; fileName is chosen when the album
     * or the camera opens and names both the MediaStore row and the written JPEG; newImgUrl is set
     * only after a successful upload.
     */
    private String qiNiuToken, fileNameKey, newImgUrl, fileName;

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            imgUrl = bundle.getString("img");
            name = bundle.getString("name");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolBar("个人信息");
        present = new MyPresent(this, mLifecycle, this);
        avatar = findViewById(R.id.avatar);

        addOnClickListener(R.id.avatar, R.id.user_name);
    }

    @Override
    protected void initData() {
        setText(R.id.user_name, name);
        if (!TextUtils.isEmpty(imgUrl)){
            GlideUtil.loadCircle(this, avatar, imgUrl);
        }
        // The token request starts here; until its reply sets qiNiuToken, permissionAllGranted
        // refuses to open the photo dialog.
        present.getQiNiuToken();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.avatar) {
            checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else if (v.getId() == R.id.user_name) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            // ActNickName returns the edited name under the same "name" key, and the answer is
            // handled in onActivityResult under OPEN_NICKNAME_TAG.
            startActivity2Result(ActNickName.class, bundle, OPEN_NICKNAME_TAG);
        }
    }

    @Override
    public void permissionAllGranted() {
        // Without a token the upload cannot be authorised, so an error toast is shown instead of
        // the dialog.
        if (TextUtils.isEmpty(qiNiuToken)) {
            CustomToast.show(this, "图片服务器参数错误", 2);
            return;
        }
        TakePhotoDialog dialog = TakePhotoDialog.newInstance("");
        dialog.addOnListener(new TakePhotoDialog.OnDialogClickListener() {
            @Override
            public void takeAlbum() {
                openAlbum();
            }

            @Override
            public void takeCamera() {
                openCamera_2();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void openAlbum() {
        // A new timestamped name is chosen for album picks too, so writeBitmap writes each scaled
        // copy to its own file.
        fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_ALBUM_TAG);
    }

    private void openCamera() {
        // 创建File对象，用于存储拍照后的图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File outputImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        //7.0及以上系统使用FileProvider的方式创建一个Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.milanix.hua.fileProvider", outputImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取权限
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO_TAG);
    }

    private void openCamera_2() {
        // The camera writes straight into a MediaStore row inserted beforehand; fileName becomes
        // its display name, which onActivityResult later uses to find that row again.
        fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);//文件名称
        // From Android 10 on, the location is given as a relative path under DCIM; older versions
        // need an absolute file path in the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA, FileUtils.getFileDir(this, Environment.DIRECTORY_PICTURES) + "/" + fileName);
        }
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");//图片格式
        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);//向MediaStore插入数据，返回对应Uri
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        this.startActivityForResult(intent, TAKE_PHOTO_TAG);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_TAG) {
                try {
                    ContentResolver resolver = this.getContentResolver();
                    // The row is found by display name rather than through imageUri, and the first
                    // match's _ID is turned back into a content Uri; for example, fileName
                    // "IMG_123.jpg" finds the row openCamera_2 inserted with that name.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_display_name=? ", new String[]{fileName}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                        doBackground(uri);
                    } else {
                        Toast.makeText(this, "no photo", Toast.LENGTH_SHORT).show();
                    }
                    if (cursor != null) cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == OPEN_ALBUM_TAG) {
                if (data != null) {
                    Uri uri = data.getData();
                    doBackground(uri);
                }
            } else if (requestCode == OPEN_NICKNAME_TAG) {
                // The result is applied only when the returned name is non-empty, so saving an
                // empty field changes nothing; name is updated before the request so the flag 4
                // handler stores the new value.
                String resName = data.getStringExtra("name");
                if (!TextUtils.isEmpty(resName)) {
                    name = resName;
                    setText(R.id.user_name, resName);
                    present.updateInfo("", resName);
                }
            }
        } else if (requestCode == TAKE_PHOTO_TAG && imageUri != null) {
            // The shot was cancelled: the empty row inserted for it goes.
            getContentResolver().delete(imageUri, null, null);
        }
    }

    private void doBackground(Uri uri) {
        // Glide shows the chosen image right away, before it is scaled and uploaded.
        GlideUtil.loadCircle(this, avatar, uri);

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // Decoding, scaling and writing run on Schedulers.io and the File is delivered on
                // the main thread; only FileNotFoundException is passed on explicitly, and any
                // other exception thrown here reaches the observer's onError through
                // Observable.create.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // 将压缩后的图片保存到指定路径
                    Bitmap newBit = compressMatrix(bitmap);
                    emitter.onNext(writeBitmap(newBit));

                } catch (FileNotFoundException e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A dismissed dialog cannot be shown again, so each new avatar gets a new one.
                if (dialog == null || !dialog.isAdded()) {
                    dialog = ProgressDialog.newInstance();
                    dialog.show(getSupportFragmentManager());
                }
            }

            @Override
            public void onNext(File bitmap) {
                // The upload key is built by getNamePath from the written file's name and is
                // authorised by the token from the flag 10 reply.
                QiNiuUploadManager.getInstance().upLoadImg(bitmap, getNamePath(bitmap.getName()), qiNiuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The dialog is dismissed whatever the outcome; only a successful upload
                        // keeps the key and asks the presenter to save it as the new icon.
                        dialog.dismiss();
                        if (info.isOK()) {
                            newImgUrl = key;
                            present.updateInfo(key, "");
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private String getNamePath(String name) {
        // The extension keeps its dot; for "IMG_123.jpg" the type is ".jpg", and the key joins
        // "uia", a yyyyMMddHHmmss timestamp, fileNameKey and ".jpg". A name without a dot makes
        // lastIndexOf return -1, and substring then throws.
        String type = name.substring(name.lastIndexOf("."));
        return "uia" + DateUtils.getInstance().format(System.currentTimeMillis(), "yyyyMMddHHmmss") + fileNameKey + type;
    }

    /**
     * Measures the image as a quality-100 JPEG and picks a scale from its size in KB: 3144 or more
     * gives 0.3, 2048 or more gives 0.4, 1024 or more gives 0.5, anything smaller gives 1.0. For
     * example, a 2500 KB encoding gives 0.4, so 4000x3000 becomes 1600x1200.
     */
    private Bitmap compressMatrix(Bitmap bitmap) {
        ByteArrayOutputStream defOs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, defOs);
        byte[] defByte = defOs.toByteArray();
        // Integer division drops the remainder, so 1,048,575 bytes counts as 1023 KB and stays
        // unscaled.
        int defKb = defByte.length / 1024; //原图大小  byte--kb

        float sc = 1.0f;
        if (defKb >= 3144) {
            sc = 0.3f;
        } else if (defKb >= 2048) {
            sc = 0.4f;
        } else if (defKb >= 1024) {
            sc = 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(sc, sc);
        //创建新的图片
        Bitmap outBm = Bitmap.createBitmap(bitmap
                , 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        defOs.reset();
        return outBm;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named fileName in the app's pictures directory and
     * returns that file; the bitmap is recycled in finally, so callers must not touch it
     * afterwards.
     */
    private File writeBitmap(Bitmap bitmap) {
        String path = FileUtils.getFileDir(this, Environment.DIRECTORY_PICTURES);
        File file = new File(path + "/" + fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null; // nothing to upload; onNext(null) reaches the observer as an error
        } finally {
            bitmap.recycle();
            baos.reset();
        }
        return file;
    }

    @Override
    public void onRemoteDataCallBack(int flag, Object object) {
        // The cast relies on flag 10 carrying an ObjectEty<QiNiuTokenData>.
        if (flag == 10) {
            QiNiuTokenData data = ((ObjectEty<QiNiuTokenData>) object).getBody();
            qiNiuToken = data.getToken();
            fileNameKey = data.getKey();
        } else if (flag == 4) {
            CustomToast.show(this, "修改成功", 1);
            String userJSON = (String) SpUtil.get(Constant.USER, "");
            if (TextUtils.isEmpty(userJSON))
                return;
            UserInfoData userInfoData = JsonUtil.getInstance().jsonToObj(userJSON, UserInfoData.class);
            userInfoData.setNickName(name);
            if (!TextUtils.isEmpty(newImgUrl)) {
                // The upload key is appended to a fixed host prefix to form the stored icon URL.
                userInfoData.setIcon("https://images.example/" + newImgUrl);
            }
            SpUtil.put(Constant.USER, JsonUtil.getInstance().objToJson(userInfoData));
            // Finishing with RESULT_TO_LOGIN passes that code back to the activity that opened
            // this screen.
            setResult(BaseConstant.RESULT_TO_LOGIN);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_info;
    }
}
