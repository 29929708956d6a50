/*
 * Builds each subject directly, with no activity, to check the rules that home-screen data rests
 * on: the two car-wash index calculators, how banner images are loaded, Gson list parsing, the
 * weather-area database lookup, and how the response parsers handle missing or malformed results.
 * The Robolectric runner supplies the application Context that the image and weather-area calls
 * need.
 */
package com.solnenor.hylobatidae.home;

import android.widget.ImageView;

import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Banner;
import com.solnenor.hylobatidae.bean.entity.WeatherAreaBean;
import com.solnenor.hylobatidae.bean.parser.AdListParser;
import com.solnenor.hylobatidae.bean.parser.OrderListParser;
import com.solnenor.hylobatidae.bean.parser.UserCarListParser;
import com.solnenor.hylobatidae.bean.parser.UserInfoParser;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.almanac.SuitabilityCalculator;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.utils.weather.CarIndex;
import com.solnenor.hylobatidae.utils.weather.WeatherAreaQuery;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the home screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void carWashIndexFromTodayAndTomorrowCodes() {
        SuitabilityCalculator calculator = new SuitabilityCalculator();
        // A single code of 03 or 07 in the third or fourth argument drops the rating one grade. In
        // the first or second argument it drops it two grades. One such code in each pair gives
        // the lowest grade, and codes up to 02 cost nothing.
        assertEquals("适宜", calculator.evaluateStrings("00", "01", "02", "02"));
        assertEquals("较适宜", calculator.evaluateStrings("01", "02", "03", "00"));
        assertEquals("较适宜", calculator.evaluateStrings("01", "02", "00", "07"));
        assertEquals("较不适宜", calculator.evaluateStrings("03", "00", "00", "00")); // only tomorrow is fine
        assertEquals("较不适宜", calculator.evaluateStrings("00", "07", "00", "00"));
        assertEquals("不适宜", calculator.evaluateStrings("03", "00", "07", "00"));
        // null is read like an empty string, so this call matches all-zero codes and rates best.
        assertEquals("适宜", calculator.evaluateStrings("", null, "", "")); // empty counts as 0
        try {
            // A code that is not numeric throws instead of being skipped or treated as zero.
            calculator.evaluateStrings("晴", "00", "00", "00");
            fail("a code that is not a number is not accepted");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void carIndexIsLessSuitableWhenOnlyFogAndBadWeatherAreBelowTheThreshold() {
        CarIndex index = new CarIndex();
        // Follows the same pattern with numeric inputs. A 5 in the second argument costs two
        // grades, a 5 in the fourth costs one, and both together give the lowest grade.
        assertEquals("较适宜", index.calculateCarIndex(1, 2, 0, 5));
        assertEquals("较不适宜", index.calculateCarIndex(1, 5, 0, 0));
        assertEquals("不适宜", index.calculateCarIndex(1, 5, 0, 5));
    }

    @Test
    public void bannerImageOverHttpsIsLoadedFromTheWeb() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Only the start of the loading key is checked, so anything added after the URL in that
        // key does not affect the test.
        ImageUtils.displayScaledImage("https://image.cdn.example/b.png", view, 720, 0, 0);
        assertTrue(ImageUtils.getImageLoader().getLoadingUriForView(view).startsWith("https://image.cdn.example/b.png"));
    }

    @Test
    public void listOfAClassHoldsThatClass() {
        // The element class is passed so that the parsed elements are Banner objects, which the
        // getter call below needs.
        List<Banner> banners = GsonHelper.parseListOf("[{\"imageUrl\":\"i\"}]", Banner.class);
        assertEquals("i", banners.get(0).getImageUrl());
    }

    @Test
    public void weatherAreaLookupByCityName() {
        // A full city name matches. The later lookups show a short name without 市 also matches.
        WeatherAreaBean shanghai = WeatherAreaQuery.findWeatherArea(RuntimeEnvironment.getApplication(), "上海市");
        assertEquals("101020100", shanghai.getAreaid());
        assertEquals("上海市", shanghai.getNamecn());
        assertEquals("shanghai", shanghai.getNameen());
        // the database is copied once, then read again
        assertEquals("101280601", WeatherAreaQuery.findWeatherArea(RuntimeEnvironment.getApplication(), "深圳").getAreaid());
        // A city not in the database gives a bean whose area id is null, while an empty name gives
        // no bean at all.
        assertNull(WeatherAreaQuery.findWeatherArea(RuntimeEnvironment.getApplication(), "拉萨").getAreaid());
        assertNull(WeatherAreaQuery.findWeatherArea(RuntimeEnvironment.getApplication(), ""));
    }

    @Test
    public void adListParserGivesNullForAnEmptyOrMalformedResult() throws Exception {
        AdListParser parser = new AdListParser();
        // A result that is missing, null, a plain string, a single object or a cut-off array all
        // give null. Only a well-formed JSON array parses, and an empty array gives an empty list,
        // not null.
        assertNull(parser.parse(new BaseBean(new JSONObject("{\"state\":200,\"msg\":\"ok\"}")).getResultStr()));
        assertNull(parser.parse(new BaseBean(new JSONObject("{\"state\":200,\"result\":null}")).getResultStr()));
        assertNull(parser.parse(new BaseBean(new JSONObject("{\"state\":200,\"result\":\"busy\"}")).getResultStr()));
        assertNull(parser.parse(new BaseBean(new JSONObject("{\"state\":200,\"result\":{\"imageUrl\":\"x\"}}")).getResultStr()));
        assertNull(parser.parse("[{\"imageUrl\":"));
        assertTrue(parser.parse("[]").isEmpty());
        List<Banner> ads = parser.parse(new BaseBean(new JSONObject(
                "{\"state\":200,\"result\":[{\"imageUrl\":\"i\",\"contentUrl\":\"c\",\"activityName\":\"\"}]}")).getResultStr());
        assertEquals("c", ads.get(0).getContentUrl());
    }

    @Test
    public void listParsersGiveEmptyListsAndObjectParsersNullForAnEmptyOrMalformedResult() {
        // Each input is empty, the literal null, a cut-off object or a plain word. List parsers
        // return an empty list for each, while the object parser returns null.
        for (String bad : new String[]{"", "null", "{", "busy"}) {
            assertTrue(new OrderListParser().parse(bad).isEmpty());
            assertTrue(new UserCarListParser().parse(bad).isEmpty());
            assertNull(new UserInfoParser().parse(bad));
        }
        assertEquals("13800000000", new UserInfoParser().parse("{\"username\":\"13800000000\"}").getUsername());
    }
}
