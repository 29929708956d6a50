/*
 * Covers the package pager, with owned packages and packages for sale, and paying an order with an
 * owned package. It also covers buying a package and the owned and for-sale detail screens, each
 * driven under Robolectric against the fake server. The saved service point decides which packages
 * are for sale: tests either save it in prefs before opening the pager or answer the point picker
 * that the pager opens when none is saved. Most steps tap, read the started intent with next while
 * checking its target, then build that target from the intent, so each screen gets exactly what
 * the previous one sent. Prices and seat counts are checked as the numbers the screens compute.
 */
package com.solnenor.hylobatidae.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AutoFitPackageDetailActivity;
import com.solnenor.hylobatidae.aty.AutoFixUserPackageDetailActivity;
import com.solnenor.hylobatidae.aty.PackageDetailActivity;
import com.solnenor.hylobatidae.aty.PackagePagerActivity;
import com.solnenor.hylobatidae.aty.SelectCarProvinceActivity;
import com.solnenor.hylobatidae.aty.SelectPayActivity;
import com.solnenor.hylobatidae.aty.SelectServerPointActivity;
import com.solnenor.hylobatidae.aty.UserPackageDetailActivity;
import com.solnenor.hylobatidae.bean.entity.Package;
import com.solnenor.hylobatidae.bean.entity.PackageServerItem;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.fragment.BuyPackageFragment;
import com.solnenor.hylobatidae.fragment.UserPackageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J57 my packages and paying with one, J58 packages for sale, J59 buying one, J60 an owned package's detail. */
public class PackageTest extends PayTestBase {

    /**
     * One day in milliseconds, used to move the server clock past a package's validity.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Builds and starts the pager; an intent with orderNumber and serverId puts it in pay mode, an
     * empty one in plain mode.
     */
    private PackagePagerActivity pager(Intent intent) {
        return Robolectric.buildActivity(PackagePagerActivity.class, intent).setup().get();
    }

    /** Opens 购买猿卡 at the saved point and taps a package; returns the detail screen's intent. */
    private Intent forSale(String point, int row, Class<?> detail) {
        // A saved point skips the picker that the pager otherwise opens first.
        prefs().put("server_point_uuid", point);
        PackagePagerActivity pager = pager(new Intent());
        final ListView sale = packageList(pager, BuyPackageFragment.class);
        // The list turns visible only after loading, and the row must exist, so the tap never
        // lands on a list that is still loading.
        waitFor(() -> sale.getVisibility() == View.VISIBLE && sale.getAdapter().getCount() > row);
        tapRow(sale, row);
        // Returns the intent started by the tap, checked against detail, for the caller to build
        // the screen from.
        return next(pager, detail);
    }

    @Test
    public void myPackagesAndPayingWithOne() {
        String uuid = loginAs("13900000001", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        String orderNum = unpaidOrder(uuid);
        // Package 2, with no plate and 5 seats; its item 1 count drops when it pays an order.
        String owned = server.grantPackage(uuid, 2, "", 5);
        // Opens the pay choice for the unpaid order; choosing package payment starts the pager in
        // pay mode.
        SelectPayActivity select = payOrderFromDetail(orderNum);
        select.findViewById(R.id.tv_pay_package).performClick();
        Intent started = next(select, PackagePagerActivity.class);
        final PackagePagerActivity pay = pager(started);
        final ListView mine = packageList(pay, UserPackageFragment.class);
        waitFor(() -> mine.getVisibility() == View.VISIBLE && mine.getAdapter().getCount() == 1);
        View card = mine.getAdapter().getView(0, null, mine);
        assertEquals("洗车十次卡", text(card, R.id.TVYcardName));
        assertEquals("可使用", text(card, R.id.TVYcardState));
        // In pay mode, a tap on a usable card pays the order and finishes the pager.
        tapRow(mine, 0);
        waitFor(() -> pay.isFinishing());
        assertEquals(2, server.orderState(orderNum));
        // Paying used one wash, leaving 9 uses of item 1, and moved the order to state 2.
        assertEquals(9, (int) server.packageSurplus(owned, 1));
        // The detail screen that led to payment refreshes to the paid text.
        waitFor(() -> "已支付".equals(text(lastDetail, R.id.tv_order_state)));

        // outside pay mode a tap opens the package's detail
        PackagePagerActivity plain = pager(new Intent());
        final ListView all = packageList(plain, UserPackageFragment.class);
        waitFor(() -> all.getVisibility() == View.VISIBLE && all.getAdapter().getCount() == 1);
        tapRow(all, 0);
        // The tap hands the UserPackage itself to the detail, so its id matches the one granted.
        Intent detail = next(plain, UserPackageDetailActivity.class);
        assertEquals(owned, ((UserPackage) detail.getSerializableExtra("package")).getUserPackagesId());
    }

    @Test
    public void packageStateBranches() {
        String uuid = loginAs("13900000002", "pass123");
        prefs().put("server_point_uuid", "sp-sh-01");
        // Granted before the 31-day jump, this 30-day card has expired by the time the list loads.
        server.grantPackage(uuid, 1, "沪B99999", 5);
        server.advanceClock(31 * DAY);           // the 30-day 洗车月卡 has expired
        String usedUp = server.grantPackage(uuid, 2, "", 5);
        // Zero uses on both items 1 and 3 make package 2 used up.
        server.setPackageUsesLeft(usedUp, 1, 0);
        server.setPackageUsesLeft(usedUp, 3, 0);
        server.grantPackage(uuid, 1, "沪B99999", 5);   // usable, but bound to another car
        String orderNum = unpaidOrder(uuid);

        // orderNumber and serverId put the pager in pay mode without going through the pay screen.
        Intent intent = new Intent().putExtra("orderNumber", orderNum).putExtra("serverId", 1);
        final PackagePagerActivity pay = pager(intent);
        final ListView mine = packageList(pay, UserPackageFragment.class);
        // Rows follow grant order: expired, used up, then usable.
        waitFor(() -> mine.getVisibility() == View.VISIBLE && mine.getAdapter().getCount() == 3);
        String[] states = {"已过期", "已用完", "可使用"};
        for (int i = 0; i < 3; i++) {
            TextView state = (TextView) mine.getAdapter().getView(i, null, mine).findViewById(R.id.TVYcardState);
            assertEquals(states[i], state.getText().toString());
            // The two unusable rows show black state text; the usable one does not.
            assertEquals("row " + i + " greyed", i < 2, state.getCurrentTextColor() == Color.BLACK);
        }
        // the expired card's row, recycled for the usable package, is not grey any more
        View recycled = mine.getAdapter().getView(2, mine.getAdapter().getView(0, null, mine), mine);
        // Row 0's view is passed as convertView for row 2, so the adapter must reset the black
        // colour when it binds a usable package.
        assertNotEquals(Color.BLACK, ((TextView) recycled.findViewById(R.id.TVYcardState)).getCurrentTextColor());
        // expired and used-up packages cannot pay: a tap shows their detail
        tapRow(mine, 0);
        // The expired card is plate-bound package 1 and opens the plate variant of the detail; the
        // used-up one opens the plain detail, and neither changes the order.
        next(pay, AutoFixUserPackageDetailActivity.class);
        tapRow(mine, 1);
        next(pay, UserPackageDetailActivity.class);
        assertEquals(1, server.orderState(orderNum));

        // the server refuses the other car's package: the dialog offers another choice or giving up
        tapRow(mine, 2);
        // The refusal comes back from the server, so the dialog is awaited rather than expected at
        // once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ContentDialog && ShadowDialog.getLatestDialog().isShowing());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该猿卡仅限车牌沪B99999使用", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The left button only closes the dialog and keeps the pager open for another choice.
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(pay.isFinishing());
        tapRow(mine, 2);
        // The second tap must show a new dialog instance; comparing with the first stops the
        // closed one from passing the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ContentDialog && ShadowDialog.getLatestDialog() != dialog);
        // The right button gives up: the pager finishes and the order stays unpaid.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(1, server.orderState(orderNum));
    }

    @Test
    public void packagesForSale() {
        loginAs("13900000003", "pass123");
        // With no saved point, the pager starts the picker first and asks it to return a point.
        PackagePagerActivity pager = pager(new Intent());
        // no point saved: the point picker opens first
        Intent pick = next(pager, SelectServerPointActivity.class);
        assertTrue(pick.getBooleanExtra("get_server_point", false));
        // Result code 102 carries the chosen point, and the sale list then loads for it.
        shadowOf(pager).receiveResult(pick, 102, new Intent().putExtra("server_point_uuid", "sp-sh-01"));
        final ListView sale = packageList(pager, BuyPackageFragment.class);
        waitFor(() -> sale.getVisibility() == View.VISIBLE && sale.getAdapter().getCount() == 2);
        View card = sale.getAdapter().getView(0, null, sale);
        assertEquals("洗车月卡", text(card, R.id.TVYcardName));
        assertEquals("有效期: 30天", text(card, R.id.TVYcardValidity));
        assertEquals("￥199.0", text(card, R.id.TVYcardPrice));
        // The first package has 20 left for sale at this point.
        assertEquals("剩20张", text(card, R.id.TVYcardState));
        // the plate-bound package opens the detail with plate and seats, the other one seats only
        tapRow(sale, 0);
        // Row 0 is the plate-bound package and opens the detail that asks for plate and seats; row
        // 1 opens the seats-only detail.
        next(pager, AutoFitPackageDetailActivity.class);
        tapRow(sale, 1);
        next(pager, PackageDetailActivity.class);

        // the title button picks another point; one with no packages shows its text
        pager.findViewById(R.id.titleBtn).performClick();
        // The title button reopens the picker with the same request code.
        pick = next(pager, SelectServerPointActivity.class);
        shadowOf(pager).receiveResult(pick, 102, new Intent().putExtra("server_point_uuid", "sp-closed"));
        final TextView state = packageListState(pager, BuyPackageFragment.class);
        // A point without packages shows a text in place of the list and hides the list.
        waitFor(() -> "该网点暂无猿卡".equals(state.getText().toString()));
        assertEquals(View.GONE, sale.getVisibility());
    }

    @Test
    public void soldOutCardRecycledForABuyableOne() {
        String uuid = loginAs("13900000007", "pass123");
        // Granting package 1 twenty times takes all 20 for sale at sp-sh-01, so its card shows
        // sold out.
        for (int i = 0; i < 20; i++) {
            server.grantPackage(uuid, 1, "沪A12345", 5);
        }
        prefs().put("server_point_uuid", "sp-sh-01");
        final ListView sale = packageList(pager(new Intent()), BuyPackageFragment.class);
        waitFor(() -> sale.getVisibility() == View.VISIBLE && sale.getAdapter().getCount() == 2);
        View row = sale.getAdapter().getView(0, null, sale);
        assertEquals("已售罄", text(row, R.id.TVYcardState));
        // The sold-out row is reused for row 1; its state text and price background must match a
        // fresh row, so nothing of the sold-out look is left behind.
        row = sale.getAdapter().getView(1, row, sale);
        View fresh = sale.getAdapter().getView(1, null, sale);
        assertEquals(text(fresh, R.id.TVYcardState), text(row, R.id.TVYcardState));
        assertEquals(((ColorDrawable) fresh.findViewById(R.id.TVYcardPrice).getBackground()).getColor(),
                ((ColorDrawable) row.findViewById(R.id.TVYcardPrice).getBackground()).getColor());
    }

    @Test
    public void buyAPackage() {
        loginAs("13900000004", "pass123");
        // Row 1 at sp-sh-01 is counted package 2; buying it first requires a seat type.
        final PackageDetailActivity counted = Robolectric.buildActivity(PackageDetailActivity.class,
                forSale("sp-sh-01", 1, PackageDetailActivity.class)).setup().get();
        waitFor(() -> counted.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        counted.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择车座类型", ShadowToast.getTextOfLatestToast());
        counted.findViewById(R.id.carSeat1).performClick();
        // Seat 1 means 5 seats, serverType 1 and the base price of 229.
        counted.findViewById(R.id.btn_buy).performClick();
        Intent pay = next(counted, SelectPayActivity.class);
        assertEquals(SelectPayActivity.ORDER_TYPE_PACKAGE, pay.getIntExtra("goodsType", 0));
        assertEquals(2, pay.getIntExtra("packageId", 0));
        assertEquals(1, pay.getIntExtra("serverType", 0));
        assertEquals("5", pay.getStringExtra("seatCount"));
        assertEquals(229f, pay.getFloatExtra("sumPrice", 0), 0.001f);

        // Row 0 is plate-bound package 1, with serverType 2 and price 199; the plate is checked
        // before the seat type.
        final AutoFitPackageDetailActivity plate = Robolectric.buildActivity(AutoFitPackageDetailActivity.class,
                forSale("sp-sh-01", 0, AutoFitPackageDetailActivity.class)).setup().get();
        waitFor(() -> plate.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        plate.findViewById(R.id.btn_buy).performClick();
        assertEquals("请填写您的车牌号码", ShadowToast.getTextOfLatestToast());
        ((EditText) plate.findViewById(R.id.carCode)).setText("a12345");
        plate.findViewById(R.id.btn_buy).performClick();
        assertEquals("请选择车座类型", ShadowToast.getTextOfLatestToast());
        plate.findViewById(R.id.carArea).performClick();
        Intent province = next(plate, SelectCarProvinceActivity.class);
        // Result code 100 returns the province chosen in the picker.
        shadowOf(plate).receiveResult(province, 100, new Intent().putExtra("province", "沪"));
        plate.findViewById(R.id.carSeat1).performClick();
        plate.findViewById(R.id.btn_buy).performClick();
        pay = next(plate, SelectPayActivity.class);
        assertEquals(1, pay.getIntExtra("packageId", 0));
        assertEquals(2, pay.getIntExtra("serverType", 0));
        // The picked province plus the typed a12345, upper-cased, gives 沪A12345.
        assertEquals("沪A12345", pay.getStringExtra("serverCarlience"));
        assertEquals(199f, pay.getFloatExtra("sumPrice", 0), 0.001f);

        // a sold-out package cannot be bought
        AutoFitPackageDetailActivity soldOut = Robolectric.buildActivity(AutoFitPackageDetailActivity.class,
                forSale("sp-bj-02", 0, AutoFitPackageDetailActivity.class)).setup().get();
        // At sp-bj-02 row 0 is sold out, so the buy button is disabled and shows the sold-out
        // text.
        assertFalse(soldOut.findViewById(R.id.btn_buy).isEnabled());
        assertEquals("已售罄", text(soldOut, R.id.btn_buy));
    }

    /** The server does not know the package: the retry view, not an empty detail. */
    @Test
    public void unknownPackageShowsRetry() {
        loginAs("13900000007", "pass123");
        Intent intent = forSale("sp-sh-01", 1, PackageDetailActivity.class);
        // The package is taken out of the intent, given an id the server does not know, and put
        // back under the same key.
        Package unknown = (Package) intent.getSerializableExtra("package");
        unknown.setPackagesId(99);
        final PackageDetailActivity gone = Robolectric.buildActivity(PackageDetailActivity.class,
                intent.putExtra("package", unknown)).setup().get();
        // The failed load shows the retry text and keeps the content hidden.
        waitFor(() -> "加载失败点击重试".equals(text(gone, R.id.TVLoadingState)));
        assertEquals(View.GONE, gone.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void sevenSeatsCostOnePointTwoTimesToOneDecimal() {
        loginAs("13900000005", "pass123");
        final PackageDetailActivity counted = Robolectric.buildActivity(PackageDetailActivity.class,
                forSale("sp-sh-01", 1, PackageDetailActivity.class)).setup().get();
        final ListView rows = (ListView) counted.findViewById(R.id.lv_package);
        waitFor(() -> counted.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        int priceRow = 3;   // title, 标准洗车, 打蜡, price
        // At 5 seats the price row shows the base 229.0.
        assertEquals("￥229.0", text(rows.getAdapter().getView(priceRow, null, rows), R.id.tv_price));
        counted.findViewById(R.id.carSeat2).performClick();
        // Seven seats cost 1.2 times the base, kept to one decimal: 229 × 1.2 = 274.8.
        assertEquals("￥274.8", text(rows.getAdapter().getView(priceRow, null, rows), R.id.tv_price));
        counted.findViewById(R.id.btn_buy).performClick();
        assertEquals(274.8f, next(counted, SelectPayActivity.class).getFloatExtra("sumPrice", 0), 0.0001f);
        // Switching back to seat 1 restores 229.0, so the factor is never applied twice.
        counted.findViewById(R.id.carSeat1).performClick();
        assertEquals("￥229.0", text(rows.getAdapter().getView(priceRow, null, rows), R.id.tv_price));
        counted.findViewById(R.id.btn_buy).performClick();
        assertEquals(229f, next(counted, SelectPayActivity.class).getFloatExtra("sumPrice", 0), 0.0001f);
        // a free package's price row is still a price row
        ((PackageServerItem) rows.getAdapter().getItem(priceRow)).setPackagesPrice(0f);
        // A zero price is still drawn as a price row, ￥0.0, and is not dropped.
        assertEquals("￥0.0", text(rows.getAdapter().getView(priceRow, null, rows), R.id.tv_price));

        final AutoFitPackageDetailActivity plate = Robolectric.buildActivity(AutoFitPackageDetailActivity.class,
                forSale("sp-sh-01", 0, AutoFitPackageDetailActivity.class)).setup().get();
        ((EditText) plate.findViewById(R.id.carCode)).setText("A12345");
        plate.findViewById(R.id.carSeat2).performClick();
        plate.findViewById(R.id.btn_buy).performClick();
        // The plate package follows the same rule: 199 × 1.2 = 238.8.
        assertEquals(238.8f, next(plate, SelectPayActivity.class).getFloatExtra("sumPrice", 0), 0.0001f);
    }

    @Test
    public void aSingleNoteWithoutSeparatorIsShown() {
        String uuid = loginAs("13900000008", "pass123");
        final PackageDetailActivity sale = Robolectric.buildActivity(PackageDetailActivity.class,
                forSale("sp-sh-02", 0, PackageDetailActivity.class)).setup().get();
        final ListView rows = (ListView) sale.findViewById(R.id.lv_package);
        waitFor(() -> sale.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // title, 精致洗车, price, notes title, the note
        assertEquals(5, rows.getAdapter().getCount());
        // The single note without a separator still gets its own row, at index 4.
        assertEquals("半年内有效", text(rows.getAdapter().getView(4, null, rows), R.id.tv_warn));

        UserPackage owned = new UserPackage();
        // Package 3 is granted and shown through the owned detail, which must list the same five
        // rows and the note.
        owned.setPackagesId(3);
        owned.setUserPackagesId(server.grantPackage(uuid, 3, "", 5));
        final UserPackageDetailActivity detail = Robolectric.buildActivity(UserPackageDetailActivity.class,
                new Intent().putExtra("package", owned)).setup().get();
        final ListView mine = (ListView) detail.findViewById(R.id.lv_user_package);
        waitFor(() -> mine.getVisibility() == View.VISIBLE);
        assertEquals(5, mine.getAdapter().getCount());
        assertEquals("半年内有效", text(mine.getAdapter().getView(4, null, mine), R.id.tv_warn));
    }

    @Test
    public void ownedPackageDetail() {
        String uuid = loginAs("13900000006", "pass123");
        // Package 2 with item 1 set to 7 uses left; plate-bound package 1 is granted second, and
        // the list shows them in that order.
        String counted = server.grantPackage(uuid, 2, "", 5);
        server.setPackageUsesLeft(counted, 1, 7);
        server.grantPackage(uuid, 1, "沪A12345", 5);
        prefs().put("server_point_uuid", "sp-sh-01");
        PackagePagerActivity pager = pager(new Intent());
        final ListView mine = packageList(pager, UserPackageFragment.class);
        waitFor(() -> mine.getVisibility() == View.VISIBLE && mine.getAdapter().getCount() == 2);

        tapRow(mine, 0);
        Intent countedIntent = next(pager, UserPackageDetailActivity.class);
        final UserPackageDetailActivity detail = Robolectric.buildActivity(UserPackageDetailActivity.class, countedIntent).setup().get();
        final ListView rows = (ListView) detail.findViewById(R.id.lv_user_package);
        waitFor(() -> rows.getVisibility() == View.VISIBLE);
        // Row 1 is the first item after the title, and its count is the uses left on this owned
        // package.
        View wash = rows.getAdapter().getView(1, null, rows);
        assertEquals("标准洗车", text(wash, R.id.tv_package_title));
        assertEquals("7次", text(wash, R.id.tv_package_count));
        // The second item still has 1 use.
        assertEquals("1次", text(rows.getAdapter().getView(2, null, rows), R.id.tv_package_count));
        ((PackageServerItem) rows.getAdapter().getItem(3)).setPackagesPrice(0f);   // as for a free package
        assertEquals("￥0.0", text(rows.getAdapter().getView(3, null, rows), R.id.tv_price));

        tapRow(mine, 1);
        final AutoFixUserPackageDetailActivity unlimited = Robolectric.buildActivity(AutoFixUserPackageDetailActivity.class,
                next(pager, AutoFixUserPackageDetailActivity.class)).setup().get();
        final ListView plateRows = (ListView) unlimited.findViewById(R.id.lv_user_package);
        waitFor(() -> plateRows.getVisibility() == View.VISIBLE);
        View plateRow = plateRows.getAdapter().getView(1, null, plateRows);
        // The plate-bound package has no use limit and shows the plate it is bound to.
        assertEquals("无限次", text(plateRow, R.id.tv_package_count));
        assertEquals("沪A12345", text(plateRow, R.id.tv_car_number));

        // the server does not know the package: the retry view, and a tap on it asks again
        UserPackage gone = (UserPackage) countedIntent.getSerializableExtra("package");
        // An id the server does not know makes the detail load fail.
        gone.setUserPackagesId("2000010100099");
        final UserPackageDetailActivity failed = Robolectric.buildActivity(UserPackageDetailActivity.class,
                new Intent().putExtra("package", gone)).setup().get();
        final TextView state = (TextView) failed.findViewById(R.id.TVLoadingState);
        waitFor(() -> "加载失败，点击重试".equals(state.getText().toString()));
        assertEquals(View.GONE, failed.findViewById(R.id.lv_user_package).getVisibility());
        // A tap on the loading view reloads: the text leaves the failure text at once and returns
        // to it when the retry fails too.
        failed.findViewById(R.id.loading).performClick();
        assertNotEquals("加载失败，点击重试", state.getText().toString());
        waitFor(() -> "加载失败，点击重试".equals(state.getText().toString()));
    }
}
