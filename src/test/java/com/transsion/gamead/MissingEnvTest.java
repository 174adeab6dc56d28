package com.transsion.gamead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** An env with no section in game_sdk_config.json fails init with 400 before any ad source. */
@RunWith(RobolectricTestRunner.class)
public class MissingEnvTest {
    @Test
    public void missingEnvSectionGives400() throws Exception {
        InitHelper h = new InitHelper();
        h.listen(); // before init: told -1 (not started) at once
        AdInitializer.init(RuntimeEnvironment.getApplication(), "staging", true);
        h.awaitFinal();
        assertEquals(Arrays.asList(-1, 100, 400), h.states);
        assertNull(InitHelper.event("init"));
    }
}
