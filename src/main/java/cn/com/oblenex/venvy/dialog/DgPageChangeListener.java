/*
 * Keeps the page indicator in step with the picture pager by moving it to each newly selected
 * page. Scroll callbacks are ignored; bindMessage registers this listener only when there is more
 * than one picture.
 */
package cn.com.oblenex.venvy.dialog;

import cn.com.oblenex.venvy.view.VerticalViewPager;

final class DgPageChangeListener implements VerticalViewPager.OnPageChangeListener {
    final VideoDgDialog dialog;

    DgPageChangeListener(VideoDgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        dialog.pageIndicator.setCurrentItem(position);
    }
}
