/*
 * Checks the prospect's side of intro videos. The IBO's stored profile is given a video key and a
 * destination folder. Then a prospect logs in, moves past the name screen and taps play on the
 * intro-video screen. The test expects VideoPlayerActivity to start with a URI path ending in the
 * folder followed by the key.
 */
package com.rensatia.adv.fragment.iboprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IntroVideoProspect;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.activity.VideoPlayerActivity;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;

public class ProspectIntroVideoTest extends AppTestBase {

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        LoginTest.freshPush();
    }

    @Test
    public void newProspectPlaysTheIbosIntroVideo() {
        // the profile as set-ibo-video leaves it once Ada has uploaded her intro
        BusinessProfileTest.storedProfile("10001").addProperty("video", "10001/10001.mp4");
        BusinessProfileTest.storedProfile("10001").addProperty("intro_video_destination_url", "intro-videos");
        // The final true logs in as a prospect rather than an IBO.
        loginAs("lee.chen@example.com", "lee-pass-2", true);
        LoginTest.nextScreen().findViewById(R.id.ui_activity_intro_name_prospect_next).performClick();
        Activity intro = LoginTest.nextScreen();
        assertTrue(intro instanceof IntroVideoProspect);
        View play = intro.findViewById(R.id.ui_activity_intro_video_prospect_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();

        Intent[] player = new Intent[1];
        // The first activity started after the tap is taken as the player, with no filtering by
        // action.
        assertTrue(idleUntil(() -> (player[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(VideoPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        // The path is also the assertion message, so a failure shows the path that was actually
        // built.
        assertTrue(player[0].getData().getPath(), player[0].getData().getPath().endsWith("intro-videos/10001/10001.mp4"));
    }
}
