/*
 * Collects a new car's model, plate region and number, color and seat count, then saves it through
 * the API and broadcasts the result. The chosen model arrives from the model picker as an EventBus
 * map. Region and color come back through onActivityResult, and the seat radio group writes
 * straight into userAddCar. On confirm, checkCarInfo validates the inputs and copies the color and
 * full plate into userAddCar; only if it finds no error is saveCar called, and on success
 * userAddCar is posted on the bus and the screen closes.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * “添加车辆”页面响应类
 */
public class AddCarActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView selectCarType;
    private EditText carColor;
    private EditText carCode;
    private TextView carArea;
    private RadioGroup carSeatType;
    private Button addConfirm;
    /**
     * Request object filled in step by step as the user picks values; a car type id or seat count
     * of 0 means nothing has been chosen yet.
     */
    private UserAddCar userAddCar;
    private MApplication mApplication;
    private RadioButton rb_carseat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        userAddCar = new UserAddCar();
        // 初始化页面内容
        setContentView(R.layout.activity_add_car);
        // 初始化页面标题
        setTitle(getString(R.string.add_car));
        // The plate region starts as this default until the province picker returns another one.
        carArea.setText("粤");
        mApplication = (MApplication) getApplication();
    }

    public void onEventMainThread(HashMap<Integer, Object> hashMap) {
        // Key 3 holds the car type id, and keys 0 to 2 are joined into the label, so parts "A",
        // "B" and "C" show as "ABC".
        userAddCar.setCarTypeId((Integer) hashMap.get(3));

        selectCarType.setText(hashMap.get(0).toString() + hashMap.get(1).toString() + hashMap.get(2).toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus bus =   EventBus.getDefault();
        // Checked first, so unregistering is skipped when the activity is not registered on the
        // bus.
        if(bus.isRegistered(this)){
            bus.unregister(this);
        }
    }

    @Override
    public void initView() {
        selectCarType = (TextView) findViewById(R.id.selectCarType);
        carCode = (EditText) findViewById(R.id.carCode);
        carColor = (EditText) findViewById(R.id.carColor);
        carArea = (TextView) findViewById(R.id.carArea);
        carSeatType = (RadioGroup) findViewById(R.id.carSeatType);
        addConfirm = (Button) findViewById(R.id.addConfirm);
        rb_carseat = (RadioButton) findViewById(R.id.carSeat1);
    }

    @Override
    public void initControl() {
        selectCarType.setOnClickListener(this);
        carArea.setOnClickListener(this);
        // The color field acts as a button that opens the color picker instead of taking typed
        // text.
        carColor.setOnClickListener(this);
        addConfirm.setOnClickListener(this);
        findViewById(R.id.feedbackCar).setOnClickListener(this); // 快速反馈

        carSeatType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.carSeat1:
                        userAddCar.setSeatingCount(5);
                        break;
                    case R.id.carSeat2:
                        userAddCar.setSeatingCount(7);
                        break;
                }
            }
        });
        // Checked after the listener is set, so the callback fires and the default of 5 seats is
        // stored in userAddCar.
        rb_carseat.setChecked(true);
        carCode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself while it replaces the text, because setText would
                // otherwise call onTextChanged again without end. The cursor is then put at the
                // end, so typing b12345 leaves B12345 with the cursor after the 5.
                carCode.removeTextChangedListener(this);
                carCode.setText(s.toString().toUpperCase());//小写变大写
                carCode.setSelection(s.toString().length()); //光标定位到字符最后
                carCode.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.selectCarType:
                ActivityLauncher.startActivity(this, SelectCarActivity.class);
                break;
            case R.id.carArea:
                ActivityLauncher.startActivityForResult(this, SelectCarProvinceActivity.class, null);
                break;
            case R.id.carColor:
                ActivityLauncher.startActivityForResult(this, SelectCarColorActivity.class, null);
                break;
            case R.id.addConfirm:
                addCar();
                break;
            case R.id.feedbackCar:
                ActivityLauncher.startActivity(this, FeedbackCarActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are told apart by resultCode, not requestCode; a missing intent or an empty
        // value leaves the current text as it is.
        if (intent != null) {
            if (resultCode == SelectCarProvinceActivity.RESULT_CODE) {// 返回的 区域data
                if (!TextUtils.isEmpty(intent.getStringExtra("province"))) {
                    carArea.setText(intent.getStringExtra("province"));
                }
            } else if (resultCode == SelectCarColorActivity.COLOR_RESULT_CODE) {// 返回的 车辆颜色data
                if (!TextUtils.isEmpty(intent.getStringExtra("carColor"))) {
                    carColor.setText(intent.getStringExtra("carColor"));
                }

            }
        }
    }

    /**
     * Switches a field between typed input and click-to-pick: when it is not editable, taps go to
     * onClick and the field cannot take focus.
     */
    private void setEditTextEditable(EditText editText, boolean editable) {
        if (editable) {
            editText.setOnClickListener(null);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        } else {
            editText.setOnClickListener(this);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
        }
    }

    /**
     * 增加车辆信息
     */
    private void addCar() {
        // checkCarInfo returns true when it finds an error, so the request is sent only on false,
        // after it has stored the color and plate.
        if (!checkCarInfo()) {// 检查车辆信息是否完整
            showLoading("正在添加车型");
            mApplication.getApiService().saveCar(userAddCar,
                    getSp().getUserInfo().getUuid(),
                    new ApiResponseHandler(this) {
                        @Override
                        public void onResult(BaseBean entity, String errorInfo) {
                            super.onResult(entity, errorInfo);
                            ToastUtils.showShort(AddCarActivity.this, errorInfo);
                            // The message text is toasted whatever the state. On state 200 the
                            // result string is parsed as an int into the car type id before the
                            // object is posted.
                            if (entity.getState() == 200) {
                                userAddCar.setCarTypeId(Integer.parseInt(entity.getResultStr()));
                                EventBus.getDefault().post(userAddCar);
                                AddCarActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * 校验车辆信息
     *
     *
     * @return 校验包含错误true,校验不包含错误false
     */
    private boolean checkCarInfo() {
        // Checks run in order and stop at the first failure, with one toast each: model, plate
        // number, color, seat count. The number part must be non-empty and exactly 6 characters
        // long.
        if (userAddCar.getCarTypeId() == 0) {
            ToastUtils.showShort(this, "请选择车型");
            return true;
        } else if (!TextUtils.isEmpty(carCode.getText().toString()) && carCode.getText().toString().length() == 6) {
        } else {
            ToastUtils.showShort(this, "请正确输入车牌号");
            return true;
        }
        if (TextUtils.isEmpty(carColor.getText().toString())) {
            ToastUtils.showShort(this, "请选择车辆颜色");
            return true;
        } else if (userAddCar.getSeatingCount() == 0) {
            ToastUtils.showShort(this, "请选择车座类型");
            return true;
        }
        userAddCar.setCarColor(carColor.getText().toString());
        // The full plate joins region and number, so 粤 plus B12345 gives 粤B12345.
        userAddCar.setCarLicence(carArea.getText().toString() + carCode.getText().toString());
        return false;
    }

}
