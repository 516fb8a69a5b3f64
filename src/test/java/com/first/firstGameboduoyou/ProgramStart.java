package com.first.firstGameboduoyou;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The program's start, with Robolectric as its Android host (the README's start command runs this;
 * it is no test and asserts nothing). It starts the SDK server replacement on a free loopback port,
 * points the SDK at it, launches MyApplication and MainActivity as Android would, allows the
 * phone-state prompt as a user would, and prints each message that reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    @Rule
    public ProgramRule program = new ProgramRule();

    @Test
    public void start() throws Exception {
        System.out.println("SDK server replacement at " + program.server.getUrl());
        program.launch();
        program.answerPhoneState(true, false);
        int printed = 0;
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ProgramRule.idle();
            List<JSONObject> messages = ProgramRule.unity();
            for (; printed < messages.size(); printed++) {
                System.out.println("Unity SDKInterface.OnMessage " + messages.get(printed));
            }
        }
    }
}
