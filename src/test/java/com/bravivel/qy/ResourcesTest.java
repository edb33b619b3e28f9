/*
 * Robolectric tests that check the app's generated R ids against the runtime resource table and
 * then load every layout, string, color, drawable and window theme in a bare Activity. The first
 * test walks R's nested classes by reflection. The second resolves each resource through the
 * Activity and uses assertWindow to read three window flags from a themed context.
 */
package com.bravivel.qy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Each id in R names the resource of its own type and name, and no resource lies past R's last one. */
    @Test
    public void everyIdNamesItsOwnResource() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable holds int arrays and index fields rather than resource ids, so it is
            // checked separately below.
            if (type == R.styleable.class) {
                continue;
            }
            int last = 0;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // Resource entry names with dots appear in R with underscores, so a style entry
                // named QSGame.Dialog must match the field QSGame_Dialog.
                assertEquals("com.bravivel.qy:" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourcePackageName(id) + ":" + resources.getResourceTypeName(id)
                                + "/" + resources.getResourceEntryName(id).replace('.', '_'));
                last = Math.max(last, id);
            }
            // One past the highest id of each type must not resolve, so the type holds no resource
            // that R leaves out.
            int next = last + 1;
            assertThrows(Resources.NotFoundException.class, () -> resources.getResourceName(next));
        }
        for (Field field : R.styleable.class.getFields()) {
            // Int fields are indices named Styleable_attr, and the limit of 2 keeps underscores
            // inside the attribute part, so Foo_bar_baz splits into Foo and bar_baz.
            if (field.getType() == int.class) {
                String[] styleableAndAttr = field.getName().split("_", 2);
                int[] attrs = (int[]) R.styleable.class.getField(styleableAndAttr[0]).get(null);
                assertEquals(styleableAndAttr[1], resources.getResourceEntryName(attrs[field.getInt(null)]));
            }
        }
    }

    @Test
    public void hostActivityUsesTheResources() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (Field field : R.layout.class.getFields()) {
            activity.setContentView(field.getInt(null));
            // setContentView replaces the previous content, so each layout must leave exactly one
            // child.
            assertEquals(field.getName(), 1, content.getChildCount());
        }
        for (Field field : R.string.class.getFields()) {
            assertFalse(field.getName(), activity.getString(field.getInt(null)).isEmpty());
        }
        for (Field field : R.color.class.getFields()) {
            // No assertion is needed because getColor throws if the id does not resolve.
            activity.getColor(field.getInt(null));
        }
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), activity.getDrawable(field.getInt(null)));
        }
        assertNotNull(activity.getDrawable(R.mipmap.ic_launcher));

        assertWindow(activity, R.style.QSGame_AgeTips_Dialog, true, false, false);
        assertWindow(activity, R.style.QSGame_Dialog, true, false, false);
        assertWindow(activity, R.style.QSGame_Theme_FullScreen, false, false, true);
        assertWindow(activity, R.style.QSGame_Theme_Translucent_FullScreen, false, true, true);
    }

    private static void assertWindow(Activity activity, int style, boolean floating, boolean translucent,
            boolean fullscreen) {
        TypedArray window = new ContextThemeWrapper(activity, style).getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen});
        // obtainStyledAttributes returns values in the order of the requested array, so indices 0,
        // 1 and 2 are floating, translucent and fullscreen.
        assertEquals(floating, window.getBoolean(0, false));
        assertEquals(translucent, window.getBoolean(1, false));
        assertEquals(fullscreen, window.getBoolean(2, false));
        window.recycle();
    }
}
