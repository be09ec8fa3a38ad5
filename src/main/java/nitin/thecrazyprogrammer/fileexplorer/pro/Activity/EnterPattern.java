package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;
import nitin.thecrazyprogrammer.fileexplorer.pro.files.AppPreferences;

/**
 * The dots are tapped as in SetPattern. Confirm returns pattern_match (tapped pattern equals the
 * stored one) and hands back the click_position it was started with. Back returns
 * RESULT_CANCELED.
 */
public class EnterPattern extends AppCompatActivity implements View.OnClickListener {

    AppPreferences preferences;
    String pattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        setTheme(Customise.getActivityTheme(preferences.getTheme()));
        setContentView(R.layout.pattern);
        ((TextView) findViewById(R.id.prompt)).setText(getString(R.string.enter_pattern_prompt));
        for (int id : SetPattern.DOTS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.confirm) {
            pattern = pattern + v.getTag();
            v.setEnabled(false);
            ((Button) v).setText(String.valueOf(pattern.length()));
            return;
        }
        Intent result = new Intent().putExtra("pattern_match", pattern.equals(preferences.getLockPassword()));
        if (getIntent().hasExtra("click_position")) {
            result.putExtra("click_position", getIntent().getIntExtra("click_position", 0));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
