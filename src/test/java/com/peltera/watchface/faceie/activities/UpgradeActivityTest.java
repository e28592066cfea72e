/*
 * Starts UpgradeActivity with an upgradeAction extra, then checks the prompt text it shows and the
 * result it returns. Each button finishes the activity and hands the same action string back in
 * the result intent: RESULT_OK for the upgrade button and RESULT_CANCELED for no thanks.
 */
package com.peltera.watchface.faceie.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peltera.watchface.faceie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * Builds the launch intent with the action extra, so each test starts the activity as a caller
     * would.
     */
    private Activity start(String upgradeAction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class)
                .putExtra("upgradeAction", upgradeAction);
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePromptOfItsActionAndUpgradeReturnsOk() {
        Activity activity = start("upgradePrompt_4");
        TextView prompt = activity.findViewById(R.id.upgrade_prompt_textView);
        // upgradePrompt_4 is expected to show the upgrade_prompt_3 string, not a string with its
        // own number.
        assertEquals(activity.getString(R.string.upgrade_prompt_3), prompt.getText().toString());

        activity.findViewById(R.id.upgrade_button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The action comes back unchanged in the result intent.
        assertEquals("upgradePrompt_4", shadow.getResultIntent().getStringExtra("upgradeAction"));
    }

    @Test
    public void noThanksReturnsCanceledWithTheAction() {
        Activity activity = start("upgradePrompt_2");
        TextView prompt = activity.findViewById(R.id.upgrade_prompt_textView);
        // Here the action's number and the prompt string's number agree.
        assertEquals(activity.getString(R.string.upgrade_prompt_2), prompt.getText().toString());

        activity.findViewById(R.id.upgrade_noThanks_textView).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // Even a cancel returns a result intent that carries the action.
        assertEquals("upgradePrompt_2", shadow.getResultIntent().getStringExtra("upgradeAction"));
    }
}
