package com.solnenor.hylobatidae.car;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solnenor.hylobatidae.AppTestBase;
import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.AddCarActivity;
import com.solnenor.hylobatidae.aty.GarageActivity;
import com.solnenor.hylobatidae.aty.SelectCarActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CarProbeTest extends AppTestBase {
    @Test
    public void probe() {
        String uuid = loginAs("13800000001", "secret1");
        final GarageActivity garage = Robolectric.buildActivity(GarageActivity.class).setup().get();
        waitFor(() -> shadowOf(garage).peekNextStartedActivity() != null);
        Intent add = shadowOf(garage).getNextStartedActivity();
        System.out.println("PROBE started " + add);
        final AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class, add).setup().get();
        addCar.findViewById(R.id.selectCarType).performClick();
        Intent sel = shadowOf(addCar).getNextStartedActivity();
        final SelectCarActivity select = Robolectric.buildActivity(SelectCarActivity.class, sel).setup().get();
        final ListView brands = (ListView) select.findViewById(android.R.id.list);
        waitFor(() -> brands.getAdapter().getCount() > 1);
        System.out.println("PROBE brands " + brands.getAdapter().getCount() + " children " + brands.getChildCount());
        brands.performItemClick(brands.getChildAt(1), 1, brands.getItemIdAtPosition(1));
        final ListView sub = (ListView) select.findViewById(R.id.subBrand);
        waitFor(() -> sub.getAdapter().getCount() > 0);
        System.out.println("PROBE sub " + sub.getAdapter().getCount() + " children " + sub.getChildCount());
    }
}
