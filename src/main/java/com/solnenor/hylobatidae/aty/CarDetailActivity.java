/*
 * Shows one of the user's cars, passed in the launching intent under "userCar", in a read-only
 * form. onCreate locks every input and hides the seat choices and the confirm button. initData
 * then fills the fields from the car and re-shows only the seat option that matches its count.
 * Taps on the type, area and colour fields open picker screens, and the area and colour picks come
 * back through onActivityResult. Seat changes are written straight into the car's info object, and
 * the plate field turns its text to upper case as it is typed.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.UserCar;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

public class CarDetailActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Plate region text; it is hidden when the stored licence cannot be split into a region and a
     * six-character code.
     */
    private TextView selectCarType, carArea, carColor;
    private EditText carCode;
    private Button addConfirm;
    private RadioButton carSeat1, carSeat2;
    private RadioGroup carSeatType;
    /**
     * Car read from the intent; it is null when no extra was given, and then initData is skipped
     * and the fields stay empty.
     */
    private UserCar userCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        setTitle(getString(R.string.add_cdetail));
        userCar = (UserCar) getIntent().getSerializableExtra("userCar");
        // These calls use the view fields, which are assigned only in initView, so initView has to
        // have run before this point. Locking comes before initData so that initData can re-show
        // the one seat option that applies.
        modifyOff();
        if (userCar != null) {
            initData();
        }
    }

    @Override
    public void initView() {
        selectCarType = (TextView) findViewById(R.id.selectCarType);
        carCode = (EditText) findViewById(R.id.carCode);
        carColor = (TextView) findViewById(R.id.carColor);
        carArea = (TextView) findViewById(R.id.carArea);
        carSeat1 = (RadioButton) findViewById(R.id.carSeat1);
        carSeatType = (RadioGroup) findViewById(R.id.carSeatType);
        carSeat2 = (RadioButton) findViewById(R.id.carSeat2);
        addConfirm = (Button) findViewById(R.id.addConfirm);
    }

    /**
     * Disables every input and hides both seat buttons and the confirm button; modifyOn reverses
     * all of this except for the car type field.
     */
    private void modifyOff() {
        selectCarType.setEnabled(false);
        carCode.setEnabled(false);
        carColor.setEnabled(false);
        carArea.setEnabled(false);
        carSeat1.setEnabled(false);
        carSeat2.setEnabled(false);
        carSeat1.setVisibility(View.GONE);
        carSeat2.setVisibility(View.GONE);
        addConfirm.setVisibility(View.GONE);
    }

    private void modifyOn() {
        carCode.setEnabled(true);
        carColor.setEnabled(true);
        carArea.setEnabled(true);
        carSeat1.setEnabled(true);
        carSeat2.setEnabled(true);
        carSeat1.setVisibility(View.VISIBLE);
        carSeat2.setVisibility(View.VISIBLE);
        addConfirm.setVisibility(View.VISIBLE);
    }

    private void initData() {
        String brand = "";
        String series = "";
        String model = "";
        // Each name part is used only when it is non-empty, and series and model carry a leading
        // space. A brand "A", an empty series and a model "C" therefore display as "A C".
        if (!TextUtils.isEmpty(userCar.getBrand().getCartypename())) {
            brand = userCar.getBrand().getCartypename();
        }
        if (!TextUtils.isEmpty(userCar.getSeries().getCartypename())) {
            series = " " + userCar.getSeries().getCartypename();
        }
        if (!TextUtils.isEmpty(userCar.getModel().getCartypename())) {
            model = " " + userCar.getModel().getCartypename();
        }
        selectCarType.setText(brand + series + model);
        if (!TextUtils.isEmpty(userCar.getUserCarInfo().getUsercarLicence())) {
            String licence = userCar.getUserCarInfo().getUsercarLicence();
            // A licence of 7 or 8 characters is split so that the last six go to the code field
            // and the rest to the area field: 8 characters give a 2-character area, and 7 give a
            // 1-character area. Other lengths hide the area field and put the whole licence in the
            // code field, capped at its own length.
            if (licence.length() >= 7 && licence.length() <= 8) {
                String code = licence.substring(licence.length() - 6, licence.length());
                carArea.setText(licence.replace(code, ""));
                carCode.setText(code);
            } else {
                carArea.setVisibility(View.GONE);
                InputFilter[] filters = {new InputFilter.LengthFilter(licence.length())};
                carCode.setFilters(filters);
                carCode.setText(licence);
            }
        }
        // Only seat counts of 5 and 7 map to a button; any other count leaves both buttons hidden
        // and unchecked.
        if (userCar.getUserCarInfo().getUsercarSeatingCount() == 5) {
            carSeat1.setChecked(true);
            carSeat1.setVisibility(View.VISIBLE);
        } else if (userCar.getUserCarInfo().getUsercarSeatingCount() == 7) {
            carSeat2.setChecked(true);
            carSeat2.setVisibility(View.VISIBLE);
        }
        carColor.setText(userCar.getUserCarInfo().getUsercarCarcolor());
    }

    @Override
    public void initControl() {
        selectCarType.setOnClickListener(this);
        carArea.setOnClickListener(this);
        carColor.setOnClickListener(this);
        addConfirm.setOnClickListener(this);
        // Writes the chosen count into the car's info object in place.
        carSeatType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.carSeat1:
                        userCar.getUserCarInfo().setUsercarSeatingCount(5);
                        break;
                    case R.id.carSeat2:
                        userCar.getUserCarInfo().setUsercarSeatingCount(7);
                        break;
                }
            }
        });
        carCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener removes itself before setText, because setText would fire
                // onTextChanged again and recurse. The cursor is then moved to the end, since
                // replacing the text resets it.
                carCode.removeTextChangedListener(this);
                carCode.setText(s.toString().toUpperCase());
                carCode.setSelection(s.toString().length());
                carCode.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectCarType:
                ActivityLauncher.startActivity(this, SelectCarActivity.class);
                break;
            case R.id.carArea:
                // Area and colour use startActivityForResult so that their picks return through
                // onActivityResult; the car type picker is started without a result.
                ActivityLauncher.startActivityForResult(this, SelectCarProvinceActivity.class, null);
                break;
            case R.id.carColor:
                ActivityLauncher.startActivityForResult(this, SelectCarColorActivity.class, null);
                break;
            case R.id.addConfirm:
                modifyCar();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Results are told apart by resultCode, not requestCode, and an empty or missing extra
            // leaves the field unchanged.
            if (resultCode == SelectCarProvinceActivity.RESULT_CODE) {
                if (!TextUtils.isEmpty(data.getStringExtra("province"))) {
                    carArea.setText(data.getStringExtra("province"));
                }
            } else if (resultCode == SelectCarColorActivity.COLOR_RESULT_CODE) {
                if (!TextUtils.isEmpty(data.getStringExtra("carColor"))) {
                    carColor.setText(data.getStringExtra("carColor"));
                }
            }
        }
    }

    private void modifyCar() {
    }

}
