/*
 * Walks the car screens under Robolectric: the garage list, the add-car form, the brand, series
 * and model picker in a drawer, the province and colour pickers, the read-only car detail and
 * model feedback, checked against the cars the test server stores. Screens are chained by taking
 * the intent one screen started and opening the next activity with it; activity results are fed
 * back by hand with receiveResult. The model picker reports its choice on the default EventBus as
 * a HashMap keyed 0 to 3 (maker, series, model, model id), which Listener records in events.
 * Drawer slides, swipes and long presses are driven by advancing the main looper clock and
 * dispatching built MotionEvents.
 */
package com.solnenor.hylobatidae.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AddCarActivity;
import com.solnenor.hylobatidae.aty.AddFormInfoActivity;
import com.solnenor.hylobatidae.aty.CarDetailActivity;
import com.solnenor.hylobatidae.aty.FeedbackCarActivity;
import com.solnenor.hylobatidae.aty.GarageActivity;
import com.solnenor.hylobatidae.aty.SelectCarActivity;
import com.solnenor.hylobatidae.aty.SelectCarColorActivity;
import com.solnenor.hylobatidae.aty.SelectCarProvinceActivity;
import com.solnenor.hylobatidae.bean.entity.Brand;
import com.solnenor.hylobatidae.bean.entity.Form;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.entity.SubBrand;
import com.solnenor.hylobatidae.bean.entity.UserCar;
import com.solnenor.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car jobs J38–J43: garage, add car, model picker, province and colour pickers, car detail, model feedback. */
public class CarJobsTest extends AppTestBase {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Object> events = new ArrayList<>();

    /** Stands for the add-car screen on the bus: keeps the model the picker posts. */
    public class Listener {
        /**
         * Inner class so it can append to this test's events; it receives nothing until a test
         * registers it.
         */
        public void onEventMainThread(HashMap<Integer, Object> map) {
            events.add(map);
        }
    }

    private final Listener listener = new Listener();

    @After
    public void unregisterListener() {
        // Runs after every test so a registered listener never stays on the process-wide default
        // bus.
        EventBus.getDefault().unregister(listener);
    }

    private static Intent started(Activity from) {
        // Consumes the next intent from the shadow's queue, so successive calls return successive
        // starts; the test fails when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A list row's view as the list binds it. */
    private static View row(ListView list, int position) {
        // Binds a fresh row with a null convertView, so it works for rows that are not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static void click(AdapterView<?> list, int position) {
        // Passes a null view but the adapter's real item id, so listeners that read the id get the
        // right one.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static int indexOf(Activity a, int arrayId, String value) {
        // Returns -1 when the value is not in the array, which would make the following click
        // target an invalid position.
        return Arrays.asList(a.getResources().getStringArray(arrayId)).indexOf(value);
    }

    /** Lets the drawer slide as frames would: the clock moves on and the window is drawn. */
    private static void frames(Activity a) {
        // Forty 20 ms steps advance 800 ms of looper time, and the decor is drawn after each step
        // so the drawer's animation steps run and its open state settles.
        View decor = a.getWindow().getDecorView();
        // Needs a laid-out decor, because createBitmap throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; obtain takes the event from a pool, so it is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // Ten evenly spaced MOVE events, for example from y 20 to 600 in steps of 58, cross the
        // touch slop gradually, as a finger would.
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    private ListView brandList(SelectCarActivity select) {
        final ListView brands = (ListView) select.findViewById(android.R.id.list);
        // Position 0 is not a brand (brandPosition starts at 1), so brands are present only once
        // the count passes 1.
        waitFor(() -> brands.getAdapter().getCount() > 1);
        return brands;
    }

    private int brandPosition(ListView brands, String name) {
        // Searches the list's own items by name, so the position follows the displayed letter
        // order rather than the server's order.
        for (int p = 1; p < brands.getAdapter().getCount(); p++) {
            if (((Brand) brands.getItemAtPosition(p)).getCartypename().equals(name)) {
                return p;
            }
        }
        throw new AssertionError("no brand " + name);
    }

    /** Taps a brand and waits for its makers in the end drawer. */
    private ListView openBrand(SelectCarActivity select, String brand) {
        ListView brands = brandList(select);
        click(brands, brandPosition(brands, brand));
        final ListView makers = (ListView) select.findViewById(R.id.subBrand);
        waitFor(() -> makers.getAdapter().getCount() > 0);
        // Lets the drawer finish sliding before isDrawerOpen is checked.
        frames(select);
        assertTrue(((DrawerLayout) select.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.END));
        return makers;
    }

    /** In the drawer: the first maker, then series and model by index, as the user taps them. */
    private static void pickModel(ListView makers, int series, int model) {
        // Uses child 0, so the maker row must be laid out; tapping its name expands its series
        // tree.
        View maker = makers.getChildAt(0);
        maker.findViewById(R.id.brandName).performClick();
        ExpandableListView tree = (ExpandableListView) maker.findViewById(R.id.subList);
        assertEquals(View.VISIBLE, tree.getVisibility());
        // In the expanded tree a group sits at flat position series, and its models follow it, so
        // model m is at series + 1 + m. This holds only while no earlier group is expanded.
        click(tree, series);
        click(tree, series + 1 + model);
    }

    @Test
    public void garageHandsPickedCarToOrderForm() {
        String uuid = loginAs("13800000001", "secret1");
        server.addCar(uuid, 20111, "白", "沪A12345", 7);
        // A Form with one service item is enough to open the order form; the car added above has 7
        // seats, and the form must show the seven-seat price row once that car is picked.
        Form form = new Form();
        ServerItem item = new ServerItem();
        item.setServerName("精致洗车");
        item.setServerTypeId(2);
        item.setServerCurrentPrice(100f);
        form.setFormServerItem(item);
        AddFormInfoActivity order = open(AddFormInfoActivity.class, new Intent().putExtra("form", form));
        order.findViewById(R.id.layout_add_order_car).performClick();

        GarageActivity garage = open(GarageActivity.class, started(order));
        final ListView list = (ListView) garage.findViewById(R.id.garageList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("沪A12345", text(row, R.id.TVCarLicence));
        // The row joins brand and series; the order form also appends the model name.
        assertEquals("宝马宝马3系", text(row, R.id.TVCarType));
        assertEquals("白", text(row, R.id.TVCarColor));

        click(list, 0);
        assertTrue(garage.isFinishing());
        assertEquals("宝马宝马3系2015款 320Li 时尚型", text(order, R.id.TVFormCar));
        assertEquals(View.VISIBLE, order.findViewById(R.id.rl_seven_price).getVisibility());
    }

    @Test
    public void emptyGarageAddsCarThroughPickersAndSelectsIt() {
        String uuid = loginAs("13800000002", "secret2");
        GarageActivity garage = open(GarageActivity.class, null);
        // An empty garage starts the add-car screen on its own once its list has loaded.
        waitFor(() -> shadowOf(garage).peekNextStartedActivity() != null);
        AddCarActivity add = open(AddCarActivity.class, started(garage));

        add.findViewById(R.id.selectCarType).performClick();
        SelectCarActivity select = open(SelectCarActivity.class, started(add));
        pickModel(openBrand(select, "宝马"), 0, 0);
        assertTrue(select.isFinishing());
        // The picker's maker, series and model are shown concatenated.
        assertEquals("华晨宝马宝马3系2015款 320Li 时尚型", text(add, R.id.selectCarType));

        add.findViewById(R.id.carArea).performClick();
        Intent toProvince = started(add);
        SelectCarProvinceActivity province = open(SelectCarProvinceActivity.class, toProvince);
        click((GridView) province.findViewById(R.id.gv_car_province), indexOf(province, R.array.area_code, "沪"));
        assertTrue(province.isFinishing());
        // The province and colour pickers answer by activity result, so their result code and
        // intent are delivered by hand.
        shadowOf(add).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
        assertEquals("沪", text(add, R.id.carArea));

        add.findViewById(R.id.carColor).performClick();
        Intent toColour = started(add);
        SelectCarColorActivity colour = open(SelectCarColorActivity.class, toColour);
        click((GridView) colour.findViewById(R.id.car_color_list), indexOf(colour, R.array.car_color, "银"));
        shadowOf(add).receiveResult(toColour, shadowOf(colour).getResultCode(), shadowOf(colour).getResultIntent());
        assertEquals("银", text(add, R.id.carColor));

        ((EditText) add.findViewById(R.id.carCode)).setText("ab123c");
        // The licence field upper-cases what is typed.
        assertEquals("AB123C", text(add, R.id.carCode));
        // carSeat2 is the choice that stores the seat count of 7 checked below.
        add.findViewById(R.id.carSeat2).performClick();
        add.findViewById(R.id.addConfirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.carIds(uuid).size());

        // The garage reloads and selects the new car, which opens its detail.
        waitFor(() -> shadowOf(garage).peekNextStartedActivity() != null);
        assertEquals(1, ((ListView) garage.findViewById(R.id.garageList)).getAdapter().getCount());
        UserCar car = (UserCar) started(garage).getSerializableExtra("userCar");
        assertEquals((int) server.carIds(uuid).get(0), car.getUserCarInfo().getUsercarId());
        assertEquals("沪AB123C", car.getUserCarInfo().getUsercarLicence());
        assertEquals("银", car.getUserCarInfo().getUsercarCarcolor());
        assertEquals(7, car.getUserCarInfo().getUsercarSeatingCount());
        assertEquals("2015款 320Li 时尚型", car.getModel().getCartypename());
    }

    @Test
    public void modelPickerReturnsModelAndBackClosesDrawerFirst() {
        loginAs("13800000003", "secret3");
        EventBus.getDefault().register(listener);
        SelectCarActivity select = open(SelectCarActivity.class, null);
        ListView makers = openBrand(select, "阿尔法·罗密欧");
        assertEquals("阿尔法·罗密欧(进口)", text(makers.getChildAt(0), R.id.brandName));

        DrawerLayout drawer = (DrawerLayout) select.findViewById(R.id.drawerLayout);
        // Back with the drawer open only closes the drawer; the activity must not finish.
        select.onBackPressed();
        frames(select);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertFalse(select.isFinishing());

        makers = openBrand(select, "阿尔法·罗密欧");
        pickModel(makers, 0, 0);
        assertTrue(select.isFinishing());
        // The picker posts its choice as maker, series, model and model id under keys 0 to 3.
        HashMap<?, ?> picked = (HashMap<?, ?>) events.get(0);
        assertEquals("阿尔法·罗密欧(进口)", picked.get(0));
        assertEquals("Giulia", picked.get(1));
        assertEquals("2017款 2.0T 280HP 豪华版", picked.get(2));
        assertEquals(100111, picked.get(3));
    }

    @Test
    public void brandsAreLetterSortedWithHeadersAndRefresh() {
        loginAs("13800000004", "secret4");
        SelectCarActivity select = open(SelectCarActivity.class, null);
        final ListView brands = brandList(select);
        List<String> names = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // Position 0 is skipped, as in brandPosition, and the first child of each row is its
        // letter header.
        for (int p = 1; p < brands.getAdapter().getCount(); p++) {
            names.add(((Brand) brands.getItemAtPosition(p)).getCartypename());
            TextView letter = (TextView) ((ViewGroup) row(brands, p)).getChildAt(0);
            headers.add(letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "");
        }
        // The server answers in catalogue order; 阿尔法·罗密欧 comes last there.
        assertEquals(Arrays.asList("奥迪", "阿尔法·罗密欧", "宝马", "奔驰", "本田", "别克", "大众", "丰田", "日产", "现代"), names);
        // A header letter is visible only on the first brand of its letter; the other rows record
        // an empty string, for example 阿尔法·罗密欧 after 奥迪 under A.
        assertEquals(Arrays.asList("A", "", "B", "", "", "", "D", "F", "R", "X"), headers);

        // A row opens the brand shown on it, not the one at that place in the server's answer.
        ListView makers = openBrand(select, "大众");
        assertEquals("上汽大众", text(makers.getChildAt(0), R.id.brandName));
        // a maker's row recycled for a maker without series keeps none of the first one's tree
        ((SubBrand) makers.getAdapter().getItem(1)).getSubBrands().clear();
        View recycled = makers.getAdapter().getView(1, makers.getAdapter().getView(0, null, makers), makers);
        recycled.findViewById(R.id.brandName).performClick();
        assertEquals(View.GONE, recycled.findViewById(R.id.subList).getVisibility());

        // Pulling the list down reloads it.
        View pull = (View) brands.getParent();
        // A 580 px downward drag on the pull-to-refresh wrapper starts a refresh. Afterwards the
        // list again holds position 0 plus the ten brands, and no error toast was shown.
        drag(pull, 100, 20, 100, 600);
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) pull;
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(11, brands.getAdapter().getCount());
    }

    @Test
    public void provinceAndColourPickersCancel() {
        loginAs("13800000005", "secret5");
        AddCarActivity add = open(AddCarActivity.class, null);
        add.findViewById(R.id.carArea).performClick();
        SelectCarProvinceActivity province = open(SelectCarProvinceActivity.class, started(add));
        // The grid shows one cell per entry of the area_code array.
        assertEquals(add.getResources().getStringArray(R.array.area_code).length,
                ((GridView) province.findViewById(R.id.gv_car_province)).getAdapter().getCount());
        // A touch above the panel cancels.
        touch(province.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(province.isFinishing());
        // The province picker's cancel leaves RESULT_CANCELED; the colour picker below cancels
        // without setting a result intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(province).getResultCode());

        add.findViewById(R.id.carColor).performClick();
        SelectCarColorActivity colour = open(SelectCarColorActivity.class, started(add));
        GridView colours = (GridView) colour.findViewById(R.id.car_color_list);
        assertEquals(add.getResources().getStringArray(R.array.car_color)[0], ((TextView) colours.getAdapter().getView(0, null, colours)).getText().toString());
        touch(colour.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(colour.isFinishing());
        assertNull(shadowOf(colour).getResultIntent());
        // No result was delivered, so the province box still shows 粤.
        assertEquals("粤", text(add, R.id.carArea));
    }

    @Test
    public void carDetailShowsCarReadOnly() {
        String uuid = loginAs("13800000006", "secret6");
        server.addCar(uuid, 30111, "黑", "粤B12345", 5);
        server.addCar(uuid, 70211, "红", "WJ12345678", 7);
        GarageActivity garage = open(GarageActivity.class, null);
        final ListView list = (ListView) garage.findViewById(R.id.garageList);
        waitFor(() -> list.getAdapter().getCount() == 2);

        click(list, 0);
        CarDetailActivity detail = open(CarDetailActivity.class, started(garage));
        // The detail joins brand, series and model with spaces. A 7–8 character licence such as
        // 粤B12345 is split into its first character in carArea and the rest in carCode.
        assertEquals("奔驰 奔驰C级 2015款 C 180 L", text(detail, R.id.selectCarType));
        assertEquals("粤", text(detail, R.id.carArea));
        assertEquals("B12345", text(detail, R.id.carCode));
        assertEquals("黑", text(detail, R.id.carColor));
        // Five seats show carSeat1 checked; the seven-seat choice and the confirm button are
        // hidden, and the code field is disabled.
        assertTrue(((CompoundButton) detail.findViewById(R.id.carSeat1)).isChecked());
        assertEquals(View.GONE, detail.findViewById(R.id.carSeat2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.addConfirm).getVisibility());
        assertFalse(detail.findViewById(R.id.carCode).isEnabled());

        // A licence not 7–8 long is shown whole, without the province box.
        click(list, 1);
        detail = open(CarDetailActivity.class, started(garage));
        assertEquals(View.GONE, detail.findViewById(R.id.carArea).getVisibility());
        assertEquals("WJ12345678", text(detail, R.id.carCode));
        assertTrue(((CompoundButton) detail.findViewById(R.id.carSeat2)).isChecked());
    }

    @Test
    public void modelFeedbackNeedsBrandThenIsStored() {
        loginAs("13800000007", "secret7");
        AddCarActivity add = open(AddCarActivity.class, null);
        add.findViewById(R.id.feedbackCar).performClick();
        FeedbackCarActivity feedback = open(FeedbackCarActivity.class, started(add));

        // An empty brand is refused. With a brand and a model filled in, a submit flips to child 1
        // and the server counts one feedback.
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertEquals("请输入品牌", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etCarBrand)).setText("领克");
        ((EditText) feedback.findViewById(R.id.etCarModel)).setText("领克03");
        feedback.findViewById(R.id.btnFeedbackSubmit).performClick();
        final ViewFlipper flipper = (ViewFlipper) feedback.findViewById(R.id.feedbackFlipper);
        waitFor(() -> flipper.getDisplayedChild() == 1);
        assertEquals(1, server.feedbackCount());
    }

    @Test
    public void addCarChecksInOrder() {
        String uuid = loginAs("13800000008", "secret8");
        // This existing 粤AB1234 car makes the final submit reach the server's duplicate-plate
        // refusal.
        server.addCar(uuid, 10111, "白", "粤AB1234", 5);
        AddCarActivity add = open(AddCarActivity.class, null);
        View confirm = add.findViewById(R.id.addConfirm);
        EditText code = (EditText) add.findViewById(R.id.carCode);

        confirm.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());

        HashMap<Integer, Object> model = new HashMap<>();
        model.put(0, "一汽-大众奥迪");
        model.put(1, "奥迪A4L");
        model.put(2, "2015款 35 TFSI 自动标准型");
        model.put(3, 10111);
        // Posting the model map on the bus fills the model as the picker would, without opening
        // the picker.
        EventBus.getDefault().post(model);
        confirm.performClick();
        assertEquals("请正确输入车牌号", ShadowToast.getTextOfLatestToast());
        code.setText("AB123");
        confirm.performClick();
        // An empty code and the five-character AB123 both fail; ab1234 then passes and, with the
        // province 粤, forms the existing plate.
        assertEquals("请正确输入车牌号", ShadowToast.getTextOfLatestToast());

        code.setText("ab1234");
        confirm.performClick();
        assertEquals("请选择车辆颜色", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.carColor).performClick();
        // Delivers a colour with SelectCarColorActivity.COLOR_RESULT_CODE and the carColor extra,
        // as the picker would.
        shadowOf(add).receiveResult(started(add), SelectCarColorActivity.COLOR_RESULT_CODE, new Intent().putExtra("carColor", "白"));
        // Every check passes; the server refuses a plate already in the garage.
        confirm.performClick();
        waitFor(() -> "该车牌已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(1, server.carIds(uuid).size());
    }

    @Test
    public void deleteCancelKeepsCarAndConfirmRemovesIt() {
        String uuid = loginAs("13800000009", "secret9");
        server.addCar(uuid, 10111, "白", "粤AB1234", 5);
        int secondId = server.addCar(uuid, 60111, "黑", "粤CD5678", 5);
        GarageActivity garage = open(GarageActivity.class, null);
        final ListView list = (ListView) garage.findViewById(R.id.garageList);
        // Waits for laid-out child rows rather than the adapter count, because the swipe needs
        // their positions.
        waitFor(() -> list.getChildCount() == 2);

        // Swipe the first row left and tap its "删除".
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        // Dragging from near the right edge to x 10 shifts the row's first child left, showing its
        // swipe menu.
        drag(list, list.getWidth() - 10, y, 10, y);
        assertTrue(((ViewGroup) first).getChildAt(0).getTranslationX() < 0);
        findText((ViewGroup) first, "删除").performClick();
        assertAsksToDelete();
        // btn_left cancels, so the server and the list keep both cars.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals(2, server.carIds(uuid).size());
        assertEquals(2, list.getAdapter().getCount());

        // A long press on the second row, confirmed, deletes it.
        View second = list.getChildAt(1);
        y = second.getTop() + second.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 50, y);
        // Advancing the looper past the long-press timeout, by 200 ms, lets the list's long press
        // fire before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(list, MotionEvent.ACTION_UP, 50, y);
        assertAsksToDelete();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The id that addCar returned for the second car must be gone from the server.
        assertFalse(server.carIds(uuid).contains(secondId));
        assertEquals(1, server.carIds(uuid).size());
        assertEquals("粤AB1234", text(row(list, 0), R.id.TVCarLicence));
    }

    /**
     * Depth-first search like AddressTest.withText, but it starts at the group's children, so the
     * group itself is never matched; it returns null when nothing matches.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertAsksToDelete() {
        // Both delete routes must show the same confirmation text.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("是否删除？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
