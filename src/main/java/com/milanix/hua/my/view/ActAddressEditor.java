/*
 * Form for creating, editing or deleting one address. The launch extra "key" chooses the mode:
 * "new", or anything else for edit. The optional address pre-fills the fields and supplies the id
 * for update and delete. Province, city and area come from CYJAdSelector and are kept in three
 * fields rather than read back from the text view. Saving or deleting calls
 * AddressPresent.operateAddress, and its type 1 callback sets result code 2 and finishes, which
 * ActAddress uses to reload.
 */
package com.milanix.hua.my.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.milanix.hua.R;
import com.milanix.hua.base.IPresenterListener;
import com.milanix.hua.base.StatusBarAct;
import com.milanix.hua.dialog.InterruptDialog;
import com.milanix.hua.my.module.AddressData;
import com.milanix.hua.my.module.AddressPresent;
import com.milanix.hua.tools.Constant;
import com.milanix.hua.tools.ToastUtils;
import com.vallevan.baselib.tools.select.api.CYJAdSelector;
import com.vallevan.baselib.tools.select.api.OnSelectorListener;

/**
 * Description:地址编辑
 */
public class ActAddressEditor extends StatusBarAct implements IPresenterListener {
    private String operation;
    private AddressPresent present;
    private AddressData addressData;
    /**
     * This is the mode passed to CYJAdSelector. checkType sets it only in new mode, so in edit
     * mode it stays at its default 0.
     */
    private int mType;
    private SwitchCompat default_switch;

    /**
     * These are kept apart from the displayed text so the request can send the three parts
     * individually; setPCA joins them with spaces for display.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedArea;

    @Override
    protected int getLayoutId() {
        return R.layout.act_address_editor;
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The launching screen must supply extras with "key", because operation is
            // dereferenced in initView, checkType and toSave; ActAddress passes either "new" or
            // "edit".
            operation = extras.getString("key");
            addressData = (AddressData) extras.getSerializable(Constant.ADDRESS);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Any operation other than "new" is treated as edit and gets the toolbar subtitle that
        // onClick handles as delete.
        if (operation.equals("new")) {
            setToolBar("新建收货地址");
        } else {
            setToolBar("编辑收货地址", "删除", true);
        }
        present = new AddressPresent(this, mLifecycle, this);
        default_switch = findViewById(R.id.default_switch);
    }

    @Override
    protected void initData() {
        // In new mode no address is passed, so the region fields stay null and the region text
        // stays empty until the selector is used.
        if (addressData != null) {
            setText(R.id.edit_name, addressData.getName());
            setText(R.id.edit_phone, addressData.getMobile());
            selectedProvince = addressData.getProvince();
            selectedCity = addressData.getCity();
            selectedArea = addressData.getArea();
            setText(R.id.edit_detail, addressData.getAddress());
            // Status 1 marks the default address, matching toSave, which sends 1 when the switch
            // is on and 0 otherwise.
            default_switch.setChecked(addressData.getStatus() == 1 ? true : false);
            setPCA();
        }
    }

    public void showSelectDialog(View view) {
        // checkType must run first so that mType reflects whether a region was already chosen
        // before the selector opens.
        checkType();
        CYJAdSelector.showSelector(this, mType, selectedProvince, selectedCity, selectedArea, new OnSelectorListener() {
            @Override
            public void onSelector(String province, String city, String area) {
                // The selector's choice replaces all three parts at once and refreshes the
                // displayed text immediately.
                selectedProvince = province;
                selectedCity = city;
                selectedArea = area;
                setPCA();
            }
        });
    }

    private void setPCA() {
        // Example: province P, city C and area A display as "P C A".
        setText(R.id.edit_provinces, selectedProvince + " " + selectedCity + " " + selectedArea);
    }


    private void checkType() {
        // Example: in new mode with nothing chosen, mType becomes 0; after one selection it
        // becomes 1, and the selector reopens with mode 1 and the earlier choice.
        int _new = 0;
        if (operation.equals("new")) {
            if (TextUtils.isEmpty(selectedProvince) && TextUtils.isEmpty(selectedCity) && TextUtils.isEmpty(selectedArea)) {
                _new = 0;
            } else {
                _new = 1;
            }
            mType = _new;
        }
    }

    public void toSave(View view) {
        String name = getTextById(R.id.edit_name);
        String phone = getTextById(R.id.edit_phone);
        // The region check reads the display text, not the three fields. setPCA always writes two
        // spaces, so that text is non-empty once setPCA has run.
        String chose = getTextById(R.id.edit_provinces);
        String detail = getTextById(R.id.edit_detail);
        // Checks run in order and report only the first empty field; the phone is tested only for
        // being empty, not for its format.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入收货人姓名", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入收货人手机号", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(chose)) {
            ToastUtils.show("请选择地区", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(detail)) {
            ToastUtils.show("请输入收货人详细地址", Toast.LENGTH_SHORT);
        } else {
            // The switch maps to status 1 or 0, the same encoding initData reads back.
            int isDef = default_switch.isChecked() ? 1 : 0;
            JsonObject object = new JsonObject();
            object.addProperty("name", name);
            object.addProperty("mobile", phone);
            object.addProperty("province", selectedProvince);
            object.addProperty("city", selectedCity);
            object.addProperty("area", selectedArea);
            object.addProperty("address", detail);
            object.addProperty("status", isDef);

            // New mode posts to addAddress without an id. Edit mode adds the existing id and posts
            // to undateAddress, the route names listed in AddressPresent.
            if (operation.equals("new")) {
                present.operateAddress("addAddress", object);
            } else {
                // Edit mode relies on addressData having been passed in, since its id is read
                // here.
                object.addProperty("id", addressData.get_id());
                present.operateAddress("undateAddress", object);
            }
        }
    }

    @Override
    public void onRemoteDataCallBack(int type, Object data) {
        // Type 1 is the only callback this screen triggers, for add, update and delete alike;
        // result code 2 tells ActAddress to reload its list.
        if (type == 1) {
            //操作成功回调
            setResult(2);
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The toolbar subtitle acts as delete. The request is sent only after the user confirms in
        // InterruptDialog, and its body carries just the id.
        if (view.getId() == R.id.tool_subtitle) {
            InterruptDialog dialog = InterruptDialog.newInstance("确定删除该地址吗？");
            dialog.addOnDialogClickListener(new InterruptDialog.IDialogClickListener() {
                @Override
                public void onSureClick() {
                    JsonObject object = new JsonObject();
                    object.addProperty("id", addressData.get_id());
                    present.operateAddress("delAddress", object);
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }
}
