/*
 * Checks which screen AppStart.launch returns after the splash. Without a saved user it is
 * LoginActivity. After signIn it is MainActivity, with four fragments tagged home, vip, member and
 * my, all added, home shown and my hidden. Each test starts from the server reset in AppTest.
 */
package com.quadevan.artpainting;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.quadevan.artpainting.activit.MainActivity;
import com.quadevan.artpainting.activit.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void newUserGetsTheLoginScreenAfterTheSplash() throws Exception {
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof LoginActivity);
    }

    @Test
    public void savedTokenOpensTheMainScreenWithItsFourTabs() throws Exception {
        // signIn runs before launch, so the user is already saved when the splash picks the next
        // screen.
        signIn("13800000001", "123456");
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof MainActivity);
        FragmentManager fm = ((FragmentActivity) screen).getSupportFragmentManager();
        String[] tags = {"home", "vip", "member", "my"};
        for (String tag : tags) {
            assertTrue(tag, fm.findFragmentByTag(tag).isAdded());
        }
        assertFalse(fm.findFragmentByTag("home").isHidden());
        assertTrue(fm.findFragmentByTag("my").isHidden());
        assertEquals(4, fm.getFragments().size());
    }
}
