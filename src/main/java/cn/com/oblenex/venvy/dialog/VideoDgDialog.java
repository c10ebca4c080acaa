/*
 * Full-screen dialog that shows a message either as an info card, with an auto-scrolling picture
 * pager, title, description and link, or as an embedded web page for category 3. The constructor
 * inflates the layout and looks up views by resource name through ResourceUtils. It also wires the
 * Dg helper listeners, which read the package-private fields back from this dialog. Usual order:
 * create, then optionally setUrlLoader, setAnimationType or setAnimationDuration, then
 * bindMessage, then show. A loader set after bindMessage is not used for the category 3 page load.
 */
package cn.com.oblenex.venvy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.oblenex.venvy.adapter.ImagePagerAdapter;
import cn.com.oblenex.venvy.callback.DgLinkListener;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgPic;
import cn.com.oblenex.venvy.image.RemoteImageView;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.view.AutoScrollViewPager;
import cn.com.oblenex.venvy.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public final class VideoDgDialog extends Dialog implements DialogInterface {
    /**
     * Each call to create overwrites this with the newly built dialog.
     */
    private static volatile VideoDgDialog sInstance;
    /**
     * Set by bindMessage from the message category; if parsing fails it keeps its previous value,
     * 0 at first, which selects the info card without category styling.
     */
    private int category;
    /**
     * Set by bindMessage for categories 1 and 2 and read by DgLinkClickListener when the link is
     * clicked.
     */
    String linkUrl;
    private View contentView;
    FrameLayout rootLayout;
    private AutoScrollViewPager viewPager;
    CirclePageIndicator pageIndicator;
    private TextView titleView;
    private TextView descView;
    private View contentLayout;
    private TextView linkView;
    private ImageView categoryIcon;
    WebView webView;
    ProgressBar progressBar;
    DgLinkListener urlLoader;
    View webLayout;
    private View infoLayout;
    /**
     * Null lets DgShowListener fall back to Flipv.
     */
    AnimationType animationType = null;
    /**
     * -1 keeps the entrance effect's default duration.
     */
    int animationDuration = -1;
    /**
     * Read by DgOutsideClickListener on every click of rootLayout.
     */
    boolean dismissOnTouchOutside = true;


    private VideoDgDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.contentView = View.inflate(context, ResourceUtils.getLayoutId(context, "venvy_ijk_dg_dialog_sdk"), null);
        this.rootLayout = (FrameLayout) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_root"));

        //判断是否是平板，如果是平板增加边距
        boolean isTablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // The size class counts as a tablet at LARGE or above, and the same padding dimension is
        // applied on all four sides.
        if (isTablet) {
            this.rootLayout.setPadding((int) context.getResources().getDimension(ResourceUtils.getResId(context, "dimen", "venvy_video_dg_padding")),
                    (int) context.getResources().getDimension(ResourceUtils.getResId(context, "dimen", "venvy_video_dg_padding")),
                    (int) context.getResources().getDimension(ResourceUtils.getResId(context, "dimen", "venvy_video_dg_padding")),
                    (int) context.getResources().getDimension(ResourceUtils.getResId(context, "dimen", "venvy_video_dg_padding")));
        }

        //viewPager设置
        this.viewPager = (AutoScrollViewPager) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_viewpager_auto"));
        pageIndicator = (CirclePageIndicator) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_indicator"));
        // The indicator is laid out vertically to match the vertical pager that
        // DgPageChangeListener listens to.
        pageIndicator.setOrientation(LinearLayout.VERTICAL);

        //文本设置
        this.titleView = (TextView) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_title"));
        titleView.getPaint().setFakeBoldText(true);
        this.descView = (TextView) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_des"));
        // Lets a long description scroll inside its fixed-size text view.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        //close button
        ImageButton closeButton = (ImageButton) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_close"));
        closeButton.setOnClickListener(new DismissClickListener(this));

        this.contentLayout = this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_content"));

        this.linkView = (TextView) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_link"));

        this.categoryIcon = (ImageView) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_class"));

        //webview
        this.webView = (WebView) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_webview"));

        //progressBar
        this.progressBar = (ProgressBar) this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_bar"));

        //webLayout
        this.webLayout = this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_webview_layout"));
        // JavaScript is enabled, and the single-column layout with overview mode fits pages to the
        // view width; the two clients keep navigation in place and drive the progress bar.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new DgWebViewClient(this));
        webView.setWebChromeClient(new DgWebChromeClient(this));

        //infoLaout
        this.infoLayout = this.contentView.findViewById(ResourceUtils.getViewId(context, "video_sdk_dg_layout"));
        setContentView(this.contentView);
        setOnShowListener(new DgShowListener(this));

        // Together with the full-window size set in onCreate, clicks that reach the root itself
        // rather than a child can close the dialog.
        rootLayout.setOnClickListener(new DgOutsideClickListener(this));

    }

    /**
     * 创建标准的dialog
     */
    public static VideoDgDialog create(Context context) {
        // The style is looked up by name in the app package; if it is missing, getIdentifier
        // returns 0 and the dialog gets the default theme.
        int styleResId = context.getResources().getIdentifier("venvy_sdk_dialog_dg_style", "style", context.getPackageName());
        sInstance = new VideoDgDialog(context, styleResId);
        return sInstance;
    }

    /**
     * 创建自定义的dialog view
     */
    public VideoDgDialog setCustomView(int layoutResId, Context context) {
        View view;
        view = View.inflate(context, layoutResId, null);
        // Replaces every child of rootLayout with the new layout. After this, the views found in
        // the constructor are no longer shown, so bindMessage changes views that are off screen.
        if (rootLayout.getChildCount() > 0) {
            rootLayout.removeAllViews();
        }
        rootLayout.addView(view);
        return this;
    }

    /**
     * 绑定消息控件
     *
     * @param msg     消息
     * @param context content
     */
    public VideoDgDialog bindMessage(VideoSDKDgMsg msg, Context context) {

        try {
            // Any parse failure is caught and printed, leaving category unchanged.
            category = Integer.valueOf(msg.getCat());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断是h5web还是一般网页
        if (category != 3) {
            infoLayout.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.GONE);

            List<VideoSDKDgPic> pic = msg.getPic();
            this.viewPager.startAutoScroll();//开始滑动
            this.viewPager.setBorderAnimation(true);//支持滑动到两边的动画
            // The pager advances every 3000 ms and animates when it reaches either end.
            this.viewPager.setInterval(3000L);//设置滑动间隔时间
            int size = pic.size();
            ArrayList<View> contentViewList = new ArrayList<>();

            if (size > 0) {
                // One image view per picture; the default background shows until the remote image
                // loads.
                for (int i = 0; i < size; i++) {
                    RemoteImageView remoteImageView = new RemoteImageView(context);
                    remoteImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    remoteImageView.setBackgroundResource(ResourceUtils.getDrawableId(context, "venvy_sdk_default_dg_bg"));
                    remoteImageView.loadImage(pic.get(i).getUrl());
                    contentViewList.add(remoteImageView);
                }

                ImagePagerAdapter adapter = new ImagePagerAdapter(contentViewList);
                this.viewPager.setAdapter(adapter);
                // Indicator binding and page tracking are only set up for two or more pictures.
                if (size > 1) {
                    pageIndicator.setViewPager(viewPager);
                    viewPager.setOnPageChangeListener(new DgPageChangeListener(this));
                }

            }

            String title = msg.getTitle();
            // An empty title or description leaves the text from the layout in place.
            if (!TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }

            String desc = msg.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                this.descView.setText(desc);
            }

            // Category 1 uses one accent color and the wiki tag. Its link text is the first link's
            // name rendered as HTML, and its URL comes from the same link.
            if (category == 1) {
                contentLayout.setBackgroundColor(Color.parseColor("#29abe2"));
                linkView.setTextColor(Color.parseColor("#29abe2"));
                categoryIcon.setImageResource(ResourceUtils.getDrawableId(getContext(), "venvy_sdk_dg_wiki_tag"));

                // An empty link list gives a null name, which leaves the link text and linkUrl
                // untouched.
                String name = msg.getLink().isEmpty() ? null : msg.getLink().get(0).getName();
                if (!TextUtils.isEmpty(name)) {
                    linkView.setText(Html.fromHtml(name));
                    linkUrl = msg.getLink().get(0).getUrl();
                }

            } else if (category == 2) {

                // Category 2 uses another accent color, the shop tag and fixed button text, and
                // takes its URL from the goods origin URL only when that URL is not empty.
                contentLayout.setBackgroundColor(Color.parseColor("#f15a24"));
                linkView.setTextColor(Color.parseColor("#f15a24"));
                categoryIcon.setImageResource(ResourceUtils.getDrawableId(getContext(), "venvy_sdk_dg_shop_tag"));
                linkView.setText("立即抢购");

                if (!TextUtils.isEmpty(msg.getGoods().getOriginUrl())) {
                    linkUrl = msg.getGoods().getOriginUrl();
                }

            }

            // Attached for every non-web category; the listener does nothing while linkUrl is
            // empty.
            linkView.setOnClickListener(new DgLinkClickListener(this));

            if (msg.getLink().size() != 0) {
            }
        } else {

            infoLayout.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);

            // Only the first link's URL is loaded, and only when it is not empty.
            if (msg != null && msg.getLink() != null && !msg.getLink().isEmpty()) {

                String url = msg.getLink().get(0).getUrl();
                if (!TextUtils.isEmpty(url)) {

                    // A supplied loader takes precedence; without one, the WebView loads the URL
                    // directly.
                    if (urlLoader != null) {
                        urlLoader.loadUrl(url, webView);
                    } else {
                        webView.loadUrl(url);
                    }
                }
            }
        }
        return this;
    }

    /**
     * 设置动画类型
     *
     * @param type 类型
     */
    public VideoDgDialog setAnimationType(AnimationType type) {
        this.animationType = type;
        return this;
    }

    /**
     * 设置交互回调
     *
     * @param urlLoader 回调
     */
    public void setUrlLoader(DgLinkListener urlLoader) {
        this.urlLoader = urlLoader;
    }

    /**
     * 设置动画时间
     *
     * @param duration 时间
     */
    public VideoDgDialog setAnimationDuration(int duration) {
        // The stored value is applied at show time by DgShowListener, which uses its absolute
        // value unless it is -1.
        this.animationDuration = duration;

        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Filling the window in both directions makes rootLayout cover the screen, so taps around
        // the content reach the outside-click listener.
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    /**
     * 展示弹框
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
