package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;
import com.renleria.creationinfoway.pojo.ETH_MiningDataJson;
import com.renleria.creationinfoway.session.ETH_Constants;
import com.renleria.creationinfoway.session.ETH_SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Start Mining counts each second, saves the state in the session and a new launch resumes
 * it; then getMiningData's rules for a session that ended while away on the free plan, on a paid
 * plan, on a paid plan that expired meanwhile and on one that expired after mining had stopped.
 * (The app reads the wall clock, which idleFor does not move, while the timer ticks on the looper's
 * clock, so these seeded sessions are ones that have ended: their result depends on neither.)
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_MainActivityMiningTest {

    private static final String EMAIL = "miner@mail.example";

    @Before
    public void setUp() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.signIn(EMAIL);
        TestSupport.awaitRemoteConfig();
    }

    private static ETH_MiningDataJson saved() {
        return new Gson().fromJson(ETH_SessionManager.getInstance().getMiningData(), ETH_MiningDataJson.class);
    }

    private static String text(ActivityController<ETH_MainActivity> main, int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startMiningCountsSavesAndResumes() {
        ActivityController<ETH_MainActivity> main = Robolectric.buildActivity(ETH_MainActivity.class).setup();
        long tappedAt = System.currentTimeMillis();
        main.get().findViewById(R.id.btnStartMining).performClick();
        idleFor(5);

        ETH_MiningDataJson state = saved();
        assertTrue(state.isMining());
        assertEquals(EMAIL, state.getUserEmail());
        assertTrue(state.getMiningPoint() >= 3);
        assertEquals(new BigDecimal(state.getMiningPoint()).movePointLeft(8).toPlainString(), text(main, R.id.txtCounter));
        assertTrue(text(main, R.id.txtDayCountDown), text(main, R.id.txtDayCountDown).matches("00 : 23 : 59 : 5\\d"));
        long remindAt = shadowOf((AlarmManager) main.get().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(Math.abs(remindAt - tappedAt - TimeUnit.HOURS.toMillis(24)) < 1000);
        main.pause().stop().destroy();

        ActivityController<ETH_MainActivity> again = Robolectric.buildActivity(ETH_MainActivity.class).setup();
        idleFor(2);
        assertTrue(saved().isMining());
        assertTrue(saved().getMiningPoint() > state.getMiningPoint());
        assertTrue(text(again, R.id.txtDayCountDown).matches("00 : 23 : 5\\d : \\d\\d"));
    }

    private ActivityController<ETH_MainActivity> launchWith(boolean mining, int plan, long speed, long expireIn, long endIn) {
        long now = System.currentTimeMillis();
        ETH_MiningDataJson state = new ETH_MiningDataJson();
        state.setUserEmail(EMAIL);
        state.setMining(mining);
        state.setMiningPoint(1000);
        state.setCurrentEndTime(now - 100_000);
        state.setEndTime(now + endIn);
        state.setPlanType(plan);
        state.setHashRateSpeed(speed);
        state.setPlanExpireTime(plan == 0 ? -1 : now + expireIn);
        ETH_SessionManager.getInstance().setKeyMiningData(new Gson().toJson(state));
        return Robolectric.buildActivity(ETH_MainActivity.class).setup();
    }

    @Test
    public void getMiningDataFreePaidAndExpiredPlans() {
        // Free plan, session ended 40 s ago while away: counted up to its end, stop point shown.
        ActivityController<ETH_MainActivity> main = launchWith(true, 0, 1, 0, -40_000);
        assertEquals("0.00001060", text(main, R.id.txtCounter));
        assertEquals(main.get().getString(R.string.start_mining), text(main, R.id.txtDayCountDown));
        assertEquals(false, saved().isMining());
        main.destroy();

        // Silver plan, same session end: counted at the plan's 8 a second.
        main = launchWith(true, 3, 8, TimeUnit.DAYS.toMillis(10), -40_000);
        assertEquals("0.00001480", text(main, R.id.txtCounter));
        assertEquals(3, ETH_Constants.CURRENT_PLAN);
        assertEquals("Silver Plan", text(main, R.id.txtCurrentPlan));
        main.destroy();

        // Silver plan expired 50 s ago, 10 s before the session ended: 50 s at 8, 10 s at the
        // free rate, and the plan falls back to the free plan.
        main = launchWith(true, 3, 8, -50_000, -40_000);
        assertEquals("0.00001410", text(main, R.id.txtCounter));
        assertEquals(0, ETH_Constants.CURRENT_PLAN);
        assertEquals(1, ETH_Constants.HASH_RATE_SPEED);
        assertEquals(-1, ETH_Constants.PLAN_EXPIRE_TIME);
        assertEquals("Free Plan", text(main, R.id.txtCurrentPlan));
        main.destroy();

        // The same expired plan with mining already stopped: the stored points, counted once.
        main = launchWith(false, 3, 8, -50_000, -40_000);
        assertEquals("0.00001000", text(main, R.id.txtCounter));
        assertEquals(1000, saved().getMiningPoint());
    }
}
