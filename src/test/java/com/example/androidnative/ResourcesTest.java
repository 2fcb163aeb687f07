/*
 * Robolectric tests check that the generated resource IDs, the activity layout, the options menu,
 * a theme, booleans, drawables and an XML file all resolve as expected. The nested activity
 * inflates the layout and menu the way a real screen would. Each test reads through the
 * application's Resources, and no test depends on another running first.
 */
package com.example.androidnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** A screen as the game shows it: themed AppTheme, laid out from activity_main, with the main menu. */
    public static class MainActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the window and content view created
            // afterwards use it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * JUnit builds a new test instance per method, so each test obtains this reference afresh.
     */
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdOfTheThreeRClassesNamesItsResource() throws Exception {
        Class<?>[] rClasses = {R.class, com.lorletix.Integration.R.class, com.tellazo.flappingeyesvr_oculus.R.class};
        int ids = 0;
        for (Class<?> r : rClasses) {
            // Each nested class of an R class holds the static int IDs of one resource type.
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // The fields are static, so getInt reads them with a null instance.
                    int id = field.getInt(null);
                    // The resource type and entry names must equal the nested class name and the
                    // field name; field.toString() identifies the failing field.
                    assertEquals(field.toString(), type.getSimpleName(), resources.getResourceTypeName(id));
                    assertEquals(field.toString(), field.getName(), resources.getResourceEntryName(id));
                    ids++;
                }
            }
        }
        // The three classes together must declare 99 fields, so adding or removing any resource
        // changes this total.
        assertEquals(3 * 33, ids);
    }

    @Test
    public void theScreenShowsHelloWorldAndTheSettingsMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first child of the content frame is the root view inflated from activity_main.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), screen.getPaddingLeft());
        assertEquals(resources.getDimensionPixelSize(R.dimen.activity_vertical_margin), screen.getPaddingTop());
        assertEquals("Hello world!", ((TextView) screen.getChildAt(0)).getText().toString());

        MenuItem settings = shadowOf(activity).getOptionsMenu().findItem(R.id.action_settings);
        assertEquals(activity.getString(R.string.action_settings), settings.getTitle().toString());
    }

    @Test
    public void theOtherResourcesLoad() throws Exception {
        assertFalse(resources.getBoolean(R.bool.ga_autoActivityTracking));
        assertTrue(resources.getBoolean(R.bool.ga_reportUncaughtExceptions));
        assertTrue(resources.getDimension(R.dimen.activity_vertical_margin) > 0);
        for (int drawable : new int[] {R.drawable.app_banner, R.drawable.app_icon, R.drawable.ic_launcher}) {
            // Each listed drawable must report an intrinsic width of exactly 1 pixel.
            assertEquals(1, resources.getDrawable(drawable, null).getIntrinsicWidth());
        }

        Resources.Theme unity = resources.newTheme();
        unity.applyStyle(R.style.UnityThemeSelector, true);
        TypedArray noTitle = unity.obtainStyledAttributes(new int[] {android.R.attr.windowNoTitle});
        assertTrue(noTitle.getBoolean(0, false));
        // Recycling returns the array to the framework, so it must not be read afterwards.
        noTitle.recycle();

        XmlResourceParser paths = resources.getXml(R.xml.file_paths);
        List<String> elements = new ArrayList<>();
        // Parser events are read until END_DOCUMENT, and only start tags are recorded as "name
        // path". A missing path attribute gives null, which concatenation turns into "null", as in
        // "paths null".
        for (int event = paths.next(); event != XmlPullParser.END_DOCUMENT; event = paths.next()) {
            if (event == XmlPullParser.START_TAG) {
                elements.add(paths.getName() + " " + paths.getAttributeValue(null, "path"));
            }
        }
        assertEquals(List.of("paths null", "files-path ."), elements);
    }
}
