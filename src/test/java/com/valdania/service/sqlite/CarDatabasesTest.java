/*
 * Opens the car databases and checks what their queries return: makes, years and models from the
 * VIN database, the ELM commands filtered by type, and an empty geocache table.
 */
package com.valdania.service.sqlite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CarDatabasesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void makesYearsAndModelsFromVinDb() throws Exception {
        VinsDBHelper vins = new VinsDBHelper(app);
        vins.open();
        assertEquals(Arrays.asList("Honda", "Toyota", "Ford"), vins.getMakes());
        assertEquals(Arrays.asList("1998", "2007"), vins.getYears("Toyota"));
        assertEquals(Arrays.asList("Accord", "Civic"), vins.getModels("Honda", "2005"));
        assertEquals(0, vins.getYears("Tesla").size()); // a make it does not hold
    }

    @Test
    public void elmCommandsOfOneTypeOrAll() throws Exception {
        ElmCmndHelper elm = new ElmCmndHelper(app);
        elm.open();
        // A null type returns every command, 23 in all, and "OBD" narrows that to 5, each of type
        // OBD.
        assertEquals(23, elm.getCmndsByType(null).size());
        assertEquals(5, elm.getCmndsByType("OBD").size());
        assertEquals("OBD", elm.getCmndsByType("OBD").get(0).type);
    }

    @Test
    public void geoCacheTableCreatedOnFirstOpen() {
        // The query succeeds on a fresh helper, so the geocache table exists after the first open,
        // with no rows.
        Cursor c = new DBGeoCacheHelper(app).getReadableDatabase().rawQuery("SELECT latlon, value FROM geocache", null);
        assertEquals(0, c.getCount());
        c.close();
    }
}
