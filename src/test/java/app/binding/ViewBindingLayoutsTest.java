/*
 * Robolectric tests of view binding classes. Each test inflates a layout through a LayoutInflater
 * taken from the test Application, then checks binding fields against the views found by id. The
 * tests cover identity of bound views, included layouts, attaching to a parent, bind failures on
 * missing views or a wrong root type, a ViewStub, and a layout that requires a parent.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xiaomi.router.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The manifest's Application does not compile yet (README): a plain one carries these tests.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutsTest {
    private Application app;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setUp runs before each test, so every test gets a fresh inflater.
        inflater = LayoutInflater.from(app);
    }

    @Test
    public void inflateBindsEveryViewOfItsLayout() {
        AboutSettingActivityBinding binding = AboutSettingActivityBinding.inflate(inflater);

        LinearLayout root = binding.getRoot();
        // assertSame checks identity: the fields must be the very views inflated into the root,
        // not equal copies.
        assertSame(binding.routerName, root.findViewById(R.id.router_name));
        assertSame(binding.wanStatus, root.findViewById(R.id.wan_status));
        assertSame(binding.routerSnItem, root.findViewById(R.id.router_sn_item));
    }

    @Test
    public void includedLayoutIsBoundByItsOwnBinding() {
        ClientBlockListActivity binding = ClientBlockListActivity.inflate(inflater);

        // The include's id replaces the id of the included layout's root.
        assertSame(binding.titleBar.getRoot(), binding.getRoot().findViewById(R.id.title_bar));
        assertSame(binding.titleBar.moduleA4Title,
                binding.getRoot().findViewById(R.id.module_a_4_title));
        assertTrue(binding.blacksListView instanceof ListView);
    }

    @Test
    public void inflateAttachesToTheParentOnlyWhenAsked() {
        FrameLayout parent = new FrameLayout(app);

        ModuleA4TitleBarBinding detached = ModuleA4TitleBarBinding.inflate(inflater, parent, false);
        // With attachToParent false the root is inflated against the parent's layout params but
        // not added, so it has no parent.
        assertNull(detached.getRoot().getParent());

        ModuleA4TitleBarBinding attached = ModuleA4TitleBarBinding.inflate(inflater, parent, true);
        assertSame(parent, attached.getRoot().getParent());
        // A child count of 1 shows that only the attached inflate added a view to the parent.
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            // An empty LinearLayout holds none of the layout's ids. The NullPointerException
            // message gives the full resource name of the id bind failed on, here router_location.
            AboutSettingActivityBinding.bind(new LinearLayout(app));
            fail("bind accepted a layout without its views");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.xiaomi.router:id/router_location",
                    e.getMessage());
        }
    }

    @Test
    public void bindRejectsARootOfAnotherType() {
        // The title bar's own root is wrapped in a LinearLayout, so every child id is still found
        // below the holder.
        View wrongRoot = ModuleA4TitleBarBinding.inflate(inflater).getRoot();
        LinearLayout holder = new LinearLayout(app);
        holder.addView(wrongRoot);
        try {
            // The views are found below the holder, but the holder is no FrameLayout.
            ModuleA4TitleBarBinding.bind(holder);
            fail("bind accepted a LinearLayout root");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void aBoundRootIsTheLayoutRootItself() {
        LayoutTipsBinding binding = LayoutTipsBinding.inflate(inflater);

        // Child lookups search below the root, so a bound root is taken by cast, not looked up.
        assertSame(binding.getRoot(), binding.layout);
        assertSame(binding.tvTips, binding.layout.findViewById(R.id.tv_tips));
    }

    @Test
    public void anEmptyStubInflatesItsGuide() {
        FileMediaFragmentBinding binding = FileMediaFragmentBinding.inflate(inflater);

        // ViewStub.inflate replaces the stub inside its parent with the inflated layout and
        // returns that layout's root.
        View guide = binding.imageEmptyStub.inflate();

        // The guide sits where the stub was, directly under the binding's root.
        assertSame(binding.getRoot(), guide.getParent());
        assertNotNull(guide.findViewById(R.id.file_btn_enable_backup));
        assertNotNull(guide.findViewById(R.id.file_image_empty_backup_guide_bar));
    }

    @Test
    public void aMergeLayoutNeedsAParent() {
        try {
            // With a null parent, inflate throws a NullPointerException whose message is just
            // "parent".
            NumberPickerLayoutBinding.inflate(inflater, null);
            fail("inflate accepted no parent");
        } catch (NullPointerException e) {
            assertEquals("parent", e.getMessage());
        }
    }
}
