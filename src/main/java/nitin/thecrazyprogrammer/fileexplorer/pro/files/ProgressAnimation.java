/*
 * Animation that moves a ProgressBar's value in a straight line from mFrom to mTo as time
 * advances.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.files;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public final class ProgressAnimation extends Animation {
	private ProgressBar mBar;
	private float mFrom;
	private float mTo;

	public ProgressAnimation(ProgressBar progressBar, float from, float to) {
		super();
		mBar = progressBar;
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// With from 20 and to 80, an interpolated time of 0.5 gives 50; fractions are cut off by
		// the int cast.
		float value = mFrom + (mTo - mFrom) * interpolatedTime;
		mBar.setProgress((int) value);
	}

}
