package com.rensatia.adv.home;

import android.app.Activity;

import com.rensatia.adv.AppTestBase;

import org.junit.Test;

public class StartUpChainTest extends AppTestBase {

    @Test
    public void probe() {
        Activity home = loginAs("10001", "ada-pass-1", false);
        idleUntil(() -> false);
        System.out.println("REQUESTS " + backend().requests);
    }
}
