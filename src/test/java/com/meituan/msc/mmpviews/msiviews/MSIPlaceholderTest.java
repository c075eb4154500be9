/*
 * Opens a page with a render config that turns on "placeholder". It creates a picker with a
 * placeholderClass and inspects the shadow tree: the picker's first child must be a registered MSI
 * virtual node that carries the class as its style name and points back at the picker.
 */
package com.meituan.msc.mmpviews.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.mmpviews.RnPage;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** An MSI component's placeholder-class becomes a virtual child node that the component's styles are read from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MSIPlaceholderTest {
    @Rule
    public RnPage.Pages pages = new RnPage.Pages();

    @Test
    public void placeholderClassMakesARegisteredVirtualChild() throws Exception {
        // The map reaches the render library through onConfigChanged before the page opens, so it
        // is in effect for this batch.
        RnPage page = pages.open(Collections.<String, Object>singletonMap("placeholder", true));
        UIManagerModule uiManager = page.uiManager();
        int rootTag = page.rootTag;
        page.create(rootTag + 1, "MSCPicker", new JSONObject().put("placeholderClass", "hint")).children(rootTag, rootTag + 1).commit();

        MSILayoutShadowNode node = (MSILayoutShadowNode) uiManager.getUIImplementation().resolveShadowNode(rootTag + 1);
        ReactShadowNodeImpl placeholder = node.getChildAt(0);
        assertTrue(placeholder instanceof MSIVirtualShadowNode);
        assertEquals("MSIVirtualView", placeholder.getViewName());
        assertEquals("hint", placeholder.getStyleName());
        // The value of getNodeCount on the placeholder is looked up as a tag, and it must resolve
        // to the placeholder itself.
        assertSame(placeholder, uiManager.getUIImplementation().resolveShadowNode(placeholder.getNodeCount()));
        // parentTag holds the picker's tag, one above the root.
        assertEquals(rootTag + 1, ((MSIVirtualShadowNode) placeholder).parentTag);
    }
}
