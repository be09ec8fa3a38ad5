package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

/**
 * The dots are tapped as in SetPattern. Confirm returns pattern_match (tapped pattern equals the
 * stored one) and hands back the click_position it was started with. Back returns
 * RESULT_CANCELED.
 */
public class EnterPattern extends SetPattern {

    @Override
    int getPrompt() {
        return R.string.enter_pattern_prompt;
    }

    @Override
    void onPatternDone() {
        Intent result = new Intent().putExtra("pattern_match", pattern.equals(preferences.getLockPassword()));
        if (getIntent().hasExtra("click_position")) {
            result.putExtra("click_position", getIntent().getIntExtra("click_position", 0));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
