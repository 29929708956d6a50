/*
 * Shows the user's cars, fetched from the server, in a swipe-menu list, and lets a car be deleted
 * by swipe or long press after a confirm dialog. When the screen is launched with an int extra
 * "code" of 101, a tap posts the chosen UserCar on EventBus and closes the screen; otherwise the
 * tap opens CarDetailActivity for that car. The screen stays registered on EventBus until it is
 * destroyed, so a UserAddCar event reloads the list and opens the added car. userCars is shared by
 * the adapter, the click handlers and the delete request, and list positions index into it.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.CarAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserAddCar;
import com.solnenor.hylobatidae.bean.entity.UserCar;
import com.solnenor.hylobatidae.bean.parser.UserCarListParser;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.utils.ScreenSize;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.view.swipemenulistview.MenuCreator;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenu;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenuItem;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GarageActivity extends ToolBarActivity {

    private Button addCar;
    private SwipeMenuListView garageList;
    private ArrayList<UserCar> userCars;
    private CarAdapter userCarApt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy. initData uses garageList, which is assigned only in
        // initView, so it has to run after the layout is set.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_garage);
        setTitle(getString(R.string.my_garage));
        initData();
        queryUserGarageCar(null);
    }

    private void initData() {
        userCars = new ArrayList<>();
        userCarApt = new CarAdapter(this);
        garageList.setAdapter(userCarApt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called for an object that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        addCar = (Button) findViewById(R.id.addCar);
        garageList = (SwipeMenuListView) findViewById(R.id.garageList);
        // creator is set by a field initialiser, so it already exists when initView runs.
        garageList.setMenuCreator(creator);
    }

    @Override
    public void initControl() {
        addCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(GarageActivity.this, AddCarActivity.class);
            }
        });
        garageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Code 101 turns the screen into a car picker: the car is posted on EventBus and
                // the screen finishes instead of opening the details.
                if (GarageActivity.this.getIntent() != null && GarageActivity.this.getIntent().getIntExtra("code", 0) == 101) {
                    EventBus.getDefault().post(userCars.get(position));
                    GarageActivity.this.finish();
                } else {
                    ActivityLauncher.startActivityForResult(GarageActivity.this, CarDetailActivity.class, new Intent().putExtra("userCar", userCars.get(position)));
                }
            }
        });
        garageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button built in creator.
                switch (index) {
                    case 0:
                        showDeleteCarDialog(position);
                        break;
                }
                return false;
            }
        });
        garageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                showDeleteCarDialog(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void queryUserGarageCar(final UserAddCar userAddCar) {
        showLoading("正在获取车库数据...");

        // The reply is handled in three cases. A non-200 state does nothing more, a total of 0
        // opens AddCarActivity by clicking the add button, and otherwise the parsed list replaces
        // userCars and the adapter items.
        getHttpRequest().queryUserCars(getSp().getUser().getUuid(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    if (baseBean.getTotal() == 0) {
                        addCar.performClick();
                    } else {
                        userCars = new UserCarListParser().parse(baseBean.getResultStr());
                        userCarApt.setItems(userCars);
                        // With an added car, every row whose usercarId equals its carTypeId is
                        // clicked in code, so the detail or picker path runs as if the user had
                        // tapped it. An id of 0 skips the search.
                        if (userAddCar != null) {
                            if (userAddCar.getCarTypeId() != 0) {
                                for (int i = 0; i < userCars.size(); i++) {
                                    if (userAddCar.getCarTypeId() == userCars.get(i).getUserCarInfo().getUsercarId()) {
                                        garageList.performItemClick(garageList.getChildAt(i), i, garageList.getItemIdAtPosition(i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void queryDeleteCar(final int position) {
        showLoading("正在删除这辆车...");
        // The position comes from the row that opened the dialog. The local list changes only
        // after a 200 reply, and the server message is toasted either way.
        getHttpRequest().deleteUserCar(userCars.get(position).getUserCarInfo().getUsercarId(), getSp().getUser().getUuid(), new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                ToastUtils.showShort(GarageActivity.this, msg);
                if (baseBean.getState() == 200) {
                    userCars.remove(position);
                    userCarApt.setItems(userCars);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted UserAddCar, so the UI work in
     * queryUserGarageCar runs on that thread.
     */
    public void onEventMainThread(UserAddCar car) {
        queryUserGarageCar(car);
    }

    /*侧滑菜单*/
    MenuCreator creator = new MenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteMenu = createMenuItem("删除", R.color.yellow);
            menu.addMenuItem(deleteMenu);
        }
    };

    /**
     * The width is 90 dp converted to pixels for the current screen; the background is a colour
     * resource id.
     */
    private SwipeMenuItem createMenuItem(String title, int backgroundResId) {
        SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
        item.setBackground(backgroundResId);
        item.setWidth(ScreenSize.dpToPx(this, 90.0F));
        item.setTitle(title);
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    private void showDeleteCarDialog(final int position) {
        ContentDialog deleteDialog = new ContentDialog(this);
        deleteDialog.setContentText("是否删除？");
        deleteDialog.setTitleText(getString(R.string.tip));
        deleteDialog.setListener(new DialogButtonListener() {
            @Override
            public void onButtonLeftClick() {

            }

            @Override
            public void onButtonRightClick() {
                queryDeleteCar(position);
            }
        });
        deleteDialog.show();
    }
}
