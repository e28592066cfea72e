/*
 * Shows an upgrade offer and reports the user's answer to the calling activity. The prompt text is
 * chosen by the "upgradeAction" extra, and an animated watch image plays through Glide. Both the
 * upgrade button and the "no thanks" text finish the activity and send back the same
 * upgradeAction, so the caller knows which prompt was answered. RESULT_OK means accept and
 * RESULT_CANCELED means decline. getThemePrimaryColor supplies the status bar color on Lollipop
 * and above.
 */
package com.peltera.watchface.faceie.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.utils.HapticListner;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

public class UpgradeActivity extends Activity {

    /**
     * Read from the starting intent and echoed unchanged in either result.
     */
    private String upgradeAction;
    private Button upgradeButton;
    private TextView noThanksTextView;
    private TextView upgradePromptTextView;
    private PorterShapeImageView animatedImageView;
    private final String TAG = UpgradeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Change Status bar color to the theme color for Android Lollipop and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.setStatusBarColor(getThemePrimaryColor());
        }

        upgradeAction = getIntent().getStringExtra("upgradeAction");
        animatedImageView = (PorterShapeImageView) findViewById(R.id.animated_imageView);
        upgradePromptTextView = (TextView) findViewById(R.id.upgrade_prompt_textView);
        // The extra must be present, since a switch on a null String throws NullPointerException.
        // An unknown value keeps the layout's default text. upgradePrompt_3 shows the same string
        // as upgradePrompt_2, and upgradePrompt_4 shows upgrade_prompt_3.
        switch (upgradeAction){
            case "upgradePrompt_1":
                upgradePromptTextView.setText(getString(R.string.upgrade_prompt_1));
                break;
            case "upgradePrompt_2":
                upgradePromptTextView.setText(getString(R.string.upgrade_prompt_2));
                break;
            case "upgradePrompt_3":
                upgradePromptTextView.setText(getString(R.string.upgrade_prompt_2));
                break;
            case "upgradePrompt_4":
                upgradePromptTextView.setText(getString(R.string.upgrade_prompt_3));
                break;
        }
        upgradeButton = (Button) findViewById(R.id.upgrade_button);

        // Enable Haptic feedback
        upgradeButton.setHapticFeedbackEnabled(true);
        upgradeButton.setOnTouchListener(new HapticListner());
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Echoing the action lets the caller start the upgrade flow that belongs to this
                // prompt.
                intent.putExtra("upgradeAction", upgradeAction);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        noThanksTextView = (TextView) findViewById(R.id.upgrade_noThanks_textView);
        // Enable Haptic feedback
        noThanksTextView.setHapticFeedbackEnabled(true);
        noThanksTextView.setOnTouchListener(new HapticListner());
        noThanksTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("upgradeAction", upgradeAction);
                // Declining also returns the action. Leaving with the back button instead gives
                // RESULT_CANCELED with no intent at all.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });



        // Using Glide library to load the GIF into the ImageView
        Glide.with(this).load(R.drawable.animated_watch).asGif()
                .error(R.drawable.watchface_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(animatedImageView);
    }

    /**
     * On Lollipop and above this resolves the framework colorAccent attribute. Below that, it
     * resolves the app's own colorPrimary attribute, found by name. resolveAttribute with
     * resolveRefs true follows references, so data holds the final color value. If the theme lacks
     * the attribute, data keeps its default 0.
     */
    private int getThemePrimaryColor() {
        int colorAttribute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            colorAttribute = android.R.attr.colorAccent;
        else
            colorAttribute = getResources().getIdentifier("colorPrimary", "attr", getPackageName());
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(colorAttribute, typedValue, true);
        return typedValue.data;
    }
}
