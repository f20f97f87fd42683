/*
 * Lets a user create or edit a delivery address: receiver, mobile number, a province/city/district
 * region chosen from a three-level picker, a detail line and a default flag. initView reads the
 * intent extras, a ListBean and a type flag (0 add, 1 edit), and fills the form through initDate.
 * The cityId array carries the three region ids from the stored item or from the picker to the
 * save request, and options keeps the picker's last positions between openings. The title's right
 * button validates the form and calls addressAdd, and the bottom button deletes through
 * delAddress; on success both set a result code read from a string resource and finish. The
 * contact-book link asks for READ_CONTACTS, opens the phone picker and copies the chosen number
 * into the mobile field.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AddressBean;
import com.brameria.intelligentCommunity.bean.ProvinceBean;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.GetJsonDataUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AddAdressActivity extends BaseActivity {


    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.ed_address_detail)
    ClearEdit edAddressDetail;
    @BindView(R.id.ed_receiver)
    EditText edReceiver;
    @BindView(R.id.ed_mobile)
    EditText edMobile;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;
    /**
     * Zero-based positions of province, city and district in the picker lists; they persist
     * between picker openings, so a stored id that matches nothing leaves the previous position in
     * place.
     */
    final int[] options = new int[3];
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_book)
    TextView tvAddressBook;
    //三级联动效果
    private AddressBean.ListBean mItem;
    /**
     * Province, city and district ids as strings, passed to addressAdd; filled by initDate from
     * the edited item or by the picker callback.
     */
    final String[] cityId = new String[3];
    /**
     * 0 for add, 1 for edit; it sets the title, the delete button's visibility and which request
     * addressAdd sends.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
    }

    //UI
    private void initDate(AddressBean.ListBean item) {
        btnCommit.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        setSimpleTitle(type == 0 ? "添加收货地址" : "编辑收货地址");
        if (item != null) {
            edReceiver.setText(item.getReceiver());
            edMobile.setText(item.getMobile());
            edAddressDetail.setText(item.getAddressSuffix());
            tvAddress.setText(item.getAddressPrefix());
            // Only an isDefault of 1 checks the box; any other value leaves it unchecked.
            cbDefault.setChecked(item.getIsDefault() == 1 ? true : false);
            cityId[0] = item.getProvinceId() + "";
            cityId[1] = item.getCityId() + "";
            cityId[2] = item.getDistrictId() + "";
        }
    }

    @Override
    public void initView() {
        // Binding must come first, because the button and title calls below, and initDate, use the
        // bound fields. Without extras initDate is not called, so type stays 0, mItem stays null
        // and the title is not set here.
        ButterKnife.bind(this);
        setSimpleRinght("完成");
        btnCommit.setText("删除地址");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItem = bundle.getParcelable("ListBean");
            type = bundle.getInt("type");//0:添加  1:编辑
            initDate(mItem);
        }
    }

    @OnClick({R.id.tv_address_book, R.id.tv_right,
            R.id.tv_address, R.id.ed_address_detail, R.id.btn_commit, R.id.iv_back})
    public void onViewClicked(View view) {
        // One handler for every bound clickable view, dispatched on the view id; a click on the
        // detail field falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_address_book:
                getRedaPermission();
                break;
            case R.id.ed_address_detail:
                break;
            case R.id.tv_address:
                // Closes the soft keyboard, then opens the region picker.
                hideSoftInput();
                showPickerView();
                break;
            case R.id.btn_commit:
                if (!TextUtils.isEmpty(mItem.getMrid() + "")) {
                    delAddress(mItem.getMrid() + "");
                }
                break;
            case R.id.tv_right:
                //完成
                String name = edReceiver.getText().toString();
                String phone = edMobile.getText().toString();
                String addressShipping = tvAddress.getText().toString();
                String addressDetails = edAddressDetail.getText().toString();
                // Validation stops at the first failing field with a toast, in this order:
                // receiver, mobile present, mobile format via Utils.isPhone, region text, detail
                // text.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请填写收货人");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填手机号");
                    return;
                }
                if (!Utils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(addressShipping)) {
                    ToastUtils.showShort("请填写地址");
                    return;
                }
                if (TextUtils.isEmpty(addressDetails)) {
                    ToastUtils.showShort("请填写详细地址地址");
                    return;
                }

                // Add sends type 0 with an empty mrid; edit sends type 1 with the item's mrid. The
                // checkbox goes as "1" or "0". A type other than 0 or 1 sends nothing.
                if (type == 0) {
                    addressAdd(0, "", name, phone, addressShipping, addressDetails, cityId[0] + "", cityId[1] + "", cityId[2], cbDefault.isChecked() ? "1" : "0");
                } else if (type == 1) {
                    addressAdd(1, mItem.getMrid() + "", name, phone, addressShipping, addressDetails, cityId[0] + "", cityId[1] + "", cityId[2], cbDefault.isChecked() ? "1" : "0");
                }
                break;
            case R.id.iv_back:
                // The dialog's negative callback closes the screen without saving; the positive
                // callback does nothing.
                showSimpleDialog("确定退出吗", "退出", "继续编写",
                        new OnSimpleDialogListener() {
                            @Override
                            public void onPositiveListener() {
                            }

                            @Override
                            public void onNegativeListener() {
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks for confirmation first; only the dialog's positive callback sends the delete request
     * for mrid. On success it sets the result code and finishes so the opening screen receives the
     * result; onErrorListener does nothing, so the form stays open.
     */
    private void delAddress(String mrid) {
        showSimpleDialog("确定要删除这条地址吗", "不删除", "确定",
                new OnSimpleDialogListener() {
                    @Override
                    public void onPositiveListener() {
                        //网络请求
                        apiManager.delAddress(mrid, new OnSubscribeListener() {

                            @Override
                            public void onSucceedListener(BaseResponse response) {
                                // Any errorCode other than "000000" shows the server's msg and
                                // keeps the screen open.
                                if (!"000000".equals(response.errorCode)) {
                                    ToastUtils.showShort(response.msg);
                                    return;
                                }
                                ToastUtils.showShort("删除成功");
                                // The result code is kept as a string resource and parsed with
                                // Integer.parseInt, so that resource must hold a plain integer or
                                // this line throws NumberFormatException.
                                setResult(Integer.parseInt(getResources().getString(R.string.resultCode)));
                                finish();
                            }

                            @Override
                            public void onErrorListener() {

                            }
                        });
                    }

                    @Override
                    public void onNegativeListener() {

                    }
                });
    }

    /**
     * Sends the add or edit request; type and mrid choose between them, and province, city and
     * districtId carry the ids from cityId. The presence checks repeat here with one toast for the
     * first empty value, but the mobile format is not checked again.
     */
    private void addressAdd(int type, String mrid, String receiver, String mobile,
                            String tvAddress, String addressDetails, String province,
                            String city, String districtId, String isDefault) {
        if (TextUtils.isEmpty(receiver)) {
            ToastUtils.showShort("请填写收货人");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请填写手机");
        } else if (TextUtils.isEmpty(tvAddress)) {
            ToastUtils.showShort("请填写地址");
        } else if (TextUtils.isEmpty(addressDetails)) {
            ToastUtils.showShort("请填写详细地址");
        } else {
            apiManager.addressAdd(type, mrid, receiver,
                    mobile, tvAddress, addressDetails, province, city, districtId, isDefault,
                    new OnSubscribeListener() {

                        @Override
                        public void onSucceedListener(BaseResponse response) {
                            // Same success rule as delAddress: only "000000" sets the result and
                            // finishes, any other code shows msg.
                            if (!"000000".equals(response.errorCode)) {
                                ToastUtils.showShort(response.msg);
                                return;
                            }
                            setResult(Integer.parseInt(getResources().getString(R.string.resultCode)));
                            finish();
                        }

                        @Override
                        public void onErrorListener() {

                        }
                    });
        }
    }

    /**
     * RxPermissions prompts for READ_CONTACTS when needed and, through requestEach, emits one
     * Permission per requested name, here just one. Granted opens the phone picker; denied with a
     * rationale only logs; denied without one offers a dialog that leads to the app's settings
     * page.
     */
    public void getRedaPermission() {
        RxPermissions rxPermission = new RxPermissions(AddAdressActivity.this);
        rxPermission.requestEach(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // `permission.name` is granted !
                            Log.e("AddAdressActivity", permission.name + " is granted.");

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // This MIME type lists phone entries rather than whole contacts, so
                            // the returned Uri points at a single number row that onActivityResult
                            // can query for its NUMBER column.
                            intent.setType("vnd.android.cursor.dir/phone_v2");
                            // The request code is parsed from R.string.requestCode, the same
                            // resource onActivityResult checks, so the two always agree.
                            startActivityForResult(intent, Integer.parseInt(getResources().getString(R.string.requestCode)));


                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            Log.e("AddAdressActivity", permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Log.e("AddAdressActivity", permission.name + " is denied.");
                            showSimpleDialog("您没有允许超级社区访问您的通讯录", "取消", "去设置",
                                    new OnSimpleDialogListener() {
                                        @Override
                                        public void onPositiveListener() {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            // The "package:" Uri opens the details page of this
                                            // app itself.
                                            intent.setData(Uri.parse("package:" + getPackageName()));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegativeListener() {

                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The number of the contact picked in the address book fills the mobile field.
        if (requestCode == Integer.parseInt(getResources().getString(R.string.requestCode)) && resultCode == RESULT_OK && data != null) {
            // Only the NUMBER column is requested and only the first row is read; the cursor is
            // closed whether or not a row was found.
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    edMobile.setText(cursor.getString(0));
                }
                cursor.close();
            }
        }
    }

    /**
     * Reloads the region lists, searches them for the ids in cityId to preselect the current
     * region, then builds and shows a three-level picker. Example: if cityId[0] matches the
     * province at index 4 and cityId[1] the city at index 2 of that province, options becomes [4,
     * 2, k] with k the matching district's index.
     */
    private void showPickerView() {// 弹出选择器

        initJsonData();
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).getProvinceId().equals(cityId[0])) {
                options[0] = i;
                List<ProvinceBean.ProvincesBean.CitysBean> secondLevel = options2Items.get(i);

                for (int j = 0; j < secondLevel.size(); j++) {
                    ProvinceBean.ProvincesBean.CitysBean secondBean = secondLevel.get(j);
                    // The districts are read from the CitysBean itself; initJsonData puts these
                    // same lists into options3Items, so index k is valid for both.
                    List<ProvinceBean.ProvincesBean.CitysBean.DistrictsBean> thirdLevel = secondBean.getDistricts();
                    if (secondBean.getCityId().equals(cityId[1])) {
                        options[1] = j;
                        for (int k = 0; k < thirdLevel.size(); k++) {
                            if (thirdLevel.get(k).getDistrictId().equals(cityId[2])) {
                                options[2] = k;
                            }
                        }
                    }
                }

            }

        }
        // Runs when the user confirms: stores the three positions in options and the matching ids
        // in cityId, then builds the label from the province, city and district names.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddAdressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options11, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                options[0] = options11;
                options[1] = option2;
                options[2] = options3;
                if (options1Items.size() > 0) {
                    tx = options1Items.get(options11).getProvinceName();
                }

                cityId[0] = options1Items.get(options11).getProvinceId();
                cityId[1] = options2Items.get(options11)
                        .get(option2).getCityId();
                cityId[2] = options3Items.get(options11).get(option2)
                        .get(options3).getDistrictId();

                String tx2 = "";
                if (options2Items.size() > 0
                        && options2Items.get(options11).size() > 0) {
                    tx2 = options2Items.get(options11)
                            .get(option2).getCityName();
                }

                String tx3 = "";
                if (options2Items.size() > 0
                        && options3Items.get(options11).size() > 0
                        && options3Items.get(options11).get(option2).size() > 0) {
                    tx3 = options3Items.get(options11).get(option2)
                            .get(options3).getDistrictName();
                }

                // A district named "其他" is left out of the label, so the text ends at the city
                // name; its id in cityId[2] is still kept.
                if (tx3.equals("其他")) {
                    tx3 = "";
                }

                String address = tx + tx2 + tx3;

                tvAddress.setText(address);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The three lists must stay index-aligned: options2Items.get(p) is the city list of
        // province p, and options3Items.get(p).get(c) is the district list of city c in it.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        // Applies the positions found above, or those kept from the last choice.
        pvOptions.setSelectOptions(options[0], options[1], options[2]);
        pvOptions.show();
    }

    /**
     * Picker data rebuilt on every showPickerView call: provinces, each province's city list, and
     * for each province one district list per city.
     */
    private List<ProvinceBean.ProvincesBean> options1Items = new ArrayList<>();
    private List<List<ProvinceBean.ProvincesBean.CitysBean>> options2Items = new ArrayList<>();
    private List<List<List<ProvinceBean.ProvincesBean.CitysBean.DistrictsBean>>> options3Items = new ArrayList<>();

    /**
     * Parses the asset file address.json with fastjson into a ProvinceBean and flattens it into
     * the three aligned lists. Example: a province with cities A and B holding 3 and 5 districts
     * adds one province entry, the list [A, B] to options2Items and [[3 districts], [5 districts]]
     * to options3Items.
     */
    public void initJsonData() { //解析数据
        // 每次重新加载前清空，避免重复添加
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();

        String JsonData = new GetJsonDataUtil().getJson(this, "address.json");//获取assets目录下的json文件数据

        /**
         * 添加省份数据
         */
        ProvinceBean provinceBean = JSONObject.parseObject(JsonData, ProvinceBean.class);//解析
        List<ProvinceBean.ProvincesBean> provinces = provinceBean.getProvinces();
        /**
         * 添加城市数据
         */
        for (int i = 0; i < provinces.size(); i++) {//遍历省份
            Log.e("initJsonData","initJsonData: "+provinces.get(i).getProvinceName());
            options1Items.add(provinces.get(i));//添加省份

            List<List<ProvinceBean.ProvincesBean.CitysBean>> CityList = new ArrayList<>();//该省的城市列表（第二级）
            List<List<ProvinceBean.ProvincesBean.CitysBean.DistrictsBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            List<ProvinceBean.ProvincesBean.CitysBean> citys = provinces.get(i).getCitys();
            // CityList holds only this province's one city list, so the addAll below appends
            // exactly one entry per province.
            CityList.add(citys);//添加城市

            List<List<ProvinceBean.ProvincesBean.CitysBean.DistrictsBean>> City_AreaList;
            //添加区
            for (int c = 0; c < citys.size(); c++) {
                // Each pass wraps one city's district list in a fresh one-element list and appends
                // it, giving Province_AreaList one district list per city, in city order.
                City_AreaList = new ArrayList<>();
                City_AreaList.add(citys.get(c).getDistricts());
                Province_AreaList.addAll(City_AreaList);
            }

            //添加城市数据
            options2Items.addAll(CityList);

            // Lands at the same index as this province in options1Items.
            options3Items.add(Province_AreaList);
        }
    }

}
