/*
 * Checks the shared session singleton: a token change is stored and reaches the token observer,
 * while a login change is stored without reaching it.
 */
package com.dianping.mainboard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** The mainboard session: a changed value is kept and emitted to the observers of its key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserSessionTest {

    @Test
    public void settingTokenStoresAndEmitsIt() {
        UserSession session = UserSession.getInstance();
        final List<Object> seen = new ArrayList<>();
        // The observer is on the "token" key only, so the isLogin change made below must not add
        // to seen.
        session.store.observe("token").subscribe(new Action1() {
            @Override
            public void call(Object value) {
                seen.add(value);
            }
        });

        session.setToken("tok-1");
        session.setLogin(true);

        assertEquals("tok-1", session.store.values.getString("token"));
        assertEquals(true, session.store.values.getBoolean("isLogin"));
        // Exactly one value is expected, from setToken. The setLogin change on another key does
        // not count.
        assertEquals(1, seen.size());
    }
}
