/*
 * Lets the user enter a return reason and a note, attach up to four gallery photos, and submit a
 * return request for one order. Each picked photo is decoded, JPEG-compressed and Base64-encoded
 * by bitmapToBase64, then sent at once by uploadBackImg; the server paths of successful uploads
 * collect in backImgPaths, separated by "|". The submit button refuses to act while the uploading
 * counter is above zero, so SaveData runs only after every pending upload has answered. SaveData
 * then posts the order number, both texts, the amount and the joined image paths, and on status
 * 200 hands the order number to the host SubmitOrderActivity. The user id and token come from the
 * "user" shared preferences, and the order number and amount come from the fragment arguments.
 */
package com.alveno.qzmy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.alveno.qzmy.R;
import com.alveno.qzmy.SubmitOrderActivity;
import com.alveno.qzmy.addpter.OrderGridViewAdapter;
import com.alveno.qzmy.modle.ImgModel;
import com.alveno.qzmy.modle.ReturnOfGoodsModel;
import com.alveno.qzmy.utils.SDToast;
import com.alveno.qzmy.utils.UtilsOKHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * A simple {@link Fragment} subclass.
 */
public class SubmitOrderFragment extends BaseFragment {

    private GridView gv;
    private ImageView iv,ivs,iv1,iv2,iv3,image_one,image_two,image_three,image_four;
    private Button btn;
    private TextView tv;
    private String orderNo;
    private String token;
    private int id;
    private EditText sub_et,sub_shuoming;
    private SharedPreferences preferences;
    private OrderGridViewAdapter adapter;
    private PopupWindow pop;
    private StringBuffer sb;
    private OrderGridViewAdapter orderGridViewAdapter;
    private String money;
    // 从相册中选择时 返回结果码
    private static int REQUEST_CODE  = 0x01;
    // 拍照时的 返回结果码
    private static int REQUEST_ORIGINAL  = 0x02;
    /**
     * Used as the index into list when the camera result is previewed; nothing in this class
     * changes it, so it stays 0.
     */
    private int nums;
    private String  paths;
    /**
     * Local file paths of the photos picked so far. The click handlers and onActivityResult stop
     * adding at four, and its size decides which preview slots are shown.
     */
    private List<String> list = new ArrayList<>();
    ImagePicker imagePicker;
    /**
     * Each successful upload appends its server path followed by "|", so the text always ends in a
     * separator that SaveData trims off.
     */
    private StringBuffer backImgPaths = new StringBuffer();
    private String sdPath;       // sd中的路径
    private String picPath;    // 照片的完整路径
    private int[] numss;
    /**
     * Raised before each upload request and lowered in both the success and the failure callback,
     * so it returns to zero even when an upload fails.
     */
    private int uploading; // 未完成的图片上传数

    public SubmitOrderFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.submitorder_view,container,false);
        btn=(Button)view.findViewById(R.id.submit_btn);
        tv=(TextView)view.findViewById(R.id.moneys);
        image_one= (ImageView) view.findViewById(R.id.image_one);
        image_two= (ImageView) view.findViewById(R.id.image_two);
        image_three= (ImageView) view.findViewById(R.id.image_three);
        image_four= (ImageView) view.findViewById(R.id.image_four);
        sb = new StringBuffer();
        iv=(ImageView)view.findViewById(R.id.sub_iv);
        sub_et=(EditText) view.findViewById(R.id.sub_et);
        sub_shuoming=(EditText) view.findViewById(R.id.sub_shuoming);
        if (getActivity().getSharedPreferences("user",Context.MODE_PRIVATE)!=null){
            preferences=getActivity().getSharedPreferences("user",Context.MODE_PRIVATE);
            id = preferences.getInt("id",0);
            token=preferences.getString("token","");
        }
        if (getArguments()!=null){
            orderNo=getArguments().getString("param");
            money=getArguments().getString("money");
            tv.setText(money);
        }
        // The camera intent writes its photo to this fixed file in the external storage root, and
        // the REQUEST_ORIGINAL branch reads it back from the same path.
        sdPath = Environment.getExternalStorageDirectory().getPath();
        picPath = sdPath+ "/temp.png";

        // Only the first slot is visible at the start; each later slot appears once the slot
        // before it holds an image.
        image_two.setVisibility(View.INVISIBLE);
        image_three.setVisibility(View.INVISIBLE);
        image_four.setVisibility(View.INVISIBLE);
        init();
        return view;
    }
    private void init() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submission while an upload is still pending, because back_img would
                // otherwise be built from an incomplete backImgPaths.
                if (uploading > 0) {
                    SDToast.showToast("图片上传中,请稍候");
                    return;
                }
                SaveData();
            }
        });

        // All four slots act the same way: each opens the picker popup unless four images are
        // already held, so tapping a filled slot adds a photo rather than replacing one.
        image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size()!=4){
                    initView();
                }else {
                    SDToast.showToast("您已选择四张图片");
                }
            }
        });
        image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size()!=4){
                    initView();
                }else {
                    SDToast.showToast("您已选择四张图片");
                }
            }
        });
        image_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size()!=4){
                    initView();
                }else {
                    SDToast.showToast("您已选择四张图片");
                }
            }
        });
        image_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list.size()!=4){
                    initView();
                }else {
                    SDToast.showToast("您已选择四张图片");
                }
            }
        });
    }
    /**
     * Builds a new bottom popup on every call. A background drawable combined with focusable and
     * outside-touchable lets a tap outside the popup close it, and a tap on the parent layout or
     * on cancel closes it as well.
     */
    private void initView() {
        pop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
        Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
        // With the camera button hidden, the gallery button below is the only way this popup
        // starts an image pick.
        cameraBtn.setVisibility(View.GONE);
        Button photoBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳 转外 面的相机
                Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile( new File(picPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_ORIGINAL);
                pop.dismiss();
            }
        });
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册中选择
                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                // The picker may return up to four photos per pass, but onActivityResult still
                // caps the running total at four: with three held and four picked, only the first
                // new one is added.
                intent.setPhotoCount(4);
                intent.setShowCamera(true);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is ignored.
        if(resultCode ==Activity.RESULT_OK){
            // Camera route: decodes the photo the camera wrote to picPath, starts its upload, then
            // records the path and previews it.
            if (requestCode == REQUEST_ORIGINAL) {
                FileInputStream fis = null;
                try {
                    Log.e("sdPath2", picPath);
                    fis = new FileInputStream(picPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    String img = bitmapToBase64(bitmap);
                    uploadBackImg(img);
                    list.add(picPath);
                    Glide.with(getActivity()).load(list.get(nums)).into(ivs);
                    orderGridViewAdapter.notifyDataSetChanged(); // 刷新
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    try {
                        pop.dismiss();
                        // The photo picker returns the chosen file paths under this extra key.
                        ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // Each returned path is added to list and uploaded immediately while fewer
                        // than four are held. Once four are held, every remaining path is dropped,
                        // all four slots stop accepting clicks, and a toast is shown for each
                        // dropped path.
                        for (int i = 0; i < paths.size(); i++) {
                            // This branch matches only when the returned selection has exactly the
                            // same text form as the held list and that list is full.
                            if (paths.toString().equals(list.toString())&&list.size()==4){
                                image_two.setClickable(false);
                                image_one.setClickable(false);
                                image_three.setClickable(false);
                                image_four.setClickable(false);
                                SDToast.showToast("您已选择四张图片");
                            }else {
                                if (list.size()<4){
                                    list.add(paths.get(i).toString());
                                    // decodeFile gives a full-size bitmap, which bitmapToBase64
                                    // compresses at quality 100 before uploading.
                                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i).toString());
                                    String img = bitmapToBase64(bitmap);
                                    uploadBackImg(img);
                                }else if (list.size()==4){
                                    image_two.setClickable(false);
                                    image_one.setClickable(false);
                                    image_three.setClickable(false);
                                    image_four.setClickable(false);
                                    SDToast.showToast("您已选择四张图片");
                                    }
                            }

                        }
                        Log.i("csada", list.size() + "--" + paths.size());
                        // Refreshes the previews so that after n images the next slot is revealed
                        // as the free "add" slot. For example, size 2 shows images in slots one
                        // and two, makes slot three visible and keeps slot four hidden; size 4
                        // fills every slot.
                        if (list.size() == 1) {
                            Glide.with(getActivity()).load(list.get(0).toString()).into(image_one);
                            image_two.setVisibility(View.VISIBLE);
                            image_three.setVisibility(View.INVISIBLE);
                            image_four.setVisibility(View.INVISIBLE);
                        } else if (list.size() == 2) {
                            image_two.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(list.get(0).toString()).into(image_one);
                            Glide.with(getActivity()).load(list.get(1).toString()).into(image_two);
                            image_three.setVisibility(View.VISIBLE);
                            image_four.setVisibility(View.INVISIBLE);
                        } else if (list.size() == 3) {
                            image_two.setVisibility(View.VISIBLE);
                            image_three.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(list.get(0).toString()).into(image_one);
                            Glide.with(getActivity()).load(list.get(1).toString()).into(image_two);
                            Glide.with(getActivity()).load(list.get(2).toString()).into(image_three);
                            image_four.setVisibility(View.VISIBLE);
                        } else if (list.size() == 4) {
                            image_two.setVisibility(View.VISIBLE);
                            image_three.setVisibility(View.VISIBLE);
                            image_four.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(list.get(0).toString()).into(image_one);
                            Glide.with(getActivity()).load(list.get(1).toString()).into(image_two);
                            Glide.with(getActivity()).load(list.get(2).toString()).into(image_three);
                            Glide.with(getActivity()).load(list.get(3).toString()).into(image_four);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 100 to the given file name under /sdcard/ and returns
     * the result of compress.
     */
    static boolean saveBitmap2file(Bitmap bmp, String filename) {
        CompressFormat format = CompressFormat.JPEG;
        int quality = 100;
        OutputStream stream = null;
        try {
            stream = new FileOutputStream("/sdcard/" + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bmp.compress(format, quality, stream);
    }
    /**
     * Builds the return request form from the stored credentials, the argument values, both text
     * fields and the uploaded image paths, then posts it.
     */
    private void SaveData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",id+"");
        params.put("user_token",token);
        params.put("order_no",orderNo);
        params.put("cause",sub_et.getText().toString());
        params.put("remark",sub_shuoming.getText().toString());
        // Drops the trailing separator: "a.jpg|b.jpg|" becomes "a.jpg|b.jpg". When no upload has
        // succeeded, the back_img key is left out entirely.
        if (backImgPaths.length()!=0){
            params.put("back_img", backImgPaths.substring(0,backImgPaths.length()-1)+"");
        }
        params.put("act","1");
        params.put("back_no","");
        params.put("back_money",money);
        UtilsOKHttp.getInstance().post("https://shop.example/Qizhuang/Enjoy/back_order_step1", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                com.alveno.qzmy.modle.ReturnOfGoodsModel actModel=com.alibaba.fastjson.JSON.parseObject(result,com.alveno.qzmy.modle.ReturnOfGoodsModel.class);
                SDToast.showToast(actModel.getInfo());
                // The server's info message is shown first in every case; only status 200 moves
                // the host activity on to the seller step with this order number.
                if (actModel.getStatus()==200){
                    SDToast.showToast("提交成功");
                    SubmitOrderActivity sub=(SubmitOrderActivity)getActivity();
                    sub.gotoSellerFragment(orderNo);
                }else {
                    SDToast.showToast(actModel.getInfo());
                }

            }
            @Override
            public void onFail(String failResult) {
            }
        });
    }
    /**
     * Sends one Base64 image as a JPEG data URI. On status 200 the returned path is added to
     * backImgPaths; otherwise only the server's info message appears.
     */
    private void uploadBackImg(String img) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",id+"");
        params.put("user_token",token);
        params.put("back_img","data:image/jpeg;base64,"+img);
        // The counter is raised before the request goes out, so the submit guard already sees this
        // upload before any callback arrives.
        uploading++;
        UtilsOKHttp.getInstance().post("https://shop.example/Qizhuang/Enjoy/back_img_upload", params, new UtilsOKHttp.OKCallback() {
            @Override
            public void onSuccess(String result) {
                uploading--;
                ImgModel actModel = com.alibaba.fastjson.JSON.parseObject(result,ImgModel.class);
                String path = actModel.getData();
                if (actModel.getStatus() == 200) {
                    backImgPaths.append(path+"|");
                    Log.i("usees",backImgPaths.substring(0,backImgPaths.length()-1));
                }
                SDToast.showToast(actModel.getInfo());
            }
            @Override
            public void onFail(String failResult) {
                uploading--;
                SDToast.showToast("图片上传失败");
            }
        });
    }
    /**
     * Returns null when the bitmap is null, for example when a file could not be decoded.
     * Otherwise it returns the JPEG bytes at quality 100 encoded with Base64.DEFAULT, which breaks
     * the text into lines.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
