/*
 * Checks the Account screen against the model. After sign-in the user's balance and roses are
 * changed, and the screen must show those values and open the withdraw and order screens from its
 * buttons.
 */
package com.ixralia.qinxin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixralia.qinxin.backend.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Test
    public void showsTheFreshBalanceAndRosesAndOpensWithdrawAndOrders() {
        Model.User user = ScreenSupport.newUser("account");
        ScreenSupport.signIn(user);
        // Written under the model's lock, the same lock the other tests take before touching it.
        synchronized (Model.get()) {
            user.AccountBalance = 12.5;
            user.roseLeave = 7;
        }
        Account account = ScreenSupport.start(Account.class);
        TextView money = account.findViewById(R.id.acc_money);
        // The balance appears only after loading, hence the wait; 12.5 is shown as "12.5元".
        ScreenSupport.waitUntil(() -> money.getText().toString().equals("12.5元"));
        assertEquals("7朵", ((TextView) account.findViewById(R.id.acc_meigui)).getText().toString());

        account.findViewById(R.id.acc_tixian).performClick();
        assertEquals(Account_TiXian.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
        account.findViewById(R.id.top_setting).performClick();
        assertEquals(DingDanList.class.getName(), ScreenSupport.nextStarted().getComponent().getClassName());
    }
}
