/*
 * Profile screen for the logged-in user: it shows the login name and stored photo, saves a
 * nickname, opens password reset, and replaces the profile photo from the gallery or the camera.
 * The login name comes from shared preferences under "userLogin", and the photo path is stored
 * under that login plus "_photo". The nickname field starts as the login's part before "@" and is
 * replaced by Content.userinfo's nickname when one is set. A picked or captured image is
 * downsampled, written compressed to test2.jpg under external storage and uploaded. Only after a
 * successful upload is the bitmap written to test.jpg and its path recorded; a failure restores
 * the previously stored photo.
 */
package com.branoro.ai.aircondition.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mideaoem.api.response.UserIconResponse;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.utils.ImageUtils;
import com.example.mideatest.network.Content;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.residential.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AboutMeActivity extends BaseActivity {

    private EditText et_nicheng;
    private TextView tv_emaillogin;
    private ImageView user_photo;
    /**
     * File path of the picked gallery image, read from the media store's DATA column in
     * onActivityResult.
     */
    private String path;
    private AlertDialog dialog;
    private final String IMAGE_TYPE = "image/*";
    /**
     * The two request codes must differ, because onActivityResult uses them to tell a gallery pick
     * from a camera shot.
     */
    private final int IMAGE_CODE = 220;    //这里的IMAGE_CODE是自己任意定义的
    private final int CAMERA_REQUEST = 1;
    /**
     * Root of external storage; the photo files written in onActivityResult and in response sit in
     * a folder under it.
     */
    String path_sd = Environment.getExternalStorageDirectory().toString();
    /**
     * Last decoded image; onActivityResult sets it, and the upload success callbacks write it to
     * test.jpg.
     */
    Bitmap bm = null;
    /**
     * Created in onCreate; SDK callbacks post to it so that toasts and photo updates run on the
     * main thread.
     */
    private Handler UIHandler;

    /**
     * Handles an upload result given as a BaseMessage. Code 0 is success: test.jpg is replaced
     * with bm's bytes and its path is recorded for the current login. Any other code shows the
     * message and reloads the stored photo.
     */
    UserIconResponse response = new UserIconResponse() {
        @Override
        public void notifyData(BaseMessage mBaseMessage, String mS) {
            hideLoad();
            if (mBaseMessage.getCode() == 0) {//成功
                // The old file is deleted first, so the save writes a fresh file.
                File ff = new File(path_sd + "/midea/test.jpg");
                if (ff.isFile() && ff.exists()) {
                    ff.delete();
                }
                try {
                    //在sd卡存储好后，保存到sp
                    ImageUtils.saveImage(path_sd + "/midea/test.jpg", ImageUtils.bitmap2Bytes(bm));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String username = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                // The key is the login name plus "_photo", so each login keeps its own photo path;
                // with no stored login the default "0" serves as the name.
                SharedPreferencesTool.saveStringBySharedPreferences(AboutMeActivity.this, username + "_photo", path_sd + "/midea/test.jpg");
            } else {//失败
                Toast.makeText(getApplicationContext(), mBaseMessage.toString(), Toast.LENGTH_LONG).show();

                String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                String photo_path = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, email_login_name + "_photo", "");
                if (!photo_path.equals("")) {
                    Uri uri = Uri.parse(photo_path);
                    user_photo.setImageURI(uri);//imageview转换图像
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);

        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.Me);
        // 设置右键编辑按钮
        initTopRight(true, 1, R.string.save);

        // Overrides dispatchMessage rather than handleMessage. After super runs, every message
        // hides the loading indicator; what 0 then shows its String as a toast, and what 2 shows
        // its Bitmap as the photo.
        UIHandler = new Handler() {


            @SuppressWarnings("unused")
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                hideLoad();
                switch (msg.what) {
                    case 0:
                        Toast.makeText(AboutMeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 2://设置用户头像
                        Bitmap bitmap = (Bitmap) msg.obj;
                        user_photo.setImageBitmap(bitmap);
                        break;
                }
            }
        };
        setview();
    }

    //设置view
    private void setview() {

        RelativeLayout pwd_layout = (RelativeLayout) findViewById(R.id.layout_pwd);
        //1.修改密码按钮
        pwd_layout.setOnClickListener(this);
        //2.用户头像
        user_photo = (ImageView) findViewById(R.id.userIcon);
        user_photo.setOnClickListener(this);
        //3.修改信息
        et_nicheng = (EditText) findViewById(R.id.et_nicheng);

        //4.登录账号
        tv_emaillogin = (TextView) findViewById(R.id.tv_emaillogin);
        // Falls back to "0" when no login is stored, so the photo key becomes "0_photo".
        String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(this, "userLogin", "0");
        String photo_path = SharedPreferencesTool.getStringBySharedPreferences(this, email_login_name + "_photo", "");
        tv_emaillogin.setText(email_login_name);
        // An empty stored path leaves the layout's default image in place.
        if (!photo_path.equals("")) {
            Uri uri = Uri.parse(photo_path);
            user_photo.setImageURI(uri);//imageview转换图像
        }
        // indexOf gives -1 when there is no '@'; with one, a login like "abc@x" starts the
        // nickname field as "abc".
        int username_index = email_login_name.indexOf("@");
        // 没有"@"时使用完整的登录名
        String username = username_index >= 0 ? email_login_name.substring(0, username_index) : email_login_name;
        Log.d("tag", "username=" + username);
        et_nicheng.setText(username);

        // A non-empty server nickname overrides the one derived from the login.
        if (Content.userinfo != null && !Content.userinfo.getNickName().equals("")) {
            Log.d("tag", "Content.userinfo.getNickName()=" + Content.userinfo.getNickName());
            et_nicheng.setText(Content.userinfo.getNickName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //标题栏
            case R.id.layout_top_left:
                // Back opens HomeActivity before finishing, so leaving this screen lands on the
                // home screen.
                Intent intn = new Intent(this, HomeActivity.class);
                startActivity(intn);
                finish();
                break;
            //保存按钮
            case R.id.layout_top_right_text:
                if (TextUtils.isEmpty(et_nicheng.getText().toString())) {
                    Toast.makeText(this, R.string.Pleaseinputfullname, Toast.LENGTH_LONG).show();
                } else if (et_nicheng.getText().toString().length() > 20) {
                    Toast.makeText(this, R.string.Usernamecantexceed20characters, Toast.LENGTH_LONG).show();
                } else {
                    // With no current user, the save is skipped without any message.
                    if (Content.currUser != null) {//已登录用户
                        // The nickname is sent with true and four empty strings for the other
                        // profile fields.
                        showLoad();
                        ((MSmartUserManager) (MSmartSDK.getInstance().getSDKManager("userManager"))).modifyUserInfo(et_nicheng.getText().toString(),
                                true, "", "", "", "", new MSmartCallback() {
                                    @Override
                                    public void onComplete() {
                                        // On success, the cached user info and the "username"
                                        // preference take the field's text as it is when the
                                        // callback runs, and the toast goes through UIHandler.
                                        Content.userinfo.setNickName(et_nicheng.getText().toString());
                                        String des = getResources().getString(R.string.UpdateSuccess);
                                        UIHandler.obtainMessage(0, des).sendToTarget();
                                        SharedPreferencesTool.put(AboutMeActivity.this, "username", et_nicheng.getText().toString());
                                    }

                                    @Override
                                    public void onError(MSmartErrorMessage mSmartErrorMessage) {
                                        UIHandler.obtainMessage(0, StringUtils.errorCodeToString(mSmartErrorMessage.getSubErrorCode())).sendToTarget();
                                    }
                                });
                    }
                }
                break;
            //修改密码按钮
            case R.id.layout_pwd:
                Intent rerievePassword = new Intent(this, ResetPasswordActivity.class);
                startActivity(rerievePassword);
                break;
            //点击头像按钮
            case R.id.userIcon:
                // The dialog is kept in the field so the album, camera and cancel clicks that
                // follow in this onClick can close it.
                View view = View.inflate(this, R.layout.dialog_for_me, null);
                dialog = new AlertDialog.Builder(this).setView(view).create();
                dialog.show();
                //1.从相册选取
                TextView tv_From_the_album = (TextView) view.findViewById(R.id.From_the_album);
                tv_From_the_album.setOnClickListener(this);
                //2.拍照
                TextView tv_Take_picture = (TextView) view.findViewById(R.id.Take_picture);
                tv_Take_picture.setOnClickListener(this);

                //3.取消
                TextView tv_Cancel = (TextView) view.findViewById(R.id.Cancel);
                tv_Cancel.setOnClickListener(this);


                break;
            //dialog取消按钮
            case R.id.Cancel:
                dialog.cancel();
                break;
            //dialog从相册选取按钮
            case R.id.From_the_album:
                dialog.cancel();
                // Opens a chooser over a pick from the external image store, and the result comes
                // back with IMAGE_CODE.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getAlbum.setType(IMAGE_TYPE);
                startActivityForResult(Intent.createChooser(getAlbum, "Pick any photo"), IMAGE_CODE);
                break;
            //dialog拍照按钮
            case R.id.Take_picture:
                dialog.cancel();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //调用相机
                try {
                    // The camera writes the shot to takePhoto.jpg instead of returning it in the
                    // result Intent, which is why the CAMERA_REQUEST branch reads that file.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path_sd + "/midea/takePhoto.jpg")));
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            if (requestCode == IMAGE_CODE) {//从相册获取图片
                Log.d("tag", "IMAGE_CODE");
                try {
                    // 获得图片的uri
                    Uri originalUri = data.getData();

                    // The picked item's URI is turned into a file path through the DATA column
                    // because the decoders below need a path; only the first row is read.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MediaStore.Images.Media.query(resolver, originalUri, proj);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    Log.d("tag", "path1=" + path);

                    // 由图片文件的路径获得Bitmap对象
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This first pass only fills opts.outWidth and opts.outHeight and returns no
                    // bitmap.
                    opts.inJustDecodeBounds = true;
                    bm = BitmapFactory.decodeFile(path, opts);

                    int w = opts.outWidth;
                    int h = opts.outHeight;

                    // The sample size is the larger of width/320 and height/240 in integer
                    // division. For example, 1600x900 gives max(5, 3) = 5 and decodes to 320x180,
                    // while 200x100 gives 0, which BitmapFactory treats as no downsampling.
                    opts.inSampleSize = (w / 320 > h / 240) ? w / 320 : h / 240;
                    opts.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeFile(path, opts);

                    user_photo.setImageBitmap(bm);
                    // The compressed upload copy goes to test2.jpg, apart from test.jpg, which
                    // holds the last accepted photo.
                    File ff = new File(path_sd + "/midea/test2.jpg");
                    if (ff.isFile() && ff.exists()) {
                        ff.delete();
                    }
                    // If the save throws, the outer catch skips the upload.
                    ImageUtils.saveImage(path_sd + "/midea/test2.jpg", ImageUtils.compressImage2Bytes(bm));

                    // Uploads test2.jpg. Success replaces test.jpg with bm and stores its path;
                    // failure shows the sub error text and reloads the stored photo.
                    showLoad();

                    ((MSmartUserManager) (MSmartSDK.getInstance().getSDKManager("userManager"))).
                            uploadUserProfilePhoto(path_sd + "/midea/test2.jpg", new MSmartDataCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle data) {
                                    hideLoad();
                                    File ff = new File(path_sd + "/midea/test.jpg");
                                    if (ff.isFile() && ff.exists()) {
                                        ff.delete();
                                    }
                                    try {
                                        ImageUtils.saveImage(path_sd + "/midea/test.jpg", ImageUtils.bitmap2Bytes(bm));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The path is stored only after the upload succeeds, so the
                                    // saved photo matches what the server accepted.
                                    String username = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                                    SharedPreferencesTool.saveStringBySharedPreferences(AboutMeActivity.this, username + "_photo", path_sd + "/midea/test.jpg");

                                }

                                @Override
                                public void onError(MSmartErrorMessage errorMessage) {
                                    hideLoad();

                                    Toast.makeText(getApplicationContext(), StringUtils.errorCodeToString(errorMessage.getSubErrorCode()), Toast.LENGTH_LONG).show();

                                    String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                                    String photo_path = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, email_login_name + "_photo", "");
                                    // The image view already shows the new bitmap, so an error
                                    // switches it back to the last stored photo if there is one.
                                    if (!photo_path.equals("")) {
                                        Uri uri = Uri.parse(photo_path);
                                        user_photo.setImageURI(uri);//imageview转换图像
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAMERA_REQUEST) {//获取照相后获取图片
                // Same two-pass downsampling as the gallery branch, applied to the file the camera
                // wrote.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
        bm = BitmapFactory.decodeFile(path_sd + "/midea/takePhoto.jpg", opts);

        int w = opts.outWidth;
        int h = opts.outHeight;

        opts.inSampleSize = (w / 320 > h / 240) ? w / 320 : h / 240;
        opts.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(path_sd + "/midea/takePhoto.jpg", opts);

                user_photo.setImageBitmap(bm);
                try {
                    File ff = new File(path_sd + "/midea/test2.jpg");
                    if (ff.isFile() && ff.exists()) {
                        ff.delete();
                    }
                    // From here on the camera branch repeats the gallery branch's save and upload;
                    // only an IOException from the save is caught.
                    ImageUtils.saveImage(path_sd + "/midea/test2.jpg", ImageUtils.compressImage2Bytes(bm));

                    showLoad();

                    ((MSmartUserManager) (MSmartSDK.getInstance().getSDKManager("userManager"))).
                            uploadUserProfilePhoto(path_sd + "/midea/test2.jpg", new MSmartDataCallback<Bundle>() {
                                @Override
                                public void onComplete(Bundle data) {
                                    hideLoad();
                                    File ff = new File(path_sd + "/midea/test.jpg");
                                    if (ff.isFile() && ff.exists()) {
                                        ff.delete();
                                    }
                                    try {
                                        ImageUtils.saveImage(path_sd + "/midea/test.jpg", ImageUtils.bitmap2Bytes(bm));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String username = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                                    SharedPreferencesTool.saveStringBySharedPreferences(AboutMeActivity.this, username + "_photo", path_sd + "/midea/test.jpg");

                                }

                                @Override
                                public void onError(MSmartErrorMessage errorMessage) {
                                    hideLoad();

                                    Toast.makeText(getApplicationContext(), StringUtils.errorCodeToString(errorMessage.getSubErrorCode()), Toast.LENGTH_LONG).show();

                                    String email_login_name = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, "userLogin", "0");
                                    String photo_path = SharedPreferencesTool.getStringBySharedPreferences(AboutMeActivity.this, email_login_name + "_photo", "");
                                    if (!photo_path.equals("")) {
                                        Uri uri = Uri.parse(photo_path);
                                        user_photo.setImageURI(uri);//imageview转换图像
                                    }
                                }
                            });

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Downloads an image from urlString with a 5 second connect timeout, decodes it and saves it
     * as path + filename, creating path's folders first if they are absent. path and filename are
     * joined without a separator, so path should end with one. Network and I/O errors are thrown
     * to the caller.
     */
    public void downloadphoto(String urlString, String path, String filename) throws Exception {
        Log.d("tag", "download...");

        //通过网络url生成一个url对象
        URL url = new URL(urlString);
        //通过url的openconnection方法创建一个连接对象
        URLConnection con = url.openConnection();
        con.setConnectTimeout(5000);
        InputStream is = con.getInputStream();
        File sf = new File(path);
        if (!sf.exists()) {    //判断文件夹在不存在。
            sf.mkdirs();        //自己创建一个目录。
        }

        Bitmap bbo = BitmapFactory.decodeStream(is);
        is.close();
        ImageUtils.saveImage(path + filename, ImageUtils.bitmap2Bytes(bbo));
        Log.d("tag", "ok");

    }

}
