package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.UiUtils;

/**
 * A pattern is the order in which the dots of a 3 x 3 grid are tapped, stored as their numbers
 * ("1" to "9", row by row), e.g. "1478". Each dot counts once and shows its place in the pattern.
 * Confirm stores a pattern of at least MIN_DOTS dots and returns password_set.
 */
public class SetPattern extends AppCompatActivity implements View.OnClickListener {

    static final int MIN_DOTS = 4;
    static final int[] DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5,
            R.id.dot_6, R.id.dot_7, R.id.dot_8, R.id.dot_9};

    AppPreferences preferences;
    UiUtils themeHelper;
    String pattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        themeHelper = new UiUtils();
        setTheme(Customise.getActivityTheme(preferences.getTheme()));
        setContentView(R.layout.pattern);
        ((TextView) findViewById(R.id.prompt)).setText(getString(getPrompt()));
        for (int id : DOTS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.confirm) {
            // the dot's tag is its number
            pattern = pattern + v.getTag();
            v.setEnabled(false);
            ((Button) v).setText(String.valueOf(pattern.length()));
            return;
        }
        onPatternDone();
    }

    /** The text above the grid; EnterPattern asks for the stored pattern instead. */
    int getPrompt() {
        return R.string.set_pattern_prompt;
    }

    /** Runs on confirm; EnterPattern compares the pattern instead of storing it. */
    void onPatternDone() {
        if (pattern.length() < MIN_DOTS) {
            themeHelper.showToast(this, getString(R.string.pattern_too_short));
            pattern = "";
            for (int id : DOTS) {
                Button dot = (Button) findViewById(id);
                dot.setEnabled(true);
                dot.setText(getString(R.string.pattern_dot));
            }
            return;
        }
        preferences.setLockPassword(pattern);
        setResult(RESULT_OK, new Intent().putExtra("password_set", true));
        finish();
    }
}
