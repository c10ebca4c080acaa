/*
 * Shows the user's profile (avatar, name, nickname, gender, birthday, home region, phone and
 * email) and lets each row be changed. Every displayed value is reread from SharedPreferences in
 * onResume. Name, nickname, phone and email rows open other activities. Gender, birthday, home
 * region and avatar are edited here and sent through the interactive callback: its request id
 * picks the server call, and on success it writes the new value back to preferences and to the
 * screen. The avatar path runs pick or shoot, then crop, then save, then upload, chained through
 * activity request codes 11, 12 and 13.
 */
package com.fenrotia.resource.ui.person;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.squareup.picasso.Picasso;
import com.fenrotia.resource.R;
import com.fenrotia.resource.common.Constants;
import com.fenrotia.resource.common.UserInfo;
import com.fenrotia.resource.dialog.ChooseGenderDialog;
import com.fenrotia.resource.dialog.ChoosePhotoDialog;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.AreaJavabean;
import com.fenrotia.resource.jsonbean.ModifyPicture;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.AreaData;
import com.fenrotia.resource.utils.DateFormat;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.HttpUtil;
import com.fenrotia.resource.utils.ImageTools;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CircleImageView;
import com.fenrotia.resource.wheel.widget.ArrayWheelAdapter;
import com.fenrotia.resource.wheel.widget.OnWheelChangedListener;
import com.fenrotia.resource.wheel.widget.WheelView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息页面
 *
 */
public class PersonalPagesDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Width and height in pixels requested from the crop activity; together with aspect 1:1 this
     * gives a square 250x250 avatar.
     */
    private static final int outputX = 250;
    private static final int outputY = 250;
    private RelativeLayout rl_icon, rl_name, rl_gender, rl_birthday,rl_nickname,rl_home,rl_phone,rl_email;
    private CircleImageView iv_icon;
    private TextView tv_set_name, tv_set_gender, tv_set_birthday,tv_set_nickname,tv_set_home,tv_set_phone,tv_set_email;
    private ImageView iv_gender;
    /**
     * Time of the last click accepted by isFastDoubleClick; it stays 0 until the first click, so
     * the first tap always passes.
     */
    private long lastClickTime;
    /**
     * Full path of the file the camera is told to write to; it is set in TakePicture and read back
     * when result code 12 arrives.
     */
    private String imgDir = null;
    /**
     * Path of the cropped avatar saved locally; request 0 uploads this file.
     */
    private String imgUrl="";
    /**
     * Indexed by the stored sex value: 0 maps to female and 1 to male, matching what chooseGender
     * sends.
     */
    private String[] SexData = { "女", "男" };
    private DatePickerDialog dialog;
    private DateSetListener mDateSetListener;
    /**
     * Set only by the date dialog's confirm button, so DateSetListener acts on that button and on
     * no other call.
     */
    private boolean isOk = false;
    private boolean isFirstClick;
    /**
     * Region tree copied from AreaData.AREADATA when the region dialog opens; the wheel indices
     * map straight into it.
     */
    private List<AreaJavabean> data;
    private String[] countries;
    /**
     * Per-province city names, where cities[p] lines up with data.get(p).children.
     */
    private String[][] cities;
    /**
     * Wheel positions currently selected; they are saved to preferences on success so the dialog
     * reopens at the same place.
     */
    private int province_num,city_num;
    /**
     * Server ids of the selected province and city, sent by request 4 and compared with the stored
     * ids before sending.
     */
    private String province_id,city_id;
    private String provinceString,cityString;
    @Override
    protected int getCurrentLayoutID() {
        return R.layout.personal_pages_detail_activity;
    }

    @Override
    public void init() {
        // Views must be looked up before initListener attaches click handlers to them, so this
        // order matters.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitleString(getResources().getString(R.string.personal_pages_detail_title));
        rl_icon=(RelativeLayout) findViewById(R.id.rl_icon);
        iv_gender=(ImageView) findViewById(R.id.iv_right_arrow_gender);
        rl_name=(RelativeLayout) findViewById(R.id.rl_name);
        rl_gender=(RelativeLayout) findViewById(R.id.rl_gender);
        rl_birthday=(RelativeLayout) findViewById(R.id.rl_birthday);
        iv_icon=(CircleImageView) findViewById(R.id.iv_icon);
        tv_set_name=(TextView) findViewById(R.id.tv_set_name);
        tv_set_gender=(TextView) findViewById(R.id.tv_set_gender);
        tv_set_birthday=(TextView) findViewById(R.id.tv_set_birthday);
        tv_set_nickname=(TextView) findViewById(R.id.tv_set_nickname);
        rl_nickname=(RelativeLayout) findViewById(R.id.rl_nickname);
        rl_home=(RelativeLayout) findViewById(R.id.rl_home);
        tv_set_phone=(TextView) findViewById(R.id.tv_set_phone);
        tv_set_email=(TextView) findViewById(R.id.tv_set_email);
        tv_set_home=(TextView) findViewById(R.id.tv_set_home);
        rl_phone=(RelativeLayout) findViewById(R.id.rl_phone);
        rl_email=(RelativeLayout) findViewById(R.id.rl_email);
        
    }

    private void initListener() {
        rl_icon.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        iv_gender.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_email.setOnClickListener(this);
    }

    private void initData() {
    }
    @Override
    protected void onResume() {
        // Every value is reloaded on each resume, so anything written to preferences while another
        // screen was open shows up on return. A stored empty string is treated the same as a
        // missing one.
        String birth = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.birth", "未设置");
        if (Tool.isEmpty(birth)) {
            birth = "未设置";
        }
        tv_set_birthday.setText(birth);

        // The sex is stored as a string, "-1" when unset, and parsed here. Any other value indexes
        // SexData, so it must be "0" or "1".
        int no = Integer.valueOf(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.sex", "-1"));
        if (no==-1) {
            tv_set_gender.setText("未设置");
        }else {
            tv_set_gender.setText(SexData[no]);
        }
        
        String iconStr=SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.photo", "");
        
        // An empty photo URL leaves the layout's default image in place.
        if (!iconStr.equals("")) {
            ImageLoader.getInstance().displayImage(iconStr, iv_icon);
        }
        tv_set_name.setText(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.username", "点击设置姓名"));//修改用户姓名
        tv_set_nickname.setText(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.nickname", "点击设置昵称"));//修改用户昵称
        String phone = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.mobile", "未设置");
        if (Tool.isEmpty(phone)) {
            phone = "未设置";
        }
        tv_set_phone.setText(phone);//修改手机号
        String email = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.email", "未设置");
        if (Tool.isEmpty(email)) {
            email = "未设置";
        }
        tv_set_email.setText(email);//修改邮箱
        String home="";
        // The home text is built from the stored names. If a city name exists it shows "province
        // city". If only a province exists it shows the province. Otherwise it shows the unset
        // label.
        if (!Tool.isEmpty(SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.city_name", ""))) {
            home=SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_name", "")+
                    " "+SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.city_name", "");
        }else if (!Tool.isEmpty(SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_name", ""))) {
            home=SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_name", "");
        }else {
            home="未设置";
        }
        tv_set_home.setText(home);//修改所在地
        super.onResume();
    }
    /**
     * Returns true for a tap less than 600 ms after the last accepted one, and does not move
     * lastClickTime in that case. Example: accepted at 1000, a tap at 1400 gives 400 and is
     * ignored, and a tap at 1700 gives 700 and is accepted. A gap of exactly 0 ms also passes.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 600) {

            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every row goes through the double-click filter, so a quick second tap cannot open two
        // dialogs or screens.
        if (!isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.rl_icon:
                    chooseHeadPic();
                    break;
                case R.id.rl_name:
                    startActivity(new Intent().setClass(PersonalPagesDetailActivity.this, PersonalPagesSaveNameActivity.class));
                    break;
                case R.id.rl_nickname:
                    Intent intent=new Intent(this,PersonalPagesSaveActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_gender:
                     // The dialog is opened with the stored sex so it can mark the current choice;
                     // -1 means nothing is stored.
                     chooseGender(Integer.valueOf(SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.sex", "-1")));
                    break;
                case R.id.rl_birthday:
                    dateSet();
                    break;
                case R.id.rl_phone:
                    // Type "0" is passed for the phone row. When the phone shows the unset label,
                    // the email text currently on screen is sent as the account instead.
                    if(!tv_set_phone.getText().toString().equals("未设置")){
                        clickChange("0",tv_set_phone.getText().toString());
                    }else{
                        clickChange("0",tv_set_email.getText().toString());
                    }
                    break;
                case R.id.rl_email:
                    // The email row mirrors the phone row with type "1", falling back to the
                    // displayed phone text when no email is set.
                    if(!tv_set_email.getText().toString().equals("未设置")){
                        clickChange("1",tv_set_email.getText().toString());
                    }else{
                        clickChange("1", tv_set_phone.getText().toString());
                    }
                    
                    break;
                case R.id.rl_home:
                    clickHome();
                    break;
                default:
                    break;
            }
        }
    }

    private void clickHome() {
        // With no region data loaded, the tap only shows a toast and builds an AreaData on a
        // background thread. The dialog can open on a later tap, once AREADATA is no longer null.
        if(AreaData.AREADATA==null){
            ToastCustom.showToast(this, "城市列表获取失败，请稍后再试！", 1900);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new AreaData(getApplicationContext());
                }
            }).start();
        }else{
            dialogArea();
        }
    }
    /**
     * Builds a two-wheel province/city picker from AreaData.AREADATA. It preselects the indices
     * saved after the last successful change and keeps province_id, city_id and the two names in
     * step with the wheels. Confirming sends request 4 only if the selection differs from the
     * stored ids.
     */
    public void dialogArea() {
        isFirstClick = true;
        data = AreaData.AREADATA;
        // Both arrays are sized to the province count, and each province gets its own city array,
        // so a province with no children gets an empty array.
        countries = new String[data.size()];
        cities = new String[data.size()][];
        for (int y = 0; y < data.size(); y++) {
            countries[y] = data.get(y).value;
            int twoTh = data.get(y).children.size();
            String[] two = new String[twoTh];
            for (int t = 0; t < twoTh; t++) {
                two[t] = data.get(y).children.get(t).value;
            }
            cities[y] = two;
        }
        AlertDialog.Builder dialogArea = new AlertDialog.Builder(
                this);
        dialogArea.setNegativeButton(R.string.text_cancle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int id) {
                        dialog.cancel();
                    }
                });
        dialogArea.setPositiveButton(R.string.text_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // The ids stored after the last successful update are compared with the
                        // current selection. If both match, the dialog just closes, with no
                        // progress dialog and no request.
                        String province=SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.province_id", "");
                        String city=SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.UserInfo.city_id", "");
                        if(!province.equals(province_id)||!city.equals(city_id)){
                            DialogUtils.startProgressDialog(PersonalPagesDetailActivity.this);
                            exeRequest(4,null, interactive);
                        }
                    }
                });
        dialogArea.setTitle("请选择城市");
        View vv = LayoutInflater.from(this).inflate(
                R.layout.activity_wheelview_item, null);
        final WheelView wheelView = (WheelView) vv
                .findViewById(R.id.wv_country);
        wheelView.setVisibleItems(5);
        // The province wheel is cyclic, so scrolling past the last province wraps to the first.
        wheelView.setCyclic(true);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(countries));

        final WheelView city = (WheelView) vv.findViewById(R.id.wv_city);
        city.setVisibleItems(5);
        // A province change swaps the city wheel's contents and resets it to the first city.
        // province_num is written before the city wheel changes because the city listener indexes
        // data with it.
        wheelView.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue,
                    int newValue) {
                province_id = data.get(newValue).id;
                province_num = newValue;
                city.setAdapter(new ArrayWheelAdapter<String>(cities[newValue]));

                city.setCurrentItem(0);
                provinceString=data.get(province_num).value;
                // A province with no cities gets an empty city id, so request 4 then sends an
                // empty city.
                if (data.get(province_num).children.size() > 0) {
                    city_id = data.get(province_num).children.get(0).id;
                    cityString= data.get(province_num).children
                            .get(0).value;
                } else {
                    city_id = "";
                }
            }
        });
        city.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(WheelView wheel, int oldValue,
                    int newValue) {
                // The selected city is looked up under the province currently stored in
                // province_num.
                city_id = data.get(province_num).children.get(newValue).id;
                cityString=data.get(province_num).children
                        .get(newValue).value;
                city_num = newValue;
            }
        });
        // Saved indices default to 0, so a first-time user starts at the first province and its
        // first city. Example: saved 2 and 1 show cities[2] with data.get(2).children.get(1)
        // selected.
        province_num = SharedPreferencesUtil.getPrefInt("com.fenrotia.resource.common.UserInfo.province_num", 0);
        city_num = SharedPreferencesUtil.getPrefInt("com.fenrotia.resource.common.UserInfo.city_num", 0);
        
        wheelView.setCurrentItem(province_num);
        city.setAdapter(new ArrayWheelAdapter<String>(cities[SharedPreferencesUtil.getPrefInt("com.fenrotia.resource.common.UserInfo.province_num", 0)]));
        city.setCurrentItem(city_num);
        // The ids and names are set directly from the saved indices, so confirming without
        // touching either wheel sends the saved selection.
        province_id = data.get(province_num).id;
        // A saved province without a city at city_num gets an empty city id and name.
        boolean hasCity = data.get(province_num).children.size() > city_num;
        city_id = hasCity ? data.get(province_num).children.get(city_num).id : "";
        provinceString = data.get(province_num).value;
        cityString = hasCity ? data.get(province_num).children
                .get(city_num).value : "";
        dialogArea.setView(vv);
        dialogArea.show();

    }
    /**
     * 点击改变手机或邮箱
     * @param type
     * @param account
     */
    private void clickChange(String type,String account) {
        Intent intent=new Intent();
        intent.setClass(this, VerifyAccountActivity.class);
        intent.putExtra("com.fenrotia.video.ui.VerifyPhoneActivity.account_type", type);
        intent.putExtra("com.fenrotia.video.ui.VerifyPhoneActivity.account", account);
        startActivity(intent);
    }
    
    /**
     * 设置时间
     */
    private void dateSet() {
        // A new listener and dialog are created on each tap; the start date comes from the
        // birthday shown on screen.
        mDateSetListener = new DateSetListener();
        // getValues(1) is a 1-based month while DatePickerDialog takes a 0-based month, hence the
        // minus 1. For example, "1990-03-05" opens on index 2, which is March.
        dialog = new DatePickerDialog(PersonalPagesDetailActivity.this, mDateSetListener, getValues(0),
                getValues(1) - 1, getValues(2));
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                    isOk = false;
                }
            }
        });
        // The confirm button is replaced so that it sets isOk and calls the listener itself, using
        // the values read from the dialog's DatePicker.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog1, int which) {
                if (which == DatePickerDialog.BUTTON_POSITIVE) {
                    isOk = true;
                    DatePicker datePicker = dialog.getDatePicker();
                    mDateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth());
                }
            }
        });
        // Any key event on the dialog clears isOk and returns false, so the key still gets its
        // normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                isOk = false;
                return false;
            }
        });
        dialog.show();
    }
    
    /**
     * 判断选择的日期是否早于当前日期
     * @param mChooseDate
     * @return boolean
     */
    private boolean isDateAfter(Date mChooseDate) {
        // Returns true only when the parsed date lies before the current moment; today's date at
        // midnight also counts as before.
        if (mChooseDate.before(new Date())) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 选择的日期
     * 
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The flag is cleared on entry, so one press of the confirm button sends at most one
            // request.
            if (isOk) {
                isOk = false;
                String date_year = String.valueOf(year);
                // DatePicker months are 0-based, so 1 is added. Month and day are then padded to
                // two digits. Example: 1990, 2, 5 gives "1990", "03", "05".
                int correctMonth = (monthOfYear + 1);
                String date_month;
                if (correctMonth < 10) {
                    date_month = "0" + correctMonth;
                } else {
                    date_month = String.valueOf(correctMonth);
                }
                String date_day;
                if (dayOfMonth < 10) {
                    date_day = "0" + dayOfMonth;
                } else {
                    date_day = String.valueOf(dayOfMonth);
                }
                // The padded parts are put into the date_show string resource. That same string is
                // parsed by DateFormat.formatDate and sent as the birth value.
                String dateTime = String.format(PersonalPagesDetailActivity.this.getResources().getString(R.string.date_show),
                        date_year, date_month, date_day);
                // Only dates before now are sent, as request 3. A future date shows an error toast
                // and sends nothing.
                if (isDateAfter(DateFormat.formatDate(dateTime))) {
                    exeRequest(3,dateTime , interactive);
                } else {
                    ToastCustom.showToast(PersonalPagesDetailActivity.this, "抱歉，您选择的日期有误！", 1900);
                }

            }
        }
    }

    /**
     * Returns part i of the shown birthday: 0 is the year, 1 the 1-based month and 2 the day. The
     * text is split on "-", so it must hold at least three dash-separated numbers. The unset label
     * is first replaced by today's date from DateFormat.
     */
    private int getValues(int i) {
        String mStrings = tv_set_birthday.getText().toString();
        if (mStrings.equals("未设置")) {
            mStrings = DateFormat.formatDatetoString(new Date());
        }
        int mValue = 0;
        if (mStrings != null && !mStrings.equals("")) {
            mValue = Integer.parseInt(mStrings.split("-")[i]);
        } else {
            // This fallback reads the current date from Calendar and only runs when the text is
            // empty. Calendar months are 0-based, so 1 is added to match the split text.
            Calendar cal = Calendar.getInstance();
            switch (i) {
                case 0:
                    mValue = cal.get(Calendar.YEAR);
                    break;
                case 1:
                    mValue = cal.get(Calendar.MONTH) + 1;
                    break;
                case 2:
                    mValue = cal.get(Calendar.DAY_OF_MONTH);
                    break;
                default:
                    break;
            }
        }
        return mValue;
    }
    private void chooseGender(int sexNum){
        ChooseGenderDialog mChooseGenderDialog = new ChooseGenderDialog(PersonalPagesDetailActivity.this,sexNum, new ChooseGenderDialog.CallBackListener() {

            @Override
            public void clickMan() {
                // Men send 1 and women send 0, the same indices SexData uses, so the success path
                // can index SexData with the value sent.
                exeRequest(2,1,interactive);
            }

            @Override
            public void clickFemale() {
                exeRequest(2,0,interactive);
            }
        });
        mChooseGenderDialog.show();
    }

    /**
     * Opens a chooser whose two callbacks start the camera or the gallery. Both paths end in the
     * same crop and upload steps in onActivityResult.
     */
    private void chooseHeadPic() {
        ChoosePhotoDialog mChoosePhotoDialog = new ChoosePhotoDialog(PersonalPagesDetailActivity.this, new ChoosePhotoDialog.CallBackListener() {
            @Override
            public void clickTackPhoto() {
                TakePicture();
            }
            @Override
            public void clickLocation() {
                PickPicture();
            }
        });
        mChoosePhotoDialog.show();
    }
    private void PickPicture() {
        // The gallery pick returns under request code 11, where the chosen image is resolved to a
        // file path and cropped.
        Intent pickAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickAlbumIntent.setType("image/*");
        startActivityForResult(pickAlbumIntent, 11);
    }

    public void TakePicture() {
        Intent intent;
        try {
            // 使用系统的照相功能取图片
            // 设置图片存放路径
            String imgName = System.currentTimeMillis() + ".jpg";
            String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABC/photo/";
            imgDir = str + imgName;
            // Each shot gets a millisecond-timestamp name under Constants.PHOTO_PATH. imgDir is
            // kept so that result 12 can find the file the camera wrote.
            imgDir = Constants.PHOTO_PATH + imgName;
            FileUtils.isExist(Constants.PHOTO_PATH);
            intent = new Intent("android.media.action.IMAGE_CAPTURE");// 将Action属性设置为摄像跳转到制定位置
            // Passing a file Uri as EXTRA_OUTPUT makes the camera write the full image to imgDir
            // rather than return a thumbnail.
            Uri uri = Uri.fromFile(new File(imgDir));// 将图片存放在SD卡中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Environment.getExternalStorageDirectory().getAbsolutePath();
            startActivityForResult(intent, 12);// 调用系统相机，并返回到拍摄照片状态
        } catch (ActivityNotFoundException anf) {
            // Reached when no activity can handle the capture action; a toast is the only
            // response.
            ToastCustom.showToast(this, R.string.openCameraError, 1900);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is passed as the result code to the superclass; the branch below reads
        // resultCode itself, so cancelled or failed picks, shots and crops are ignored.
        super.onActivityResult(requestCode, requestCode, data);
        if (resultCode == RESULT_OK) {
            // 11：相册，12：拍照，13：裁剪
            switch (requestCode) {
                case 11:
                    try {
                        Uri ppic_uri = data.getData();
                        Cursor cursor = getContentResolver().query(ppic_uri, null, null, null, null);
                        // getColumnIndexOrThrow throws IllegalArgumentException when the provider
                        // has no DATA column. The catch below then prints it and the pick is
                        // dropped.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        cursor.close();
                        Uri urit = Uri.parse("file://" + path);
                        cropImageUri(urit, outputX, outputY, 13);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                case 12:
                    // 判断手机是否有SD卡。
                    String sdState = Environment.getExternalStorageState();
                    // The captured file is cropped only when external storage is mounted. It is
                    // also shown at once, before the crop returns.
                    if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                        Uri urit = Uri.parse("file://" + imgDir);
                        // 剪切图片
                        cropImageUri(urit, outputX, outputY, 13);
                        iv_icon.setImageURI(urit);
                    }
                    break;
                case 13:
                    String photoName=System.currentTimeMillis()+".jpg";
                    // The crop is started with return-data true, so the cropped image comes back
                    // as the "data" extra. Without it, the bitmap passed on is null.
                    Bitmap bitmap = data.getExtras().get("data") == null ? null : (Bitmap) data.getExtras().get("data");
                    ImageTools.savePhotoToSDCard(Constants.PHOTO_PATH, photoName, bitmap);
                    // The bitmap is saved under a new timestamp name. imgUrl points at that file,
                    // which request 0 then uploads as the photo part.
                    imgUrl=Constants.PHOTO_PATH+ photoName;
                    iv_icon.setImageURI(Uri.parse(imgUrl));
                    
                    //上传
                    exeRequest(0,null, interactive);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the camera app's crop action on the given image with a 1:1 aspect and the requested
     * output size. The result arrives in onActivityResult under the given request code.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // return-data puts the cropped bitmap into the result extras, which case 13 reads as
        // "data".
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void LeftTopButtonClick() {
        // The top-left button and the back key both just close the screen.
        finish();
    }

    @Override
    protected void RightTopButtonClick() {

    }

    @Override
    protected void onBackKeyDown() {
        finish();
    }
    /**
     * One callback object serves every request from this screen. The int id picks the action: 0
     * uploads the avatar, 2 sets sex, 3 sets birthday and 4 sets city. Id 1 sends nothing and
     * returns null.
     */
    Interactive interactive=new Interactive() {
        
        // Holds the birthday sent by request 3 until onPostExecute stores and shows it.
        private String dateTime;
        // Holds the sex sent by request 2 so the success branch can store it and index SexData
        // with it.
        private int sexNum=-1;

        @Override
        public void onPreExecute(int id) {
        }

        @Override
        public Object doInBackground(Object obj, int id) {
            
            String reString = null;
            // Each branch builds its form fields from the stored user id and posts to the matching
            // member URL. The raw response string is returned, or null when no branch sent
            // anything.
            if (id==0) {
                
                Map<String, String> params=new HashMap<String, String>();
                new UserInfo();
                params.put("id", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                Map<String, String> paramsFile=new HashMap<String, String>();
                // The avatar goes in the file map under "photo", using the local path of the
                // cropped image.
                paramsFile.put("photo", imgUrl);
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("upHead"),params,paramsFile,"UTF-8");
                Log.i("myLog", "修改头像：：："+reString);
            }else if (id==1) {
                
            }else if (id==2) {
                // The value passed to exeRequest is an Integer here, so it is parsed back from its
                // string form.
                sexNum=Integer.parseInt(obj.toString());
                Map<String, String> params=new HashMap<String, String>();
                new UserInfo();
                params.put("id", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                params.put("sex", obj.toString());
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setSex"),params,null,"UTF-8");
                Log.i("myLog", "设置性别：：："+reString);
            }else if (id==3) {
                dateTime=obj.toString();

                Map<String, String> params=new HashMap<String, String>();
                new UserInfo();
                params.put("id", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                params.put("birth", dateTime);
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setBirth"),params,null,"UTF-8");
                Log.i("myLog", "设置生日：：："+reString);
            }else if (id==4) {
                Map<String, String> params=new HashMap<String, String>();
                new UserInfo();
                // The city call names the user field "uid", unlike the other calls, which use
                // "id". It sends the wheel selection held in province_id and city_id.
                params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", ""));
                params.put("province", province_id);
                params.put("city", city_id);
                reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("setCity"),params,null,"UTF-8");
                Log.i("myLog", "设置城市：：："+reString);
            }
            return reString;
        }

        @Override
        public void onPostExecute(Object obj, int id) {
            // An empty response only closes the progress dialog; nothing is parsed and no message
            // is shown.
            if (Tool.isEmpty(obj)) {
                DialogUtils.DismissProgressDialog();
            }else {
                OneResult re=new OneResult();
                Gson gson=new Gson();
                JsonParser parser=new JsonParser();
                // The response is parsed once as a JsonObject. That object is mapped to OneResult
                // for the status and also handed to updateHeadPic for the photo list.
                JsonObject json=parser.parse(obj.toString()).getAsJsonObject();
                re=gson.fromJson(json, OneResult.class);
                // Result 0 shows the server's content text as a toast. Result 1 applies the
                // change. Any other result only closes the progress dialog.
                if (re.getResult()==0) {
                    ToastCustom.showToast(
                            PersonalPagesDetailActivity.this,
                            re.getContent(), 1900);
                }else if (re.getResult()==1) {
                    if (id==0) {
                        updateHeadPic(json);
                    }else if (id==1) {
                    }else if (id==2) {
                        // The server accepted the change, so the stored sex and the label are
                        // updated from the value sent. HttpUtil.setIntegral is then called with 5.
                        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex",sexNum+"");
                        tv_set_gender.setText(SexData[sexNum]);
                        //性别完善奖励经验值
                        HttpUtil.setIntegral(5,PersonalPagesDetailActivity.this);
                    }else if (id==3) {
                        // The confirmed birthday string is stored and shown in the same form that
                        // getValues later splits.
                        SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth",dateTime);
                        tv_set_birthday.setText(dateTime);
                        //生日完善奖励经验值
                        HttpUtil.setIntegral(5, PersonalPagesDetailActivity.this);
                    }else if (id==4) {
                        // The ids, wheel indices and names are all stored together. This lets the
                        // next region dialog reopen at this selection and lets onResume rebuild
                        // the home text.
                        SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_id",province_id);
                        SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_id",city_id);
                        SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.province_num",province_num);
                        SharedPreferencesUtil.setPrefInt("com.fenrotia.resource.common.UserInfo.city_num",city_num);
                        SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.province_name",provinceString);
                        SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.UserInfo.city_name",cityString);
                        tv_set_home.setText(provinceString+" "+cityString);
                    //City完善奖励经验值
                    HttpUtil.setIntegral(5, PersonalPagesDetailActivity.this);
                    }
                }
                DialogUtils.DismissProgressDialog();
            }
        }

        @Override
        public void onCancelled(int id) {
        }
    };
    /**
     * 修改头像后，反馈
     * @param json
     */
    private void updateHeadPic(JsonObject json) {
        // Reads the "querry" array from the response into ModifyPicture items; only the first item
        // is used.
        List<ModifyPicture> listtemp = JsonUtils.fromJson(json.getAsJsonArray("querry").toString(),
                new TypeToken<List<ModifyPicture>>() {});
        // If the list is empty, neither the image nor the stored URL changes, and
        // HttpUtil.setIntegral is not called.
        if (!Tool.isEmpty(listtemp)) {
            // 更新本地缓存
            Picasso.with(this).load(listtemp.get(0).getPhoto()).into(iv_icon);
            // The server's photo URL replaces the stored one, so onResume loads the new avatar
            // with ImageLoader.
            SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo", listtemp.get(0).getPhoto());
            //修改头像奖励经验值
            HttpUtil.setIntegral(6, PersonalPagesDetailActivity.this);
        }
    }
}
