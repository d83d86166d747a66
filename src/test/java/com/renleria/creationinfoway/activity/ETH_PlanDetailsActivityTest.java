/*
 * Lays out the upgrade plan list by hand so its RecyclerView binds rows, then clicks one card. The
 * intent that card fires builds the details screen, whose text fields must each match the card's.
 * planCard is also used by the in-app upgrade test.
 */
package com.renleria.creationinfoway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renleria.creationinfoway.R;
import com.renleria.creationinfoway.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A plan tapped in the upgrade plan list opens the details screen showing that plan.
 */
@RunWith(RobolectricTestRunner.class)
public class ETH_PlanDetailsActivityTest {

    /**
     * The fields compared one by one between the tapped card and the details screen.
     */
    private static final int[] PLAN_TEXTS = {R.id.txtPlanName, R.id.txtPrice, R.id.txtSpeed, R.id.txtContract, R.id.txtWithdrawal};

    /**
     * Measuring and laying out at 1080 by 5000 pixels makes the RecyclerView create and bind the
     * rows that fit. findViewHolderForAdapterPosition gives null for an unbound row, and then this
     * line throws NullPointerException.
     */
    static View planCard(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedPlanOpensDetailsShowingThatPlan() throws InterruptedException {
        TestSupport.freshStart();
        TestSupport.awaitRemoteConfig();
        ETH_UpgradePlanActivity plans = Robolectric.buildActivity(ETH_UpgradePlanActivity.class).setup().get();
        RecyclerView list = plans.findViewById(R.id.recyclerViewPlan);
        View first = planCard(list, 0);
        View card = planCard(list, 2);
        // Cards 0 and 2 must differ, so matching details prove the screen shows the tapped plan,
        // not simply the first one.
        assertNotEquals(text(first, R.id.txtPlanName), text(card, R.id.txtPlanName));
        card.performClick();
        TestSupport.idle();
        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals(ETH_PlanDetailsActivity.class.getName(), next.getComponent().getClassName());

        ETH_PlanDetailsActivity details = Robolectric.buildActivity(ETH_PlanDetailsActivity.class, next).setup().get();
        for (int id : PLAN_TEXTS) {
            // Each field is read from the details window's decor view with the same id it has on
            // the card.
            assertEquals(text(card, id), text(details.getWindow().getDecorView(), id));
        }
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }
}
