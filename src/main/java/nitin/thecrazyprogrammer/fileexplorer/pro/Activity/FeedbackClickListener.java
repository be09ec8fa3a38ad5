package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import nitin.thecrazyprogrammer.fileexplorer.pro.R;

/**
 * Opens an email composer for feedback from the About screen, with a fixed recipient, a subject
 * naming the app and a body ending in the device summary from About.getDeviceInfo().
 */
class FeedbackClickListener implements View.OnClickListener {
    final About about;

    FeedbackClickListener(About about) {
        this.about = about;
    }

    @Override
    public void onClick(View v) {
        try {
            // ACTION_SEND with type text/plain lets any app that accepts plain text handle it. The
            // recipient must be a String array for EXTRA_EMAIL.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            String aEmailList[] = {"feedback@mail.example"};
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "FEEDBACK (" + about.getString(R.string.app_name) + ")");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Type your feedback ...\n\n\n\n -- \n\n" + about.getDeviceInfo().getSummary());
            about.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(about, about.getString(R.string.there_was_a_problem), Toast.LENGTH_SHORT).show();
        }

    }
}
