/*
 * Supplies one zoomable page per image file to the image viewer's pager. Each page is inflated
 * when the pager asks for it, gets its picture from Glide, and is removed again in destroyItem.
 * The page view itself is the key object, which isViewFromObject checks.
 */
package nitin.thecrazyprogrammer.fileexplorer.pro.Activity;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nitin.thecrazyprogrammer.fileexplorer.pro.Helpers.TouchImageView;
import nitin.thecrazyprogrammer.fileexplorer.pro.R;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Raw list whose entries must be File objects; the casts in instantiateItem and getPageTitle
     * rely on it.
     */
    private List images = new ArrayList();
    private Context context;
    final ImageViewer viewer;
    /**
     * Set on every instantiateItem call, so it holds the page created last. The pager also builds
     * neighbouring pages, so this need not be the page on screen.
     */
    TouchImageView currentImageView;

    public ImagePagerAdapter(ImageViewer viewer, Context context, List images) {
        this.viewer = viewer;
        this.context = context;
        // Copied into a new list, so later changes to the caller's list do not change the page
        // count.
        this.images = new ArrayList(images);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_image, container, false);
        currentImageView = (TouchImageView) view.findViewById(R.id.image);
        // Glide loads the file URI asynchronously and shows the same icon as placeholder and on
        // error. DiskCacheStrategy.RESULT caches the fitted result rather than the source.
        Glide.with(context)
                .load(Uri.fromFile((File) images.get(position)))
                .fitCenter().crossFade().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.ic_images)
                .error(R.drawable.ic_images)
                .into(currentImageView);

        // The page must be added to the container here, since the pager only receives the returned
        // object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * The page title is the file name without its directory.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return ((File) images.get(position)).getName();
    }


}
