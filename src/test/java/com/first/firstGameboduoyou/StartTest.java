package com.first.firstGameboduoyou;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ProgramRule program = new ProgramRule();

    @Test
    public void startWithPhoneStateAllowedInitialisesAndTellsUnity() {
        program.launch();
        program.answerPhoneState(true, false);
        assertEquals("true", program.waitForUnity("OnInitSucceed").optString("message"));
    }
}
