package com.rensatia.adv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.util.common.AppPreference;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void iboLogsInAndReachesHome() {
        Activity home = loginAs("10001", "ada-pass-1", false);
        assertTrue(home instanceof IBOMainTabActivity);
        assertEquals("10001", AppPreference.getValue(app, "ibo_id"));
    }
}
