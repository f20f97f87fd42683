package com.brameria.intelligentCommunity.circle;

import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * What every test of the circle, square, event and broadcast jobs starts from: the stand-in
 * server running with its seed data, and the app's singletons fresh.
 */
public abstract class CommunityTest {

    protected final CommunitySteps steps = new CommunitySteps();

    @BeforeClass
    public static void startServer() {
        StandinServer.startForTests();
    }

    @Before
    public void freshState() throws Exception {
        CommunitySteps.freshState();
    }
}
