package com.ixralia.qinxin;

import static com.ixralia.qinxin.ScreenSupport.nextStarted;
import static com.ixralia.qinxin.ScreenSupport.newUser;
import static com.ixralia.qinxin.ScreenSupport.signIn;
import static com.ixralia.qinxin.ScreenSupport.start;
import static com.ixralia.qinxin.ScreenSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls: asking for the call permission, the requests, the price check and call, a random match. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    @Test
    public void aRandomMatchIsOnlineAndOfTheOtherSex() {
        Model.User me = newUser("suiji"), her = newUser("suiji");
        me.userSex = "1";
        her.userSex = "0";
        her.isOnline = "1";
        signIn(me);
        SuiJiCall screen = start(SuiJiCall.class);
        TextView name = screen.findViewById(R.id.mes_name);
        waitUntil(() -> name.getText().length() > 0);
        Model.User match = Model.get().find(Model.get().users, u -> u.userName.equals(name.getText().toString()));
        assertEquals("0", match.userSex);
        assertEquals("1", match.isOnline);

        screen.findViewById(R.id.suijicall_item).performClick();
        Intent detail = nextStarted();
        assertEquals(PersonDetalInfo.class.getName(), detail.getComponent().getClassName());
        assertEquals(match.id, detail.getStringExtra("toid"));
    }
}
