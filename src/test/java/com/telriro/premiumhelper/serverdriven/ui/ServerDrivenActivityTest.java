/*
 * Robolectric tests of ServerDrivenActivity's Compose content and its system bars. One test finds
 * the Compose root among the window's views and collects every text in its semantics tree. The
 * other sets the paywall fullscreen flag in the premium helper's config params and checks, after
 * each focus change, which bars the window asked to show.
 */
package com.telriro.premiumhelper.serverdriven.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.telriro.premiumhelper.PremiumHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.Configuration;

@RunWith(RobolectricTestRunner.class)
public class ServerDrivenActivityTest {

    /**
     * Searches the view tree depth-first and returns the first Compose host found, or null.
     */
    private static RootForTest composeRoot(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }

    /**
     * Walks the unmerged tree, so each node's own text is collected rather than text merged into a
     * parent.
     */
    private static void texts(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                out.add(text.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            texts(child, out);
        }
    }

    /**
     * Keeps only the status and navigation bits of the requested visible types, so 0 means both
     * were asked to be hidden.
     */
    private static int visibleBars(ServerDrivenActivity activity) {
        return activity.getWindow().getInsetsController().getRequestedVisibleTypes()
                & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
    }

    @Test
    public void opensWithItsComposedContent() {
        ServerDrivenActivity activity = Robolectric.buildActivity(ServerDrivenActivity.class).setup().get();
        RootForTest root = composeRoot(activity.getWindow().getDecorView());
        List<String> shown = new ArrayList<>();
        texts(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), shown);
        // Passing the list as the message prints every collected text when the check fails.
        assertTrue(shown.toString(), shown.contains("Premium"));
    }

    @Test
    public void fullscreenFollowsFocusAndTheFlag() {
        ServerDrivenActivity activity = Robolectric.buildActivity(ServerDrivenActivity.class).setup().get();
        Configuration.AppConfig config = PremiumHelper.getInstance().getConfiguration().getAppConfig();

        config.getParams().put(Configuration.PH_IS_PAYWALL_FULLSCREEN.getKey(), true);
        // The flag is read on each focus gain, so changing the params takes effect without
        // restarting.
        activity.onWindowFocusChanged(true);
        assertEquals(0, visibleBars(activity));
        // Losing focus brings the bars back even while the flag is on.
        activity.onWindowFocusChanged(false);
        assertNotEquals(0, visibleBars(activity));

        config.getParams().put(Configuration.PH_IS_PAYWALL_FULLSCREEN.getKey(), false);
        activity.onWindowFocusChanged(true);
        assertNotEquals(0, visibleBars(activity));
    }
}
