/*
 * Checks the app's generated binding mapper under Robolectric. Inflating real layouts goes through
 * DataBindingUtil to the matching binding classes. getDataBinder refuses a view whose tag does not
 * fit the layout it is asked for. The lookup tables map layout tags and BR ids back to their
 * values.
 */
package com.aldelio.mindmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.aldelio.mindmapping.databinding.ActivityMindMappingBindingImpl;
import com.aldelio.mindmapping.databinding.ActivitySplashScreenBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    /**
     * The mapper from the app's own package, called directly so its tag checks and tables are
     * tested without the merged mapper in front of them.
     */
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void bindGivesTheLayoutsBindingClass() {
        View root = inflater.inflate(R.layout.activity_mind_mapping, null);
        ViewDataBinding binding = DataBindingUtil.bind(root);
        assertTrue(binding instanceof ActivityMindMappingBindingImpl);
        assertSame(root, binding.getRoot());
        // The binding is stored on its root, so a later lookup returns the same object rather than
        // a new one.
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.activity_splash_screen, null, false)
                instanceof ActivitySplashScreenBindingImpl);
    }

    @Test
    public void wrongOrMissingTagIsRefused() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Comparing exact classes tells an untagged view's plain RuntimeException apart from the
        // IllegalArgumentException the next two checks expect.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_mind_mapping)).getClass());
        view.setTag("layout/activity_mind_mapping_1");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_mind_mapping));
        // The tag is right for activity_mind_mapping, but the call asks for the splash layout, so
        // the mismatch is refused.
        view.setTag("layout/activity_mind_mapping_0");
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.activity_splash_screen));
        // item_note has no binding class, so even a tagged view gets null here rather than an
        // exception.
        assertNull(mapper.getDataBinder(null, view, R.layout.item_note));
    }

    @Test
    public void tablesAnswerLayoutIdsAndBrNames() {
        assertEquals(R.layout.activity_splash_screen, mapper.getLayoutId("layout/activity_splash_screen_0"));
        // An unknown tag and a null tag both give 0 rather than throwing.
        assertEquals(0, mapper.getLayoutId("layout/item_note_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(BR._all));
        assertNull(mapper.convertBrIdToString(1));
    }
}
