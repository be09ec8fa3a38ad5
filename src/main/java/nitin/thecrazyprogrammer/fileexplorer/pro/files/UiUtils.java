/*
 * Helpers for a themed UI: reading colors from the current theme, formatting dates, showing toasts
 * and OK/Cancel dialogs, optional vibration and working out grid column counts. showDialog and
 * vibrate read the static HomeScreen preferences, and vibrate also needs the Context to be a
 * HomeScreen. Each theme-color getter follows one pattern: resolve a single attribute through the
 * context's theme, read it as a color with 0 as the default, then recycle the TypedArray.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.Customise;
import nitin.thecrazyprogrammer.fileexplorer.pro.Activity.HomeScreen;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class UiUtils {
    public int getAccentColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        // Index 0 is the only attribute requested; getColor falls back to 0 if the theme does not
        // define it.
        int color = array.getColor(0, 0);
        // The array has to be recycled after reading; every color getter here does the same.
        array.recycle();
        return color;
    }

    /**
     * Formats epoch milliseconds with the shared FileExtensions.dateFormat; any exception returns
     * the placeholder "xx" instead of being thrown.
     */
    public String formatDate(long time) {
        try {
            Date dt = new Date(time);

            return FileExtensions.dateFormat.format(dt);


        } catch (Exception ex) {
            return "xx";
        }
    }

    /**
     * Vibrates for i milliseconds only when the vibration preference is on. The context is cast to
     * HomeScreen, so another context type throws ClassCastException when vibration is enabled.
     */
    public void vibrate(Context context, int i) {
        if (HomeScreen.preferences.getEnableVibrations())
            ((HomeScreen) context).vibrator.vibrate(i);
    }

    public void showToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK runs the caller's listener and Cancel only dismisses, through DialogDismisser; the dialog
     * theme follows the user's theme preference.
     */
    public void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder
                (context, Customise.getDialogTheme(HomeScreen.preferences.getTheme()));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(android.R.string.ok), listener);
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogDismisser());
        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons and message view exist only after show(), so the recoloring must come after
        // it; getButton returns null before that.
        int accentColor = getAccentColor(context);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        int textSecondaryColor = getTextSecondaryColor(context);
        textView.setTextColor(textSecondaryColor);
    }

    public void logError(String string) {
        Log.e("Hurray", string);
    }

    public boolean negate(boolean b) {
        return !b;
    }

    public int getTextPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorPrimary});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    // number of columns of the given dimension's width that fit across the screen
    public int getColumnCount(Context context, int dimen_col_width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both widths are converted to dp, and the column width is truncated to an int before
        // dividing. Example: 1080 px at density 3 is 360 dp, and a 300 px column dimension is 100
        // dp, so 360/100 gives 3 columns.
        float dpWidth = metrics.widthPixels / metrics.density;
        int column_width = (int) (context.getResources().getDimension(dimen_col_width) / context.getResources().getDisplayMetrics().density);
        return (int) (dpWidth / column_width);
    }

    public int getTextSecondaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorSecondary});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
        int colorPrimary = array.getColor(0, 0);
        array.recycle();
        return colorPrimary;
    }

    public int getPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimaryDark});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public int getBackgroundColor(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.colorBackground});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public int getHighlightColor(Context context) {
        int color;
        TypedValue typedValue = new TypedValue();
        try {
            // colorControlHighlight exists from API 21. Below that level, throwing jumps straight
            // to the gray_highlight fallback, which is also used if reading the attribute throws.
            if (Build.VERSION.SDK_INT < 21) {
                throw new Exception();
            }
            TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.colorControlHighlight});
            color = a.getColor(0, 0);
            a.recycle();
        } catch (Exception e) {
            color = context.getResources().getColor(R.color.gray_highlight);
            e.printStackTrace();
        }
        return color;
    }
}
