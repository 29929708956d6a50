/*
 * Runs the home screen. After the views are bound it sets up the user drawer, loads the carousel
 * ads, and starts location so a city can be found, matched to a weather area and fetched as a
 * forecast. The forecast response fills in the date, temperature and weather text, plus the car
 * wash suitability lines, which stay hidden until it arrives. Tile clicks open other screens or a
 * call dialog, and the preferences in sp supply login state, the saved location and the service
 * point phone. The carousel auto switch starts in onResume only once the ad adapter exists, and
 * stops on pause and destroy.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.BannerPagerAdapter;
import com.solnenor.hylobatidae.aty.base.IocBaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Location;
import com.solnenor.hylobatidae.bean.entity.WeatherAreaBean;
import com.solnenor.hylobatidae.bean.entity.WeatherBean;
import com.solnenor.hylobatidae.bean.parser.AdListParser;
import com.solnenor.hylobatidae.dialog.DialogUtils;
import com.solnenor.hylobatidae.fragment.UserCenterFragment;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.TimeUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.almanac.SuitabilityCalculator;
import com.solnenor.hylobatidae.utils.gps.LocationHelper;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.http.SilentBinaryResponseHandler;
import com.solnenor.hylobatidae.utils.http.WeatherHttpClient;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.utils.weather.WeatherAreaQuery;
import com.solnenor.hylobatidae.view.transformer.PageTransformer;
import com.solnenor.hylobatidae.view.viewflow2.CirclePageIndicator;
import com.solnenor.hylobatidae.view.viewflow2.ViewAutoSwitch;
import com.dyh.ioc.annotation.ContentView;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 主界面
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends IocBaseActivity {

    @ViewById(R.id.TVCity)
    TextView TVCity;
    @ViewById(R.id.TVCurrentTem)
    TextView TVCurrentTem;

    @ViewById(R.id.TVProposal)
    TextView TVProposal;

    @ViewById(R.id.TVProposal2)
    TextView TVProposal2;

    @ViewById(R.id.TVToday)
    TextView TVToday;

    @ViewById(R.id.viewflow)
    ViewAutoSwitch viewflow;

    @ViewById(R.id.viewflow_indic)
    CirclePageIndicator viewflow_indic;

    @ViewById(R.id.drawer_layout_main)
    DrawerLayout drawerLayout;

    @ViewById(R.id.frameLayout)
    View fragmentContent;

    @ViewById(R.id.iv_open_user)
    ImageView iv_open_user;

    @ViewById(R.id.tv_main_city)
    TextView tv_main_city;

    /**
     * Created on the first ad response and null until then, which onResume uses to tell whether
     * there is anything to auto switch.
     */
    private BannerPagerAdapter adapter;

    protected FragmentManager fm;

    private Fragment mContent;

    private View layout_wash;

    protected List<Fragment> fragments = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long mExitTime;
    /**
     * Created once in startLocation and stopped in onDestroy.
     */
    private LocationHelper baiDuLocation;

    /**
     * Assigned in afterViews before initViewData and startLocation, which both read it.
     */
    private AppPreferences sp;

    @Override
    public void afterViews() {

        // Refreshes the avatar on every drawer close from the current login state, and falls back
        // to the default head image when logged out.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (sp.isLoggedIn()) {
                    ImageUtils.loadAvatar(sp.getUserInfo().getHeadImg(), iv_open_user);
                } else {
                    iv_open_user.setImageResource(R.drawable.head_default);
                }
            }
        });
        startUmengUpdate();
        initFragment();
        // Must come before initViewData and startLocation; the drawer listener above reads sp only
        // later, when the drawer closes.
        sp = getSp();
        initViewData();
        startLocation();
        requestCarouselAds();
        // Turns off the swipe back gesture so the home screen cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false);

        // The suitability lines stay hidden until a forecast response sets their text and shows
        // them.
        TVProposal.setVisibility(View.GONE);
        TVProposal2.setVisibility(View.GONE);
    }

    /**
     * 请求广告
     */
    public void requestCarouselAds() {
        getHttpRequest().getAdList(new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);

                AdListParser parser = new AdListParser();
                // A null parse result leaves the carousel as it is.
                List infos = parser.parse(result.getResultStr());
                if (infos != null) {
                    if (adapter == null) {
                        adapter = new BannerPagerAdapter(MainActivity.this, infos);
                        viewflow.setAdapter(adapter);
                        viewflow.setPageTransformer(true, new PageTransformer());
                        // Starts at position size times 1000, for example 5000 for 5 ads, which is
                        // a multiple of the ad count far from position 0; the indicator is given
                        // the real count of 5.
                        viewflow.setCurrentItem(infos.size() * 1000);
                        viewflow_indic.setMaxCount(infos.size());
                        viewflow_indic.setViewPager(viewflow);
                        viewflow.startAutoSwitch();
                    } else {
                        // On later responses the pager is already set up, so only the adapter
                        // already attached is notified.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first ad response there is no adapter, so auto switch is not started.
        if (adapter != null) {
            viewflow.startAutoSwitch();
        }
    }

    @Override
    protected void onPause() {
        viewflow.stopAutoSwitch();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops both the carousel timer and the location helper; baiDuLocation is set in
        // startLocation, which afterViews calls.
        viewflow.stopAutoSwitch();
        baiDuLocation.stop();
        super.onDestroy();
    }

    private void initViewData() {
        if (sp.isLoggedIn()) {
            ImageUtils.loadAvatar(sp.getUserInfo().getHeadImg(), iv_open_user);
        }
        // The city label starts as fixed service point text, not the located city.
        tv_main_city.setText("服务点");
    }

    private void startLocation() {
        if (baiDuLocation == null) {
            baiDuLocation = new LocationHelper(this);
        }
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                Location location = new Location(bdLocation);
                String city;
                // A fix with no city falls back to the saved location. A saved longitude of 0 is
                // taken as no saved location, which shows a failure toast and uses "深圳" as the
                // city.
                if (location.getCity() == null) {
                    Location savedLocation = sp.getLocation();
                    city = savedLocation.getCity();
                    if (savedLocation.getLongitude() == 0) {
                        ToastUtils.showShort(MainActivity.this, "定位失败");
                        city = "深圳";
                    }
                } else {
                    // A fix with a city is saved first, and the city is then read back from the
                    // saved copy.
                    sp.saveLocation(location);
                    city = sp.getLocation().getCity();
                }
                // Every fix, fallback or not, leads to exactly one weather request.
                MainActivity.this.weatherRequest(city);

            }
        };
        baiDuLocation.start(listener);
    }

    /**
     * 根据city获取天气信息
     *
     * @param city
     */

    public void weatherRequest(String city) {
        WeatherAreaBean area = null;

        //判断当前city是否為空字符串 || 是否未查询到当前县名对应的天气代码
        if (TextUtils.isEmpty(city) || (area = WeatherAreaQuery.findWeatherArea(this, city)) == null) {
            return;
        }

        WeatherHttpClient.getWeather(area.getAreaid(), "forecast_f", new SilentBinaryResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                System.out.println(new String(responseBody));
                WeatherBean result = GsonHelper.fromJson(new String(responseBody), WeatherBean.class);

                // Shows the device's current date in a year, month, day pattern.
                String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
                TVToday.setText(today);

                int weatherResId = 0;
                // Index 0 is today's forecast. Index 1 is read below as tomorrow, so the response
                // needs at least two entries.
                WeatherBean.WeatherF1 weatherToday = result.getF().getF1().get(0);

                // Hours 7 to 17 count as day and use fc and fa; hours 0 to 6 and 18 to 23 use the
                // night fields fd and fb. For example, hour 6 is night and hour 7 is day.
                if (TimeUtils.getCurrentHour() < 18 && TimeUtils.getCurrentHour() > 6) {
                    if (!TextUtils.isEmpty(weatherToday.getFc())) {
                        TVCurrentTem.setText(weatherToday.getFc() + "°");
                    }
                    // Looks up a string resource named weatherCode plus the code; getIdentifier
                    // returns 0 when no such resource exists.
                    weatherResId = getResources().getIdentifier("weatherCode" + weatherToday.getFa(), "string", getPackageName());
                } else {
                    //晚上显示夜间气温
                    TVCurrentTem.setText(weatherToday.getFd() + "°");
                    weatherResId = getResources().getIdentifier("weatherCode" + weatherToday.getFb(), "string", getPackageName());
                }
                // With no matching resource the weather text stays empty.
                String todayWeather = "";
                if (weatherResId != 0) {
                    todayWeather = getString(weatherResId);
                }

                // TVCity shows the weather text here, not the city.
                TVCity.setText(todayWeather);

                WeatherBean.WeatherF1 weatherTomorrow = result.getF().getF1().get(1);
                // Suitability is worked out from today's and tomorrow's day and night codes, and
                // then both proposal lines are made visible.
                String proposal = new SuitabilityCalculator().evaluateStrings(weatherToday.getFa(), weatherToday.getFb(), weatherTomorrow.getFa(), weatherTomorrow.getFb());
                LogUtils.log("bk", "洗车指数：" + proposal);
                TVProposal.setVisibility(View.VISIBLE);
                TVProposal2.setVisibility(View.VISIBLE);
                TVProposal.setText(getString(R.string.car_index));
                TVProposal2.setText(proposal);

            }
        });
    }

    @OnClick(R.id.ll_wash_car)
    public void clickWashCar(View view) {
        ActivityLauncher.startActivity(this, SelectServerActivity1.class);
    }

    @OnClick(R.id.ll_car_video)
    public void clickCarVideo(View view) {
        WebActivity.startWebActivity(this, "环保理念", "http://www.carwash.example/other/huanbao.jsp");
    }

    @OnClick(R.id.ll_server)
    public void clickServer(View view) {
        ActivityLauncher.startActivity(this, ServiceIntroducePagerActivity.class);
    }

    @OnClick(R.id.ll_phone)
    public void clickPhoneOrder(View view) {
        // Uses the saved service point phone when there is one; otherwise the default order number
        // from resources.
        String phone = sp.getString("server_point_phone", null);
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showCallDialog(this, getString(R.string.place_order_phone));
        } else {
            DialogUtils.showCallDialog(this, phone);
        }
    }

    @OnClick(R.id.iv_open_user)
    public void clickUser(View view) {
        // Opens the drawer whose content is fragmentContent; closeDrawer below closes the same
        // view.
        drawerLayout.openDrawer(fragmentContent);
    }

    @OnClick(R.id.tv_main_city)
    public void clickCity(View view) {
        ActivityLauncher.startActivity(this, SelectServerPointActivity.class);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContent);
    }

    private void startUmengUpdate() {
        // Checks for an app update and allows it on any network, not only Wi-Fi.
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    private void initFragment() {
        fm = getSupportFragmentManager();
        // mContent starts as an empty placeholder fragment; only UserCenterFragment goes into the
        // list and is passed to addFragmentStack.
        mContent = new Fragment();
        fragments.add(new UserCenterFragment());
        addFragmentStack(fragments.get(0));
    }

    @Override
    public void onBackPressed() {

        // Two presses within 1500 ms exit the app. mExitTime starts at 0, so the first press
        // always shows the hint. A second press 800 ms later calls appExit; one 2000 ms later
        // shows the hint again and resets the time.
        if ((System.currentTimeMillis() - mExitTime) > 1500) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            appExit();
        }

    }

    @Deprecated
    public void setMainViewPadding(View view) {
        // Only on API 19 is the top padding replaced by main_view_padding; the other three
        // paddings are kept, and other versions are left untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            float padding = getResources().getDimension(R.dimen.main_view_padding);
            view.setPadding(view.getPaddingLeft(), (int) padding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
